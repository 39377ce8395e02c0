/*
 * Selects which demo result DemoPinpadDriver returns from runTransaction.
 */
package pl.com.galnolix.pinpad;

@SuppressWarnings("EnumeratedConstantNamingConvention")
public enum PinpadMode {
	UTA,
	PCFlota
}
