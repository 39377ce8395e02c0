/*
 * Lets the operator check open receipts of one table, choose a destination table and approve the
 * move after a permission check. The constructor loads the table's receipts into a checkable list,
 * and addListener must run next because it builds the buttons and places that list in the host.
 * Checking receipts and entering a destination each call updateMoveEnabled, which unlocks Move;
 * confirmMove then sets the authorized flag and closes the host. The outcome is read through
 * isAuthorized, getSelectedIds and getDestTableNumber, while refresh and close push and pop the
 * window's key bindings.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pl.com.galnolix.keyboard.KeyDefinition;
import pl.com.galnolix.keyboard.KeyboardException;
import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class MoveReceiptsController implements WindowHandle {
    /**
     * Becomes true only in confirmMove after the permission check passes; cancelling leaves it
     * false.
     */
    private boolean authorized = false;
    /**
     * One binding set shared by all three buttons; refresh pushes it onto the keyboard and close
     * pops it.
     */
    private ReceiptKeyBindings keyHandler = new ReceiptKeyBindings();
    private PanelView host = null;
    private PosWindow context = null;
    private JPanel buttonPanel = null;
    private KeyboardButton moveButton = null;
    private KeyboardButton cancelButton = null;
    private KeyboardButton destButton = null;
    private OpenReceiptsPanel receiptList = null;
    private Logger2 logger = null;
    /**
     * Source table; receipts are listed only when it is above zero, otherwise receiptList stays
     * null.
     */
    private int tableId = -1;
    /**
     * Stays -1 until a positive number is accepted; any value below 1 keeps Move disabled.
     */
    private int destTableNumber = -1;

    public MoveReceiptsController(PosWindow context, int tableId, Logger2 logger) {
        this.context = context;
        this.tableId = tableId;
        this.logger = logger;
        loadReceipts();
    }

    private void loadReceipts() {
        try {
            // Any status other than AVAILABLE for the other-operators privilege restricts the
            // query to the current operator's id; otherwise operatorUid stays null.
            boolean showAllReceipts = (MainApplication.getSessionHolder().getAvailability(PrivilegeController.showFrozenReceiptsFromOtherOperators) == AvailabilityStatus.AVAILABLE);

            Value2 operatorUid = null;
            if (!showAllReceipts) {
                operatorUid = MainApplication.getCoreService().getCashier().getOperator().getId();
            }

            int[] receiptIds = MainApplication.getDatabase().getLineOptions().getOptionValues(operatorUid, true);
            if (tableId > 0) {
                ArrayList selectedReceipts = new ArrayList();
                // Keeps receipts whose table number equals tableId; for table 5 and receipts on
                // tables 5, 7 and 5, two are kept.
                for (int i = 0; i < receiptIds.length; i++) {
                    KitchenLine2 receipt = MainApplication.getDatabase().getLineOptions().getOptionAt(receiptIds[i]);
                    if (receipt.getGastroTableNumber() == tableId) {
                        selectedReceipts.add(receipt);
                    }
                }
                KitchenLine2[] filteredReceipts = (KitchenLine2[]) selectedReceipts.toArray(new KitchenLine2[selectedReceipts.size()]);
                receiptList = new OpenReceiptsPanel(filteredReceipts, null, this.context);
                // Each checkbox toggle re-evaluates whether Move can be enabled.
                receiptList.addChangeListener(new MoveSelectionListener(this));
            }

        } catch (PosOperationException z) {
            // If the failure comes before the panel is built, receiptList stays null and the
            // window later shows the error label.
            this.context.getLogger().log(Level.SEVERE, GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Blad_podczas_proby_odczytania_identyfikatora_biezacego_operatora"), z);
            this.context.showError(GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Blad"), GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Blad_podczas_proby_odczytania_identyfikatora_biezacego_operatora"));
        }
    }

    /**
     * Fills the host with title, list and buttons; the buttons are created here, so
     * updateMoveEnabled must not run before this.
     */
    @Override
    public void addListener(PanelView host) {
        this.host = host;
        host.getContainer().setLayout(new BorderLayout());
        host.setTitle(GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Przenoszenie_rachunkow_na_inny_stolik"));
        buttonPanel = createButtonPanel();

        if (receiptList != null) {
            receiptList.setPrintMode(PrintMode.pmRectangle);
        }

        // A null receiptList, from a non-positive tableId or a load failure, gets a text label in
        // place of the scrolled list.
        host.getContainer().add((receiptList == null) ? (new JLabel(GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Nie_mozna_odczytac_listy_zamrozen"))) : new JScrollPane(receiptList.getPanel()), BorderLayout.CENTER);
        host.getContainer().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Creates destination, Move and Cancel buttons in a centred row with 10-pixel gaps, each bound
     * to keys in keyHandler and wired to its listener.
     */
    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        KeyDefinition clickKeys = null;

        try {
            // Alt+T shortcut for the destination button; if parsing fails clickKeys stays null and
            // is still placed in the key array.
            clickKeys = VirtualKeyRegistry.parseCode("VK_T+Alt");
        } catch (KeyboardException z) {
            logger.log(Level.SEVERE, GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Niepowodzenie_podczas_tworzenia_klawisza_wirtualnego"));
        }

        Key2 key = VirtualKeyRegistry.createKey("SelectDestTable", new KeyDefinition[]{clickKeys}, GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Wybor_stolika_docelowego"), GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Wybor_stolika_docelowego"));

        destButton = context.createButton(IconRegistry.tableNumber, IconPosition.ICON_ON_LEFT);
        destButton.setText(GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Stolik_docelowy"));
        destButton.bindKeys(key.getCodes(), keyHandler, key.getLabel());
        destButton.addActionListener(new DestTableButtonListener(this));

        moveButton = context.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
        moveButton.setText(GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Przenies"));
        moveButton.bindKeys(VirtualKeyRegistry.STD_ACCEPT_ALL.getCodes(), keyHandler, VirtualKeyRegistry.STD_ACCEPT_ALL.getLabel());
        moveButton.addActionListener(new MoveButtonListener(this));
        // Move starts disabled until updateMoveEnabled sees a destination and at least one checked
        // receipt.
        moveButton.setEnabled(false);

        cancelButton = context.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
        cancelButton.setText(GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Anuluj"));
        cancelButton.bindKeys(VirtualKeyRegistry.STD_CANCEL.getCodes(), keyHandler, VirtualKeyRegistry.STD_CANCEL.getLabel());
        cancelButton.addActionListener(new CancelButtonListener(this));

        panel.add(destButton);
        panel.add(moveButton);
        panel.add(cancelButton);
        return panel;
    }

    /**
     * Returns true at once when every selected receipt belongs to the current operator, including
     * when none is selected; otherwise the moveOtherOperatorsReceipts status decides.
     */
    private boolean checkPermissions() throws PosOperationException, DataException {
        Integer[] receiptIds = getSelectedIds();
        Value2 operatorUid = MainApplication.getCoreService().getCashier().getOperator().getId();
        LineOptions options = MainApplication.getDatabase().getLineOptions();
        boolean otherOperatorNeeded = false;

        for (Integer receiptId : receiptIds) {
            KitchenLine2 receipt = options.getOptionAt(receiptId.intValue());
            // The first receipt owned by another operator is enough, so the scan stops there.
            if (receipt.getOperatorId().compareTo(operatorUid) != 0) {
                otherOperatorNeeded = true;
                break;
            }
        }

        if (otherOperatorNeeded) {
            AvailabilityStatus status = MainApplication.getSessionHolder().getAvailability(PrivilegeController.moveOtherOperatorsReceipts);
            // Unavailable refuses with an error; authorization asks the main window to verify the
            // privilege; any other status lets the move through.
            if (status == AvailabilityStatus.UNAAVAILABLEE) {
                context.showError(GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Brak_uprawnien"), GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Brak_uprawnien_do_przenoszenia_rachunkow_innych_operatorow"));
                return false;
            } else if (status == AvailabilityStatus.AUTORIZATION) {
                if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.moveOtherOperatorsReceipts, GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Przeniesienie_rachunku_innego_operatora"))) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Asks for the destination number, pre-filled with the previous choice; only a positive result
     * is stored and re-evaluates Move.
     */
    final void promptDestination() {
        DestTableNumberCallback callback = new DestTableNumberCallback(this);
        // A destination of -1 pre-fills 0, while an earlier 12 pre-fills 12.
        INumber defaultValue = (destTableNumber < 1) ? TNumbersFactory.ZERO : TNumbersFactory.createNumber(destTableNumber);
        INumber result = ApplicationContext.getInstance().getNumberInput(context, GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Wprowadz_numer_stolika_docelowego"), GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Numer_stolika"), defaultValue, callback, 0, 3, false, false, false, true, true);

        // ZERO.compareTo(result) >= 0 means result is zero or negative: 0 shows the invalid-number
        // error and keeps the old destination, 4 is accepted.
        if (result == null || TNumbersFactory.ZERO.compareTo(result) >= 0) {
            context.showError(GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Blad"), GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Niepoprawny_numer_stolika"));
            return;
        }

        destTableNumber = result.asInt();
        updateMoveEnabled();
    }

    /**
     * Enables Move only with a destination of at least 1 and a non-empty checked list; needs
     * moveButton and receiptList to exist.
     */
    final void updateMoveEnabled() {
        if (destTableNumber < 1 || receiptList.getCheckedIds().length == 0) {
            moveButton.setEnabled(false);
        } else {
            moveButton.setEnabled(true);
        }
    }

    /**
     * Any exception from the permission check is shown and logged, and the move stays
     * unauthorized.
     */
    final void confirmMove() {
        try {
            if (!checkPermissions()) {
                return;
            }
        } catch (Exception z) {
            context.showError(GastroMessages.getGastroBundle().getString("TVEMoveReceiptsToOtherTable.Blad_podczas_sprawdzania_uprawnien"), z.getMessage(), z);
            logger.log(Level.SEVERE, z.getMessage(), z);
            return;
        }

        // Marks the move as approved; the host is closed once and dropped so later closes do not
        // close it again.
        authorized = true;
        if (host != null) {
            host.close();
        }
        host = null;
    }

    /**
     * Closes the window through setModal, leaving authorized false.
     */
    final void cancel() {
        setModal(true);
    }

    /**
     * Closes and drops the host if still present, then pops the key bindings via close.
     */
    @Override
    public void setModal(boolean modal) {
        if (host != null) {
            host.close();
        }
        host = null;
        close();
    }

    /**
     * Returns the button panel, which is null until addListener has run.
     */
    @Override
    public Component getContentComponent() {
        return buttonPanel;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public Dimension getSize2() {
        return new Dimension(600, 600);
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    /**
     * Pushes keyHandler so the buttons' shortcuts reach them; each push is balanced by the pop in
     * close.
     */
    @Override
    public void refresh() {
        context.getKeyboard().pushBindings(keyHandler);
    }

    @Override
    public void close() {
        context.getKeyboard().popBindings();
    }

    public boolean isAuthorized() {
        return authorized;
    }

    /**
     * Ids of receipts currently checked in the list; requires receiptList to have been built.
     */
    public Integer[] getSelectedIds() {
        return receiptList.getCheckedIds();
    }

    public int getDestTableNumber() {
        return destTableNumber;
    }
}
