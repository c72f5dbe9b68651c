/*
 * Mutable holder for a server call: its URL, its parameters (kept as a plain Object) and the
 * ServerResponse subclass expected back.
 */
package mobi.zendanix.sdk.server;

import java.util.Map;

public class ServerRequest {
    /** 请求URL */
    private String url;

    /** 请求参数 */
    private Object params;

    /** 响应类型 */
    private Class<? extends ServerResponse> responseClass;

    /**
     * The constructor accepts any parameter object and performs no null checks.
     */
    public ServerRequest(String url, Object params,
            Class<? extends ServerResponse> responseClass) {
        this.url = url;
        this.params = params;
        this.responseClass = responseClass;
    }

    public Object getParams() {
        return params;
    }

    public Class<? extends ServerResponse> getResponseClass() {
        return responseClass;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The setters narrow params to a String or a Map, while the constructor and getter treat it as
     * Object, so callers must cast.
     */
    public void setParams(String params) {
        this.params = params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setResponseClass(Class<? extends ServerResponse> responseClass) {
        this.responseClass = responseClass;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints the URL in quotes, then params and responseClass through their own toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ServerRequest{");
        sb.append("url='").append(url).append('\'');
        sb.append(", params=").append(params);
        sb.append(", responseClass=").append(responseClass);
        sb.append('}');
        return sb.toString();
    }
}
