/*
 * Shows a BillingConfirmDialogView in a translucent, title-less dialog and forwards its confirm
 * and close buttons to listeners set by the caller. Confirming sets a flag and disables both
 * buttons, so the back key stops firing cancel. The dialog never dismisses itself; closing it is
 * left to the listeners.
 */
package mobi.zendanix.sdk.billing.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import mobi.zendanix.sdk.billing.code.BillingCode;

public class BillingConfirmDialog extends Dialog implements View.OnClickListener {

	private BillingConfirmDialogView contentView;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	/**
	 * Set once on confirm and never reset.
	 */
	private boolean confirmed = false;

	public BillingConfirmDialog(Context context,BillingCode code) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		contentView = new BillingConfirmDialogView(context,code);
		setContentView(contentView);

		contentView.getConfirmButton().setOnClickListener(this);
		contentView.getCloseButton().setOnClickListener(this);
	}

	/**
	 * Listeners are read at click time, so they can be set after construction; returns this for
	 * chaining.
	 */
	public BillingConfirmDialog setConfirmListener(View.OnClickListener listener) {
		this.confirmListener = listener;
		return this;
	}

	public BillingConfirmDialog setCancelListener(View.OnClickListener listener) {
		this.cancelListener = listener;
		return this;
	}

	@Override
	public void onBackPressed() {
		// Because super is not called, back never dismisses the dialog and only notifies the
		// cancel listener before confirmation.
		if (!confirmed && cancelListener != null) {
			// The listener gets a null view here, so it must not depend on its argument.
			cancelListener.onClick(null);
		}
	}

	@Override
	public void onClick(View v) {
		// Compared by identity with the instances the view built.
		if (v == contentView.getConfirmButton()) {
			confirmed = true;
			contentView.getConfirmButton().setEnabled(false);
			contentView.getCloseButton().setEnabled(false);
			if (confirmListener != null) {
				confirmListener.onClick(v);
			}
		} else if (v == contentView.getCloseButton()) {
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
		}
	}

}
