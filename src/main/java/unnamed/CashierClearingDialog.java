/*
 * Screen settings for the cashier clearing list: only the TotalCashIn and TotalCashOut names of
 * CashierColumn2 count as visible, matched exactly by compareTo. Every other column is hidden.
 */
package unnamed;

import java.awt.Dimension;

class CashierClearingDialog extends AbstractScreenSettings {

    CashierClearingDialog(PosWindow mainForm, ConfigStore5 registry, Logger2 logger, String registryKey, Dimension prefferedSize) {
        super(mainForm, registry, logger, registryKey, prefferedSize);
    }

    @Override
    public boolean isColumnVisible(String columnName) {
        if (columnName.compareTo(CashierColumn2.TotalCashIn.name()) == 0) {
            return true;
        }
        if (columnName.compareTo(CashierColumn2.TotalCashOut.name()) == 0) {
            return true;
        }
        return false;
    }
}
