package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.OperatorLoginService;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

/**
 * Login controller that stores the chosen operator as the receipt's sales operator.
 */
class OperatorLoginController implements OperatorSession3 {
	static OperatorSession3 create(final Receipt5 AReceipt, final DriverList AOperatorFilter, final PosDataService ADataService) {
		return new OperatorLoginController(AReceipt, AOperatorFilter, ADataService);
	}

	@Override
	public ViewState2 getModel() {
		// Sprawdz czy edytor listy operatorow sprzedazy jest juz utworzony
		try {
			// The editor is built once; if creation fails it stays null and the next call tries
			// again.
			if (editor == null)
				editor = OperatorFactory.createEditorList(new OperatorLoginService(operatorList), ReceiptRefundFactory.getSettings());
		} catch (OperatorEditingException oe) {
			ReceiptRefundFactory.getSettings().log(Level.SEVERE, "Błąd podczas utworzenia edytora listy operatorów", oe);
		}
		return editor;
	}

	@Override
	public Operator2 getOperator() {
		// Pobierz aktualnego operatora
		try {
			// Null here means no sales operator is set on the receipt.
			return receipt.getSalesOperator();
		} catch (ReceiptException2 re) {
			return null;
		}
	}

	@Override
	public boolean isLoggedIn() {
		// Zwraca true, gdy do paragonu nie przypisano operatora
		try {
			// Returns true when no operator is assigned, despite the name; callers rely on this
			// inverted sense.
			receipt.getSalesOperator();
			return false;
		} catch (ReceiptException2 re) {
			return true;
		}
	}

	@Override
	public void logout() {
		// Usun operatora z paragonu
		receipt.setOperator(null);
	}

	// The sale hands this controller out as its additional cashier (getOtherItemsModel,
	// getOperator); its callers read the members above under these names, in the same sense.

	boolean isEmpty() { return isLoggedIn(); }

	Operator2 get() { return getOperator(); }

	void clear() { logout(); }

	boolean hasNoOperator() { return isLoggedIn(); }

	boolean isExternalRequired() { return isLoggedIn(); }

	Operator2 getExternalOperator() { return getOperator(); }

	@Override
	public void setMode(int AModeIndex) {
		// Ustaw operatora wybranego z listy
		try {
			// The mode index is mapped to an operator id through the operator filter; any failure
			// is logged and the receipt is left unchanged.
			final Operator2 operator = operatorList.findOperator(operatorFilter.getValue(AModeIndex));

			// Ustaw operatora
			receipt.setOperator(operator);
		} catch (ShiftException se) {
			ReceiptRefundFactory.getSettings().log(Level.INFO, "", se);
		} catch (MessageException me) {
			ReceiptRefundFactory.getSettings().log(Level.INFO, "Brak operatora", me);
		}
	}

	@Override
	public void setOperator(final Operator2 AOperator) {
		// A copy is stored, so later edits to the passed operator do not reach the receipt.
		receipt.setOperator(AOperator.copy(true));
	}

	@Override
	public LoginResult login(final String AName, final char[] APassword) {
		// Zaloguj z przekazanymi danymi

		try {
			// The first operator whose name matches without case and whose password fits wins; a
			// wrong password goes on to later operators with the same name.
			for (int value = 0; value < operators.size(); value++) {
				final Operator2 operator = (Operator2) operators.get(value);

				// Jesli operator o przekazanym nazwisku istnieje
				if (operator.getName().compareToIgnoreCase(AName) == 0) {
					// Jesli haslo jest poprawne
					if (operator.checkPassword(new String(APassword))) {

						// Sprawdz czy konto nie jest zablokowane
						if (!operator.getRole().matches(PrivilegeController2.nonePrivilege)) {
							// The operator is only remembered here; the receipt changes when
							// acceptLogin is called.
							selectedOperator = operator;
							return LoginResult.OK;
						} else {
							return LoginResult.ACCESS_ERROR;
						}

					}

				}
			}
		} catch (Exception ex) {
			// Any error while checking ends the search and is reported as a login error.
			ReceiptRefundFactory.getSettings().log(Level.SEVERE, "Błąd podczas przypisywania operatora do paragonu", ex);

		}
		return LoginResult.LOGIN_ERROR;
	}

	@Override
	public LoginResult login(final char[] APin) {
		// Zaloguj z podanym kodem PIN

		// Sprawdz czy pin nie jest pusty
		final String pin = new String(APin);

		// A blank PIN is rejected at once, so it can never match an operator without a PIN.
		if (pin.trim().length() == 0)
			return LoginResult.LOGIN_ERROR;

		// Iteruj po wszystkich operatorach
		for (int operatorIndex = 0; operatorIndex < operators.size(); operatorIndex++) {
			final Operator2 operator = (Operator2) operators.get(operatorIndex);

			// Pobierz PIN operatora
			String operatorPin = "";

			try {
				// An operator whose PIN can't be read is treated as having no PIN and skipped.
				operatorPin = operator.getIdCardCode().trim();
			} catch (OperatorException2 ignore) {}

			// Jezeli PIN nie jest pusty
			if (operatorPin.length() > 0) {
				// Sprawdz PIN operatora
				if (operatorPin.compareToIgnoreCase(pin) == 0) {
					// Sprawdz czy konto nie jest zablokowane
					if (!operator.getRole().matches(PrivilegeController2.nonePrivilege)) {
						selectedOperator = operator;
						return LoginResult.OK;
					} else {
						return LoginResult.ACCESS_ERROR;
					}
				}
			}
		}

		return LoginResult.LOGIN_ERROR;
	}

	@Override
	public void startSession() {
		// Przypisz zalogowanego operatora do paragonu
		receipt.setOperator(selectedOperator);
	}

	// Ustaw/sprawdz zakonczenie pracy kontrolera
	@Override
	public void endSession() {
		finished = true;
	}

	@Override
	public boolean isLocked() {
		return finished;
	}

	// Sprawdz uprawnienia zalogowanego operatora
	// powyzej poziomu Kasjer
	@Override
	public boolean hasManagerRights() {
		if (selectedOperator == null)
			return false;
		// Only supervisor privilege counts as manager rights here.
		return selectedOperator.getRole().matches(PrivilegeController2.supervisorPrivilege);
	}

	@Override
	public void clearSession() {
		selectedOperator = null;
	}

	// ------------------------------------------------------------------------
	// Sekcja prywatna
	// ------------------------------------------------------------------------

	private ViewState2 editor = null;
	private PosDataService operatorList = null;
	private Receipt5 receipt = null;
	private DriverList operatorFilter = null;
	private ArrayList operators = null;
	private Operator2 selectedOperator = null;
	private boolean finished = false;

	private OperatorLoginController(final Receipt5 AReceipt, final DriverList AOperatorFilter, final PosDataService ADataService) {
		receipt = AReceipt;
		operatorFilter = AOperatorFilter;
		operatorList = ADataService;

		final ValueHolder2 list = operatorList.getHolder();

		operators = new ArrayList();
		// Operators are copied once at construction; later changes in the data service are not
		// seen by the login methods.
		for (list.reset(); list.hasValue();) {
			final Operator2 operator = (Operator2) list.getValue();
			if (operator == null)
				continue;

			// Przypisz obiekt do listy
			operators.add(operator);

		}
	}
}
