/*
 * Exception for a refused or aborted operator login. The constructor maps an OperatorLoginResult
 * onto boolean flags and, for three reasons, stores the passed name as well. getMessage checks the
 * flags in a fixed order and returns the first matching localized text from OperatorMessages, with
 * the stored name appended where there is one. isCancelled lets callers tell a user cancellation
 * apart from a real failure.
 */
package unnamed;

public class OperatorLoginException extends Exception {

	private OperatorLoginResult reason = null;
	private boolean loginParamsIncorrect = false; 
	private boolean loginCancelled = false; 
	private boolean shiftOpenAtPos = false;
	/**
	 * Name fields start as empty strings so getMessage appends nothing by default; a null
	 * operatorName stored for a reason would be appended as the text null.
	 */
	private String shiftOpenAtPosName = ""; 
	private boolean shiftOpenForOperator = false; 
	private String shiftOpenForOperatorName = "";
	private boolean loggedInElsewhere = false;
	private String loggedInElsewhereName = "";
	private boolean shiftClosedCannotReopen = false;
	private boolean onlyOfflineAllowed = false;
	private boolean offlineLoginWhenOnline = false;
	private boolean offlineCannotOpenShift= false;
	private String offlineShiftPosName = ""; 
	private boolean printerChecked = false; 
	private boolean fiscalPrinterPclConflict = false;
	private boolean fiscalPrinterMplConflict = false;
	private boolean fiscalPrinterLpConflict = false;
	private boolean fiscalPrinterXConflict = false;
	
	/**
	 * Depending on reason, operatorName goes into shiftOpenForOperatorName, shiftOpenAtPosName or
	 * offlineShiftPosName; every other reason drops it.
	 */
	public OperatorLoginException(OperatorLoginResult reason, String operatorName) {
		loginParamsIncorrect = false; 
		loginCancelled = false; 
		shiftOpenAtPos = false;
		shiftOpenAtPosName = ""; 
		shiftOpenForOperator = false; 
		shiftOpenForOperatorName = "";
		shiftClosedCannotReopen = false;
		loggedInElsewhere = false;
		loggedInElsewhereName = "";
		offlineCannotOpenShift= false;
		offlineLoginWhenOnline = false;
		onlyOfflineAllowed = false;
		offlineShiftPosName = ""; 
		printerChecked = false; 
		this.reason = reason;
		fiscalPrinterPclConflict = false;
		// A null reason makes this switch throw NullPointerException, so callers must pass a
		// constant.
		switch (this.reason) {
		case LoginCancelled:
			loginCancelled = true;
			break;
		case LoginParamsIncorrect:
			loginParamsIncorrect = true;
			break;
		case ShiftAlreadyOpenForAnotherOperator:
			shiftOpenForOperator = true;
			shiftOpenForOperatorName = operatorName;
			break;
		// This reason sets two flags. Because getMessage checks shiftOpenAtPos before
		// loggedInElsewhere, the open-shift text is the one shown.
		case ShiftAlreadyOpenInAnotherLocation:
			shiftOpenAtPos = true;
			loggedInElsewhere = true;
			shiftOpenAtPosName = operatorName; 
			break;
		// ShiftClosedCannotReopen and ShiftClearedCannotReopen set the same flag and therefore
		// give the same message.
		case ShiftClosedCannotReopen:
			shiftClosedCannotReopen = true;
			break;
		case OfflineCashierCannotLoginWhenPosOnline:
			offlineLoginWhenOnline = true;
			break;
		case OfflineCashierCannotOpenShiftOnThisPos:
			offlineCannotOpenShift = true;
			offlineShiftPosName = operatorName; 
			break;
		case OnlyOfflineCashierAllowedWhenPosOffline:
			onlyOfflineAllowed = true;
			break;
		case ShiftClearedCannotReopen:
			shiftClosedCannotReopen = true;
			break;
		// Each of the four fiscal printer reasons sets its own flag and has its own message key.
		case FiscalPrinterNotSupportedAdditionalDiscountLinesPCL:
			fiscalPrinterPclConflict = true;
			break;
		case FiscalPrinterNotSupportedAdditionalDiscountLinesMPL:
			fiscalPrinterMplConflict = true;
			break;
		case FiscalPrinterNotSupportedAdditionalDiscountLinesLP:
			fiscalPrinterLpConflict = true;
			break;
		case FiscalPrinterNotSupportedAdditionalDiscountLinesX:
			fiscalPrinterXConflict = true;
			break;
		default:
			break;
		}	
	}

