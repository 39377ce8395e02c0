/*
 * Screen settings for the pack-documents list, with the same visible columns as the receipt list.
 * A column is shown only if its name is TotalToPay, TotalBrutto, TotalNetto, DepositReturned or
 * DepositSold of DocumentField. Any other name is hidden.
 */
package unnamed;

import java.awt.Dimension;

class NewDocumentDialog extends AbstractScreenSettings {

    NewDocumentDialog(PosWindow mainForm, ConfigStore5 registry, Logger2 logger, String registryKey, Dimension prefferedSize) {
        super(mainForm, registry, logger, registryKey, prefferedSize);
    }

    @Override
    public boolean isColumnVisible(String columnName) {
        if (columnName.compareTo(DocumentField.TotalToPay.name()) == 0) {
            return true;
        }
        if (columnName.compareTo(DocumentField.TotalBrutto.name()) == 0) {
            return true;
        }
        if (columnName.compareTo(DocumentField.TotalNetto.name()) == 0) {
            return true;
        }
        if (columnName.compareTo(DocumentField.DepositReturned.name()) == 0) {
            return true;
        }
        if (columnName.compareTo(DocumentField.DepositSold.name()) == 0) {
            return true;
        }
        return false;
    }
}
