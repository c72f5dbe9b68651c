/*
 * Reports one completed payment to the server. It copies the method name, billing code and fee
 * into a BillingReportItem, stamps it with the SDK clock, and passes it to core.makeRequest only
 * when the network is up; otherwise the report is dropped.
 */
package mobi.zendanix.sdk.billing;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.zendanix.sdk.billing.request.BillingRequests;
import mobi.zendanix.sdk.billing.code.BillingCode;

/**
 * 支付成功报告
 *
 */
public class BillingReport {
    public static void send(Context context, PaymentMethod paymentMethod,
                            BillingCode billingCode) {
        if (billingCode == null) {
            return;
        }

        // Pay time is formatted in the device's default time zone. paymentMethod must be non-null
        // because its value is read.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        BillingSDK core = BillingSDK.getInstance(context);

        BillingReportItem billingReportItem = new BillingReportItem();

        billingReportItem.setPaymentMethod(paymentMethod.getValue());

        billingReportItem.setBillingCode(billingCode.getBillingCode());
        billingReportItem.setFee(billingCode.getFee());

        billingReportItem.setPayTime(format.format(new Date(core
                .getGlobalTime())));
        if (core.getCore().isNetworkAvaliable()) {
            core.getCore().makeRequest(
                    BillingRequests.buildPaymentRequest(core, billingReportItem));
        }
    }
}
