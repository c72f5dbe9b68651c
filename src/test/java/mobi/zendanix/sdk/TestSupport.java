package mobi.zendanix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.PaymentMethodManager;
import mobi.zendanix.sdk.stat.StatSDK;
import mobi.zendanix.sdk.stat.event.codec.EncoderRegistry;
import mobi.zendanix.sdk.stat.queue.StatQueue;
import mobi.zendanix.sdk.stat.report.StatAgent;
import mobi.zendanix.sdk.stat.util.AlarmTimer;

/** Shared by the tests: a fresh process's singletons, waiting for the SDK's threads, a recording listener. */
public class TestSupport {

	/** Each Robolectric test is a new process for the app: its singletons start empty. */
	public static void newProcess() throws Exception {
		for (Class<?> c : new Class<?>[] { ZendaNixSDK.class, BillingSDK.class, StatAgent.class,
				AlarmTimer.class, StatQueue.class, EncoderRegistry.class,
				mm.purchasesdk.Purchase.class, com.unicom.dcLoader.Utils.class }) {
			setStatic(c, "instance", null);
		}
		setStatic(StatSDK.class, "delegate", null);
		((Map<?, ?>) field(PaymentMethodManager.class, null, "paymentMethods")).clear();
		setStatic(PaymentMethodManager.class, "pluginInfos", new HashMap<Object, Object>());
	}

	/**
	 * Runs the main thread's queue until the executor held by the object has had nothing to run
	 * for 100 ms (a task just handed to a new worker is not counted at once).
	 */
	public static void drain(Object holder) throws Exception {
		ThreadPoolExecutor executor = (ThreadPoolExecutor) field(holder.getClass(), holder, "executor");
		long end = System.currentTimeMillis() + 15000;
		for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = executor.getCompletedTaskCount() < executor.getTaskCount() ? 0 : quiet + 1;
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A view and all its descendants, in tree order. */
	public static List<View> views(View root) {
		List<View> all = new ArrayList<View>();
		all.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				all.addAll(views(((ViewGroup) root).getChildAt(i)));
			}
		}
		return all;
	}

	public static Object field(Class<?> c, Object owner, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Records what the SDK tells the game. */
	public static class Listener implements BillingSDKListener {
		public final List<String> calls = new ArrayList<String>();

		@Override
		public void onTransactionFinished(PaymentMethod method, String payCode, double price) {
			calls.add("finished " + method + " " + payCode + " " + price);
		}

		@Override
		public void onTransactionError(int errorCode, String errorMessage) {
			calls.add("error " + errorCode + " " + errorMessage);
		}
	}
}
