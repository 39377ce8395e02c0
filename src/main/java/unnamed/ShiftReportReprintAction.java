/*
 * Menu entry implementing DocumentRecord3 that reprints one shift report read from the given
 * ShiftReceiptReader. Its text getters return fixed strings; it is always active and visible,
 * never locked, matches no items and has no note. The reprint work runs in setStatus, whose int
 * argument is the index of the report to read.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

class ShiftReportReprintAction implements DocumentRecord3 {

    final ShiftReceiptReader reportList;

	final MainAppFrame owner;
    ShiftReportReprintAction(final MainAppFrame owner1, ShiftReceiptReader reportList)
    {
        owner = owner1;
        this.reportList = reportList;
    }

    @Override
    public String getCode() {
        return "Wydrukuj raport zmianowy";
    }

    @Override
    public String getName() {
        return "Lista raportów zmianowych";
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów: raport zmianowych";
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * The category is the reader itself.
     */
    @Override
    public Processor getCategory() {
        return reportList;
    }

    @Override
    public boolean matches(DocumentItem5[] aitemdata) {
        return false;
    }

    @Override
    public void setStatus(int i) {
        // Returns without asking or printing when the owner's privilege check for shift-report
        // reprint fails; the string is the text handed to that check.
        if (!owner.checkPrivilege(PrivilegeController2.reprintShiftReport, "Ponowny wydruk raportu zmianowego"))
            return;
        try {
            // Only an explicit YES continues; any other answer returns before the report is read.
            if (owner.createDialog(NonFoodMessages.getInstance().getString("TMainAppFrame.Wydruk_raportu_kasjera"), NonFoodMessages.getInstance().getString("TMainAppFrame.Czy_na_pewno_chcesz_wydrukowac_wybrany_raport_kasjera")) != YesNoOption.YES) {
                return;
            }

            // Read and print errors are logged here and reported to the user in an error message.
            SaleDocument2 receipt = reportList.readReceipt(i);
            MainApplication.getCoreService().printReport(receipt);
        } catch (ReceiptHandledException | ReceiptEditingException ex) {
            ex.printStackTrace();
            owner.showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), ex.getMessage(), ex);
        }
    }

    /**
     * Does nothing; the value is ignored.
     */
    @Override
    public void setType(int i) {
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public String getNote() {
        return null;
    }
}
