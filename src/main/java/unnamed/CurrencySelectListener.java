/*
 * Maps a button command to a currency by its code and, on a match, makes it the dialog's currency
 * and refreshes the price rows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.HashMap;

	class CurrencySelectListener implements ActionHandler3 {

		private HashMap currencyByCode;

		final CurrencyPanel ownerPanel;
		
		public CurrencySelectListener(CurrencyPanel ownerPanel, Currency4[] availableCurrencies) {

			this.ownerPanel = ownerPanel;
			
			// With duplicate codes, the later currency in the array wins.
			this.currencyByCode = new HashMap();

			for (int i = 0; i < availableCurrencies.length; i++) {
				this.currencyByCode.put(availableCurrencies[i].getCode(), availableCurrencies[i]);
			}
		}

		@Override
		public void handle(String command, String[] params, ActionEvent event) {

			String code = command;
			// Everything from the first hyphen onward is dropped, so "EUR-2" looks up "EUR"; a
			// code that is not found is ignored.
			if (code.contains("-")) {
				code = code.substring(0, code.indexOf("-"));
			}

			Currency4 c = (Currency4) this.currencyByCode.get(code);

			if (c != null) {
				ownerPanel.dialogRef.currency = c;

				this.ownerPanel.dialogRef.refreshPriceRows();
			}

		}
	}
