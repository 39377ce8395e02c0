/*
 * Builds a status report from a message record and exposes its purpose, order number and operator
 * login through the StatusReport accessors.
 */
package unnamed;

public class ReceiptMessage implements StatusReport {

    private boolean sendError;
    private CompletionState purpose;
    private Integer receiptContainerId = null;
    private String orderNo = null;
    private String operatorLogin = null;
    private Integer posPrinterId = null;

    /**
     * SendError, MessagePurpose, ReceiptContainerId, OrderNo and OperatorLogin are read without
     * presence checks. An unknown purpose name makes valueOf throw. PosPrinterId stays null when
     * absent.
     */
    public ReceiptMessage(FieldAccessor fields) throws DataException {
        this.sendError = fields.getBoolean("SendError");
        this.purpose = CompletionState.valueOf(fields.getString("MessagePurpose"));

        this.receiptContainerId = fields.getInteger("ReceiptContainerId");
        this.orderNo = fields.getString("OrderNo");
        this.operatorLogin = fields.getString("OperatorLogin");
        if (fields.hasField("PosPrinterId")) {
            this.posPrinterId = fields.getInteger("PosPrinterId");
        }
    }

    @Override
    public CompletionState getStatus() {
        return this.purpose;
    }

    @Override
    public String getName() {
        // getName returns the order number, and getMessage returns the operator login.
        return this.orderNo;
    }

    @Override
    public String getMessage() {
        return this.operatorLogin;
    }
}
