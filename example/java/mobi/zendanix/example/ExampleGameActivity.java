/*
 * A minimal host activity that wires both SDKs into a game. onCreate starts statistics and
 * billing, then builds two buttons. One asks the billing SDK to buy index "1" and prints whichever
 * result its listener gets. The other sends a custom event with one attribute. The activity's
 * resume goes to both SDKs, while its pause goes to statistics only. The buttons are package
 * fields so that a runner in the same package can press them.
 */
package mobi.zendanix.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.stat.StatSDK;

/**
 * The host game's part, and no more: it starts the SDK, passes on its resume and pause, buys item
 * "1" of billing_index.json and sends one statistics event.
 */
public class ExampleGameActivity extends Activity {
	Button buyButton;
	Button eventButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both SDKs start before any button exists, so no click can reach an SDK that has not been
		// started.
		StatSDK.init(this);
		BillingSDK.getInstance(this).init(this);

		buyButton = new Button(this);
		buyButton.setText("Buy 100 coins");
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The game names the item by its index "1", not by a billing code; the listener
				// only prints, so the game's state does not change here.
				BillingSDK.getInstance(ExampleGameActivity.this).startPay(ExampleGameActivity.this,
						"1", new BillingSDKListener() {
							@Override
							public void onTransactionFinished(PaymentMethod method, String index,
									double price) {
								System.out.println("[game] paid: " + method + " index " + index + " fee " + price);
							}

							@Override
							public void onTransactionError(int code, String message) {
								System.out.println("[game] not paid: " + code + " " + message);
							}
						});
			}
		});
		eventButton = new Button(this);
		eventButton.setText("Level cleared");
		eventButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> attributes = new HashMap<String, String>();
				attributes.put("level", "1-1");
				// Attributes travel as a plain map of strings, here one pair, level to "1-1".
				StatSDK.onEvent("level_cleared", attributes);
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(buyButton);
		layout.addView(eventButton);
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatSDK.onResume(this);
		BillingSDK.getInstance(this).onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatSDK.onPause(this);
	}
}
