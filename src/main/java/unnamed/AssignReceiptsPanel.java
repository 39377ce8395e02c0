/*
 * Builds and runs a dialog that reassigns receipts to another cashier. addListener receives the
 * dialog, calls loadReceipts to choose the receipt ids, and fills the dialog with a checkable
 * table, selection buttons and confirm/cancel buttons. The listener classes reach back into the
 * package-private fields: ChooseCashierListener sets cashier, the select and deselect listeners
 * use receiptTable, and ConfirmAssignListener calls confirmAssign. confirmAssign runs
 * assignReceipts on the checked ids. addListener must therefore run before any button is used,
 * since receiptTable is null until then.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

/**
 * Dialog for moving frozen receipts to another cashier. Most WindowHandle methods are fixed stubs;
 * the real work is in addListener and assignReceipts.
 */
public class AssignReceiptsPanel implements WindowHandle {

    /**
     * Package-private so the listener classes can use it to create dialogs and to log. Here it
     * builds every button, supplies the logger and shows errors.
     */
    PosWindow owner = null;
    private boolean closed = false;
    private PanelView dialog = null;
    private KeyboardButton confirmButton = null;
    /**
     * -1 lists every receipt the session may see. Any other value limits the list to that one
     * receipt, and only if the receipt is frozen.
     */
    private int receiptId = -1;
    /**
     * The table whose receipts are listed (the sale's table number); 0 or less turns the filter off.
     */
    private int receiptType = -1;
    /**
     * Null until addListener builds it. SelectAllListener, DeselectAllListener and confirmAssign
     * all dereference it.
     */
    OpenReceiptsPanel receiptTable = null;
    /**
     * Filled by loadReceipts with one entry per chosen id, in the same order, and handed to the
     * table.
     */
    private KitchenLine2[] receipts = null;
    /**
     * Null until ChooseCashierListener stores a looked-up operator. assignReceipts answers a null
     * cashier with a warning and does nothing.
     */
    Operator2 cashier = null;
    /**
     * Passed to CashierChooser to pick a cashier. isCashierAuthorized reads it again to confirm
     * the pick.
     */
    TextHolder3 cashierProvider = null;

    /**
     * Only stores the arguments. Loading and UI building wait until addListener.
     */
    public AssignReceiptsPanel(PosWindow owner, int receiptId, int receiptType, GastroMainPanel gastroMainPanel, TextHolder3 cashierProvider) {
        this.owner = owner;
        this.receiptId = receiptId;
        this.receiptType = receiptType;
        this.cashierProvider = cashierProvider;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public void setResizable2(boolean flag) {
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public void refresh() {
    }

    /**
     * Ignores flag and closes and drops the dialog as cancel does, but sets closed to false.
     * CancelAssignListener reaches the dialog's close through this method.
     */
    @Override
    public void setModal(boolean flag) throws ProcessingException {
        closed = false;
        if (dialog != null) {
            dialog.close();
        }
        dialog = null;
    }

    @Override
    public void close() {
    }

    /**
     * Null-checks the dialog so a second call, or a call before addListener, does not fail.
     * confirmAssign calls it after a successful assignment.
     */
    private void cancel() {
        closed = true;
        if (dialog != null) {
            dialog.close();
        }
        dialog = null;
    }

    /**
     * Left-aligned row, in order: choose cashier, select all, deselect all. Each listener holds
     * this object so it can act on receiptTable and cashier.
     */
    private Container createSelectionPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        panel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        KeyboardButton selectAll = owner.createButton(IconRegistry.checkboxYes, IconPosition.ICON_ON_TOP);
        selectAll.setText(GastroMessages.getGastroBundle().getString("TVEAssignReceiptsToOtherCashier.Zaznacz_wszystkie"));
        selectAll.addActionListener(new SelectAllListener(this));
        KeyboardButton deselectAll = owner.createButton(IconRegistry.checkboxNo, IconPosition.ICON_ON_TOP);
        deselectAll.setText(GastroMessages.getGastroBundle().getString("TVEAssignReceiptsToOtherCashier.Odznacz_wszystkie"));
        deselectAll.addActionListener(new DeselectAllListener(this));
        panel.add(createCashierButton());
        panel.add(selectAll);
        panel.add(deselectAll);
        return panel;
    }

    /**
     * The confirm button is kept in a field. The cancel button is only referenced by its listener.
     */
    private Container createActionPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        confirmButton = owner.createButton(IconRegistry.save, IconPosition.ICON_ON_LEFT);
        confirmButton.setText(GastroMessages.getGastroBundle().getString("TVEAssignReceiptsToOtherCashier.Zapisz"));
        confirmButton.addActionListener(new ConfirmAssignListener(this));
        KeyboardButton cancel = owner.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
        cancel.setText(GastroMessages.getGastroBundle().getString("TVEAssignReceiptsToOtherCashier.Anuluj"));
        cancel.addActionListener(new CancelAssignListener(this));
        panel.add(confirmButton);
        panel.add(cancel);
        return panel;
    }

