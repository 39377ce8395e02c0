package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Creates a station state with null options; a failure is shown to the user, not thrown.
 */
class StationStateListener implements ActionListener {

    final GastroReceiptPanel owner;

    StationStateListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            ApplicationContext.getMainWindow().createStationState(true, (StationStateOptions) null, (StationStateOptions) null);
        } catch (StationException ex) {
            owner.dialogs.showException(NonFoodMessages.getInstance().getString("TVEReceipt.Blad_podczas_tworzenia_Stanu_Stacji"), ex.getMessage(), ex);
        }
    }
}
