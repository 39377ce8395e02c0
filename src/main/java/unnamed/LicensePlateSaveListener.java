/*
 * Saves the license plate typed in the edit panel, adding it or updating the current record. It
 * also attaches the card chosen in the combo box, if there is one. A duplicate plate for the same
 * customer shows a message and keeps the dialog open. Otherwise the entry is written and the
 * dialog is closed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zapisanie numeru rejestracyjnego i zamknięcie okna edycji
 */
class LicensePlateSaveListener implements ActionListener {

    final LicensePlateEditPanel panel;

    LicensePlateSaveListener(LicensePlateEditPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {

        String plate = panel.plateField.getText();
        // The normalized form is used for the duplicate check, and it is saved next to the plate
        // as typed.
        String normalized = panel.items.normalize(plate);
        // On a duplicate, the method returns before anything is saved, so the user can correct the
        // plate.
        if (!isNotDuplicate(normalized)) {
            return;
        }

        // These defaults mean no card is linked: autoBind 0 and a null number and style.
        int autoBind = 0;
        String cardNo = null;
        Integer cardStyle = null;

        // A card is linked only if the combo has more than one option and the selected entry's id
        // is not negative.
        boolean isCardConfigured = panel.options.size() > 1;
        if (isCardConfigured && ((ComboItemEntry) panel.options.get(panel.cardCombo.getSelectedIndex())).id >= 0) {
            try {
                int recordId = ((ComboItemEntry) panel.options.get(panel.cardCombo.getSelectedIndex())).id;
                FieldEditor target = panel.source.getColumn(recordId);
                // The style is set only when the border color value exists and is not null.
                if ((target.getBorderColor() != null) && (!target.getBorderColor().isNull())) {
                    cardStyle = UdrIdFactoryProvider.create().getIntValue(target.getBorderColor());
                }
                cardNo = target.getText();
                autoBind = 1;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {
            // New records are added. Existing ones are updated at recordIndex, and setModal closes
            // the dialog only if the save did not throw.
            if (panel.isNew) {
                panel.items.addPlateEntry(plate, normalized, autoBind, cardNo, cardStyle);
            } else {
                panel.items.updatePlate(plate, normalized, autoBind, cardNo, cardStyle, panel.recordIndex);
            }
            panel.setModal(false);
        } catch (ProcessingException e1) {
            e1.printStackTrace();
        }
    }

    private boolean isNotDuplicate(String plate) {
        // recordIndex is passed so that, when editing, the record being edited is not counted as
        // its own duplicate.
        if (panel.items.hasDuplicate(plate, panel.recordIndex)) {
            panel.factory.showMessage(MessageBundle6.getInstance().getString("TVECustomerLicensePlate.Blad"),
                    MessageBundle6.getInstance().getString("TVECustomerLicensePlate.Wybrany_kontrahent_posiada_juz_taki_numer_rejestracyjny"));
            return false;
        }
        return true;
    }

}
