/*
 * Stand-in for the EasyUpiPayment library, which no registry here serves. No UPI app can be
 * reached, so every payment started through it is reported as not made (a FAILURE transaction).
 */
package dev.shreyaspatil.easyupipayment;

import android.app.Activity;

import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

public class EasyUpiPayment {

    private final String transactionId;
    private final String amount;
    private PaymentStatusListener listener;

    private EasyUpiPayment(Builder builder) {
        this.transactionId = builder.transactionId;
        this.amount = builder.amount;
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    /** No payment app answers here: the payment is reported as not made. */
    public void startPayment() {
        if (listener != null) {
            listener.onTransactionCompleted(new TransactionDetails(transactionId, amount, TransactionStatus.FAILURE));
        }
    }

    public static class Builder {
        private String transactionId;
        private String amount;

        public Builder(Activity activity) {
        }

        public Builder with(PaymentApp app) { return this; }

        public Builder setPayeeVpa(String vpa) { return this; }

        public Builder setPayeeName(String name) { return this; }

        public Builder setPayeeMerchantCode(String code) { return this; }

        public Builder setDescription(String description) { return this; }

        public Builder setTransactionId(String id) {
            this.transactionId = id;
            return this;
        }

        public Builder setTransactionRefId(String refId) { return this; }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public EasyUpiPayment build() {
            if (transactionId == null || amount == null) {
                throw new IllegalStateException("Transaction id and amount are required");
            }
            return new EasyUpiPayment(this);
        }
    }
}
