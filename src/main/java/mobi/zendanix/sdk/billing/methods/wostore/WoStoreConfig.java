/*
 * Maps the local WoStore JSON config: app id, CP id and CP code strings, plus a codes list of
 * ChinaUnicomWoStorePayCode entries. ChinaUnicomWoStorePaymentMethod.initLocal reads all four and
 * indexes the list by billing code and vaccode.
 */
package mobi.zendanix.sdk.billing.methods.wostore;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

/**
 * 沃商店计费代码列表。
 */
public class WoStoreConfig extends ServerResponse {

    @JSONField("APP_ID")
    private String appId;

    @JSONField("CP_ID")
    private String cpId;

    @JSONField("CP_CODE")
    private String cpCode;

    /**
     * initLocal loops over this list directly, so a null list throws there and its catch logs the
     * exception.
     */
    @JSONField("codes")
    private List<ChinaUnicomWoStorePayCode> codes;

    public void setCodes(List<ChinaUnicomWoStorePayCode> codes) {
        this.codes = codes;
    }

    public String getAppId() {
        return appId;
    }

    public String getCpCode() {
        return cpCode;
    }

    public String getCpId() {
        return cpId;
    }

    /**
     * @param appId the appId to set
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up here.
     */
    public List<ChinaUnicomWoStorePayCode> getCodes() {
        return codes;
    }

    /**
     * @param cpCode the cpCode to set
     */
    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    /**
     * @param cpId the cpId to set
     */
    public void setCpId(String cpId) {
        this.cpId = cpId;
    }
}
