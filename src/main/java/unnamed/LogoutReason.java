/*
 * Reasons a logout can fail; LogoutException maps each one to a flag.
 */
package unnamed;

public enum LogoutReason {

	LogoutShiftNotOpened,
	LogoutInsufficientPrivileges,
	LogoutCancelled, 
	LogoutSessionCannotBeClosed, 
	LogoutOtherError
}
