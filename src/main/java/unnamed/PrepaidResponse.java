/*
 * Server reply to a purchase: the result code and message, the transaction details and the bought
 * product. BillPosition reads the last two.
 */
package unnamed;

public class PrepaidResponse {

    protected ResultInfo result;
    protected TransactionInfo3 transactionInfo;
    protected ProductInfo5 product;

    public ResultInfo getResult() {
        return result;
    }

    public TransactionInfo3 getTransactionInfo() {
        return transactionInfo;
    }

    public ProductInfo5 getProduct() {
        return product;
    }

}
