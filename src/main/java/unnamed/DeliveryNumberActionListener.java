/*
 * Asks for a document number in a text dialog and, once it is confirmed, writes the number into
 * the shown field, the reclamation document and the panel title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DeliveryNumberActionListener implements ActionListener {

	private final ReclamationDocumentPanel owner;

	private final JTextField numberField;

	/*package*/DeliveryNumberActionListener( ReclamationDocumentPanel owner, JTextField numberField ) {
		this.owner = owner;
		this.numberField = numberField;
	}

	@Override
	public void actionPerformed( ActionEvent event ) {
		// The dialog opens with empty text, and its confirm and cancel keys and icons come from
		// the POS registries.
		TextFieldEdit dialog = new TextFieldEdit( owner.session, PosKeyDefinitions.confirm, IconRegistry.CONFIRM, PosKeyDefinitions.CANCEL, IconRegistry.CANCEL, ApplicationContext.getSettings().getTextEditFont(), DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Wprowadz_numer_dokumentu" ), "", "", ApplicationContext.getSettings().getTextEditMode() );
		owner.session.showTabDialog( dialog, true );

		try {

			// A cancelled dialog, or one holding only whitespace, changes nothing. The value is
			// trimmed at each use, so "  R-7 " is stored everywhere as "R-7".
			if( dialog.isConfirmed() && dialog.getValue().trim().length() > 0 ) {
				numberField.setText( dialog.getValue().trim() );
				owner.getDocument().setNumber( dialog.getValue().trim() );
				// The title becomes the parent model's title, a space, and then the number.
				owner.setTitleText( owner.parentModel.getTitle() + " " + dialog.getValue().trim() );
			}
		} catch( Exception ex ) {
			// Any exception is only printed, and steps that already ran stay done.
			ex.printStackTrace();
		}

	}

}
