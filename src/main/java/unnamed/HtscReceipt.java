/*
 * Holds one receipt as plain fields with getters and setters: a numeric id and a text id, a state,
 * a loyalty card, item and payment lists, and four amounts. id starts at -1 and every other field
 * starts null, so readers must handle values that were never set. Setters store the given objects,
 * lists included, by reference.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

public class HtscReceipt {
    /**
     * Stays -1 until setId is called; getId returns it unchanged.
     */
    private int                 id                      = -1;
    private String              receiptId               = null;
    private HtscReceiptState    state                   = null;
    private String              loyaltyCard             = null;
    /**
     * Raw lists: element types are not checked, so callers must cast whatever they read.
     */
    private List                transactionItems        = null;
    private List                transactionPayments     = null;
    private INumber             totalAmount             = null;
    private INumber             balanceDue              = null;
    private INumber             changeDue               = null;
    private INumber             discount                = null;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public HtscReceiptState getState() {
        return state;
    }

    public void setState(HtscReceiptState state) {
        this.state = state;
    }

    public String getLoyaltyCard() {
        return loyaltyCard;
    }

    public void setLoyaltyCard(String loyaltyCard) {
        this.loyaltyCard = loyaltyCard;
    }

    public List getTransactionItems() {
        return transactionItems;
    }

    public void setTransactionItems(List transactionItems) {
        this.transactionItems = transactionItems;
    }

    public List getTransactionPayments() {
        return transactionPayments;
    }

    public void setTransactionPayments(List transactionPayments) {
        this.transactionPayments = transactionPayments;
    }

    public INumber getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(INumber totalAmount) {
        this.totalAmount = totalAmount;
    }

    public INumber getBalanceDue() {
        return balanceDue;
    }

    public void setBalanceDue(INumber balanceDue) {
        this.balanceDue = balanceDue;
    }

    public INumber getChangeDue() {
        return changeDue;
    }

    public void setChangeDue(INumber changeDue) {
        this.changeDue = changeDue;
    }

    public INumber getDiscount() {
        return discount;
    }

    public void setDiscount(INumber discount) {
        this.discount = discount;
    }

    @Override
    public String toString() {
        // Prints the numeric id but not receiptId, balanceDue or changeDue.
        return "HTSCReceipt [id=" + id + ", state=" + state + ", loyaltyCard=" + loyaltyCard + ", transactionItems=" + transactionItems + ", transactionPayments=" + transactionPayments + ", totalAmount=" + totalAmount + ", discount=" + discount + "]";
    }
}
