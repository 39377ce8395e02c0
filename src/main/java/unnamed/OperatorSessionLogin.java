/*
 * Manages the operator who owns a receipt. An operator is chosen from a filtered list by index,
 * passed in directly, or verified by name and password or by PIN. The constructor snapshots the
 * non-null operators once, and both login methods search that snapshot and store the match only in
 * selectedOperator. setMode and setOperator write the receipt owner. The finished flag is set by
 * startSession and endSession and read by isLocked.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.OperatorLoginService;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

class OperatorSessionLogin implements OperatorSession3 {
	static OperatorSession3 create(final Receipt5 AReceipt, final DriverList AOperatorFilter, final PosDataService ADataService) {
		return new OperatorSessionLogin(AReceipt, AOperatorFilter, ADataService);
	}

	@Override
	public ViewState2 getModel() {
		try {
			// The editor is built on first use and cached; on failure it is logged, null is
			// returned and the next call retries.
			if (editor == null)
				editor = OperatorFactory.createEditorList(new OperatorLoginService(operatorList), ReceiptRefundFactory.getSettings());
		} catch (OperatorEditingException oe) {
			ReceiptRefundFactory.getSettings().log(Level.SEVERE, "B\u0142\u0105d podczas utworzenia edytora listy operator\u00f3w", oe);
		}
		return editor;
	}

	@Override
	public Operator2 getOperator() {
		return receipt.getOwner();
	}

	@Override
	public boolean isLoggedIn() {
		// Returns true only while the owner's id is null, meaning no operator owns the receipt.
		if (!receipt.getOwner().getId().isNull()) return false;
		else return true;
	}

	@Override
	public void logout() {
	}

	@Override
	public void setMode(int AModeIndex) {
		try {
			// A ShiftException or MessageException from the lookup is logged at INFO and the owner
			// stays unchanged.
			final Operator2 operator = operatorList.findOperator(operatorFilter.getValue(AModeIndex));
			receipt.setOwner(operator);
		} catch (ShiftException se) {
			ReceiptRefundFactory.getSettings().log(Level.INFO, "", se);
		} catch (MessageException me) {
			ReceiptRefundFactory.getSettings().log(Level.INFO, "Brak operatora", me);
		}
	}

	@Override
	public void setOperator(final Operator2 AOperator) {
		// The owner is set to AOperator.copy(true) rather than to the passed instance.
		receipt.setOwner(AOperator.copy(true));
	}

	@Override
	public LoginResult login(final String AName, final char[] APassword) {
		try {
			for (int value = 0; value < operators.size(); value++) {
				final Operator2 operator = (Operator2) operators.get(value);
				// Names match case-insensitively, and the first one with a correct password
				// decides the result: a nonePrivilege role gives ACCESS_ERROR. A wrong password
				// moves on to later operators with the same name.
				if (operator.getName().compareToIgnoreCase(AName) == 0) {
					if (operator.checkPassword(new String(APassword))) {
						if (!operator.getRole().matches(PrivilegeController2.nonePrivilege)) {
							selectedOperator = operator;
							return LoginResult.OK;
						} else return LoginResult.ACCESS_ERROR;
					}
				}
			}
		} catch (Exception ex) {
			// Any exception during the scan is logged and reported as LOGIN_ERROR.
			ReceiptRefundFactory.getSettings().log(Level.SEVERE, "B\u0142\u0105d podczas przypisywania operatora do paragonu", ex);
		}
		return LoginResult.LOGIN_ERROR;
	}

	@Override
	public LoginResult login(final char[] APin) {
		final String pin = new String(APin);
		// A blank PIN fails at once, and operators with a blank or unreadable card code are
		// skipped. The typed PIN is compared untrimmed with the trimmed code, so " 1234" does not
		// match "1234".
		if (pin.trim().length() == 0) return LoginResult.LOGIN_ERROR;
		for (int operatorIndex = 0; operatorIndex < operators.size(); operatorIndex++) {
			final Operator2 operator = (Operator2) operators.get(operatorIndex);
			String operatorPin = "";
			try {
				operatorPin = operator.getIdCardCode().trim();
			} catch (OperatorException2 ignore) {
			}
			if (operatorPin.length() > 0) {
				if (operatorPin.compareToIgnoreCase(pin) == 0) {
					if (!operator.getRole().matches(PrivilegeController2.nonePrivilege)) {
						selectedOperator = operator;
						return LoginResult.OK;
					} else return LoginResult.ACCESS_ERROR;
				}
			}
		}
		return LoginResult.LOGIN_ERROR;
	}

	@Override
	public void startSession() {
		finished = false;
	}

	@Override
	public void endSession() {
		finished = true;
	}

	@Override
	public boolean isLocked() {
		return finished;
	}

	@Override
	public boolean hasManagerRights() {
		if (selectedOperator == null) return false;
		// Only supervisor privilege counts as manager rights.
		return selectedOperator.getRole().matches(PrivilegeController2.supervisorPrivilege);
	}

	@Override
	public void clearSession() {
		selectedOperator = null;
	}

	private ViewState2 editor = null;
	private PosDataService operatorList = null;
	private Receipt5 receipt = null;
	private DriverList operatorFilter = null;
	private ArrayList operators = null;
	private Operator2 selectedOperator = null;
	private boolean finished = false;

	private OperatorSessionLogin(final Receipt5 AReceipt, final DriverList AOperatorFilter, final PosDataService ADataService) {
		receipt = AReceipt;
		operatorFilter = AOperatorFilter;
		operatorList = ADataService;
		final ValueHolder2 list = operatorList.getHolder();
		operators = new ArrayList();
		for (list.reset(); list.hasValue();) {
			final Operator2 operator = (Operator2) list.getValue();
			if (operator == null) continue;
			operators.add(operator);
		}
	}
}
