/*
 * Opens a number-entry prompt seeded from one text field when its button fires. The accepted text
 * is written back into that same field by a FieldTextUpdater, which reaches the field through this
 * listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BarcodeSearchListener implements ActionListener{

	final JTextField field;
	final String caption;
	final int index;
	final QuickMarkdownTransferPanel owner;
	
	BarcodeSearchListener( QuickMarkdownTransferPanel owner, JTextField field, String caption, int index ) {
		this.owner = owner;
		this.field = field;
		this.caption = caption;
		this.index = index;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {

		NumberAcceptCallback onAccept = new FieldTextUpdater( this );
		
		// If the field text cannot be parsed, the exception is only printed and the prompt starts
		// from ZERO.
		INumber currentValue = TNumbersFactory.ZERO;
		try {
			currentValue = TNumbersFactory.createNumber( field.getText() );
		} catch( Exception e2 ) {
			e2.printStackTrace();
		}
		ApplicationContext.getInstance().getNumberInput( 
				owner.host, "", caption, currentValue, 
				onAccept, index, 13, false, true, true, true, true );
	}	
}
