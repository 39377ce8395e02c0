/*
 * Gson target for a created transaction; transactionId defaults to empty.
 */
package unnamed;

class TransactionResponse4 {
    public String transactionId = "";
}
