/*
 * Runnable that writes a cashier card code into the panel's card code field; a code over 20
 * characters, such as a 21-character one, only shows an info message and leaves the field as it
 * was.
 */
package unnamed;

class CashierCodeUpdater implements Runnable {
	final String cashierCode;

	final OperatorEditPanel outer;

	CashierCodeUpdater(OperatorEditPanel p, String cc) {
		outer = p;
		cashierCode = cc;
	}

	public void run() {
		if(cashierCode.length() > 20) {
			outer.context.showInfo("", OperatorMessages2.getInstance().getString("TVEOperator.Kod_karty_kasjera_nie_moze_byc_dluzszy_niz_20_znakow"));
		} else {
			outer.cardCodeField.setText(cashierCode);
		}
	}
}
