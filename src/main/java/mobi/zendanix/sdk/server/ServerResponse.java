package mobi.zendanix.sdk.server;

import mobi.zendanix.sdk.json.JSONField;

/**
 * Base of the server's replies: a result code and its message.
 */
public class ServerResponse {
	public static final int CODE_OK = 200;

	@JSONField("code")
	private int code;

	@JSONField("message")
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public static boolean isOK(ServerResponse response) {
		return response != null && response.code == CODE_OK;
	}
}
