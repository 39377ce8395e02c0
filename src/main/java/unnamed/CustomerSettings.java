package unnamed;

/**
 * Customer module switches of the station, read from the database-held configuration of the
 * application section on every call. Only "Y" (any case) turns a switch on; a missing or
 * unreadable parameter leaves it off.
 */
public class CustomerSettings {

	private final TerminalConfig config;
	private final String section;

	public CustomerSettings(TerminalConfig config, String section) {
		this.config = config;
		this.section = section;
	}

	public boolean isCustomerModuleEnabled() {
		return isSet("CustomerModule");
	}

	public boolean isSideBarEnabled() {
		return isSet("CustomerSideBar");
	}

	public boolean isLicensePlateListEnabled() {
		return isSet("LicensePlateList");
	}

	private boolean isSet(String name) {
		try {
			String value = config.getValue(section, name);
			return value != null && value.compareToIgnoreCase("Y") == 0;
		} catch (MessageException ex) {
			return false;
		}
	}
}
