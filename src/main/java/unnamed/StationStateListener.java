/*
 * Creates the station-state view through the main window with true and no keyboards. Any
 * StationException message is shown in an error dialog.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StationStateListener implements ActionListener {

    final GastroReceiptPanel owner;

    StationStateListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            ApplicationContext.getMainWindow().createStationState(true, (Key2) null, (Key2) null);
        } catch (StationException ex) {
            owner.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad_podczas_tworzenia_Stanu_Stacji"), ex.getMessage(), ex);
        }
    }
}
