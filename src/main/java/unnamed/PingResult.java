/*
 * Holds a ping reply; info stays null until it is populated.
 */
package unnamed;

public class PingResult {
	private PingInfo info = null;

	public PingInfo getInfo() {
		return info;
	}

}
