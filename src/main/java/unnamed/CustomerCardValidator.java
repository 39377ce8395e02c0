/*
 * Decides whether a card may be assigned, reading either a RecordSet row or a CurrencyRecord. Five
 * checks run in a fixed order: deleted, disabled, invalidated, expired, then invalid date, and the
 * first that hits decides. isValid then answers false, while validateRow and validate throw a
 * ValidityException carrying a reason and two localized messages. The two constructor flags gate
 * only the date checks, and not equally for both forms. The row helpers read the RecordSet methods
 * that CustomerCardList maps to card flags, and the CurrencyRecord helpers read those flags
 * directly.
 */
package unnamed;

/**
 * CustomerCardValidator - Validator sprawdzajacy karty klienta przed przypisaniem
 *
 */
public class CustomerCardValidator implements RowValidator {

    /**
     * Must be true for the RecordSet invalid-date check to run. The CurrencyRecord form ignores
     * it.
     */
    private boolean checkInvalidDate = false;
    /**
     * Turns off both expiry checks and the RecordSet invalid-date check. The CurrencyRecord
     * invalid-date check still runs.
     */
    private boolean skipDateChecks = false;

    /**
     * Constructor CustomerCardValidator
     *
     * @param edit czy sprawdzac nieprawidlowa date waznosci
     * @param date czy pominac sprawdzanie dat
     */
    public CustomerCardValidator(boolean edit, boolean date) throws CustomerException {
	checkInvalidDate = edit;
	skipDateChecks = date;
    }

    /**
     * Sprawdzenie karty w wierszu
     *
     * @param table
     * @param rowindex
     *
     * @return
     */
    public boolean isValid(RecordSet table, int rowindex) {
	// A CustomerException from any row read is printed and the row counts as not valid, rather
	// than the exception reaching the caller.
	try {
	    if (isDeleted(table, rowindex)) {
		return false;
	    }
	    if (isDisabled(table, rowindex)) {
		return false;
	    }
	    if (isInvalidated(table, rowindex)) {
		return false;
	    }
	    if (isExpired(table, rowindex)) {
		return false;
	    }
	    if (hasInvalidDate(table, rowindex)) {
		return false;
	    }
	    return true;
	} catch (CustomerException e) {
	    e.printStackTrace();
	    return false;
	}
    }

    @Override
    public boolean validateRow(RecordSet table, int rowIndex)
	    throws ValidityException {
	// Same order as isValid. The two date failures share the INVALIDUNTIL reason and title and
	// differ only in the detail message. A CustomerException is printed and gives false instead of
	// a ValidityException.
	try {
	    if (this.isDeleted(table, rowIndex)) {
		throw new ValidityException(ValidityReason.DELETED,
			CustomerMessages.getInstance().getString("TCustomerCardValidator.Wybrana_karta_jest_usnieta"),
			CustomerMessages.getInstance().getString("TCustomerCardValidator.Nie_mozna_przypisac_usunietej_karty"));
	    }
	    if (this.isDisabled(table, rowIndex)) {
		throw new ValidityException(ValidityReason.DISABLED,
			CustomerMessages.getInstance().getString("TCustomerCardValidator.Wybrana_karta_jest_zablokowana"),
			CustomerMessages.getInstance().getString("TCustomerCardValidator.Nie_mozna_przypisac_zablokowanej_karty"));
	    }
	    if (this.isInvalidated(table, rowIndex)) {
		throw new ValidityException(ValidityReason.INVALIDATED,
			CustomerMessages.getInstance().getString("TCustomerCardValidator.Wybrana_karta_jest_uniewazniona"),
			CustomerMessages.getInstance().getString("TCustomerCardValidator.NIe_mozna_przypisac_uniewaznionej_karty"));
	    }
	    if (this.isExpired(table, rowIndex)) {
		throw new ValidityException(ValidityReason.INVALIDUNTIL,
			CustomerMessages.getInstance().getString("TCustomerCardValidator.Nie_mozna_przypisac_karty"),
			CustomerMessages.getInstance().getString("TCustomerCardValidator.Uplynal_termin_waznosci_karty_wybierz_inna_karte"));
	    }
	    if (this.hasInvalidDate(table, rowIndex)) {
		throw new ValidityException(ValidityReason.INVALIDUNTIL,
			CustomerMessages.getInstance().getString("TCustomerCardValidator.Nie_mozna_przypisac_karty"),
			CustomerMessages.getInstance().getString("TCustomerCardValidator.Data_waznosci_karty_jest_nie_prawidlowa"));
	    }
	    return true;
	} catch (CustomerException e) {
	    e.printStackTrace();
	    return false;
	}
    }

