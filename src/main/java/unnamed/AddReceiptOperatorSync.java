/*
 * Checks and copies rows of the AddReceiptOperator table between two databases through the
 * table-checker base class, keyed by OperatorId, ReceiptId and PosId. saveRow reports whether the
 * row's Receipt and Operator parent rows exist. SynchronizeDoc.applyRowUpdate calls saveRow first,
 * then applyRow to delete the target row, then applyChange to write it again.
 */
package unnamed;

class AddReceiptOperatorSync extends AbstractTableChecker {

    AddReceiptOperatorSync() {
        super(new String[]{"OperatorId",
                "ReceiptId",
                "PosId"});
        updateOnly = false;
    }

    @Override
    boolean saveRow(DbConnection source, FieldAccessor shift, UdrIdFactory factory, boolean closeConnection)
            throws PosPremiumException {
        // ok starts true and each failed parent lookup clears it, but a failed first lookup does
        // not stop the second one. The finally block closes the connection even when a lookup
        // throws.
        try {
            boolean ok = true;
            String[] id1={"ReceiptId","PosId"};
            String[] id2={"ReceiptId","PosId"};
            if (allKeysPresent(shift, id1) &&
                    !existsForeignKey(source, "Receipt", shift,
                            id1,
                            id2,
                            factory, false)) ok = false;
            String[] id3={"OperatorId"};
            String[] id4={"OperatorId"};
            if (allKeysPresent(shift, id1) &&
                    !existsForeignKey(source, "Operator", shift,
                            id3,
                            id4,
                            factory, false)) ok = false;
            return ok;
        } finally {
            if (closeConnection) {
                source.close();
            }
        }
    }

    @Override
    public void applyChange(DbConnection source, DbConnection target, FieldAccessor notice, UdrIdFactory factory, boolean closeConnections)
            throws PosPremiumException, DataException {
        // suppressTriggers is a static flag read at call time, so it carries whatever the most
        // recent SynchronizeDoc entry point set.
        updateOrInsertChecked(source, target, "AddReceiptOperator", notice, factory, SynchronizeDoc.suppressTriggers, closeConnections);
    }

    @Override
    public void applyRow(DbConnection source, FieldAccessor key, UdrIdFactory factory, boolean closeConnections)
            throws PosPremiumException, DataException {
        deleteRow(source, "AddReceiptOperator", key, factory, closeConnections);
    }

    @Override
    void clearRows(DbConnection source, UdrIdFactory factory, boolean closeConnections) {
        if (closeConnections) {
            source.close();
        }
    }

}
