package unnamed;

/**
 * Reads the current operator on each call; any lookup failure returns an empty string.
 */
class CurrentOperatorInfo implements Cashier {
    final ReceiptEditor2 owner;

    CurrentOperatorInfo(ReceiptEditor2 editor) {
        owner = editor;
    }

    @Override
    public String getOperatorFirstName() {
        try {
            return ReceiptRefundFactory.getApplication().getOperator().getFirstName();
        } catch (PosOperationException ex) {
            return "";
        }
    }

    @Override
    public String getOperatorLastName() {
        try {
            return ReceiptRefundFactory.getApplication().getOperator().getLastName();
        } catch (PosOperationException ex) {
            return "";
        }
    }

    @Override
    public String getOperatorCode() {
        try {
            return ReceiptRefundFactory.getApplication().getOperator().getCode();
        } catch (PosOperationException ex) {
            return "";
        }
    }

    @Override
    public String getTerminalName() {
        try {
            return ReceiptRefundFactory.getApplication().getOperator().getTerminal().getName();
        } catch (PosOperationException ex) {
            return "";
        }
    }

    @Override
    public String getOperatorIdString() {
        try {
            return ReceiptRefundFactory.getApplication().getOperator().getId().toString();
        } catch (PosOperationException ex) {
            return "";
        }
    }
}
