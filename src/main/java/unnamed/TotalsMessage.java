/*
 * Totals packet. It holds five totals as text, each "0" until set, and sends them in the order
 * TransactionTotal, BalanceDue, TenderTotal, DiscountTotal, LoyaltyTotal. The setters only store
 * the given string, so nothing here derives the balance from the other totals or checks number
 * format. The caller must pass consistent values.
 */
package unnamed;

public class TotalsMessage implements Packet2 {

    private String transactionTotal;

    private String balanceDue;

    private String tenderTotal;

    private String discountTotal;

    private String loyaltyTotal;

    public TotalsMessage() {
        transactionTotal = "0";
        balanceDue = "0";
        tenderTotal = "0";
        discountTotal = "0";
        loyaltyTotal = "0";
    }


    public void setTransactionTotal(String transactionTotal)
    {
        this.transactionTotal = transactionTotal;
    }

    public void setBalanceDue(String balanceDue)
    {
        this.balanceDue = balanceDue;
    }

    public void setTenderTotal(String tenderTotal)
    {
        this.tenderTotal = tenderTotal;
    }

    public void setDiscountTotal(String discountTotal)
    {
        this.discountTotal = discountTotal;
    }

    public void setLoyaltyTotal(String loyaltyTotal)
    {
        this.loyaltyTotal = loyaltyTotal;
    }

    @Override
    public OutboundType getType() {
        return OutboundType.Totals;
    }

    @Override
    public OutgoingMessage toMessage() {
        OutgoingMessage msg = new OutgoingMessage(getType());
        msg.addField("TransactionTotal", transactionTotal);
        msg.addField("BalanceDue", balanceDue);
        msg.addField("TenderTotal", tenderTotal);
        msg.addField("DiscountTotal", discountTotal);
        msg.addField("LoyaltyTotal", loyaltyTotal);
        return msg;
    }
}
