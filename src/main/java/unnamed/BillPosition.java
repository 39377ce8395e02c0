/*
 * Holds one purchased voucher as both a bill item and a prepaid item. The constructor copies the
 * name, price, codes and result text from a purchase response. The issue date is the time of
 * construction, and the fee is zero, so the total equals the amount.
 */
package unnamed;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BillPosition implements PaymentDetail, PrepaidDetail {

    String productName = "";
    INumber amount;
    String sessionId;
    GregorianCalendar issueDate;
    GregorianCalendar paymentDate;
    String errorCode;
    String productCode;
    String resultText = "";
    /**
     * Left null by the constructor; TopUpSlip prints the card heading only when this is sp_Card.
     */
    TenderType2 paymentMethod = null;
    Value2 printerForm = null;
    String requestId;

    /**
     * sessionId is the tid used for the purchase and later sent to cancelTransaction. requestId is
     * whatever the caller passes, which PayUpSession sets to the device name.
     */
    BillPosition(PrepaidResponse response, String sessionId, String requestId) {
        this.productName = response.getProduct().getName();
        // Drops every character except digits and dots before parsing, so a price text such as
        // "12.50 zł" becomes 12.50.
        this.amount = TNumbersFactory.createNumber(response.getProduct().getPrice().replaceAll("[^\\d.]", "").trim());
        this.sessionId = sessionId;
        this.productCode = response.getProduct().getCode();
        this.errorCode = response.getTransactionInfo().getErrorCode();
        this.resultText = response.getTransactionInfo().getResultText();
        this.issueDate = DateFactory.now().toCalendar();
        try {
        // A 'T' between date and time becomes a space to fit the pattern. If the text is missing
        // or does not parse, paymentDate stays null.
        this.paymentDate = DateFactory.parseWithPattern("yyyy-MM-dd HH:mm", response.getTransactionInfo().getPaymentDateText().replace('T', ' ')).toCalendar();
        } catch (Exception e) {
            // ignore
        }
        this.requestId = requestId;
    }

    @Override
    public String getDescription() {
        // The server's result text, which TopUpSlip prints as the telecode.
        return resultText;
    }

    @Override
    public String getId() {
        return productName;
    }

    @Override
    public INumber getAmount() {
        return amount;
    }

    public String getZeroCode() {
        return "0";
    }

    @Override
    public INumber getFee() {
        return TNumbersFactory.ZERO;
    }

    /** The total due: the amount, as the bill carries no fee. */
    @Override
    public INumber getTotal() {
        return amount;
    }

    @Override
    public String getPayee() {
        return "eVoucher";
    }

    @Override
    public String getTitle() {
        return productName;
    }

    @Override
    public BillType getBillType() {
        return BillType.BILL;
    }

    @Override
    public String getTerminalId() {
        return requestId;
    }
}
