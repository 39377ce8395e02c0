package unnamed;

/**
 * Receipt form view. withFlag returns a view with the flag set.
 */
public interface ReceiptFormView extends ReceiptBase {
	ReceiptFormView withFlag(boolean active);

    void setNameText(String header);

    void setItemCode(Value2 code2);

    String getTitle();

    void setTitle(String docTitle);

    /**
     * getPanel and getView both return Customer2. Only the view has a setter.
     */
    Customer2 getPanel();

    Customer2 getView();

    void setView(Customer2 v);

    void setCounter(int counterValue);

    int getCounter();

    void setCustomerCode(Value2 customerCode);

    void setSourceCode(Value2 code);

    /**
     * Attaches the payment info of the document the form pays for; getPaymentInfo gives it back.
     */
    void setPaymentInfo(PaymentInfo info);

    /**
     * A form's payment lines are read without the editing exception of the receipt contract.
     */
    SaleTotals[] getComponents();
}
