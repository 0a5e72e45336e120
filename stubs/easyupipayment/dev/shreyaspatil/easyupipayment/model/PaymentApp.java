/* Stand-in for the EasyUpiPayment library's payment apps (see EasyUpiPayment). */
package dev.shreyaspatil.easyupipayment.model;

public enum PaymentApp {
    ALL, GOOGLE_PAY, PHONE_PE, PAYTM
}
