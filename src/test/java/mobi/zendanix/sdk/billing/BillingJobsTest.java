/*
 * Drives BillingSDK under Robolectric the way a game would. Each test sets the subscriber id and
 * optional manifest meta-data, calls init, then calls startPay with a pay index and a recording
 * listener, and asserts the exact callback strings in listener.calls. settle() drains the
 * ZendaNixSDK work so that server replies and callbacks have landed before any assertion. Results
 * are also read from Robolectric shadows (sent SMS, dialogs, toasts, broadcasts) and from the
 * system property that holds the uploaded billing report. setUp clears that property for each
 * test, and tearDown clears the white-list switch so one test's setting cannot reach the next.
 */
package mobi.zendanix.sdk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.zendanix.sdk.TestSupport;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.billing.methods.PaymentType;
import mobi.zendanix.sdk.billing.methods.chinamobile.ChinaMobilePayCode;
import mobi.zendanix.sdk.billing.response.BillingResponse;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.server.ServerResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

/** The billing jobs, the way a game runs them, against the stand-in servers and purchase SDKs. */
@RunWith(RobolectricTestRunner.class)
public class BillingJobsTest {
	/**
	 * Subscriber ids given to the TelephonyManager shadow. As the tests show, the 46000, 46001 and
	 * 46003 prefixes lead init to the China Mobile, China Unicom and China Telecom plug-ins.
	 */
	private static final String MOBILE = "460001234567890";
	private static final String UNICOM = "460011234567890";
	private static final String TELECOM = "460031234567890";

	private Activity activity;
	private BillingSDK sdk;
	/**
	 * Records each callback as a string such as "finished CHINA_MOBILE 2 4.0" or "error -100 …".
	 * JUnit builds a new test instance per test, so calls from earlier tests never appear here.
	 */
	private TestSupport.Listener listener = new TestSupport.Listener();

	@BeforeClass
	public static void startStandIns() throws Exception {
		// Started once for the class, before any test sends a request.
		StubServers.start();
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
		// Clearing the report property keeps a report from an earlier test from passing a later
		// assertion. chinaMobileUnpaidIsAnError also relies on it to show that nothing was
		// uploaded.
		System.clearProperty("stubs.billing.upload");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Only whiteListedDeviceIsAnsweredTestAtOnce sets this switch; clearing it keeps later
		// payments from being answered as TEST.
		System.clearProperty("stubs.white_list");
	}

	/**
	 * The subscriber id and any meta-data must be in place before init, because init uses them to
	 * pick the carrier and build the ext code. A null metaData leaves the manifest as it is.
	 * settle() then lets init's server work finish.
	 */
	private void init(String imsi, Bundle metaData) throws Exception {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId(imsi);
		if (metaData != null) {
			shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(
					activity.getPackageName()).applicationInfo.metaData = metaData;
		}
		sdk = BillingSDK.getInstance(activity);
		sdk.init(activity);
		settle();
	}

	/** The game's manifest asks for the order confirm dialog. */
	private void initTelecomWithConfirm() throws Exception {
		Bundle meta = new Bundle();
		meta.putString("need_confirm", "true");
		init(TELECOM, meta);
	}

	private void settle() throws Exception {
		TestSupport.drain(ZendaNixSDK.getInstance(activity));
	}

	/**
	 * Starts a payment and settles, so on return the listener holds whatever callback the payment
	 * produced, whether it came at once or after server work.
	 */
	private void pay(String index) throws Exception {
		sdk.startPay(activity, index, listener);
		settle();
	}

