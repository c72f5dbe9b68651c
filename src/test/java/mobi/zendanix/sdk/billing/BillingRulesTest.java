/*
 * Checks the rules the billing jobs rest on, each in isolation. PaymentConfigParser reads <plugs>
 * XML into a map keyed by alias, and PaymentMethodManager picks a plug-in for a payment type.
 * JSONParser fills annotated fields, and SMSSDRTReceiver turns SMS send results into listener
 * callbacks. The plug-in tests build XML with parse and plug, then reach PaymentMethodManager's
 * static maps by reflection. Each test starts from TestSupport.newProcess().
 */
package mobi.zendanix.sdk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.SmsManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mobi.zendanix.sdk.TestSupport;
import mobi.zendanix.sdk.billing.methods.PaymentConfigParser;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.PaymentMethodManager;
import mobi.zendanix.sdk.billing.methods.PaymentPlugInfo;
import mobi.zendanix.sdk.billing.methods.PaymentType;
import mobi.zendanix.sdk.billing.methods.chinatelecom.ChinaTelecomPaymentMethod;
import mobi.zendanix.sdk.billing.methods.chinatelecom.PaymentMessage;
import mobi.zendanix.sdk.billing.sms.SMSCode;
import mobi.zendanix.sdk.billing.sms.SMSSDRTReceiver;
import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the billing jobs rest on: plug-in config and choice, JSON parsing, SMS results. */
@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {
	/**
	 * The China Mobile plug-in class, used as the name of every plug built by plug(). That is why
	 * the registered plugs answer for CHINA_MOBILE only.
	 */
	private static final String MOBILE = "mobi.zendanix.sdk.billing.methods.chinamobile.ChinaMobilePaymentMethod";

	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Wraps the given <plug> elements in a <plugs> root and parses them as UTF-8 bytes.
	 */
	private static Map<String, PaymentPlugInfo> parse(String plugs) throws Exception {
		return PaymentConfigParser.parsePluginConfig(new ByteArrayInputStream(
				("<plugs>" + plugs + "</plugs>").getBytes("UTF-8")));
	}

	private static String plug(String alias, String enable, String priority) {
		return "<plug><alias>" + alias + "</alias><name>" + MOBILE + "</name><enable>" + enable
				+ "</enable><priority>" + priority + "</priority></plug>";
	}

	@Test
	public void configParserDefaultsAndReplacements() throws Exception {
		// "FALSE" leaves plug a enabled, so only lowercase "false" disables one. Priorities "0"
		// and "abc" both fall back to 1. A repeated alias keeps the later entry, so c has priority
		// 7. A plug without an alias is stored under the null key. Five plugs therefore give four
		// entries.
		Map<String, PaymentPlugInfo> plugs = parse(plug("a", "FALSE", "0") + plug("b", "false", "abc")
				+ plug("c", "true", "5") + plug("c", "true", "7")
				+ "<plug><name>x</name></plug>");

		assertTrue(plugs.get("a").isEnable());
		assertEquals(1, plugs.get("a").getPriority());
		assertFalse(plugs.get("b").isEnable());
		assertEquals(1, plugs.get("b").getPriority());
		assertEquals(7, plugs.get("c").getPriority());
		assertEquals(MOBILE, plugs.get("c").getName());
		assertEquals("x", plugs.get(null).getName());
		assertEquals(4, plugs.size());
	}

	@Test
	public void plugInChoiceServerFirstThenHighestEnabledPriority() throws Exception {
		// "off" has the highest priority but is disabled.
		Map<String, PaymentPlugInfo> plugs = parse(plug("low", "true", "2") + plug("high", "true", "5")
				+ plug("off", "false", "9"));
		// Putting these plugs into pluginInfos lets findPaymentMethod consult them. registerPlugin
		// fills paymentMethods keyed by alias.
		java.lang.reflect.Field infos = PaymentMethodManager.class.getDeclaredField("pluginInfos");
		infos.setAccessible(true);
		infos.set(null, plugs);
		for (PaymentPlugInfo info : plugs.values()) {
			PaymentMethodManager.registerPlugin(info);
		}
		Map<?, ?> methods = (Map<?, ?>) TestSupport.field(PaymentMethodManager.class, null, "paymentMethods");
		// This is the SDK's own map, so putting entries into it below changes which plug is
		// chosen.
		Map<PaymentType, String> server = BillingSDK.getInstance(app).getAvaliableMethods();

		// With no server choice, the highest enabled priority wins: high (5) over low (2), and off
		// (9) is skipped.
		assertSame(methods.get("high"), PaymentMethodManager.findPaymentMethod(PaymentType.CHINA_MOBILE));
		// The server's "LOW" selects alias low despite the case, even though high has the higher
		// priority.
		server.put(PaymentType.CHINA_MOBILE, "LOW");
		assertSame(methods.get("low"), PaymentMethodManager.findPaymentMethod(PaymentType.CHINA_MOBILE));
		// Naming a disabled plug falls back to the priority rule, so high is chosen again.
		server.put(PaymentType.CHINA_MOBILE, "OFF");
		assertSame(methods.get("high"), PaymentMethodManager.findPaymentMethod(PaymentType.CHINA_MOBILE));
		// No plug serves Unicom, so the result is null.
		assertNull(PaymentMethodManager.findPaymentMethod(PaymentType.CHINA_UNICOM));
	}

	public static class Base {
		/**
		 * An annotated field in a superclass, to show that inherited fields are filled too.
		 */
		@JSONField("code")
		int code;
	}

	public static class Everything extends Base {
		@JSONField("s")
		String s;
		@JSONField("i")
		int i;
		@JSONField("l")
		long l;
		@JSONField("d")
		double d;
		@JSONField("b")
		boolean b;
		@JSONField("list")
		List<Everything> list;
		@JSONField("nested")
		Everything nested;
		/**
		 * Absent from the JSON, so its initial value must survive parsing.
		 */
		@JSONField("missing")
		String missing = "kept";
		/**
		 * Not annotated, so a "plain" key in the JSON is ignored.
		 */
		String plain = "untouched";
	}

	@Test
	public void jsonParserFillsEveryFieldType() throws Exception {
		// The strings "3" and "true" are converted to int and boolean. 12345678901 is beyond int
		// range and must land whole in the long. List elements and the nested object are parsed as
		// Everything in turn.
		Everything e = JSONParser.parse(Everything.class, "{\"code\":200,\"s\":\"x\",\"i\":\"3\",\"l\":12345678901,"
				+ "\"d\":2.5,\"b\":\"true\",\"list\":[{\"s\":\"a\"},{\"i\":2}],\"nested\":{\"d\":1},\"plain\":\"no\"}");

		assertEquals(200, e.code);
		assertEquals("x", e.s);
		assertEquals(3, e.i);
		assertEquals(12345678901L, e.l);
		assertEquals(2.5, e.d, 0);
		assertTrue(e.b);
		assertEquals("a", e.list.get(0).s);
		assertEquals(2, e.list.get(1).i);
		assertEquals(1.0, e.nested.d, 0);
		assertEquals("kept", e.missing);
		assertEquals("untouched", e.plain);
		// isOK is false both for code 500 and for a null response.
		assertFalse(ServerResponse.isOK(JSONParser.parse(ServerResponse.class, "{\"code\":500}")));
		assertFalse(ServerResponse.isOK(null));
		try {
			// Input that is not JSON is reported as an IOException.
			JSONParser.parse(Everything.class, "not json");
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void smsReceiverResultCodes() throws Exception {
		Activity activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
		SMSCode code = JSONParser.parse(SMSCode.class, "{\"BILLING_CODE\":\"B1\",\"FEE\":2.0}");
		// Each of the four SmsManager error codes and RESULT_OK is tried in turn, each with a
		// fresh listener, method and receiver.
		for (int result : new int[] { SmsManager.RESULT_ERROR_GENERIC_FAILURE, SmsManager.RESULT_ERROR_RADIO_OFF,
				SmsManager.RESULT_ERROR_NULL_PDU, SmsManager.RESULT_ERROR_NO_SERVICE, Activity.RESULT_OK }) {
			TestSupport.Listener listener = new TestSupport.Listener();
			PaymentMethodInterface method = new ChinaTelecomPaymentMethod();
			method.setTransactionFinish(false);
			IntentFilter filter = new IntentFilter("mobi.zendanix.intents.SMS_DELIVERD");
			app.registerReceiver(new SMSSDRTReceiver(code, listener, null, null, method), filter);
			Intent delivered = new Intent("mobi.zendanix.intents.SMS_DELIVERD");
			delivered.putExtra("payment_message", new PaymentMessage(PaymentMethod.CHINA_TELECOM, "B1", 2.0));
			// Using result as the request code gives each PendingIntent its own identity, so a
			// one-shot intent from an earlier round is not reused. send passes result on as the
			// broadcast's result code.
			PendingIntent.getBroadcast(app, result, delivered, PendingIntent.FLAG_ONE_SHOT).send(activity, result, null);
			// Idling the main looper delivers the broadcast to the receiver before the assertions.
			shadowOf(Looper.getMainLooper()).idle();

			if (result == Activity.RESULT_OK) {
				assertEquals(Arrays.asList("finished CHINA_TELECOM B1 2.0"), listener.calls);
			} else {
				assertEquals(1, listener.calls.size());
				// Error codes 1 to 4 are single digits, so the first 7 characters are "error "
				// followed by the code.
				assertEquals("error " + result, listener.calls.get(0).substring(0, 7));
			}
			// After any result, success or error, the method must have left its transaction.
			assertFalse(method.inTransaction());
		}
	}
}
