/* Stand-in for the EasyUpiPayment library's transaction result (see EasyUpiPayment). */
package dev.shreyaspatil.easyupipayment.model;

/**
 * Holds just the transaction id, amount and status, unlike the library's class, which also carries
 * the response code and reference numbers.
 */
public class TransactionDetails {
    private final String transactionId;
    private final String amount;
    private final TransactionStatus transactionStatus;

    public TransactionDetails(String transactionId, String amount,
                              TransactionStatus transactionStatus) {
        this.transactionId = transactionId;
        this.amount = amount;
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionId() { return transactionId; }

    public String getAmount() { return amount; }

    public TransactionStatus getTransactionStatus() { return transactionStatus; }
}