	@Test
	public void initChoosesCarrierPlugInAndLoadsConfig() throws Exception {
		// These four values are joined with "|" in this order to form the ext code, here
		// 7|ch|p1|mm9. PACKAGE_ID is stored as an int but still appears as text.
		Bundle meta = new Bundle();
		meta.putInt("PACKAGE_ID", 7);
		meta.putString("CHANNEL_ID", "ch");
		meta.putString("CHANNEL_PARAM1", "p1");
		meta.putString("MM_CHANNEL", "mm9");
		init(UNICOM, meta);

		assertEquals(PaymentType.CHINA_UNICOM, sdk.getPaymentType());
		assertEquals("7|ch|p1|mm9", sdk.getExtCode());
		assertEquals("mm9", sdk.getmChannel());
		// The server's list maps each payment type to a plug-in alias; after init it has three
		// types.
		assertEquals("CHINA_UNICOM_WOSTORE", sdk.getAvaliableMethods().get(PaymentType.CHINA_UNICOM));
		assertEquals(3, sdk.getAvaliableMethods().size());
		// the local codes and the pay index: index 4 reaches the store SDK with its FEE_NUM
		pay("4");
		assertEquals(Arrays.asList("error -100 支付失败"), listener.calls);
	}

	@Test
	public void chinaMobilePaidReportsThenFinishes() throws Exception {
		init(MOBILE, null);
		// The flag marks the next order as paid; without it the purchase SDK answers unpaid, which
		// chinaMobileUnpaidIsAnError relies on.
		mm.purchasesdk.Purchase.getInstance().setNextOrderPaid(true);

		pay("2");

		// Pay index 2 resolves to a fee of 4.0, and the uploaded report carries billing code
		// BID00000216.
		assertEquals(Arrays.asList("finished CHINA_MOBILE 2 4.0"), listener.calls);
		JSONObject report = new JSONObject(System.getProperty("stubs.billing.upload", null));
		assertEquals("CHINA_MOBILE", report.getString("payment_method"));
		assertEquals("BID00000216", report.getString("billing_code"));
	}

	@Test
	public void chinaMobileUnpaidIsAnError() throws Exception {
		init(MOBILE, null);

		pay("2");

		assertEquals(Arrays.asList("error -100 支付错误"), listener.calls);
		assertEquals(null, System.getProperty("stubs.billing.upload", null));
	}

	@Test
	public void chinaTelecomSendsSmsWithServerCodesAndSucceedsOnSentReport() throws Exception {
		init(TELECOM, null);

		pay("1");

		// The SMS goes to the number and code the server sent, with the ext code appended after
		// "#". Success is reported only once the sent intent is fired below.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10661000", sms.getDestinationAddress());
		assertEquals("NET_SMS_CODE_1#" + sdk.getExtCode(), sms.getText());
		// Firing the sent PendingIntent with RESULT_OK reports a successful send; only then do the
		// callback and the report upload follow.
		sms.getSentIntent().send(activity, Activity.RESULT_OK, null);
		settle();
		assertEquals(Arrays.asList("finished CHINA_TELECOM 1 2.0"), listener.calls);
		assertEquals("BID00000215", new JSONObject(System.getProperty("stubs.billing.upload", null))
				.getString("billing_code"));
	}

	@Test
	public void chinaTelecomConfirmDialogThenTimeout() throws Exception {
		initTelecomWithConfirm();

		// With need_confirm, the payment first shows a dialog with the item and the total price,
		// and no SMS goes out until the confirm button is clicked.
		pay("3");
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<View> views = TestSupport.views(dialog.getWindow().getDecorView());
		assertTrue(texts(views).contains("400金币"));
		assertTrue(texts(views).contains("共需支付话费： 6.00元"));
		List<Button> buttons = buttons(views);
		// Button 0 has a bitmap background 64 pixels wide. As chinaTelecomSendErrorAndCancel
		// shows, button 0 cancels and button 1 confirms.
		assertEquals(64, ((BitmapDrawable) buttons.get(0).getBackground()).getBitmap().getWidth());
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		buttons.get(1).performClick();
		settle();
		assertEquals("10660000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams()
				.getDestinationAddress());
		// The sent intent is never fired here, so advancing the main looper by 10 seconds lets the
		// payment time out and report failure.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		settle();
		assertEquals(Arrays.asList("error -100 计费失败！"), listener.calls);
	}

