/*
 * Application types, each paired with a fixed integer code.
 */
package unnamed;

/**
 * Typy aplikacji.
 */
public enum ApplicationType {

	PCMarket(3), JPcmRepl(31);

	private int code = 0;

	ApplicationType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
