/*
 * Receives card-read events from the FreeBee client and passes the card text to the service's demo
 * pinpad.
 */
package unnamed;

import pl.com.galnolix.retail.loyalty.freebee.comm.CardHandler;

class FreeBeeStatusListener implements CardHandler {

	final FreeBeeService service;

	FreeBeeStatusListener( FreeBeeService freeBeeService ) {
		service = freeBeeService;
	}

	@Override
	public void onCardRead( String text ) {
		service.pinPad.setDisplayText( text );
		if ( service.listener != null ) service.listener.setName2( service.getCardNumber() );
	}

}