	@Test
	public void chinaTelecomSendErrorAndCancel() throws Exception {
		initTelecomWithConfirm();

		pay("1");
		// Clicking button 0 cancels before any SMS is sent, which gives the user-cancel error.
		buttons(TestSupport.views(ShadowDialog.getLatestDialog().getWindow().getDecorView())).get(0).performClick();
		settle();
		assertEquals(Arrays.asList("error -100 用户取消支付"), listener.calls);

		// Cleared so that the second payment's single callback can be asserted on its own.
		listener.calls.clear();
		pay("1");
		buttons(TestSupport.views(ShadowDialog.getLatestDialog().getWindow().getDecorView())).get(1).performClick();
		// Firing the sent intent with RESULT_ERROR_NO_SERVICE turns into an error whose message is
		// about having no service.
		shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()
				.send(activity, SmsManager.RESULT_ERROR_NO_SERVICE, null);
		settle();
		assertEquals(Arrays.asList("error -100 您的手机不在服务区内，短信发送失败！"), listener.calls);
	}

	@Test
	public void chinaUnicomPaidAndUnpaid() throws Exception {
		init(UNICOM, null);
		// The first payment is flagged paid and finishes; the second, not flagged, fails. Only the
		// paid one uploads a report, with method CHINA_UNICOM_WO_STORE.
		com.unicom.dcLoader.Utils.getInstances().setNextPayPaid(true);

		pay("1");
		pay("1");

		assertEquals(Arrays.asList("finished CHINA_UNICOM_WO_STORE 1 2.0", "error -100 支付失败"),
				listener.calls);
		assertEquals("CHINA_UNICOM_WO_STORE", new JSONObject(System.getProperty("stubs.billing.upload", null))
				.getString("payment_method"));
	}

	@Test
	public void whiteListedDeviceIsAnsweredTestAtOnce() throws Exception {
		// With the white-list switch on, startPay answers at once with a TEST payment of fee 0.0.
		// No settle() is needed, so no server or carrier SDK work is waited on.
		System.setProperty("stubs.white_list", "1");
		init(MOBILE, null);

		sdk.startPay(activity, "1", listener);

		assertEquals(Arrays.asList("finished TEST 1 0.0"), listener.calls);
	}

	@Test
	public void payErrors() throws Exception {
		initTelecomWithConfirm();

		// Index 9 has no pay code. With a listener it gives an error callback; with a null
		// listener the same text is shown as a toast instead.
		pay("9");
		sdk.startPay(activity, "9", null);
		assertEquals("无此计费代码:9", ShadowToast.getTextOfLatestToast());

		// The confirm dialog of this payment is left open. A second payment started meanwhile
		// shows no new dialog and adds no callback.
		pay("1");
		int dialogs = ShadowDialog.getShownDialogs().size();
		pay("2");
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		((java.util.Map<?, ?>) TestSupport.field(mobi.zendanix.sdk.billing.methods.PaymentMethodManager.class,
				null, "paymentMethods")).clear();
		// PaymentMethodManager's plug-in map was emptied by reflection, so this payment finds no
		// method and reports that error.
		pay("1");
		assertEquals(Arrays.asList("error -100 无此计费代码:9", "error -100 无可用的支付方式"), listener.calls);
	}

