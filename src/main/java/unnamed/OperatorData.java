package unnamed;

/**
 * Reads an operator's cash-out record (ShiftCloseTime, CashInDefaultCurrency, CashOutValues)
 * from the POS database, for the operator given by code.
 */
public class OperatorData {

    private final PosDocumentService dbController;

    private final PosDataService operators;

    public OperatorData(PosDocumentService dbController, PosDataService operators) {
        this.dbController = dbController;
        this.operators = operators;
    }

    /**
     * Turns the operator code (Operator2.getCode, the identifier) into the operator id and reads
     * the operator's newest cash-out record; a null code reads the newest record of any operator.
     * An unknown code gives a record with Result false.
     */
    public FieldAccessor readData(String operatorCode) throws DetailedException, MessageException {
        if (operatorCode == null) {
            return dbController.readCashShiftReport(null);
        }
        ValueHolder2 list = operators.getHolder();
        while (list.hasValue()) {
            Operator2 operator = (Operator2) list.getValue();
            if (operator != null && operatorCode.equals(operator.getCode())) {
                return dbController.readCashShiftReport(operator.getId());
            }
        }
        FieldStruct result = new FieldStruct();
        result.setBoolean("Result", false);
        return result;
    }
}
