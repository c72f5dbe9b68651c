/*
 * Runnable that broadcasts the SMS_TIMEOUT action through the stored context; SMSSDRTReceiver
 * posts it after 10 seconds and treats that action as the end of the send.
 */
package mobi.zendanix.sdk.billing.sms;

import android.content.Context;
import android.content.Intent;

/**
 * 发送短信超时处理类
 */
public class SMSTimeoutTask implements Runnable {

	private Context context;

	public SMSTimeoutTask(Context context) {
		this.context = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		Intent intent = new Intent("mobi.zendanix.intents.SMS_TIMEOUT");
		context.sendBroadcast(intent);
	}

}
