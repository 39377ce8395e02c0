/*
 * Saves a partial cashier-shift receipt after the user confirms. Pending table edits are committed
 * first. The report built from the dialog's table model is then checked for a positive Total, and
 * only then passed to the parent context for saving; otherwise a warning is shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/** Obsługuje zapis dokumentu odbioru częściowego do bazy */
class CashierPartClearSaveListener implements ActionListener {
    final PartialClearingDialog parent;

    CashierPartClearSaveListener(PartialClearingDialog parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        YesNoOption result = parent.appContext.createDialog("", Messages2.getInstance().getString("TVEDocCashierPartClearing.Zapisac_dokument_czescioweg_odbioru"));
        if (result == YesNoOption.YES) {
            try {
                // Commits any cell still being edited, so the report built below includes the
                // value just typed.
                parent.stopCellEditing();
                INumber total = TNumbersFactory.createNumber(parent.tableModel.buildReport(parent.dateFormatter).getBigDecimal("Total"));
                // Total must be strictly positive: 0.00 or a negative amount takes the warning
                // branch instead of saving.
                if (total.compareTo(TNumbersFactory.ZERO) > 0) {
                    parent.parentContext.savePartialReceipt(parent.tableModel.buildReport(parent.dateFormatter));
                } else {
                    parent.appContext.showWarning(Messages2.getInstance().getString("TVEDocCashierPartClearing.Wartosc_zerowa"), Messages2.getInstance().getString("TVEDocCashierPartClearing.Nie_mozna_zapisac_dokumentu_odbioru_czesciowego_zmiany_kasjera_na_zerowa_kwote"));
                }
                // Runs after both the save branch and the warning branch.
                parent.setModal(true);
            } catch (DataException | ShiftException | ProcessingException ex) {
                parent.appContext.showInfo("", Messages2.getInstance().getString("TVEDocCashierPartClearing.Blad_przy_zapisie_dokumentu_czesciowego_odbioru_zmiany_kasjera_do_bazy"));
            }
        }
    }

}
