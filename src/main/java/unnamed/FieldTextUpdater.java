/*
 * Writes the accepted text back into the field held by the BarcodeSearchListener that opened the
 * number prompt.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class FieldTextUpdater implements NumberAcceptCallback {

	final BarcodeSearchListener listener;
	
	FieldTextUpdater( BarcodeSearchListener listener ) {
		this.listener = listener;
	}

	@Override
	public void onNumberAccept( INumber number, String textField ) {
		listener.field.setText( textField );
		
	}

}
