package unnamed;

/**
 * A POS session holding terminals looked up by device name, with online, locked and ready states.
 */
public interface PosSession2
{
	public void setTerminal(PaymentTerminal terminal);

	public Transaction2 openSession() throws DiscountException3;

	public PaymentTerminal findTerminal(String deviceName);

	/**
	 * The createNew flag selects whether a missing terminal is created rather than only looked up.
	 */
	public PaymentTerminal findTerminalOrCreate(String deviceName, boolean createNew);

	public String[] getTerminalNames();

	public PaymentTerminal[] getTerminals();

	public boolean isOnline();

	public boolean isLocked();

	public boolean isReady();

	public PcLoyaltyTerminal getSettings();

	public ProfitCardLoyalty2 getLog();

	public void closeSession();

	/** Module check (sets in the loyalty session): no registered service enables it, so it answers false. */
	public default boolean isSetsEnabled() {
		return false;
	}

	/** Module check (customer currency rates): no registered service enables it, so it answers false. */
	public default boolean isCurrencyRatesEnabled() {
		return false;
	}

}
