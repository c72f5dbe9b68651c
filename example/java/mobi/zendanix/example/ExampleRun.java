/*
 * Drives the example game end to end under Robolectric. It starts local stub servers and sets the
 * phone's subscriber id and the app's meta-data, then builds the activity and waits for the SDK's
 * background work. It presses the buy button, confirms the order dialog if one shows, and lets ten
 * simulated seconds pass if an SMS went out. Then it presses the event button, pauses the activity
 * and fires the next scheduled alarm so the statistics report can run. Each wait uses
 * TestSupport.drain on the object whose executor does the work, and the last lines print what the
 * stub servers recorded.
 */
package mobi.zendanix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import mobi.zendanix.sdk.TestSupport;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.stat.util.AlarmTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import stubserver.StubServers;

/**
 * Runs the example game under Robolectric, the SDK's host here, with the stand-ins: the phone's
 * IMSI comes from -Dimsi, and the game's manifest asks for the order confirm dialog (need_confirm).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		StubServers.start();
		Context app = RuntimeEnvironment.getApplication();
		// Run with -Dimsi=... to try another subscriber id; without it the fixed default is used.
		String imsi = System.getProperty("imsi", "460001234567890");
		System.out.println("[example] IMSI " + imsi);
		// Set before the activity is built, so the value is in place when the SDK starts in
		// onCreate.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		Bundle gameMetaData = new Bundle();
		gameMetaData.putString("need_confirm", "true");
		// The whole meta-data bundle of the app's own package is replaced, so any other key it had
		// is gone for this run.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData = gameMetaData;

		ActivityController<ExampleGameActivity> controller = Robolectric
				.buildActivity(ExampleGameActivity.class).setup();
		ExampleGameActivity game = controller.get();
		// Waits for work the SDK started during init, and runs the main-thread callbacks it
		// posted, before any button is pressed.
		TestSupport.drain(ZendaNixSDK.getInstance(game));

		System.out.println("[example] press: " + game.buyButton.getText());
		game.buyButton.performClick();
		TestSupport.drain(ZendaNixSDK.getInstance(game));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With no dialog, or one already dismissed, the purchase went on without confirmation and
		// this block is skipped.
		if (dialog != null && dialog.isShowing()) {
			Button confirm = null;
			// Button is a TextView subclass, so it is tested first; the last Button in tree order
			// is the one pressed, and every other text view is printed.
			for (View v : TestSupport.views(dialog.getWindow().getDecorView())) {
				if (v instanceof Button) {
					confirm = (Button) v;
				} else if (v instanceof TextView) {
					System.out.println("[example] dialog: " + ((TextView) v).getText());
				}
			}
			System.out.println("[example] press the dialog's confirm button");
			confirm.performClick();
		}
		// Null when nothing was sent through the shadow SMS manager.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		if (sms != null) {
			System.out.println("[example] SMS handed to the phone: to " + sms.getDestinationAddress()
					+ ": " + sms.getText() + " (no carrier report comes; waiting 10 s)");
			// No delivery report arrives under the test, so ten seconds of main-looper time are
			// run to let anything posted with a delay up to then fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		}
		TestSupport.drain(ZendaNixSDK.getInstance(game));

		System.out.println("[example] press: " + game.eventButton.getText());
		game.eventButton.performClick();
		controller.pause();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		System.out.println("[example] the stat report alarm fires");
		// Fires the earliest scheduled alarm, which at this point is expected to be the statistics
		// report.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		// Drains AlarmTimer's own executor field, not the SDK core's, since that is where the
		// alarm's work is handed.
		TestSupport.drain(AlarmTimer.getInstance(app));

		// The stub servers record what they received in system properties; "nothing" means no
		// request arrived.
		System.out.println("[example] the payment report server received: "
				+ System.getProperty("stubs.billing.upload", "nothing"));
		System.out.println("[example] the stat server received: "
				+ System.getProperty("stubs.stat.report", "nothing"));
		StubServers.stop();
	}
}
