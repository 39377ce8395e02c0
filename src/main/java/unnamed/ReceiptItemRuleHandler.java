/*
 * Checks, copies and deletes ReceiptItemRule rows keyed by RuleId, PosId, ReceiptItemId, ReceiptId
 * and Type. saveRow looks up three parents in the source (Receipt, PointsRule and ReceiptItem) and
 * returns false if any present reference is missing. applyChange and applyRow pass the row and the
 * caller's close flag straight to updateOrInsertChecked and deleteRow.
 */
package unnamed;

class ReceiptItemRuleHandler extends AbstractTableChecker {

    ReceiptItemRuleHandler() {
        super(new String[] { "RuleId", "PosId",
                    "ReceiptItemId", "ReceiptId", "Type" });
        updateOnly = false;
    }

    @Override
    boolean saveRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException {

        try {
            // All three checks run even after one fails. For example, a row with a valid receipt
            // but a missing PointsRule still has its ReceiptItem looked up, then returns false.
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
            keyNames = new String[] { "RuleId" };
            paramNames = new String[] { "RuleId" };

            if (allKeysPresent(record, keyNames)) {
                if (!existsForeignKey(source,
                        "PointsRule",
                        record, keyNames, paramNames, idFactory, false)) {
                    result = false;
                }
            }

            // The key names and parameter names are identical here, so the record's three item
            // fields are looked up in ReceiptItem under the same names.
            keyNames = new String[] { "PosId",
                        "ReceiptItemId", "ReceiptId" };
            paramNames = new String[] { "PosId",
                        "ReceiptItemId", "ReceiptId" };

            if (allKeysPresent(record, keyNames)) {
                if (!existsForeignKey(source,
                        "ReceiptItem",
                        record, keyNames, paramNames, idFactory, false)) {
                    result = false;
                }
            }
            return result;
        } finally {
            // The finally block runs on every exit, so a throwing lookup still closes the source
            // when close is true.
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
                "ReceiptItemRule",
                record, idFactory, SynchronizeDoc.suppressTriggers, close);
    }

    @Override
    public void applyRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {

        deleteRow(source,
                "ReceiptItemRule", record,
                idFactory, close);
    }

    @Override
    void clearRows(DbConnection source, UdrIdFactory idFactory, boolean close) {
        if (close) {
            source.close();
        }
    }

}
