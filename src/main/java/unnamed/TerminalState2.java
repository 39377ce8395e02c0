/*
 * Maps the terminal's numeric status codes to states with Polish descriptions. fromCode scans
 * every constant for a matching base code. Any other code yields Unknown with the raw code stored
 * on it, which describe then prints in hex.
 */
package unnamed;

enum TerminalState2 {
	ts00_Idle(0),
	ts01_WaitCard(1),
	ts02_WaitPIN(2),
	ts03_WaitEMVApp(3),
	ts04_WaitHost(4),
	ts05_WaitSign(5),
	ts06_WaitTrEnd(6),
	ts07_WaitNoCard(7),
	ts08_WaitBusy(8),
	ts09_InProgress(9),
	ts0A_WaitCopy(10),
	ts0B_WaitAuthCode(11),
	ts0C_WaitAction(12),
	ts0D_BatchCompleted(13),
	ts0E_DCCCurrency(14),
	ts0F_CashBackAmount(15),
	ts10_CheckCardCompleted(16),
	ts80_AppInErrorState(128),
	ts81_ReconciliationNeeded(129),
	Unknown(65535);

	TerminalState2(int baseCode) {
		this.baseCode = baseCode;
		// rawCode starts at 0 for every constant, and only fromCode changes it, and only on
		// Unknown.
		this.rawCode = 0;
	}

	/**
	 * For example, fromCode(129) returns ts81_ReconciliationNeeded, while fromCode(0x11) matches
	 * nothing and returns Unknown.
	 */
	static TerminalState2 fromCode(int code) {
		for (TerminalState2 t : values()) {
			if (code == t.baseCode) return t;
		}
		TerminalState2 result = Unknown;
		// Unknown is one shared constant, so this overwrites the raw code seen by every holder of
		// Unknown, and a later unmatched code replaces an earlier one.
		result.rawCode = code;
		return result;
	}

	String describe() {
		switch (this) {
			case ts00_Idle:
				return "Gotowy na nową transakcję";
			case ts01_WaitCard:
				return "Oczekiwanie na odczyt karty";
			case ts02_WaitPIN:
				return "Oczekiwanie na PIN";
			case ts03_WaitEMVApp:
				return "Oczekiwanie na wybór aplikacji";
			case ts04_WaitHost:
				return "Trwa komunikacja z centrum";
			case ts05_WaitSign:
				return "Oczekiwanie na podpis";
			case ts06_WaitTrEnd:
				return "Oczekiwanie na zakończenie transakcji";
			case ts07_WaitNoCard:
				return "Oczekiwanie na wyjęcie karty";
			case ts08_WaitBusy:
				return "Terminal zajęty inna operacją";
			case ts09_InProgress:
				return "Transakcja jest przetwarzana";
			case ts0A_WaitCopy:
				return "Oczekiwanie na wydruk kopii";
			case ts0B_WaitAuthCode:
				return "Oczekiwanie na wprowadzenie kodu autoryzacji";
			case ts0C_WaitAction:
				return "Oczekiwanie na użytkownika";
			case ts0D_BatchCompleted:
				return "Terminal czeka na wykonanie zamknięcia dnia";
			case ts0E_DCCCurrency:
				return "Oczekiwanie na wybór waluty";
			case ts0F_CashBackAmount:
				return "Oczekiwanie na wprowadzenie kwoty wypłaty";
			case ts10_CheckCardCompleted:
				return "Zakończono sprawdzanie karty. Oczekiwanie na wyjęcie karty";
			case ts80_AppInErrorState:
				return "Terminal w stanie błędu. Na przykład gdy nienadzorowany, nieprodukcyjny terminal nie jest w stanie wykonać transakcji";
			case ts81_ReconciliationNeeded:
				return "Transakcja jest niemożliwa do wykonania, dopóki nie zostanie wykonana operacja uzgodnienia";
			case Unknown:
				// Prints the last unmatched code given to fromCode, so 0x11 shows as 11.
				// fromCode(65535) matches Unknown's base code directly and leaves rawCode
				// unchanged.
				return String.format("Nieznany kasie status terminala. Kod tego statusu: %02x", rawCode);
		}
		// Reached only if a constant has no case above; every current constant has one.
		return "?";
	}

	private final int baseCode;
	private int rawCode;
}
