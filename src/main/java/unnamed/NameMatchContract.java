package unnamed;

/**
 * Decides which operations the logged-in operator may use: checks an operation's availability,
 * asks for authorisation, and follows the current operator.
 */
public interface NameMatchContract {

	void reset();

	boolean authorize(Identifiable action, String availability, TextHolder3 textSource);

	AvailabilityStatus checkAccess(Identifiable action);

	void setCurrentUser(Operator2 currentUser);

	/** Callers' names for {@link #checkAccess(Identifiable)}. */
	default AvailabilityStatus getAvailability(Identifiable action) {
		return checkAccess(action);
	}

	default AvailabilityStatus getPrivilegeStatus(Identifiable action) {
		return checkAccess(action);
	}

	default AvailabilityStatus getPrivilegeState(Identifiable action) {
		return checkAccess(action);
	}

	default AvailabilityStatus checkPrivilege(Identifiable action) {
		return checkAccess(action);
	}
}
