package unnamed;

/** Implementacja opcji sprawdzenia dla operacji z kontrahentami */
class CustomerCheckOptions implements PrinterSettings2 {

	/**
	 * Defaults are all false, a null id and an empty name. Only the factory setters change them.
	 */
	private boolean allowUnsafe = false;

	/**
	 * checkedB, checkedC, flagE and flagF have no setters, so they always stay false.
	 */
	private boolean checkedB = false;

	private boolean checkedC = false;

	private boolean blockedD = false;

	private boolean flagE = false;

	private boolean flagF = false;

	private boolean selfSale = false;

	private Integer customerId = null;

	private String customerName = "";

	private boolean skipCheck = false;

	/**
	 * selfSale is fixed at construction and has no setter.
	 */
	public CustomerCheckOptions(boolean selfSale) {
		this.selfSale = selfSale;
	}

	public boolean isSelfSale() {
		return selfSale;
	}

	public void setCustomerId(Integer customerId) {
		this.customerId = customerId;
	}

	public Integer getCustomerId() {
		return customerId;
	}

	/** Czy identyfikator jest ustawiony */
	public boolean hasCustomerId() {
		return customerId != null;
	}

	public boolean isAllowUnsafe() {
		return allowUnsafe;
	}

	public void setAllowUnsafe(boolean allowUnsafe) {
		this.allowUnsafe = allowUnsafe;
	}

	public boolean isCheckedB() {
		return checkedB;
	}

	public boolean isCheckedC() {
		return checkedC;
	}

	public boolean isBlockedD() {
		return blockedD;
	}

	public void setBlockedD(boolean blockedD) {
		this.blockedD = blockedD;
	}

	public boolean isFlagE() {
		return flagE;
	}

	public boolean isFlagF() {
		return flagF;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setSkipCheck(boolean skipCheck) {
		this.skipCheck = skipCheck;
	}

	public boolean isSkipCheck() {
		return skipCheck;
	}
}
