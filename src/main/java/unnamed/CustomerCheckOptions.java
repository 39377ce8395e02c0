/*
 * Mutable holder of check flags behind PrinterSettings2. Each getter returns one field, and the
 * pairs must be read from the code rather than from the names: selfSale gives
 * isFullBlockCheckEnabled, allowUnsafe gives isVatPayerCheckEnabled, blockedD gives
 * isEuPayerSecondaryCheckEnabled, skipCheck gives isPrivatePersonCheckEnabled, customerId gives
 * getBlockedLimit, and customerName gives getLimitMessage.
 */
package unnamed;

/** Implementacja opcji sprawdzenia dla operacji z kontrahentami */
class CustomerCheckOptions implements PrinterSettings2 {

	private boolean allowUnsafe = false;

	private boolean checkedB = false;

	private boolean checkedC = false;

	private boolean blockedD = false;

	private boolean flagE = false;

	private boolean flagF = false;

	private boolean selfSale = false;

	private Integer customerId = null;

	private String customerName = "";

	private boolean skipCheck = false;

	public CustomerCheckOptions(boolean selfSale) {
		this.selfSale = selfSale;
	}

	public boolean isFullBlockCheckEnabled() {
		return selfSale;
	}

	public void setCustomerId(Integer customerId) {
		this.customerId = customerId;
	}

	public Integer getBlockedLimit() {
		return customerId;
	}

	/** Czy identyfikator jest ustawiony */
	public boolean isLimitCheckEnabled() {
		// Null, the default, turns this check off; any id that has been set turns it on, including
		// 0.
		return customerId != null;
	}

	public boolean isVatPayerCheckEnabled() {
		return allowUnsafe;
	}

	public void setAllowUnsafe(boolean allowUnsafe) {
		this.allowUnsafe = allowUnsafe;
	}

	public boolean isVatPayerSecondaryCheckEnabled() {
		return checkedB;
	}

	public boolean isEuPayerCheckEnabled() {
		return checkedC;
	}

	public boolean isEuPayerSecondaryCheckEnabled() {
		return blockedD;
	}

	public void setBlockedD(boolean blockedD) {
		this.blockedD = blockedD;
	}

	public boolean isNonEuPayerCheckEnabled() {
		return flagE;
	}

	public boolean isNonEuPayerSecondaryCheckEnabled() {
		return flagF;
	}

	public String getLimitMessage() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setSkipCheck(boolean skipCheck) {
		this.skipCheck = skipCheck;
	}

	public boolean isPrivatePersonCheckEnabled() {
		return skipCheck;
	}
}
