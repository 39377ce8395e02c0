/*
 * Dialog content for editing the payment form list: a table in the middle, save and cancel below,
 * and add, edit and delete on the right. addListener builds these widgets once the host PanelView
 * arrives, and the listeners it attaches call back into the entry methods, saveList and setModal.
 * Adding, editing and deleting open editor tabs or change the list at once, but they only queue
 * monitoring operations. saveList passes that queue to the MonitoringBuilder and saves the list,
 * while the cancel path refreshes the list without passing the queue on. Both paths then close the
 * dialog, null the list and dialog references and reset the keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.table.TableModel;

public class PaymentFormListEditor implements DialogContent {

    /**
     * Handed to every editor tab by createEditor; no button in this dialog binds it.
     */
    pl.com.galnolix.keyboard.Key2 listKey = null;

    /**
     * Bound to the cancel button and also handed to every editor tab.
     */
    pl.com.galnolix.keyboard.Key2 cancelKey = null;

    /**
     * saveKey, addKey, deleteKey and editKey are bound to their buttons in addListener, which
     * reads their codes and labels, so they must be non-null by then.
     */
    pl.com.galnolix.keyboard.Key2 saveKey = null;

    pl.com.galnolix.keyboard.Key2 addKey = null;

    pl.com.galnolix.keyboard.Key2 deleteKey = null;

    private pl.com.galnolix.keyboard.Key2 editKey = null;

    /**
     * Host panel given to addListener; it is null before that and after save or cancel, which is
     * why every relayout and close call checks it.
     */
    private PanelView dialogWindow = null;

    /**
     * Set to null once the dialog is saved or cancelled.
     */
    private PaymentFormList2 paymentFormList = null;

    /**
     * Created by addListener; the entry methods call revalidate on it, so they must not run before
     * addListener.
     */
    JTable table = null;

    private KeyboardButton saveButton = null;

    private KeyboardButton cancelButton = null;

    private PosWindow window = null;

    private IconProvider saveIcon = null;

    private IconProvider cancelIcon = null;

    private IconProvider addIcon = null;

    private IconProvider deleteIcon = null;

    private IconProvider editIcon = null;

    private Font tableFont = null;

    private Font buttonFont = null;

    private Font titleFont = null;

    /**
     * When false, addEntry, deleteEntry and saveList only show the locked message; editEntry and
     * cancelling are not gated.
     */
    private boolean editable = true;

    /**
     * A new set is created on each addListener call; refresh installs it as the keyboard
     * dispatcher and does nothing while it is still null.
     */
    private ReceiptKeyBindings keyBindings;

    /**
     * May be null, in which case no operations are queued and saving passes nothing on.
     */
    private MonitoringBuilder builder = null;

    /**
     * Raw list of queued MonitoringOperation objects in the order the actions happened; only
     * saveList hands them to builder.
     */
    private ArrayList operations = null;

    private KeyboardButton addButton = null;

    private KeyboardButton editButton = null;

    private KeyboardButton deleteButton = null;

    /**
     * Only stores the arguments and creates the empty operation queue; no widgets exist until
     * addListener is called.
     */
    PaymentFormListEditor(PosWindow window,
                          PaymentFormList2 list,
                          pl.com.galnolix.keyboard.Key2 listKey,
                          pl.com.galnolix.keyboard.Key2 cancelKey,
                          pl.com.galnolix.keyboard.Key2 saveKey,
                          pl.com.galnolix.keyboard.Key2 addKey,
                          pl.com.galnolix.keyboard.Key2 deleteKey,
                          pl.com.galnolix.keyboard.Key2 editKey,
                          IconProvider saveIcon,
                          IconProvider cancelIcon,
                          IconProvider addIcon,
                          IconProvider deleteIcon,
                          IconProvider editIcon,
                          Font tableFont,
                          Font titleFont,
                          Font buttonFont,
                          boolean editable,
                          MonitoringBuilder builder) {
        this.paymentFormList = list;
        this.listKey = listKey;
        this.cancelKey = cancelKey;
        this.saveKey = saveKey;
        this.addKey = addKey;
        this.deleteKey = deleteKey;
        this.window = window;
        this.editKey = editKey;
        this.saveIcon = saveIcon;
        this.cancelIcon = cancelIcon;
        this.addIcon = addIcon;
        this.deleteIcon = deleteIcon;
        this.editIcon = editIcon;
        this.tableFont = tableFont;
        this.buttonFont = buttonFont;
        this.titleFont = titleFont;
        this.editable = editable;
        this.builder = builder;
        operations = new ArrayList();
    }

    /**
     * Gets a new editor model from the list and opens it as a tab with no change list. When
     * monitoring is on and the editor reports itself new, it also queues an add operation named by
     * the editor's title. A failure to create the editor shows an error dialog; a monitoring
     * failure is only logged and the tab stays open.
     */
    final void addEntry() {
        if (!editable) {
            showEditLocked();
            return;
        }
        try {
            PaymentFormEditor3 editor = paymentFormList.addNew();
            window.addTab(createEditor(editor, null), true);

            /* Monitoring */
            if (builder != null && editor.isNew()) {
                try {

                    operations.add(MonitoringFactory.createOperation(builder.getPosition(), builder.getOperator(), builder.getType(), ModuleRegistry.undefinedModule, PaymentFormOperationProvider.addPaymentForm, editor.getTitle()));
                } catch (MonitoringException e) {
                    window.getLogger().log(Level.SEVERE, e.getMessage(), e);
                }
            }

            // Relayout after the tab is open so the table picks up any row addNew put in the list.
            table.revalidate();
            if (dialogWindow != null) dialogWindow.relayout();
        } catch (PaymentFormEditingException e) {
            window.showError(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Blad"), e.getMessage(), e);
        }
    }

    /**
     * Asks for confirmation by name, queues a delete operation for the item, then removes it.
     * getItem must run before removeAt, because afterwards the same index would refer to a
     * different entry or to none.
     */
    final void deleteEntry(int index) {
        if (!editable) {
            showEditLocked();
            return;
        }
        try {
            // The question is the localized text with the entry's name, a closing double quote, a
            // space and a question mark appended, so for a form named Cash it ends in: Cash" ?
            String confirmMessage = PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Czy_na_pewno_usunac_forme_platnosci") + paymentFormList.getNameAt(index) + "\" ?";

            // Any answer but YES returns with the list unchanged and nothing queued.
            if (window.askQuestion(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Pytanie"), confirmMessage) != YesNoOption.YES) return;

            /* Monitoring */
            if (builder != null) {
                try {

                    // If building this operation throws PaymentFormLoadException, the inner catch
                    // does not take it; the outer handler shows an error and removeAt is skipped.
                    operations.add(MonitoringFactory.createSubjectOperation(builder.getPosition(), builder.getOperator(), builder.getType(), ModuleRegistry.undefinedModule, paymentFormList.getItem(index), PaymentFormTableProvider.paymentFormTable, PaymentFormOperationProvider.deletePaymentForm, ""));
                } catch (MonitoringException e) {
                    window.getLogger().log(Level.SEVERE, e.getMessage(), e);
                }
            }

            // A monitoring failure that was only logged still lets the removal go ahead.
            paymentFormList.removeAt(index);

            table.revalidate();
            if (dialogWindow != null) dialogWindow.relayout();
        } catch (PaymentFormEditingException e) {
            window.showError(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Blad"), e.getMessage(), e);
        } catch (PaymentFormLoadException e) {
            window.showError(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Blad"), e.getMessage(), e);
        }
    }

    /**
     * Opens the entry at index in an editor tab without checking editable. The new FieldList goes
     * to the tab and, when monitoring is on and editor.isNew() is true, also to the queued edit
     * operation, so that operation shares the tab's change list.
     */
    final void editEntry(int index) {
        try {
            PaymentFormEditor3 editor = paymentFormList.openEditor(index, false);
            FieldList changeList = new FieldList();
            window.addTab(createEditor(editor, changeList), true);

            /* Monitoring */
            if (builder != null && editor.isNew()) {
                try {

                    operations.add(MonitoringFactory.createChangedOperation(builder.getPosition(), builder.getOperator(), builder.getType(), ModuleRegistry.undefinedModule, paymentFormList.getItem(index), PaymentFormTableProvider.paymentFormTable, PaymentFormOperationProvider.editPaymentForm, "", changeList));
                } catch (PaymentFormLoadException e) {
                    // Failing to fetch the item only logs a warning; the tab is already open and
                    // no operation is queued.
                    window.getLogger().log(Level.WARNING, "Monitoring: Niepowodzenie podczas pobierania ID", e);
                } catch (MonitoringException e) {
                    window.getLogger().log(Level.SEVERE, e.getMessage(), e);
                }
            }

            table.revalidate();
            if (dialogWindow != null) dialogWindow.relayout();
        } catch (PaymentFormEditingException e) {
            window.showError(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Blad"), e.getMessage(), e);
        }
    }

    /**
     * After confirmation, hands every queued operation to the builder and then saves the list. The
     * closing steps below run whether or not the save succeeded, and the operations reach the
     * builder even when save then fails.
     */
    final void saveList() {
        if (!editable) {
            showEditLocked();
            return;
        }
        String message = PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Czy_na_pewno_zapisac_liste_form_platnosci");

        if (window.askQuestion(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Pytanie"), message) != YesNoOption.YES) return;

        try {
            /* Monitoring */
            if (builder != null) {
                // The cast relies on every queued element being a MonitoringOperation.
                for (MonitoringOperation o : (ArrayList<MonitoringOperation>) operations)
                    builder.addOperation(o);
            }

            paymentFormList.save();
        } catch (PaymentFormEditingException e) {
            window.getLogger().log(Level.SEVERE, e.getMessage(), e);
            window.showError(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Blad"), e.getMessage(), e);
        }

        // Reached after a save failure too: closes the dialog, drops the references and then
        // resets the keyboard through close.
        if (dialogWindow != null) dialogWindow.close();

        paymentFormList = null;
        dialogWindow = null;
        close();
    }

    /**
     * The cancel path; the argument is not read. Confirmation is asked only when
     * paymentFormList.isEmpty() returns true, and any answer but YES keeps the dialog open. Past
     * that check the list is refreshed and the dialog closed as after a save, but the queued
     * operations are not handed to the builder.
     */
    @Override
    public void setModal(boolean isModal2) throws ProcessingException {
        if (paymentFormList.isEmpty()) {
            String message = PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Czy_na_pewno_zrezygnowac_z_zapisu_zmian_listy_form_platnosci");
            if (window.askQuestion(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Pytanie"), message) != YesNoOption.YES) return;
        }
        paymentFormList.refresh();
        if (dialogWindow != null) dialogWindow.close();

        paymentFormList = null;
        dialogWindow = null;
        close();
    }

    /**
     * Always throws ProcessingException with an empty message instead of returning a size.
     */
    @Override
    public Dimension getSize2() throws ProcessingException {

        throw new ProcessingException("");
    }

    /**
     * Fixed answers whatever the dialog's state: visible here, not active and no location (null)
     * in the next two methods.
     */
    @Override
    public boolean isVisibleOnScreen() {

        return true;
    }

    @Override
    public boolean isActive() {

        return false;
    }

    @Override
    public Point getLocation() {

        return null;
    }

    /**
     * Builds the whole dialog into the host's container: save and cancel centered at the bottom,
     * the table in the center, and add, edit and delete stacked on the right. Each button is bound
     * to its key through a fresh ReceiptKeyBindings. The editor must have been built with a
     * non-null list and table font, since both are used here.
     */
    @Override
    public void addListener(PanelView listener) {
        keyBindings = new ReceiptKeyBindings();
        dialogWindow = listener;
        dialogWindow.getContainer().setLayout(new BorderLayout());

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        saveButton = window.createButton(saveIcon, IconPosition.ICON_ON_LEFT);
        saveButton.bindKeys(saveKey.getCodes(), keyBindings, saveKey.getLabel());
        saveButton.setText(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Zapisz"));
        saveButton.addActionListener(new SaveAction6(this));
        buttonPanel.add(saveButton);
        cancelButton = window.createButton(cancelIcon, IconPosition.ICON_ON_LEFT);
        cancelButton.bindKeys(cancelKey.getCodes(), keyBindings, cancelKey.getLabel());
        cancelButton.setText(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Anuluj"));
        cancelButton.addActionListener(new CancelAction7(this));
        buttonPanel.add(cancelButton);
        dialogWindow.getContainer().add(buttonPanel, BorderLayout.SOUTH);
        JPanel tablePanel = new JPanel(new SpringLayout());
        // The factory model gets three localized headers; getColumn(2) below needs the model to
        // have at least three columns.
        TableModel model = PaymentFormFactory.createTableModel(paymentFormList, PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Nazwa"), PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Typ"), PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Reszta"));

        table = new JTable(model);
        table.setPreferredScrollableViewportSize(new Dimension(300, 250));
        table.getColumnModel().getColumn(2).setPreferredWidth(50);
        table.setFont(tableFont);
        // Row height is the font size plus 6, so a 14-point table font gives rows 20 pixels high.
        table.setRowHeight(tableFont.getSize() + 6);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setFont(tableFont);
        table.getTableHeader().setReorderingAllowed(false);
        table.addMouseListener(new PaymentFormTableMouseListener(this));
        JScrollPane tableScrollPane = new JScrollPane(table);
        tableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        tablePanel.add(tableScrollPane);

        SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 1, 10, 10, 10, 10);
        dialogWindow.getContainer().add(tablePanel, BorderLayout.CENTER);

        JPanel actionsPanel = new JPanel(new SpringLayout());
        addButton = window.createButton(addIcon, IconPosition.ICON_ON_LEFT);
        addButton.bindKeys(addKey.getCodes(), keyBindings, addKey.getLabel());
        addButton.setText(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Dodaj"));
        addButton.addActionListener(new AddAction2(this));
        editButton = window.createButton(editIcon, IconPosition.ICON_ON_LEFT);
        editButton.bindKeys(editKey.getCodes(), keyBindings, editKey.getLabel());
        editButton.setText(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Edytuj"));
        editButton.addActionListener(new PaymentFormEditAction(this));
        deleteButton = window.createButton(deleteIcon, IconPosition.ICON_ON_LEFT);
        deleteButton.bindKeys(deleteKey.getCodes(), keyBindings, deleteKey.getLabel());
        deleteButton.setText(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Usun"));
        deleteButton.addActionListener(new PaymentFormDeleteAction(this));
        actionsPanel.add(addButton);
        actionsPanel.add(editButton);
        actionsPanel.add(deleteButton);
        // Three rows by one column, one per button, so add, edit and delete stack vertically.
        SpringLayoutGrid.makeCompactGrid(actionsPanel, 3, 1, 10, 10, 10, 10);
        dialogWindow.getContainer().add(actionsPanel, BorderLayout.EAST);
        dialogWindow.setTitle(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Lista_form_platnosci"));
        // A dirty list disables save, add and delete and gives edit the preview text; a clean list
        // leaves them enabled.
        setButtonsEnabled(!paymentFormList.isDirty());
    }

    /**
     * Like getSize2, always throws ProcessingException with an empty message.
     */
    @Override
    public Component getContentComponent() throws ProcessingException {

        throw new ProcessingException("");
    }

    /**
     * Reinstalls this dialog's key bindings as the keyboard dispatcher; before addListener it does
     * nothing.
     */
    @Override
    public void refresh() {
        if (keyBindings != null) window.getKeyboard().setDispatcher(keyBindings);
    }

    /**
     * Resets the keyboard; save and cancel call this last, after nulling the list and dialog.
     */
    @Override
    public void close() {
        window.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    /**
     * Wraps the editor model in a PaymentFormEditor2 tab, passing the list's current !isDirty()
     * value and the change list, which is null for new entries.
     */
    private WindowHandle createEditor(PaymentFormEditor3 editor, FieldList changeList) {
        return new PaymentFormEditor2(window, editor, listKey, cancelKey, saveIcon, cancelIcon, titleFont, buttonFont, !paymentFormList.isDirty(), changeList);
    }

    @Override
    public boolean isEnabled2() {

        return false;
    }

    @Override
    public java.awt.Component getComponent2() {

        return null;
    }

    /**
     * Shown by addEntry, deleteEntry and saveList when editable is false.
     */
    private void showEditLocked() {
        window.showMessage(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Edycja_zablokowana"), PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Nie_mozna_edytowac_listy_form_platnosci"));
    }

    /**
     * The null checks allow calls before addListener has created the buttons. Edit is never
     * disabled: false only relabels it, and true does not restore its original text.
     */
    private void setButtonsEnabled(boolean enabled) {
        if (saveButton != null) saveButton.setEnabled(enabled);
        if (deleteButton != null) deleteButton.setEnabled(enabled);
        if (editButton != null && !enabled) editButton.setText(PaymentFormMessages.getInstance().getString("TVEPaymentFormList.Podglad"));
        if (addButton != null) addButton.setEnabled(enabled);
    }
}