    private KeyboardButton createCashierButton() {
        KeyboardButton btn = owner.createButton(IconRegistry.chooseCashier, IconPosition.ICON_ON_TOP);
        btn.setText(GastroMessages.getGastroBundle().getString("TVEAssignReceiptsToOtherCashier.Wskaz_kasjera"));
        btn.addActionListener(new ChooseCashierListener(this));
        return btn;
    }

    /**
     * Fills the receipts array. Every failure is rethrown as PosOperationException so that
     * addListener sees a single error type.
     */
    private void loadReceipts() throws PosOperationException {
        try {
            int[] receiptIds = null;
            // Listing mode: neither a single receipt nor its table was given, so the ids come from
            // the line options, optionally filtered by table.
            if (receiptId == -1) {
                // Receipts of every operator are listed only when the show privilege is AVAILABLE
                // and the move privilege is not UNAAVAILABLEE. Otherwise the current operator's id
                // is passed instead of null, which limits the list to that operator.
                boolean showFrozenReceiptsFromOtherOperators = MainApplication.getSessionHolder().getAvailability(PrivilegeController.showFrozenReceiptsFromOtherOperators)
                        == AvailabilityStatus.AVAILABLE;
                if (showFrozenReceiptsFromOtherOperators) {
                    showFrozenReceiptsFromOtherOperators = MainApplication.getSessionHolder().getAvailability(PrivilegeController.moveOtherOperatorsReceipts)
                            != AvailabilityStatus.UNAAVAILABLEE;
                }
                if (showFrozenReceiptsFromOtherOperators) {
                    receiptIds = MainApplication.getDatabase().getLineOptions().getOptionValues(null, true);
                } else {
                    receiptIds = MainApplication.getDatabase().getLineOptions().getOptionValues(MainApplication.getCoreService().getSession().getOperator().getId(), true);
                }
                // Keeps only ids whose sale loads and has this table number. For example, ids {5,
                // 7, 9} with tables 3, 4, 3 and receiptType 3 become {5, 9}.
                if (receiptType > 0) {
                    ArrayList<Integer> ids = new ArrayList(receiptIds.length);
                    for (int idx = 0; idx < receiptIds.length; idx++) {
                        SaleTransaction receipt = MainApplication.getDatabase().getLineOptions().getOptionFlags(receiptIds[idx], false);
                        if (receipt != null && receipt.getTableNumber() == receiptType) {
                            ids.add(receiptIds[idx]);
                        }
                    }
                    // Copies the boxed list back into an int array in the original order.
                    receiptIds = new int[ids.size()];
                    for (int idx = 0; idx < receiptIds.length; idx++) {
                        receiptIds[idx] = ids.get(idx);
                    }
                }
            } else {
                // Single-receipt mode: the receipt is listed only if it loads and is frozen.
                // Otherwise an empty array leaves the table empty instead of failing.
                SaleTransaction receipt = MainApplication.getDatabase().getLineOptions().getOptionFlags(receiptId, false);
                if (receipt != null && receipt.isFrozen()) {
                    receiptIds = new int[1];
                    receiptIds[0] = receiptId;
                } else {
                    receiptIds = new int[0];
                }
            }

            // Builds one KitchenLine2 per id, index for index, for the table.
            this.receipts = new KitchenLine2[receiptIds.length];
            for (int idx = 0; idx < receiptIds.length; idx++) {
                this.receipts[idx] = MainApplication.getDatabase().getLineOptions().getOptionAt(receiptIds[idx]);
            }
        } catch (PosOperationException ex) {
            owner.getLogger().log(Level.SEVERE,
                    GastroMessages.getGastroBundle().getString("TVEFrozenReceiptsPanel.Blad_podczas_proby_odczytania_identyfikatora_biezacego_operatora"), ex);
            throw ex;
        } catch (ShiftException ex) {
            owner.getLogger().log(Level.SEVERE,
                    GastroMessages.getGastroBundle().getString("TVEFrozenReceiptsPanel.Blad_podczas_proby_odczytania_obiektu_biezacego_operatora"), ex);
            throw new PosOperationException(ex.getMessage(), ex);
        } catch (MessageException ex) {
            owner.getLogger().log(Level.SEVERE,
                    GastroMessages.getGastroBundle().getString("TVEFrozenReceiptsPanel.Blad_podczas_proby_odczytania_obiektu_biezacego_operatora"), ex);
            throw new PosOperationException(ex.getMessage(), ex);
        } catch (Exception ex) {
            throw new PosOperationException(ex.getMessage(), ex);
        }
    }