    /**
     * Sprawdzenie pojedynczej karty
     *
     * @param row
     *
     * @return
     */
    public boolean validate(CurrencyRecord row)
	    throws ValidityException, CustomerException {
	// Works on a card already in hand, with no index lookup. The first failing check throws; true
	// means all five passed.
	if (this.isDeleted(row)) {
	    throw new ValidityException(ValidityReason.DELETED,
		    CustomerMessages.getInstance().getString("TCustomerCardValidator.Wybrana_karta_jest_usnieta"),
		    CustomerMessages.getInstance().getString("TCustomerCardValidator.Nie_mozna_przypisac_usunietej_karty"));
	}
	if (this.isDisabled(row)) {
	    throw new ValidityException(ValidityReason.DISABLED,
		    CustomerMessages.getInstance().getString("TCustomerCardValidator.Wybrana_karta_jest_zablokowana"),
		    CustomerMessages.getInstance().getString("TCustomerCardValidator.Nie_mozna_przypisac_zablokowanej_karty"));
	}
	if (this.isInvalidated(row)) {
	    throw new ValidityException(ValidityReason.INVALIDATED,
		    CustomerMessages.getInstance().getString("TCustomerCardValidator.Wybrana_karta_jest_uniewazniona"),
		    CustomerMessages.getInstance().getString("TCustomerCardValidator.NIe_mozna_przypisac_uniewaznionej_karty"));
	}
	if (this.isExpired(row)) {
	    throw new ValidityException(ValidityReason.INVALIDUNTIL,
		    CustomerMessages.getInstance().getString("TCustomerCardValidator.Nie_mozna_przypisac_karty"),
		    CustomerMessages.getInstance().getString("TCustomerCardValidator.Uplynal_termin_waznosci_karty_wybierz_inna_karte"));
	}
	if (this.hasInvalidDate(row)) {
	    throw new ValidityException(ValidityReason.INVALIDUNTIL,
		    CustomerMessages.getInstance().getString("TCustomerCardValidator.Nie_mozna_przypisac_karty"),
		    CustomerMessages.getInstance().getString("TCustomerCardValidator.Data_waznosci_karty_jest_nie_prawidlowa"));
	}
	return true;
    }

    /**
     * Like the CurrencyRecord overload, this one honours skipDateChecks.
     */
    private boolean isExpired(RecordSet table, int rowindex) {
	if (skipDateChecks) {
	    return false;
	}
	try {
	    // The threshold is a copy of the current date with setYear(1) applied. Copying leaves the
	    // object returned by now() untouched. A row counts as expired only when isNullAt is true
	    // and its date compares earlier than the threshold.
	    CalendarDate mindate = DateFactory.now().copy();
	    mindate.setYear(1);
	    return table.isNullAt(rowindex) && table.getDecimalValue(rowindex).compareDates(mindate) < 0;
	} catch (Exception e) {
	    return false;
	}
    }

    private boolean isExpired(CurrencyRecord row) {
	if (skipDateChecks) {
	    return false;
	}
	try {
	    CalendarDate mindate = DateFactory.now().copy();
	    mindate.setYear(1);
	    // Same threshold as the row form, read from the card's active flag and rate date.
	    return (row.isActive() && row.getRate().compareDates(mindate) < 0);
	} catch (Exception e) {
	    return false;
	}
    }

    private boolean hasInvalidDate(RecordSet table, int rowindex) throws CustomerException {
	if (!checkInvalidDate) {
	    return false;
	}
	if (skipDateChecks) {
	    return false;
	}
	// isMerged, which CustomerCardList maps to the card's rounded flag.
	return table.isMerged(rowindex);
    }

    private boolean hasInvalidDate(CurrencyRecord row) {
	// Ignores both constructor flags, so validate always runs this check.
	return row.isRounded();
    }

    private boolean isInvalidated(RecordSet table, int rowindex) throws CustomerException {
	// canEdit maps to the card's highlighted flag, the same flag the CurrencyRecord form reads.
	return table.canEdit(rowindex);
    }

    private boolean isInvalidated(CurrencyRecord row) {
	return row.isHighlighted();
    }

    private boolean isDisabled(RecordSet table, int rowindex) throws CustomerException {
	// isAvailable maps to the card's exchange-allowed flag.
	return table.isAvailable(rowindex);
    }

    private boolean isDisabled(CurrencyRecord row) {
	return row.isExchangeAllowed();
    }

    private boolean isDeleted(RecordSet table, int rowindex) throws CustomerException {
	// isFormula maps to the card's dirty flag.
	return table.isFormula(rowindex);
    }

    private boolean isDeleted(CurrencyRecord row) {
	return row.isDirty();
    }
}
