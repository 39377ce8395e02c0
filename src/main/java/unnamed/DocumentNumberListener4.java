/*
 * Handles the document-number button: it shows a text-edit dialog through showTab, reads the
 * result once showTab returns and, if confirmed, applies the trimmed entry to the number field,
 * the document and the window title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DocumentNumberListener4 implements ActionListener {
		final JTextField textField;
		final PriceMarkdownTransferEditor owner;

		DocumentNumberListener4( PriceMarkdownTransferEditor g, JTextField textField ) {
			this.owner = g;
			this.textField = textField;

		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			TextFieldEdit dialog = new TextFieldEdit( owner.session, PosKeyDefinitions.okKeys, IconRegistry.okIcon,
					PosKeyDefinitions.cancelKeys, IconRegistry.cancelIcon, ApplicationContext.getSettings().getTextEditFont(),
					DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Wprowadz_numer_dokumentu" ), "", "",
					ApplicationContext.getSettings().getTextEditMode() );
			owner.session.showTab( dialog, true );
			try {
				if ( dialog.isConfirmed() ) {
					// A cancelled dialog or blank input leaves field, document and title
					// unchanged; e.g. "  A/12 " is stored as "A/12" and the title becomes the
					// parent title followed by " A/12".
					if ( dialog.getValue().trim().length() > 0 ) {

						this.textField.setText( dialog.getValue().trim() );
						owner.getDocument().setNumber( dialog.getValue().trim() );
						owner.setTitleText( owner.parentModel.getTitle() + " " + dialog.getValue().trim() );

					}
				}
			} catch ( Exception x ) {
				x.printStackTrace();
			}
		}
	}
