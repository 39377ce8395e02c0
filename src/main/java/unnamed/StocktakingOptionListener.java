/*
 * Shared by both checkboxes: any toggle at once writes both flags and the message text back into
 * the current settings via saveSettings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StocktakingOptionListener
implements ActionListener {
    final StocktakingWarningDialog owner;

    StocktakingOptionListener(StocktakingWarningDialog stocktakingWarningDialog) {
        this.owner = stocktakingWarningDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.saveSettings();
    }
}
