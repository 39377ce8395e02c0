/*
 * Recomputes, on each action, which printer-test controls of a PrinterSettingsTab can be used,
 * based on the current selections of eight of its combos. Each combo counts as active at one
 * specific index: mostly 3, but index 2 for the funds combo and index 0 for the matrix-use combo.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DependentFieldsUpdater implements ActionListener {

    final LocalConfigDialog context;
    final PrinterSettingsTab owner;

    DependentFieldsUpdater(PrinterSettingsTab owner, LocalConfigDialog context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        boolean enableTestPrinterConfig = false;
        boolean enableTemplateCombo = false;
        boolean primaryFiscalOnSystem = this.owner.fiscalPrimaryCombo.getSelectedIndex() == 3;
        boolean preliminaryBillOnSystem = this.owner.preliminaryBillCombo.getSelectedIndex() == 3;
        boolean useMatrixForFiscal = this.owner.useMatrixCombo.getSelectedIndex() == 0;
        boolean cashierReportOnSystem = this.owner.cashierReportCombo.getSelectedIndex() == 3;
        boolean financeOnSystem = this.owner.fundsCombo.getSelectedIndex() == 2;
        boolean vatInvoiceOnSystem = this.owner.vatInvoiceCombo.getSelectedIndex() == 3;
        boolean vatInvoiceWithoutReceiptOnSystem = this.owner.vatWithoutReceiptCombo.getSelectedIndex() == 3;
        boolean newMPK = this.owner.newCardCombo.getSelectedIndex() == 3;
        // If any of the eight flags is set, both the test button and the template combo are
        // enabled. If none is set, both are disabled, because the flags start false. For example,
        // the funds combo at index 2 alone enables both.
        if (primaryFiscalOnSystem || preliminaryBillOnSystem || useMatrixForFiscal || cashierReportOnSystem || financeOnSystem || vatInvoiceOnSystem || vatInvoiceWithoutReceiptOnSystem || newMPK) {
            enableTestPrinterConfig = true;
        }
        if (primaryFiscalOnSystem || preliminaryBillOnSystem || useMatrixForFiscal || cashierReportOnSystem || financeOnSystem || vatInvoiceOnSystem || vatInvoiceWithoutReceiptOnSystem || newMPK) {
            enableTemplateCombo = true;
        }
        this.owner.testPrinterConfigButton.setEnabled(enableTestPrinterConfig);
        this.owner.txtTemplateCombo.setEnabled(enableTemplateCombo);
        // The matrix combo follows only the matrix-use choice, whatever the other seven combos
        // show.
        this.owner.matrixCombo.setEnabled(useMatrixForFiscal);
    }
}
