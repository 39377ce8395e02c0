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
     * Turns the operator code into the operator id and reads the operator's newest cash-out
     * record; a null code reads the newest record of any operator. An unknown code gives a
     * record with Result false.
     */
    public FieldAccessor readData(String operatorCode) throws DetailedException, MessageException {
        Value2 operatorId = null;
        if (operatorCode != null) {
            Operator2 operator = operators.loadLotByCode(operatorCode);
            if (operator == null) {
                FieldStruct result = new FieldStruct();
                result.setBoolean("Result", false);
                return result;
            }
            operatorId = operator.getId();
        }
        return dbController.readCashShiftReport(operatorId);
    }
}
