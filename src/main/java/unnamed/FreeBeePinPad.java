/*
 * Acts as a demo pinpad that never reads hardware: a transaction only reports the text most
 * recently pushed in through setDisplayText.
 */
package unnamed;

import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadListener;
import pl.com.galnolix.pinpad.PinpadResult;

class FreeBeePinPad implements PinpadDriver {

	/**
	 * Starts empty and is overwritten by the FreeBee status listener whenever a card is read.
	 */
	String displayText = "";

	@Override
	public PinpadResult runTransaction( PinpadListener requestedMonitor ) {
		FreeBeeResult result = new FreeBeeResult( this );
		requestedMonitor.showResult( result );
		requestedMonitor.endSession();
		return result;
	}

	@Override
	public boolean isDemo() {
		return true;
	}

	void setDisplayText( String newdisplayText ) {
		displayText = newdisplayText;
	}

}
