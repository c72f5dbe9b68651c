/*
 * Builds the purchase confirmation layout in code. A full-size backdrop holds a centred 360x230
 * dip panel with three parts: a title bar with a close button, a left column of text filled from
 * the BillingCode's item name and fee, and a right column with the app icon above the confirm
 * button. Images come from SDK asset paths through ResourceLoader. No click handling is done here;
 * the two buttons are exposed through getters so the dialog can attach listeners.
 */
package mobi.zendanix.sdk.billing.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.billing.code.BillingCode;
import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;

/**
 * 支付确认对话框,作为用户是否确定购买的提示
 */
public class BillingConfirmDialogView extends RelativeLayout {

	/**
	 * Ids are used only as RelativeLayout anchors: the content and footer sit BELOW ID_TITLE, and
	 * the confirm button sits BELOW ID_ICON. They must stay distinct inside the panel.
	 */
	private static final int ID_TITLE = 0x1;
	private static final int ID_CONTENT = 0x2;
	private static final int ID_FOOTER = 0x3;
	private static final int ID_ICON = 0x4;
	private Button closeButton;
	private Button confirmButton;

	public BillingConfirmDialogView(Context context, BillingCode code) {
		super(context);
		buildLayout(context, code);
	}

	/**
	 * Runs from the constructor, so both button fields are set before any getter can be called.
	 */
	protected void buildLayout(Context context, BillingCode code) {
		this.setBackgroundColor(0xcc000000);
		// Makes the backdrop consume taps outside the panel, so those taps trigger nothing.
		this.setClickable(true);

		// Base spacing unit; other margins are multiples of it, such as twice it left of the text
		// column and six times it above the confirm button.
		int padding = MetricUtil.getDip(context, 5);

		RelativeLayout container = new RelativeLayout(context);
		LayoutParams containerParams = new LayoutParams(
				MetricUtil.getDip(context, 360),
				MetricUtil.getDip(context, 230));
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.setLayoutParams(containerParams);
		container.setBackgroundDrawable(ResourceLoader
				.getNinePatchDrawable("assets/mobi/zendanix/sdk/billing/bg.9.png"));
		addView(container);

		// 标题栏
		RelativeLayout title = new RelativeLayout(context);
		title.setId(ID_TITLE);
		// The title bar fills the panel width minus one padding on each side and the top, with a
		// fixed height of 40 dip.
		LayoutParams titleParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 40));
		titleParams.setMargins(padding, padding, padding, 0);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		title.setLayoutParams(titleParams);
		title.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("assets/mobi/zendanix/sdk/billing/title.bg.png"));
		container.addView(title);

		// 标题栏关闭按钮
		closeButton = new Button(context);
		LayoutParams closeParams = new LayoutParams(
				MetricUtil.getDip(context, 32), MetricUtil.getDip(context, 32));
		closeParams.setMargins(0, 0, padding, 0);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeButton.setLayoutParams(closeParams);
		closeButton.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("assets/mobi/zendanix/sdk/billing/close.png"));
		title.addView(closeButton);

		// 标题
		TextView titleText = new TextView(context);
		LayoutParams titleTextParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setGravity(Gravity.CENTER);
		titleText.setText("订单确认");
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		titleText.setTextColor(0xffffffff);
		titleText.setLayoutParams(titleTextParams);
		title.addView(titleText);

		// 内容主体
		LinearLayout content = new LinearLayout(context);
		content.setId(ID_CONTENT);
		content.setOrientation(LinearLayout.VERTICAL);
		// The text column is 240 dip wide and left-aligned under the title bar, leaving the right
		// side for the footer.
		LayoutParams contentParams = new LayoutParams(
				MetricUtil.getDip(context, 240), LayoutParams.MATCH_PARENT);
		contentParams.addRule(RelativeLayout.BELOW, ID_TITLE);
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		contentParams.setMargins(padding * 2, padding, 0, padding);
		content.setLayoutParams(contentParams);
		container.addView(content);

		// One params object is shared by all five text lines, so a change here affects every line;
		// each line gets a top gap of one padding.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(0, padding, 0, 0);

		// 对话框内容
		TextView contentTitle = new TextView(context);
		contentTitle.setText("尊敬的用户，您即将购买：");
		contentTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		contentTitle.setLayoutParams(textParams);
		content.addView(contentTitle);

		TextView contentItemName = new TextView(context);
		contentItemName.setText(code.getItemName());
		contentItemName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		contentItemName.setTextColor(0xffe59325);
		contentItemName.setLayoutParams(textParams);
		content.addView(contentItemName);

		TextView contentFee = new TextView(context);
		// %.2f always prints two decimals, so a fee of 1.5 shows as 1.50. Without an explicit
		// locale, the decimal separator follows the device's default locale.
		contentFee.setText(String.format("共需支付话费： %.2f元", code.getFee()));
		contentFee.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		contentFee.setLayoutParams(textParams);
		content.addView(contentFee);

		TextView contentItemCount = new TextView(context);
		// Shows the same fee as the unit price because the quantity is fixed at 1.
		contentItemCount.setText(String.format("（单价：%.2f元，数量 1）", code.getFee()));
		contentItemCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		contentItemCount.setTextColor(0xffa6a6a6);
		contentItemCount.setLayoutParams(textParams);
		content.addView(contentItemCount);

		TextView contentTip = new TextView(context);
		contentTip.setText("请点击“确认”发送短信购买");
		contentTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		contentTip.setLayoutParams(textParams);
		content.addView(contentTip);

		// 底部区域
		RelativeLayout footer = new RelativeLayout(context);
		footer.setGravity(Gravity.CENTER_HORIZONTAL);
		footer.setId(ID_FOOTER);
		// The footer column is 115 dip wide, aligned right under the title bar, with its children
		// centred horizontally.
		LayoutParams footerParams = new LayoutParams(
				MetricUtil.getDip(context, 115), LayoutParams.MATCH_PARENT);
		footerParams.addRule(RelativeLayout.BELOW, ID_TITLE);
		footerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		footerParams.setMargins(0, padding, 0, padding);
		footer.setLayoutParams(footerParams);
		container.addView(footer);

		// 图标
		ImageView icon = new ImageView(context);
		icon.setId(ID_ICON);
		LayoutParams iconParams = new LayoutParams(
				MetricUtil.getDip(context, 64), MetricUtil.getDip(context, 64));
		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		footerParams.setMargins(0, padding * 6, 0, 0);
		icon.setLayoutParams(iconParams);
		// Shows the host application's own icon from PackageManager rather than an SDK asset.
		icon.setBackgroundDrawable(context.getPackageManager()
				.getApplicationIcon(context.getApplicationInfo()));
		footer.addView(icon);

		confirmButton = new Button(context);
		LayoutParams confirmParams = new LayoutParams(
				MetricUtil.getDip(context, 90), MetricUtil.getDip(context, 34));
		// Sits six paddings below the icon, which is found through the ID_ICON anchor.
		confirmParams.setMargins(0, padding * 6, 0, 0);
		confirmParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		confirmParams.addRule(RelativeLayout.BELOW, ID_ICON);
		confirmButton.setLayoutParams(confirmParams);
		confirmButton
				.setBackgroundDrawable(ResourceLoader
						.getBitmapDrawable("assets/mobi/zendanix/sdk/billing/confirm_button.png"));
		footer.addView(confirmButton);
	}

	/**
	 * Returns the same instance created in buildLayout each time, which lets the dialog match
	 * clicks by reference.
	 */
	public Button getConfirmButton() {
		return confirmButton;
	}

	public Button getCloseButton() {
		return closeButton;
	}

}
