/*
 * Applies the same synchronization hooks to CCPayment rows. saveRow checks that the row's
 * currency, CC, operator and shift match a CCCurrency row and that its PaymentFormId exists in
 * PaymentForm. applyChange and applyRow pass the caller's isUdr flag to the base helpers and close
 * nothing themselves. applyChange copies no child rows.
 */
package unnamed;

class CCPaymentPremium extends AbstractTableChecker {

    CCPaymentPremium() {
        super(new String[] { "PaymentFormId", "CurrencyId", "CCId", "OperatorIdId", "ShiftId" });
        this.updateOnly = false;
    }

    @Override
    boolean saveRow(DbConnection src, FieldAccessor rec, UdrIdFactory udrIds, boolean isUdr) throws PosPremiumException {
        try {
            boolean isOK = true;

            // sprawdz FK CC i currency
            String[] foreignTableKeys = new String[] { "CurrencyId", "CCId", "OperatorIdId", "ShiftId" };
            // Both arrays are identical, so each column is matched by the same name in CCCurrency,
            // OperatorIdId included.
            String[] primaryTableKeys = new String[] { "CurrencyId", "CCId", "OperatorIdId", "ShiftId" };

            if (allKeysPresent(rec, foreignTableKeys))
                if (!existsForeignKey(src, "CCCurrency", rec, foreignTableKeys, primaryTableKeys, udrIds, false))
                    isOK = false;

            // sprawdz FK payment
            String[] foreignTableKeys2 = new String[] { "PaymentFormId" };
            String[] primaryTableKeys2 = new String[] { "PaymentFormId" };

            // Runs even if the CCCurrency check failed; either failure makes saveRow return false.
            if (allKeysPresent(rec, foreignTableKeys2))
                if (!existsForeignKey(src, "PaymentForm", rec, foreignTableKeys2, primaryTableKeys2, udrIds, false))
                    isOK = false;

            return isOK;
        } finally {
            // src is closed once, after both lookups, and only when isUdr is set.
            if (isUdr) {
                src.close();
            }
        }
    }

    @Override
    public void applyChange(DbConnection src, DbConnection dest, FieldAccessor rec, UdrIdFactory udrIds, boolean isUdr)
            throws PosPremiumException, DataException {
        // The boolean result is ignored here, and any closing of connections is left to
        // updateOrInsertChecked through isUdr.
        updateOrInsertChecked(src, dest, "CCPayment", rec, udrIds, SynchronizeDoc.suppressTriggers, isUdr);
    }

    @Override
    public void applyRow(DbConnection src, FieldAccessor rec, UdrIdFactory udrIds, boolean isUdr) throws PosPremiumException, DataException {
        existsByKey(src, "CCPayment", rec, udrIds, isUdr);
    }

    @Override
    void clearRows(DbConnection src, UdrIdFactory udrIds, boolean isUdr) {
        if (isUdr) {
            src.close();
        }
    }
}
