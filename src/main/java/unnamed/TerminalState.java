/*
 * Terminal status values keyed by numeric codes. fromCode maps a received code to a constant, and
 * getDescription gives a Polish message for display. A code that matches no constant yields
 * Unknown, which keeps the last unmatched code in one field shared by all callers, so its
 * description reflects the latest such lookup.
 */
package unnamed;

enum TerminalState {
	ts00_Idle(0x00), ts01_WaitCard(0x01), ts02_WaitPIN(0x02), ts03_WaitEMVApp(0x03), ts04_WaitHost(0x04), ts05_WaitSign(0x05), ts06_WaitTrEnd(
			0x06), ts07_WaitNoCard(0x07), ts08_WaitBusy(0x08), ts09_InProgress(
			0x09), ts0A_WaitCopy(0x0A), ts0B_WaitAuthCode(
			0x0B), ts0C_WaitAction(0x0C), ts0D_BatchCompleted(0x0D), ts0E_DCCCurrency(
			0x0E), ts0F_CashBackAmount(0x0F), ts10_CheckCardCompleted(0x10), ts80_AppInErrorState(0x80), ts81_ReconciliationNeeded(
			0x81), Unknown(0xFFFF);

	private TerminalState(final int _code) {
		code = _code;
		unknownCode = 0x00;
	}

	private final int code;
	/**
	 * Meaningful only on Unknown. Because it is a single field on a singleton constant, every
	 * later unmatched fromCode call overwrites it.
	 */
	private int unknownCode;

	/**
	 * Linear search over all constants. For example, 0x0A gives ts0A_WaitCopy, while 0x42 gives
	 * Unknown with unknownCode set to 0x42. Unknown's own 0xFFFF is matched by the loop, not by
	 * the fallback, so it leaves unknownCode as it was.
	 */
	static TerminalState fromCode(final int _code) {
		for (TerminalState item : values()) {
			if (_code == item.code)
				return item;
		}
		Unknown.unknownCode = _code;
		return Unknown;
	}

	String getDescription() {
		switch (this) {
		case ts00_Idle:
			return "Gotowy na now\u0105 transakcj\u0119";
		case ts01_WaitCard:
			return "Oczekiwanie na odczyt karty";
		case ts02_WaitPIN:
			return "Oczekiwanie na PIN";
		case ts03_WaitEMVApp:
			return "Oczekiwanie na wyb\u00f3r aplikacji";
		case ts04_WaitHost:
			return "Trwa komunikacja z centrum";
		case ts05_WaitSign:
			return "Oczekiwanie na podpis";
		case ts06_WaitTrEnd:
			return "Oczekiwanie na zako\u0144czenie transakcji";
		case ts07_WaitNoCard:
			return "Oczekiwanie na wyj\u0119cie karty";
		case ts08_WaitBusy:
			return "Terminal zaj\u0119ty inna operacj\u0105";
		case ts09_InProgress:
			return "Transakcja jest przetwarzana";
		case ts0A_WaitCopy:
			return "Oczekiwanie na wydruk kopii";
		case ts0B_WaitAuthCode:
			return "Oczekiwanie na wprowadzenie kodu autoryzacji";
		case ts0C_WaitAction:
			return "Oczekiwanie na u\u017cytkownika";
		case ts0D_BatchCompleted:
			return "Terminal czeka na wykonanie zamkni\u0119cia dnia";
		case ts0E_DCCCurrency:
			return "Oczekiwanie na wyb\u00f3r waluty";
		case ts0F_CashBackAmount:
			return "Oczekiwanie na wprowadzenie kwoty wyp\u0142aty";
		case ts10_CheckCardCompleted:
			return "Zako\u0144czono sprawdzanie karty. Oczekiwanie na wyj\u0119cie karty";
		case ts80_AppInErrorState:
			return "Terminal w stanie b\u0142\u0119du. Na przyk\u0142ad gdy nienadzorowany, nieprodukcyjny terminal nie jest w stanie wykona\u0107 transakcji";
		case ts81_ReconciliationNeeded:
			return "Transakcja jest niemo\u017cliwa do wykonania, dop\u00f3ki nie zostanie wykonana operacja uzgodnienia";
		// Prints the stored code as at least two lowercase hex digits; for example, 0x42 shows as
		// 42 and 0x1A3 as 1a3.
		case Unknown:
			return String.format(
					"Nieznany kasie status terminala. Kod tego statusu: %02x",
					unknownCode);

		// Reached only if a constant is added without a case here.
		default:
			return "?";
		}
	}

}
