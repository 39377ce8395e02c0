/*
 * Service types, each with a numeric code: self service 1, service 2.
 */
package unnamed;

public enum ServiceType {
	Self_Service(1), Service(2);

	private final int code;

	private ServiceType(int code) {
		this.code = code;
	}
}
