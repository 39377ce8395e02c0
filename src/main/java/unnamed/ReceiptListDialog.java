/*
 * Column settings for the receipt list. Only TotalToPay, TotalBrutto, TotalNetto, DepositReturned
 * and DepositSold of DocumentField are reported visible, each matched by an exact compareTo result
 * of 0. Anything else returns false, and a null columnName throws.
 */
package unnamed;

import java.awt.Dimension;

class ReceiptListDialog extends AbstractScreenSettings {

    ReceiptListDialog(PosWindow mainForm, ConfigStore5 registry, Logger2 logger, String registryKey, Dimension prefferedSize) {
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
