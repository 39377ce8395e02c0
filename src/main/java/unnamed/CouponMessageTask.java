/*
 * Runs after a track read is queued on the event thread. It picks the first non-empty of three
 * track texts, stores it with a zero amount in the dialog's result and closes the dialog's panel.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CouponMessageTask implements Runnable {
	final String primaryText;
	final String secondaryText;
	final String tertiaryText;
	final CouponDiscountDialog dialog;
	
	/**
	 * The dialog's onTrackData passes track 2 first, then track 1, then track 3, so track 2 wins
	 * whenever it is non-empty.
	 */
	CouponMessageTask(CouponDiscountDialog dialog, String primaryText,
                    String secondaryText, String tertiaryText) {
		this.dialog = dialog;
		this.primaryText = primaryText;
		this.secondaryText = secondaryText;
		this.tertiaryText = tertiaryText;
	}
	
	@Override
	public void run() {
    // If all three texts are empty, an empty string is stored.
    String text = "";
    
		//Wybor pierwszego niepustego tekstu z zapisu karty/kuponu
    if (primaryText.length() != 0) {
      text = primaryText;
    } else if (secondaryText.length() != 0) {
      text = secondaryText;
    } else if (tertiaryText.length() != 0) {
      text = tertiaryText;
    }
    
    //Przekazanie odczytanego tekstu do obiektu wyniku
      dialog.result.setResult(TNumbersFactory.ZERO,text);
			
			// Only result is written here; the dialog's couponCode and confirmed flag are left
			// unchanged.
			if (dialog.parentPanel != null) {
				dialog.parentPanel.close();
			}
	}
}
