package unnamed;

/*----------------------------------------------------------------------------
 * This class exposes the owner's cashierConfirmed flag, which is set once
 * the currency conversion dialog is no longer awaited.
 *----------------------------------------------------------------------------
 */
/**
 * <b>CancelFlagChecker</b>
 *
 * <p>
 * It is passed to CurrencyConversionDialog .
 *
 */
class CancelFlagChecker implements CancelChecker {
    /*=======================================================================*
     *                                 Fields
     *=======================================================================*/
    final CardPaymentTransaction outer;
    private CardPaymentTransaction owner;

	/*
	 * Constructor
	 */
    CancelFlagChecker(CardPaymentTransaction outer, CardPaymentTransaction owner) {
        this.outer = outer;
        this.owner = owner;
    }

    @Override
    public boolean isCancelled() {
        // Reads the owner's flag with no synchronization; the dialog thread sees it set when the
        // wait has ended.
        return owner.cashierConfirmed;
    }
}