	@Test
	public void reportPostsPaymentAppAndDevice() throws Exception {
		init(MOBILE, null);
		ChinaMobilePayCode code = new ChinaMobilePayCode();
		code.setBillingCode("BID00000217");
		code.setFee(6.0);

		// send uploads without any payment flow. The report holds the method, billing code, fee, a
		// yyyy-MM-dd HH:mm:ss pay time, the app package, the subscriber id and a 32-character
		// device id, and goes over https.
		BillingReport.send(activity, PaymentMethod.CHINA_MOBILE, code);
		settle();

		JSONObject report = new JSONObject(System.getProperty("stubs.billing.upload", null));
		assertEquals("CHINA_MOBILE", report.getString("payment_method"));
		assertEquals("BID00000217", report.getString("billing_code"));
		assertEquals(6.0, report.getDouble("fee"), 0);
		assertTrue(report.getString("pay_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(activity.getPackageName(), report.getJSONObject("app_info").getString("package_name"));
		assertEquals(MOBILE, report.getString("imsi"));
		assertEquals(32, report.getString("device_id").length());
		assertEquals("https", System.getProperty("stubs.billing.upload.scheme", null));
	}

	@Test
	public void customerServiceInfoDefaultThenServers() throws Exception {
		sdk = BillingSDK.getInstance(activity);
		// Before init, the SDK returns a built-in customer-service text; init replaces it with the
		// one the server sends.
		assertEquals("客服电话：000-00000000 QQ：000000000", sdk.getCustomeServiceInfo());

		init(MOBILE, null);

		assertEquals("客服电话：010-12345678 QQ：12345678", sdk.getCustomeServiceInfo());
	}

	@Test
	public void onResumeBroadcastsActivityResumed() {
		// Works without init; ACTIVITY_RESUMED must be the first broadcast of the test.
		BillingSDK.getInstance(activity).onResume(activity);

		assertEquals("mobi.zendanix.intents.ACTIVITY_RESUMED",
				shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void makeRequestParsesReplyOnMainThreadAndReportsFailures() throws Exception {
		ZendaNixSDK core = ZendaNixSDK.getInstance(activity);
		final List<Object> replies = new ArrayList<Object>();
		// Adds the response only when it is delivered on the main looper; otherwise adds a marker
		// string that fails the cast below.
		ServerCallback callback = new ServerCallback() {
			@Override
			public void onResonse(Object response) {
				replies.add(Looper.myLooper() == Looper.getMainLooper() ? response : "off main");
			}
		};

		// A valid init request parsed as BillingResponse, then the server root and localhost port
		// 9. The last two must still call back, with code -1 and a message.
		core.makeRequest(new ServerRequest("http://api.billing-sdk.example/billing/init2",
				Collections.singletonMap("app_info", core.getAppInfo()), BillingResponse.class), callback);
		core.makeRequest(new ServerRequest("http://api.billing-sdk.example/", "{}",
				ServerResponse.class), callback);
		core.makeRequest(new ServerRequest("http://localhost:9/", "{}", ServerResponse.class), callback);
		settle();

		// Each request calls back, failures included, so three replies are expected.
		assertEquals(3, replies.size());
		for (Object reply : replies) {
			// The "off main" marker is not a ServerResponse, so a reply delivered off the main
			// thread fails here.
			ServerResponse response = (ServerResponse) reply;
			if (response instanceof BillingResponse) {
				assertTrue(ServerResponse.isOK(response));
				assertEquals("CHINA_MOBILE,CHINA_TELECOM,CHINA_UNICOM_WOSTORE",
						((BillingResponse) response).getAvailableMethods());
			} else {
				assertEquals(-1, response.getCode());
				assertNotNull(response.getMessage());
			}
		}
	}

	/**
	 * Button extends TextView, so buttons are excluded to keep their labels out of the dialog
	 * texts.
	 */
	private static List<String> texts(List<View> views) {
		List<String> texts = new ArrayList<String>();
		for (View v : views) {
			if (v instanceof TextView && !(v instanceof Button)) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		return texts;
	}

	/**
	 * Keeps view-tree order, since the tests tell cancel from confirm by index 0 and 1.
	 */
	private static List<Button> buttons(List<View> views) {
		List<Button> buttons = new ArrayList<Button>();
		for (View v : views) {
			if (v instanceof Button) {
				buttons.add((Button) v);
			}
		}
		return buttons;
	}
}
