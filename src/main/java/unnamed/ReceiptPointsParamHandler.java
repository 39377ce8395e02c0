/*
 * Checks, copies and deletes ReceiptPointsParam rows keyed by ReceiptId, PosId, RuleId and
 * ReceiptPointsOrdinal. saveRow's single check looks for the parent ReceiptPoints row in the
 * source. applyChange and applyRow hand the row and close flag directly to updateOrInsertChecked
 * and deleteRow, and clearRows only closes the source.
 */
package unnamed;

class ReceiptPointsParamHandler extends AbstractTableChecker {

    ReceiptPointsParamHandler() {
        // The key is declared with ReceiptPointsOrdinal, which the parent lookup below maps to
        // the parent's Ordinal field.
        super(new String[] { "ReceiptId", "PosId", "RuleId",
                    "ReceiptPointsOrdinal" });
        updateOnly = false;
    }

    @Override
    boolean saveRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException {

        try {
            boolean result = true;
            // The two arrays differ only in their last name: the record is checked for
            // ReceiptPointsOrdinal, while the parent lookup is given Ordinal as the parameter
            // name. The first three names are the same on both sides.
            String[] keyNames = new String[] { "ReceiptId", "PosId", "RuleId",
                        "ReceiptPointsOrdinal" };
            String[] paramNames = new String[] { "ReceiptId", "PosId", "RuleId",
                        "Ordinal" };

            if (allKeysPresent(record, keyNames)) {
                if (!existsForeignKey(source,
                        "ReceiptPoints",
                        record, keyNames, paramNames, idFactory, false)) {
                    result = false;
                }
            }
            return result;
        } finally {
            // The finally block closes the source on every exit when close is true, even after a
            // failed lookup.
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
                "ReceiptPointsParam",
                record, idFactory, SynchronizeDoc.suppressTriggers,
                close);
    }

    @Override
    public void applyRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {

        deleteRow(source,
                "ReceiptPointsParam", record,
                idFactory, close);
    }

    @Override
    void clearRows(DbConnection source, UdrIdFactory idFactory, boolean close) {
        if (close) {
            source.close();
        }
    }
}
