/*
 * Synchronizes CCCurrency rows from a source connection to a destination through the
 * AbstractTableChecker hooks. saveRow checks the row's references into CashierClearing and
 * Currency. applyChange writes the row, and only when updateOrInsertChecked returns true does it
 * copy the matching CCPayment rows through SynchronizeDoc.operatorLoginSync. The isUdr flag
 * decides whether a method closes a connection when it is done: saveRow and clearRows close src,
 * and applyChange closes dest.
 */
package unnamed;

class CCCurrencyPremium extends AbstractTableChecker {

    CCCurrencyPremium() {
        // The same four columns later form the filter that applyChange uses to find this row's
        // CCPayment rows.
        super(new String[] { "CurrencyId", "CCId", "OperatorId", "ShiftId" });
        this.updateOnly = false;
    }

    @Override
    boolean saveRow(DbConnection src, FieldAccessor rec, UdrIdFactory udrIds, boolean isUdr) throws PosPremiumException {
        try {
            boolean isOK = true;

            // sprawdz FK CC, operatora i zmiany
            String[] foreignTableKeys = new String[] { "CCId", "OperatorId", "ShiftId" };
            // The arrays pair up by position, so the row's OperatorId is matched against CashierId
            // in CashierClearing, while CCId and ShiftId keep their names.
            String[] primaryTableKeys = new String[] { "CCId", "CashierId", "ShiftId" };

            // The lookup runs only when allKeysPresent returns true; otherwise isOK is left as it
            // was for this step.
            if (allKeysPresent(rec, foreignTableKeys))
                if (!existsForeignKey(src, "CashierClearing", rec, foreignTableKeys, primaryTableKeys, udrIds, false))
                    isOK = false;

            // sprawdz FK Id waluty
            String[] foreignTableKeys2 = new String[] { "CurrencyId" };
            String[] primaryTableKeys2 = new String[] { "CurrencyId" };

            // This check runs even after the first one has failed, so a failure in either one
            // makes the result false.
            if (allKeysPresent(rec, foreignTableKeys2))
                if (!existsForeignKey(src, "Currency", rec, foreignTableKeys2, primaryTableKeys2, udrIds, false))
                    isOK = false;

            return isOK;
        } finally {
            // The lookups above pass false, so src stays open for both of them and is closed here
            // only once, whether they succeed or throw.
            if (isUdr) {
                src.close();
            }
        }
    }

    @Override
    public void applyChange(DbConnection src, DbConnection dest, FieldAccessor rec, UdrIdFactory udrIds, boolean isUdr)
            throws PosPremiumException, DataException {
        try {
            // Passing false keeps dest open for the payment copy below; the finally block closes
            // it when isUdr is set.
            if (updateOrInsertChecked(src, dest, "CCCurrency", rec, udrIds, SynchronizeDoc.suppressTriggers, false)) {
                try {
                    FieldStruct where = new FieldStruct();

                    where.setBigDecimal("CCId", rec.getBigDecimal("CCId"));
                    where.setBigDecimal("OperatorId", rec.getBigDecimal("OperatorId"));
                    where.setBigDecimal("ShiftId", rec.getBigDecimal("ShiftId"));
                    where.setBigDecimal("CurrencyId", rec.getBigDecimal("CurrencyId"));

                    RefreshableView payments = SynchronizeRow.selectRows(src, "CCPayment", where, udrIds, false);

                    while (payments.next()) {
                        // Each CCPayment row is applied with isUdr false so dest is not closed
                        // between rows.
                        SynchronizeDoc.operatorLoginSync.applyChange(src, dest, payments.getModel(), udrIds, false);
                    }
                    payments.close();

                    clearRows(src, udrIds, false);
                } catch (DataException e) {
                    // Converts a DataException thrown while reading rec or the payment rows into
                    // the checked PosPremiumException, keeping it as the cause.
                    throw new PosPremiumException("[PosPremium:CCCurrency:copy] Jakis blad z odczytem z UdrStruct ", e);
                }
            }
        } finally {
            if (isUdr) {
                dest.close();
            }
        }
    }

    @Override
    public void applyRow(DbConnection src, FieldAccessor rec, UdrIdFactory udrIds, boolean isUdr) throws PosPremiumException, DataException {
        // The operator-login row is applied first, then the CCCurrency key is checked; both calls
        // get the caller's isUdr flag.
        SynchronizeDoc.operatorLoginSync.applyRow(src, rec, udrIds, isUdr);
        super.existsByKey(src, "CCCurrency", rec, udrIds, isUdr);
    }

    @Override
    void clearRows(DbConnection src, UdrIdFactory udrIds, boolean isUdr) {
        if (isUdr) {
            src.close();
        }
    }
}
