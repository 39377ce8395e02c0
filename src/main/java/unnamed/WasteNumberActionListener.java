/*
 * Asks for a waste document number in a text dialog and, once it is confirmed, writes it into the
 * footer field, the document and the view title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class WasteNumberActionListener implements ActionListener {

	private final WasteDocumentView owner;
	private final JTextField numberField;

	/*package*/WasteNumberActionListener( WasteDocumentView owner, JTextField numberField ) {
		this.owner = owner;
		this.numberField = numberField;
	}

	@Override
	public void actionPerformed( ActionEvent event ) {
		TextFieldEdit dialog = new TextFieldEdit( owner.session, PosKeyDefinitions.confirm, IconRegistry.CONFIRM, PosKeyDefinitions.CANCEL, IconRegistry.CANCEL, ApplicationContext.getSettings().getTextEditFont(), DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Wprowadz_numer_dokumentu" ), "", "", ApplicationContext.getSettings().getTextEditMode() );
		owner.session.showTabDialog( dialog, true );

		try {

			// A cancelled dialog, or one holding only spaces, changes nothing, and the trimmed
			// value is used throughout, so " W5 " becomes "W5".
			if( dialog.isConfirmed() && dialog.getValue().trim().length() > 0 ) {
				numberField.setText( dialog.getValue().trim() );
				owner.getDocument().setNumber( dialog.getValue().trim() );
				// The title becomes the parent model's title, a space, and then the number.
				owner.setTitleText( owner.parentModel.getTitle() + " " + dialog.getValue().trim() );
			}
		} catch( Exception ex ) {
			// Any exception is only printed, and steps that already ran are not undone.
			ex.printStackTrace();
		}

	}

}
