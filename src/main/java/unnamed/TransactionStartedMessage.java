/*
 * Transaction started packet. StartedOk and TxnNumber are held and sent as text, both empty until
 * set. StartedOk is a string rather than a boolean, so the caller picks its exact wording.
 */
package unnamed;

public class TransactionStartedMessage implements Packet2 {

    private String startedOk;

    private String txnNumber;

    public TransactionStartedMessage() {
        startedOk = "";
        txnNumber = "";
    }

    public void setStartedOk(String startedOk)
    {
        this.startedOk = startedOk;
    }

    public void setTxnNumber(String txnNumber)
    {
        this.txnNumber = txnNumber;
    }

    @Override
    public OutboundType getType() {
        return OutboundType.TransactionStarted;
    }

    @Override
    public OutgoingMessage toMessage() {
        OutgoingMessage msg = new OutgoingMessage(getType());
        msg.addField("StartedOk", startedOk);
        msg.addField("TxnNumber", txnNumber);
        return msg;
    }
}
