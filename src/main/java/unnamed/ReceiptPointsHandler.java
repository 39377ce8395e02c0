/*
 * Checks, copies and deletes ReceiptPoints rows keyed by ReceiptId, PosId and RuleId. saveRow
 * looks up the Receipt row on ReceiptId and PosId and the PointsRule row on RuleId in the source,
 * and returns false when either present reference is missing. applyChange and applyRow forward the
 * row and close flag to updateOrInsertChecked and deleteRow, and clearRows only closes the source.
 */
package unnamed;

class ReceiptPointsHandler extends AbstractTableChecker {

    ReceiptPointsHandler() {
        super(new String[] { "ReceiptId", "PosId", "RuleId" });
        updateOnly = false;
    }

    @Override
    boolean saveRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException {

        try {
            // result starts true and is only cleared, so a row where allKeysPresent is false for
            // both key sets returns true without any lookup.
            boolean result = true;
            String[] keyNames = new String[] { "ReceiptId", "PosId" };
            String[] paramNames = new String[] { "ReceiptId", "PosId" };

            if (allKeysPresent(record, keyNames)) {
                if (!existsForeignKey(source,
                        "Receipt",
                        record, keyNames, paramNames, idFactory, false)) {
                    result = false;
                }
            }

            String[] ruleKeyNames = new String[] { "RuleId" };
            paramNames = new String[] { "RuleId" };

            // presence is checked on the rule key
            if (allKeysPresent(record, ruleKeyNames)) {
                // Like the receipt lookup, this one passes close false so the source stays open
                // until the finally below.
                if (!existsForeignKey(source,
                        "PointsRule",
                        record, ruleKeyNames, paramNames, idFactory, false)) {
                    result = false;
                }
            }
            return result;
        } finally {
            // Closing happens in finally, so it also runs if a lookup throws.
            if (close) {
                source.close();
            }
        }
    }

    @Override
    public void applyChange(DbConnection source, DbConnection target,
            FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {

        updateOrInsertChecked(source, target,
                "ReceiptPoints",
                record, idFactory, SynchronizeDoc.suppressTriggers, close);
    }

    @Override
    public void applyRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {

        deleteRow(source,
                "ReceiptPoints", record,
                idFactory, close);
    }

    @Override
    void clearRows(DbConnection source, UdrIdFactory idFactory, boolean close) {
        if (close) {
            source.close();
        }
    }
}
