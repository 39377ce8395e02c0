/*
 * Opens an InputDialog seeded with the stocktaking dialog's current message text, shows it through
 * the host as a tab dialog, then copies the InputDialog's text back into the message field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class StocktakingMessageEditListener
implements ActionListener {
    final StocktakingWarningDialog owner;

    StocktakingMessageEditListener(StocktakingWarningDialog stocktakingWarningDialog) {
        this.owner = stocktakingWarningDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        InputDialog inputDialog = new InputDialog(this.owner.host, MessagesBundle2.getInstance().getString("TVEStocktakingMessage.Komunikat"), PosKeyDefinitions.cancel, PosKeyDefinitions.confirm, this.owner.messageField.getText());
        this.owner.host.showTabDialog(inputDialog, true);
        // Runs once showTabDialog returns and overwrites the field with no check of how the
        // InputDialog was closed.
        this.owner.messageField.setText(inputDialog.getText());
    }
}
