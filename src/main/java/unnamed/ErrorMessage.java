/*
 * Builds the POSError packet. Setters change four of the nine fields, and toMessage writes all
 * nine as text in a fixed order. Fields with no setter keep their constructor values, so
 * ErrorSeverity is always sent as Warning and Display1 as empty.
 */
package unnamed;

public class ErrorMessage implements Packet2 {

    private String errorSeverity;

    private boolean recalling;

    private OperationType2 operationType;

    private ItemErrorType itemError;

    private boolean forceSupervisor;

    private boolean needSupervisorVoid;

    private String display1;

    private String display2;

    private boolean transactionDead;

    /**
     * Defaults describe a warning with both enums at Unknown, every flag false and both display
     * lines empty.
     */
    public ErrorMessage() {
        errorSeverity = "Warning";
        recalling = false;
        operationType = OperationType2.Unknown;
        itemError = ItemErrorType.Unknown;
        forceSupervisor = false;
        needSupervisorVoid = false;
        display1 = "";
        display2 = "";
        transactionDead = false;
    }

    public void setOperationType(OperationType2 operationType)
    {
        this.operationType = operationType;
    }

    public void setItemError(ItemErrorType itemError)
    {
        this.itemError = itemError;
    }

    public void setForceSupervisor(boolean forceSupervisor)
    {
        this.forceSupervisor = forceSupervisor;
    }

    public void setDisplay2(String display2)
    {
        this.display2 = display2;
    }

    @Override
    public OutboundType getType() {
        return OutboundType.POSError;
    }

    @Override
    public OutgoingMessage toMessage() {
        OutgoingMessage msg = new OutgoingMessage(getType());
        // Booleans are written as the strings true or false, and enums by their toString name, for
        // example NeedPrice.
        msg.addField("ErrorSeverity", errorSeverity);
        msg.addField("Recalling", recalling ? "true" : "false");
        msg.addField("OperationType", operationType.toString());
        msg.addField("ItemError", itemError.toString());
        msg.addField("ForceSupervisor", forceSupervisor ? "true" : "false");
        msg.addField("NeedSupervisorVoid", needSupervisorVoid ? "true" : "false");
        // Display1 goes through StringUtils.truncate with a limit of 45, and Display2 with a limit
        // of 60.
        msg.addField("Display1", StringUtils.truncate(display1, 45));
        // Newlines are replaced with spaces before the limit applies, so "Card\nrefused" is sent
        // as "Card refused".
        msg.addField("Display2", StringUtils.truncate(display2.replaceAll("\n", " "), 60));
        msg.addField("TransactionDead", transactionDead ? "true" : "false");
        return msg;
    }
}
