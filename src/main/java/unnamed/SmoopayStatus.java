/*
 * Lowercase constant names let Gson match the service's status strings by name.
 */
package unnamed;

public enum SmoopayStatus
{
	pending,
	cancel,
	timeout,
	success
}
