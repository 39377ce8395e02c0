/*
 * Screen settings for the fiscal report list: a column is visible only when its name exactly
 * equals TotalVat or TotalBrutto of FiscalReportColumn. Any other name gives false, and a null
 * name throws.
 */
package unnamed;

import java.awt.Dimension;

class FiscalDocumentDialog extends AbstractScreenSettings {

    FiscalDocumentDialog(PosWindow mainForm, ConfigStore5 registry, Logger2 logger, String registryKey, Dimension prefferedSize) {
        super(mainForm, registry, logger, registryKey, prefferedSize);
    }

    @Override
    public boolean isColumnVisible(String columnName) {
        if (columnName.compareTo(FiscalReportColumn.TotalVat.name()) == 0) {
            return true;
        }
        if (columnName.compareTo(FiscalReportColumn.TotalBrutto.name()) == 0) {
            return true;
        }
        return false;
    }
}