	/**
	 * The first true flag in this order decides the text; since the constructor passes no message
	 * to Exception, the final fallback returns null.
	 */
	@Override
	public String getMessage() {
		if (loginParamsIncorrect) {
			return OperatorMessages.getInstance().getString("EOperatorLoginException.Blad_logowania_dane_niepoprawne");
		}
		if (loginCancelled) {
			return OperatorMessages.getInstance().getString("EOperatorLoginException.Zrezygnowano_z_logowania");
		}
		// Example: ShiftAlreadyOpenForAnotherOperator with name X gives the localized prefix
		// followed directly by X, with no separator added here.
		if (shiftOpenForOperator) {
			return OperatorMessages.getInstance().getString("EOperatorLoginException.Zmiana_juz_otwarta_dla_operatora")+shiftOpenForOperatorName;
		}
		if (shiftOpenAtPos) {
			return OperatorMessages.getInstance().getString("EOperatorLoginException.Kasjer_ma_otwarta_zmiane_na_stanowisku")+shiftOpenAtPosName;
		}
		if (shiftClosedCannotReopen) {
			return OperatorMessages.getInstance().getString("EOperatorLoginException.Kasjer_ma_juz_rozliczona_zmiane_nie_mozna_sie_zalogowac");
		}
		if (loggedInElsewhere) {
			return OperatorMessages.getInstance().getString("EOperatorLoginException.Kasjer_jest_juz_zalogowany_na_innym_stanowisku")+loggedInElsewhereName;
		}
		if (offlineLoginWhenOnline) {
			return OperatorMessages.getInstance().getString("EOperatorLoginException.Kasjer_offline_nie_moze_otworzyc_zmiany_gdy_kasa_nie_pracuje_w_trybie_offline");
		}
		if (offlineCannotOpenShift) {
			return OperatorMessages.getInstance().getString("EOperatorLoginException.Kasjer_offline_moze_otworzyc_zmiane_na_innym_stanowisku")+offlineShiftPosName;
		}
		if (onlyOfflineAllowed) {
			return OperatorMessages.getInstance().getString("EOperatorLoginException.Tylko_kasjer_offline_moze_otworzyc_zmiane_gdy_kasa_pracuje_w_trybie_offline");
		}		
		if (fiscalPrinterPclConflict) {
			return OperatorMessages.getInstance().getString("EOperatorLoginException.Uwaga_skonfigurowana_drukaraka_fiskalna_przy_jednoczesnym_ustawieniu_PCL");
		}
		if (fiscalPrinterMplConflict) {
			return OperatorMessages.getInstance().getString("EOperatorLoginException.Uwaga_skonfigurowana_drukaraka_fiskalna_przy_jednoczesnym_ustawieniu_MPL");
		}
		if (fiscalPrinterLpConflict) {
			return OperatorMessages.getInstance().getString("EOperatorLoginException.Uwaga_skonfigurowana_drukaraka_fiskalna_przy_jednoczesnym_ustawieniu_LP");
		}
		if (fiscalPrinterXConflict) {
			return OperatorMessages.getInstance().getString("EOperatorLoginException.Uwaga_skonfigurowana_drukaraka_fiskalna_przy_jednoczesnym_ustawieniu_X");
		}
		return super.getMessage();
	}

	/**
	 * True only for LoginCancelled.
	 */
	public boolean isCancelled() {
		return loginCancelled;
	}

}
