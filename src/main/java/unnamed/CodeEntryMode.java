/*
 * Two code entry modes, User or Code, which CashierSettings.getMode returns.
 */
package unnamed;

public enum CodeEntryMode {
	User,
	Code
}
