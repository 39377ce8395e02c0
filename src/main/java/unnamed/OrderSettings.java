package unnamed;

/**
 * Order switches of the station, read from the database-held configuration of the application
 * section on every call. Only "Y" (any case) turns a switch on; a missing or unreadable parameter
 * leaves it off.
 */
public class OrderSettings {

	private final TerminalConfig config;
	private final String section;

	public OrderSettings(TerminalConfig config, String section) {
		this.config = config;
		this.section = section;
	}

	/**
	 * Whether customer orders reserve their goods on their own, so such an order stays editable.
	 */
	public boolean isAutoReserve() {
		try {
			String value = config.getValue(section, "AutoReserve");
			return value != null && value.compareToIgnoreCase("Y") == 0;
		} catch (MessageException ex) {
			return false;
		}
	}
}
