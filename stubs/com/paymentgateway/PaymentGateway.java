// Stand-in for the payment gateway: it takes no money and answers every payment unpaid, unless a test has switched it to paid.
package com.paymentgateway;

/**
 * The far side of the app's checkout. A real gateway would show its own payment pages and answer
 * with the transaction's outcome; this stand-in answers at once. By default the answer is unpaid,
 * so nothing can be bought through it; only code among the tests calls {@link #setPaidForTests}.
 */
public final class PaymentGateway {

    private static volatile boolean paid = false;

    private PaymentGateway() {
    }

    /** For tests only: makes every later payment answer paid (true) or unpaid (false). */
    public static void setPaidForTests(boolean answerPaid) {
        paid = answerPaid;
    }

    /** The outcome of one payment. */
    public static final class Result {
        private final boolean paidResult;
        private final String transactionId;
        private final String message;

        Result(boolean paidResult, String transactionId, String message) {
            this.paidResult = paidResult;
            this.transactionId = transactionId;
            this.message = message;
        }

        public boolean isPaid() {
            return paidResult;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Asks for a payment of amount (rupees, as text) under the merchant's id and key, for the
     * transaction txnId, returning to successUrl or failureUrl. A missing merchant setting, a
     * missing transaction id or an amount that is not a positive number is refused as unpaid.
     */
    public static Result pay(String merchantId, String merchantKey, String txnId, String amount,
                             String productInfo, String email, String phone,
                             String successUrl, String failureUrl) {
        if (isEmpty(merchantId) || isEmpty(merchantKey) || isEmpty(txnId) || isEmpty(successUrl) || isEmpty(failureUrl)) {
            return new Result(false, txnId, "The payment could not be started.");
        }
        double value;
        try {
            value = Double.parseDouble(amount.trim());
        } catch (RuntimeException e) {
            return new Result(false, txnId, "The amount is not valid.");
        }
        if (!(value > 0)) {
            return new Result(false, txnId, "The amount is not valid.");
        }
        if (!paid) {
            return new Result(false, txnId, "The payment was not completed.");
        }
        return new Result(true, txnId, "Payment successful.");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
