/*
 * Presents the partial-pickup document list as a locked, visible entry with localized code, name
 * and description texts, and returns the list itself as its category. setStatus opens the document
 * at the given list index. It gets the id from docList.getCreditCardId and fetches the partial
 * receipt from the action panel's data source. It then shows that receipt in a
 * PartialClearingDialog, as a tab dialog parented to the panel's parent view. If either lookup
 * step fails with ShiftException or DataException, it shows an error message and prints the stack
 * trace instead, and no dialog opens.
 */
package unnamed;

class PickupDocSelectionAdapter implements DocumentRecord3 {
    final PartClearingDocList docList;
    final PartialReceiptsAction action;

    PickupDocSelectionAdapter( PartialReceiptsAction action, PartClearingDocList docList) {
        super();
        this.action = action;
        this.docList = docList;
    }

    @Override
    public Processor getCategory() {
        return docList;
    }

    @Override
    public String getCode() {
        return Messages2.getInstance().getString("TVECashierShiftStateDialog.Wybierz_dokument");
    }

    @Override
    public String getName() {
        return Messages2.getInstance().getString("TVECashierShiftStateDialog.Lista_dokumentow_odbioru_czesciowego");
    }

    @Override
    public String getDescription() {
        return Messages2.getInstance().getString("TVECashierShiftStateDialog.Lista_dokumentow_odbiory_czesciowe");
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public void setType(int plu) {
    }

    @Override
    public void setStatus(int index) {
        try {
            Value2 docId = docList.getCreditCardId(index);

            // The fetch happens before the dialog is built, so a failed fetch jumps to the catch
            // blocks and never shows a dialog.
            RuleContext sdc = action.panel.dataSource.getPartialReceipt(docId);
            PartialClearingDialog cashierReceiptDialog = new PartialClearingDialog(action.panel.appContext, sdc);
            cashierReceiptDialog.setParentPanel(action.panel.getParentView());
            action.panel.appContext.showTabDialog(cashierReceiptDialog, true);

        } catch (ShiftException e) {
            action.panel.appContext.showMessage("", Messages2.getInstance()
                    .getString("TVECashierShiftStateDialog.Blad_przy_pobieraniu_informacji_o_dokumencie_odbioru"));
            e.printStackTrace();
        } catch (DataException e) {
            action.panel.appContext.showMessage("", Messages2.getInstance()
                    .getString("TVECashierShiftStateDialog.Blad_przy_pobieraniu_informacji_o_dokumencie_odbioru"));
            e.printStackTrace();
        }
    }

    @Override
    public String getNote() {
        return null;
    }

    /**
     * Returns false for every array, so this entry never matches any item list.
     */
    @Override
    public boolean matches(DocumentItem5[] artList) {
        return false;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

}
