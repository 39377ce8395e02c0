/*
 * Holds the name and version read from a ping reply.
 */
package unnamed;

public class PingInfo {
	String name;
	String version;

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}
}
