/* Stand-in for the EasyUpiPayment library's transaction states (see EasyUpiPayment). */
package dev.shreyaspatil.easyupipayment.model;

public enum TransactionStatus {
    SUCCESS, FAILURE, SUBMITTED
}
