package unnamed;

/**
 * Details of a prepaid purchase as returned by the service: error code, result text and the
 * payment date as text (yyyy-MM-ddTHH:mm).
 */
public class TransactionInfo3 {

    protected String errorCode;
    protected String resultText;
    protected String paymentDateText;

    public String getErrorCode() {
        return errorCode;
    }

    public String getResultText() {
        return resultText;
    }

    public String getPaymentDateText() {
        return paymentDateText;
    }

}
