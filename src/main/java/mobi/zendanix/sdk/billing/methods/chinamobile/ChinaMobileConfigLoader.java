/*
 * Builds a ChinaMobileConfig by parsing a JSON string written into the code itself, with no asset
 * or network read.
 */
package mobi.zendanix.sdk.billing.methods.chinamobile;

import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.util.Logger;

public class ChinaMobileConfigLoader {
	
	 public ChinaMobileConfig loadConfig() {
	        ChinaMobileConfig config = null;
	        try {
	            // The JSON has the shape ChinaMobileConfig expects, with top-level APP_ID, APP_KEY
	            // and a codes array of BILLING_CODE and PAY_CODE objects; FEE, ITEM_NAME and
	            // DESCRIPTION are absent, so those fields keep their defaults.
	            String json = "{\"APP_ID\":\"YOUR_APP_ID\",\"APP_KEY\":\"YOUR_APP_KEY\",\"codes\":[{\"BILLING_CODE\":\"BID00000215\",\"PAY_CODE\":\"YOUR_PAY_CODE_1\"},{\"BILLING_CODE\":\"BID00000216\",\"PAY_CODE\":\"YOUR_PAY_CODE_2\"},{\"BILLING_CODE\":\"BID00000217\",\"PAY_CODE\":\"YOUR_PAY_CODE_3\"},{\"BILLING_CODE\":\"BID00000218\",\"PAY_CODE\":\"YOUR_PAY_CODE_4\"}]}";
	
	            // A parse failure is logged and becomes a null return, so callers have to handle
	            // null.
	            config = JSONParser.parse(ChinaMobileConfig.class, json);
	        } catch (Exception e) {
	            Logger.e(e);
	        }
	
	        return config;
	    }	
}
