/*
 * Authenticates operators against a list loaded once from the database at construction, either by
 * login plus password or by password alone. The matched operator is kept as currentOperator until
 * clearSession. A separate locked flag, set by endSession and cleared by startSession, is tracked
 * apart from who is logged in. In both login paths the first matching operator wins, and a match
 * whose role has the none privilege ends the search with ACCESS_ERROR.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.logging.Level;

import unnamed.LoginResult;
import unnamed.Operator2;
import unnamed.OperatorException2;
import unnamed.LoginProvider;
import unnamed.Role2;
import unnamed.ValueHolder2;

class OperatorLoginController implements LoginProvider {
	private Operator2[] operators = null;
	Operator2 currentOperator = null;
	private boolean locked = false;
	final OperatorSessionController context;

	OperatorLoginController(OperatorSessionController context) {
		this.context = context;

		final ValueHolder2 operatorsHolder = MainApplication.getDatabase().getCustomers().getHolder();
		// The array is sized from the connection count of the controller. Holder values beyond
		// that count are not loaded, and unfilled slots stay null, which both login loops skip.
		operators = new Operator2[context.connection.size()];
		operatorsHolder.reset();
		int i = 0;
		while (operatorsHolder.hasValue() && i < operators.length) {
			final Operator2 op = (Operator2) operatorsHolder.getValue();
			if (op == null) {
				continue;
			}
			operators[i] = op;
			i++;
		}
	}

	@Override
	public LoginResult login(String login, char[] password) {
		try {
			for (int i = 0; i < operators.length; i++) {
				if (operators[i] == null)
					continue;
				// Login names compare case-insensitively, so 'ADMIN' matches a stored 'admin'.
				if (operators[i].getLogin().asString().compareToIgnoreCase(login) != 0)
					continue;
				if (!operators[i].checkPassword(new String(password)))
					continue;

				if (operators[i].getRole().matches(PrivilegeController2.nonePrivilege))
					return LoginResult.ACCESS_ERROR;

				currentOperator = operators[i];
				return LoginResult.OK;
			}
		} catch (Exception err) {
			// Any exception during the search is logged at INFO, and the method falls through to
			// LOGIN_ERROR.
			MainApplication.getLogger().log(
					Level.INFO,
					Messages
							.getBundle()
							.getString(
									"TAppOperatorSessionController.Blad_podczas_podstawiania_operatora"),
					err);
		}
		return LoginResult.LOGIN_ERROR;
	}

	@Override
	public LoginResult login(char[] password) {
		if (new String(password).trim().length() == 0)
			return LoginResult.LOGIN_ERROR;
		for (int i = 0; i < operators.length; i++) {
			if (operators[i] == null)
				continue;
			String pass = "";
			try {
				// Operators with an empty stored password, or whose password cannot be read, keep
				// pass empty and are skipped, so a password-only login cannot match them.
				pass = operators[i].getPassword().trim();
			} catch (OperatorException2 exc) {
			}
			if (pass.length() == 0)
				continue;
			boolean passwordMatches = false;
			try {
				passwordMatches = operators[i].checkPassword(new String(password));
			} catch (Exception exc) {
			}
			if (!passwordMatches)
				continue;

			// sprawdz privilegium
			if (operators[i].getRole().matches(PrivilegeController2.nonePrivilege))
				return LoginResult.ACCESS_ERROR;

			currentOperator = operators[i];
			return LoginResult.OK;
		}
		return LoginResult.LOGIN_ERROR;
	}

	@Override
	public void endSession() {
		locked = true;
	}

	@Override
	public void startSession() {
		locked = false;
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	@Override
	public boolean isLoggedIn() {
		if (currentOperator == null)
			return false;
		// Only cashier and supervisor roles count as logged in; any other role leaves this false
		// even when an operator is set.
		if (currentOperator.getRole().matches(
				PrivilegeController2.cashierPrivilege))
			return true;
		if (currentOperator.getRole().matches(
				PrivilegeController2.supervisorPrivilege))
			return true;
		return false;
	}

	public Role2 getCurrentAccess() {
		if (currentOperator == null) {
			return null;
		}

		return currentOperator.getRole();
	}

	@Override
	public void clearSession() {
		currentOperator = null;
	}

}
