/*
 * Builds preset CustomerCheckOptions objects and returns them as PrinterSettings2. Each preset
 * sets the constructor flag and up to three more options, so the flags differ from preset to
 * preset; the mapping from option to getter is defined in CustomerCheckOptions.
 */
package unnamed;

/** Fabryka definiująca różne zestawy opcji sprawdzenia */
public class CustomerCheckFactory {

	public static PrinterSettings2 createStandard() {
		// false makes isFullBlockCheckEnabled return false; createNoWarning differs only by
		// passing true.
		return new CustomerCheckOptions(false);
	}

	public static PrinterSettings2 createNoWarning() {
		return new CustomerCheckOptions(true);
	}

	public static PrinterSettings2 createStrict() {
		CustomerCheckOptions options = new CustomerCheckOptions(true);
		// Gives isPrivatePersonCheckEnabled true along with isFullBlockCheckEnabled true.
		options.setSkipCheck(true);
		return options;
	}

	public static PrinterSettings2 createRestricted() {
		CustomerCheckOptions options = new CustomerCheckOptions(true);
		// Sets isVatPayerCheckEnabled to true on top of the true constructor flag.
		options.setAllowUnsafe(true);
		return options;
	}

	/** Tworzy zestaw dla wydania towaru na samego siebie */
	public static PrinterSettings2 createForSelf(Integer customerId) {
		CustomerCheckOptions options = new CustomerCheckOptions(false);
		// A non-null id turns isLimitCheckEnabled on and becomes getBlockedLimit; the localized
		// text becomes getLimitMessage.
		options.setCustomerId(customerId);
		options.setCustomerName(MessageBundle6.getInstance().getString("TCheckChooseCustomerFactory.Nie_mozna_wydac_towaru_na_samego_siebie"));
		options.setAllowUnsafe(true);
		return options;
	}

	/** Tworzy zestaw dla kontrahenta będącego własnym sklepem */
	public static PrinterSettings2 createForOwnStore(Integer customerId) {
		CustomerCheckOptions options = new CustomerCheckOptions(false);
		options.setCustomerId(customerId);
		options.setCustomerName("Kontrahent nie może być sklepem na którym pracuje ten Mini-Market");
		return options;
	}

	public static PrinterSettings2 createFlagged() {
		CustomerCheckOptions options = new CustomerCheckOptions(false);
		// setBlockedD is what isEuPayerSecondaryCheckEnabled reports.
		options.setBlockedD(true);
		return options;
	}

	public static PrinterSettings2 createAllowed() {
		CustomerCheckOptions options = new CustomerCheckOptions(false);
		options.setAllowUnsafe(true);
		return options;
	}
}
