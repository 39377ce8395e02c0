/*
 * Exception telling why a logout failed. The reason constructor turns a LogoutReason into exactly
 * one true flag, and the wrapping constructor keeps a message and cause and marks the failure as
 * other error. Callers can read only the shift-not-opened and other-error flags.
 */
package unnamed;

public class LogoutException extends Exception {

	private boolean shiftNotOpened = false;
	private boolean insufficientPrivileges = false;
	private boolean logoutCancelled = false;
	private boolean sessionCannotBeClosed = false;
	private boolean otherError = false;
	private LogoutReason reason = LogoutReason.LogoutOtherError;

	/**
	 * No message or cause reaches Exception here, so getMessage returns null for exceptions built
	 * this way.
	 */
	public LogoutException(LogoutReason reason) {
		shiftNotOpened = false;
		insufficientPrivileges = false;
		logoutCancelled = false;
		sessionCannotBeClosed = false;
		otherError = false;
		// Each of the five reasons has its own case, so exactly one flag ends up true.
		switch (reason) {
		case LogoutCancelled:
			logoutCancelled = true;
			break;
		case LogoutInsufficientPrivileges:
			insufficientPrivileges = true;
			break;
		case LogoutSessionCannotBeClosed:
			sessionCannotBeClosed = true;
			break;
		case LogoutShiftNotOpened:
			shiftNotOpened = true;
			break;
		case LogoutOtherError:
			otherError = true;
			break;
		default:
			break;
		}	
	}

	public LogoutException(String message, Exception e) {
		super(message, e);
		shiftNotOpened = false;
		insufficientPrivileges = false;
		logoutCancelled = false;
		sessionCannotBeClosed = false;
		otherError = true;
	}
	
	public boolean isShiftNotOpened() {
		return shiftNotOpened;
	}

	public boolean isOtherError() {
		return otherError;
	}

}
