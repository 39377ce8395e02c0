package unnamed;

/**
 * One named property of the licence (such as the number of cash registers), as read from the
 * licence data.
 */
public class LicenseProperty {

	private final String name;
	private final String value;

	public LicenseProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