    /**
     * The dialog is stored first so that cancel and setModal can close it later. Receipts load
     * before the table is built because the table takes the array. Any Throwable, including UI
     * errors, reaches the caller as a ProcessingException.
     */
    @Override
    public void addListener(PanelView dialog) throws ProcessingException {
        try {
            this.dialog = dialog;
            this.dialog.setTitle(GastroMessages.getGastroBundle().getString("TVEAssignReceiptsToOtherCashier.Przypisz_rachunki_do_innego_kasjera"));
            this.dialog.getContainer().setLayout(new BoxLayout(this.dialog.getContainer(), BoxLayout.Y_AXIS));

            loadReceipts();

            receiptTable = new OpenReceiptsPanel(receipts, null, owner);
            receiptTable.setPrintMode(PrintMode.pmNormal);
            JScrollPane scrollPanel = new JScrollPane(receiptTable.getPanel());
            // The viewport is fixed at 880x400. The always-shown vertical bar is widened to 25
            // pixels and keeps its default height.
            scrollPanel.setPreferredSize(new Dimension(880, 400));
            scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            Dimension d = scrollPanel.getVerticalScrollBar().getPreferredSize();
            scrollPanel.getVerticalScrollBar().setPreferredSize(new Dimension(25, d.height));
            this.dialog.getContainer().add(scrollPanel);
            this.dialog.getContainer().add(createSelectionPanel());
            this.dialog.getContainer().add(createActionPanel());
        } catch (Throwable ex) {
            throw new ProcessingException(ex.getMessage(), ex);
        }
    }

    /**
     * The dialog closes only when assignReceipts returns true. On false it stays open so the user
     * can change the cashier or selection.
     */
    final void confirmAssign() {
        if (assignReceipts(receiptTable.getCheckedIds(), cashier)) {
            cancel();
        }
    }

    /**
     * Reading the document type serves as a probe: a TransactionReadException marks the receipt as
     * unreadable, and any other outcome counts as valid.
     */
    private boolean isReceiptValid(SaleTransaction receipt) {
        try {
            receipt.getDocumentType();
            return true;
        } catch (TransactionReadException e) {
            // rachunek jest niekompletny - nie ma sensu go dalej analizowac
            return false;
        }
    }

    /**
     * Returns true once the loop runs, even if single receipts failed and were only logged. An
     * empty, non-null id array passes every check, changes nothing and still returns true.
     */
    public boolean assignReceipts(Integer[] receiptIds, Operator2 cashier) {
        if (receiptIds != null && cashier != null) {
            // The privilege prompt appears only when at least one selected receipt, or the
            // ownership check itself, fails for the session's operator. The user refusing it
            // aborts the whole call.
            if (!allBelongToOperator(receiptIds)) {
                if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.moveOtherOperatorsReceipts, GastroMessages.getGastroBundle().getString("TVEGastroMain.Przypisanie_rachunkow_do_innego_kasjera"))) {
                    return false;
                }
            }
            try {
                // Authorization errors are thrown unchecked by isCashierAuthorized and caught
                // here, so they become an error message and a false result.
                if (!isCashierAuthorized()) {
                    owner.showError("B\u0142\u0105d", GastroMessages.getGastroBundle().getString("TVEChooseCashier.Wybrany_kasjer_nie_zostal_autoryzowany"));
                    return false;
                }
            } catch (Exception ex) {
                owner.showError("B\u0142\u0105d", ex.getMessage(), ex);
                return false;
            }

