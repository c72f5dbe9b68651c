/*
 * Holds one payment's method, billing code and amount. It is Parcelable, so it can travel as an
 * intent extra in the SMS broadcasts, and ListenerHandler also passes it as a Message object.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.zendanix.sdk.billing.PaymentMethod;

/**
 * 支付信息
 */
public class PaymentMessage implements Parcelable {

    /**
     * 支付方法
     */
    private PaymentMethod method;
    /**
     * 支付代码
     */
    private String payCode;
    /**
     * 支付金额
     */
    private double amount;

    /**
     * 构造函数
     *
     * @param method  支付方法
     * @param payCode 支付代码
     * @param amount 支付金额
     */
    public PaymentMessage(PaymentMethod method, String payCode, double amount) {
        this.method = method;
        this.payCode = payCode;
        this.amount = amount;
    }

    /**
     * 获取支付方法
     *
     * @return 支付方法
     */
    public PaymentMethod getMethod() {
        return method;
    }

    /**
     * 获取支付代码
     *
     * @return 支付代码
     */
    public String getPayCode() {
        return payCode;
    }

    /**
     * 获取支付金额
     *
     * @return 支付金额
     */
    public double getAmount() {
        return amount;
    }

    /**
     * Reads fields in the order writeToParcel writes them: method string, pay code, then amount;
     * the two Object-typed overrides forward to the typed methods.
     */
    public static final Creator<PaymentMessage> CREATOR = new Creator() {
        public PaymentMessage readFromParcel(Parcel parcel) {
            return new PaymentMessage(PaymentMethod.valueOf(parcel.readString()),
                    parcel.readString(), parcel.readDouble());
        }

        public PaymentMessage[] createArray(int size) {
            return new PaymentMessage[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    };

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so the flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order must stay in step with readFromParcel, or the fields are read into the
        // wrong places.
        out.writeString(method.getValue());
        out.writeString(payCode);
        out.writeDouble(amount);
    }

    @Override
    public String toString() {
        // Pay code P1 and amount 2.0 print as PaymentMessage{method=..., payCode='P1',
        // amount=2.0}.
        final StringBuilder sb = new StringBuilder();
        sb.append("PaymentMessage");
        sb.append("{method=").append(method);
        sb.append(", payCode='").append(payCode).append('\'');
        sb.append(", amount=").append(amount);
        sb.append('}');
        return sb.toString();
    }
}
