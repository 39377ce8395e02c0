package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa reprezentująca sesję obsługi płatności.
 */
final class PaymentSession2 {

	/** The engine. */
	SaleTransaction engine = null;
	
	/** The transactions. */
	ReceiptRepository transactions = null;
	
	/** The payment service. */
	SaleLine paymentService = null;

	/**
	 * Metoda używana do zamykania sesji obsługi płatności.
	 */
	void close() throws ReceiptEditingException {

        // If the engine is still running it is cancelled first, so close() never shuts down an
        // unfinished transaction.
        if (engine != null) {
            if (engine.isFinished() == false) {
                engine.cancel(true, null);
            }
        }
        if (engine != null) {
            engine.dispose();
            engine = null;
        }
        // Both references come from the engine, so they are cleared with it; after close()
        // isOpen() returns false and getBalance() returns zero.
        transactions = null;
        paymentService = null;
    } //:close

	/**
	 * Metoda używana do otwierania nowej sesji obsługi płatności.
	 * 
	 * @throws ReceiptEditingException the product list edit exception
	 * @throws ConfigException the config exception
	 */
	void open() throws ReceiptEditingException, ConfigException, ShiftException {

        // Reopening cancels and disposes the previous engine before a new one is created.
        if (engine != null) {
            engine.cancel(true, null);
            engine.dispose();
            engine = null;
        }

        boolean includePaperInTaxReport = (
        		ApplicationContext.getSettings().isIncludePaperInTaxReport());
        // The engine gets callbacks bound to this session, and only the paper-in-tax-report flag
        // comes from settings.
        engine = ReceiptRefundFactory.createReceipt(
        		IngredientCheckMode.YES,
        		true,
        		includePaperInTaxReport,
        		false,
        		true,
        		true,
        		false,
        		new EngineCallbacks(this),
        		false,
        		false,
        		false,
        		TNumbersFactory.ZERO,
        		TNumbersFactory.ZERO,
        		false,
        		CheckIngredientsMode.NO,
        		false, false, false,
        		false, false, false, VdprMode.VDPR_STANDARD, 0, false);
    	// begin() must run before the repository and sale line are taken from the engine.
    	engine.begin();

        transactions = engine.getLines();
        paymentService = transactions.newLine(true);
    } //:open

	/**
	 * Metoda używana do pobierania domyślnej waluty.
	 *
	 * @return <code>SaleItemView</code> the sale item view
	 */
	SaleItemView findDefaultCurrency() {

        // Requires an open session, since engine is dereferenced without a null check.
        try {
            SaleSession session = engine.getSession();
            for (int i = 0; i < session.getCurrencyCount(); i++) {
                // Items whose read fails are skipped, so one bad currency does not hide a later
                // default one.
                try {
                    SaleItemView item = session.getCurrency(i);
                    if (item.isDefault() == false) {
                        continue;
                    }
                    return item;
                } catch (Exception ex) {
                }
            }
            // With no default currency, or an empty list, this message reaches the caller through
            // rethrow.
            throw new Exception("W programie nie zdefiniowano waluty domyślnej.");
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

	/**
	 * Metoda używana do poszukiwania pozycji odpowiadającej podanej formie płatności.
	 *
	 * @param item <code>SaleItemView</code> the item view
	 * @param paymentType the payment type
	 * @param extra the extra
	 * @return the sale item state
	 */
	SaleItemState findPaymentForm(
			final SaleItemView item, final PaymentFormType paymentType, final String extra) {

        // Returns the first form of the given type. With a non-null extra only CARD forms can
        // match, by exact name, so extra on any other type always ends in the exception.
        try {
            for (int i = 0; i < item.getPaymentFormCount(); i++) {
                SaleItemState paymentForm;
                try {
                    paymentForm = item.getPaymentForm(i);
                } catch (Exception ex) {
                	// The original exception type and stack are dropped here; only the message is
                	// kept.
                	throw new Exception(ex.getMessage());
                }
                if (paymentForm.getPaymentType().getType() == paymentType) {
    	            if (extra == null)
    	            	return paymentForm;
    	            if (paymentType == PaymentFormType.CARD) {
    		
    		            if (paymentForm.getPaymentType().getName().equals(extra)) {
    		                return paymentForm;
    		            }
    	            }
                }
            }
            throw new Exception("Brak formy płatności: " + paymentType.toString());
        } catch (Throwable ex) {
            throw rethrow(ex);
        }

    }

	/**
	 * Checks if is open.
	 *
	 * @return true, if is open
	 */
	boolean isOpen() {
		return engine != null;
	}

	/**
	 * Gets the balance.
	 *
	 * @return the balance
	 */
	INumber getBalance() {
		return isOpen() ? engine.getSession().getRemaining() : TNumbersFactory.ZERO;
	}

	// Rzuca wyjątek bez deklarowania go w sygnaturze metody.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception leave a method that does not declare it; the
		// declared return value is never produced.
		throw (T) thrown;
	}

}