            // Makes sure the notice about freezing open receipts is shown at most once per call,
            // however many receipts have open windows.
            boolean dialogShown = false;
            LineOptions options = MainApplication.getDatabase().getLineOptions();
            Value2 sessionCashierId = null;
            String sessionCashierName = null;
            // Needed only for the audit log. If the session read fails, both stay null and the log
            // line shows null.
            try {
                sessionCashierId = MainApplication.getCoreService().getSession().getOperator().getId();
                sessionCashierName = MainApplication.getCoreService().getSession().getName();
            } catch (PosOperationException ex) {
                owner.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
            }
            // Each receipt is processed on its own: an exception is logged and the loop moves on
            // to the next id.
            for (int id : receiptIds) {
                try {
                    SaleTransaction receipt = options.getOptionFlags(id, false);
                    String curCashierName = receipt.getHeader().getOwner().getName();
                    Value2 curCashierId = receipt.getHeader().getOwner().getId();
                    // Receipts the chosen cashier already owns are skipped, with no save and no
                    // log entry.
                    if (receipt.getHeader().getOwner().getOperatorId().compareTo(cashier.getOperatorId()) != 0) {
                        KitchenLine2 kitchenLine = MainApplication.getDatabase().getLineOptions().getOptionAt(id);
                        // An open window for this transaction, found by its uuid, is dismissed
                        // before the owner changes. The receipt is then probed again, and if it
                        // can no longer be read it is skipped.
                        Dismissible fiscalWindowWatchdog = (Dismissible) ApplicationContext.getMainWindow().findWindow(kitchenLine.getTransactionUuid());
                        if (fiscalWindowWatchdog != null) {
                            if (!dialogShown) {
                                ApplicationContext.getMainWindow().showInfo("", GastroMessages.getGastroBundle().getString("TVEGastroMain.Aby_wykonac_operacje_wymagane_jest_teraz_zamrozenie_otwartych_rachunkow"));
                                dialogShown = true;
                            }
                            fiscalWindowWatchdog.dismiss();
                            if (!isReceiptValid(receipt)) {
                                continue;
                            }
                        }
                        // The owner is set on the header, the header is updated, and then the
                        // receipt is saved, in that order.
                        receipt.getHeader().setOwner(cashier);
                        receipt.getHeader().update();
                        receipt.save();

                        // Info log entry naming the acting operator, the transaction uuid, the
                        // previous owner and the new owner, each with its id.
                        String logMsg = String.format("Operator %s (Id: %s) przeniósl rachunek (TransactionUUID: %s), nalezacy do operatora %s (Id: %s), na operatora %s (Id: %s)",
                                sessionCashierName, sessionCashierId, kitchenLine.getTransactionUuid(), curCashierName, curCashierId, cashier.getName(), cashier.getId());
                        MainApplication.getLogger().log(Level.INFO, logMsg);
                    }
                } catch (Exception ex) {
                    owner.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
                }
            }
            return true;
        } else {
            ApplicationContext.getMainWindow().showWarning("", GastroMessages.getGastroBundle().getString("TVEGastroMain.Nie_wybrano_kasjera_lub_paragonow"));
            return false;
        }
    }

    /**
     * Compares the session operator's id with each receipt's operator and stops at the first
     * mismatch. An empty array yields true. Any exception is logged and yields false, which sends
     * assignReceipts to the privilege check.
     */
    private boolean allBelongToOperator(Integer[] receiptIds) {
        LineOptions options = MainApplication.getDatabase().getLineOptions();
        try {
            Value2 cashierId = MainApplication.getCoreService().getSession().getOperator().getId();
            for (int id : receiptIds) {
                if (cashierId.compareTo(options.getOptionAt(id).getOperator().getId()) != 0) {
                    return false;
                }
            }
        } catch (Exception ex) {
            owner.getLogger().log(Level.SEVERE,
                    GastroMessages.getGastroBundle().getString("TVEAssignReceiptsToOtherCashier.Blad_podczas_proby_odczytania_obiektu_operatora"), ex);
            return false;
        }
        return true;
    }

    /**
     * When authorization is required, the code from the provider is looked up again. The picked
     * cashier's key must match that lookup.
     */
    private boolean isCashierAuthorized() {
        try {
            // When this setting is off, the method returns true without looking anything up.
            if (MainApplication.getSessionManager().isGastroReceiptReassignAuthorization() == true) {
                //powtorny odczyt kasjera - zeby sie upewnic czy kasjer jest tym samym obiektem
                TextSource source = cashierProvider.getSource();
                try {
                    String cashierName = source.getText();
                    Operator2 cashier = MainApplication.getDatabase().getCustomers().loadLotByCode(cashierName);
                    // Fails when the picked cashier has no operator id or differs from the one
                    // loaded from the provider's current text.
                    if (this.cashier.getOperatorId() == null || this.cashier.getOperatorId().compareTo(cashier.getOperatorId()) != 0) {
                        return false;
                    }
                } catch (Throwable ex) {
                    throw new Exception(ex.getMessage(), ex);
                }
            }
        } catch (Throwable ex) {
            // sneakyThrow rethrows the original Throwable unchecked, so isCashierAuthorized can
            // stay undeclared while assignReceipts still catches it.
            throw sneakyThrow(ex);
        }
        return true;
    }

    /**
     * T is erased, so the cast does not check anything at run time, and the method always throws
     * the exception it was given. The RuntimeException return type only lets callers write "throw
     * sneakyThrow(ex)".
     */
    static private <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }

}
