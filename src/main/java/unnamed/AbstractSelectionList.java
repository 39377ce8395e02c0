/*
 * Base of a checkbox selection dialog. A subclass fills items through buildItems, called from the
 * constructor, and addListener later builds the status filter, count label, table and buttons
 * inside the hosting PanelView. Each SelectionItem carries two flags: selected is the checkbox the
 * user edits, and included is the committed result that getSelectedItems, the value maps and
 * SelectionResult read. refreshTable recomputes visibleItems from the status radio group and
 * rebuilds the JTable. confirmSelection copies selected into included for visible rows only and
 * then closes the dialog through setModal.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public abstract class AbstractSelectionList
        implements ShiftDocument {

    /**
     * Host window used to create buttons and keyboard views, show messages, and reach the logger
     * and the keyboard.
     */
    protected PosWindow parent = null;
    protected String title = "";
    /**
     * Headers for table columns 1 onward; column 0 is the checkbox, so the table has
     * columnNames.length + 1 columns.
     */
    protected String[] columnNames = null;
    // tryb listy
    protected boolean locked = false;
    /**
     * Set by addListener and cleared by setModal, so it is non-null only while the dialog is open.
     */
    protected PanelView dialog = null;
    // dane tabeli
    protected JPanel tablePanel = null;
    /**
     * Built in createKeyboard; the button and search panels bind shortcuts to it, so
     * createKeyboard must run before they are built.
     */
    protected ReceiptKeyBindings keyboardPanel = null;
    /**
     * Must be set through setReadOnly before addListener, because the panels and the table model
     * read it only while they are being built.
     */
    protected boolean readOnly = false;
    // elementy listy
    protected List items = null;
    /**
     * Subset of items that pass matchesFilter, rebuilt by refreshTable; table rows, selectAll,
     * deselectAll and the confirm check all work on this list.
     */
    protected List visibleItems = null;
    // indykator zatwierdzenia listy
    protected boolean confirmed = false;
    // filtr wyswietlania czy uwzglednic
    // kasjerow wylaczonych
    protected final static String allLabel = ReportMessages.getInstance().getString("TVEDbSelectionList.Wszyscy");
    /**
     * Status labels double as radio action commands, so a selected command can be compared to them
     * directly.
     */
    protected final static String activeLabel = ReportMessages.getInstance().getString("TVEDbSelectionList.Tylko_aktywni");
    protected final static String removedLabel = ReportMessages.getInstance().getString("TVEDbSelectionList.Tylko_usunieci");
    protected javax.swing.ButtonGroup statusGroup = null;
    /**
     * Committed status; only the initial radio choice reads it, while live filtering reads the
     * button group instead.
     */
    protected String statusFilter = activeLabel;
    /**
     * Created in addListener just before its first update, so updateCountLabel must not run
     * earlier.
     */
    protected JLabel countLabel = null;
    private KeyboardButton okButton;
    private KeyboardButton deselectAllButton;
    private KeyboardButton backButton;
    private KeyboardButton selectAllButton;

    /**
     * items and visibleItems are created before buildItems because the subclass adds to items
     * there; subclass field initializers have not run yet at that point, so buildItems sees them
     * at their default values.
     */
    public AbstractSelectionList(PosWindow parent, String title, String[] columnNames) {

        this.parent = parent;
        this.title = title;
        this.columnNames = columnNames;

        items = new ArrayList();
        visibleItems = new ArrayList();

        // inicjalizacja listy
        buildItems();
    }

    // liczba elementow listy
    public int getItemCount() {
        return items.size();
    }

    /**
     * Counts committed rows (included), not currently ticked ones, so checkbox edits show here
     * only after confirmSelection.
     */
    public int getSelectedCount() {

        int selectionCount = 0;
        for (Iterator i = items.iterator(); i.hasNext();) {

            SelectionItem item = (SelectionItem) i.next();
            if (item.included) {
                ++selectionCount;
            }
        }

        return selectionCount;
    }

    // pobiera elementy zaznaczone na liscie
    public List getSelectedItems() {

        // Keys of included rows in items order; before any confirmation this is every key, since
        // new items start included.
        List selection = new ArrayList();
        for (Iterator i = items.iterator(); i.hasNext();) {

            SelectionItem item = (SelectionItem) i.next();
            if (item.included) {
                selection.add(item.key);
            }
        }
        return selection;
    }

    // pobiera dane listy
    @Override
    public LineItemList2 getItemList() {
        // The result reads items on each call instead of holding a copy, so later confirmations
        // show through it.
        return new SelectionResult(this);
    }

    // ustawia elementy zaznaczone na liscie
    @Override
    public void setLines(List list) throws DataException {

        // An empty list means no restriction: every row becomes both ticked and included.
        if (list.isEmpty()) {
            for (Iterator i = items.iterator(); i.hasNext();) {
                SelectionItem item = (SelectionItem) i.next();
                item.selected = true;
                item.included = true;
            }
        } else {
            // Otherwise a row is kept only if its key compares equal to some key in list. For
            // example, keys [3, 7] against rows 1, 3, 5 leave only row 3 included; keys that match
            // no row are ignored.
            for (Iterator i = items.iterator(); i.hasNext();) {

                SelectionItem item = (SelectionItem) i.next();
                item.selected = false;
                item.included = false;
                for (Iterator s = list.iterator(); s.hasNext();) {

                    Value2 key = (Value2) s.next();
                    if (item.key.compareTo(key) == 0) {
                        item.selected = true;
                        item.included = true;
                        break;
                    }
                }
            }
        }
    }

    // pobiera mape wartosc => label
    public java.util.Map getValueMap() {

        // A later item whose key equals an earlier one's replaces that label, so the map can hold
        // fewer entries than items.
        java.util.Map map = new HashMap();
        for (Iterator i = items.iterator(); i.hasNext();) {
            SelectionItem item = (SelectionItem) i.next();
            map.put(item.key, item.label);
        }

        return map;
    }

    // pobiera mape wybranych wartosc => label
    public java.util.Map getSelectedValueMap() {

        // Same as getValueMap but limited to included rows.
        java.util.Map map = new HashMap();
        for (Iterator i = items.iterator(); i.hasNext();) {
            SelectionItem item = (SelectionItem) i.next();
            if (item.included) {
                map.put(item.key, item.label);
            }
        }

        return map;
    }

    // indykator zatwierdzenia listy
    @Override
    public boolean isReady() {
        // True only after a confirmation that found at least one ticked visible row;
        // cancelSelection resets it to false.
        return confirmed;
    }

    // inicjalizacja
    ////////////////////////////////////////////////////////////////////////////
    protected abstract void buildItems();

    /**
     * Builds three mutually exclusive status radios. statusGroup must be created here before
     * refreshTable runs, because matchesFilter and applySelection read its selection.
     */
    protected JPanel createStatusPanel() {

        JPanel main = new JPanel();
        main.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        main.setLayout(new GridLayout(0, 1));

        // wybor statusu
        JRadioButton allRadio = new JRadioButton(allLabel);
        allRadio.setMnemonic(KeyEvent.VK_W);
        allRadio.setActionCommand(allLabel);
        // Pre-selection follows the committed statusFilter, which starts as active-only.
        allRadio.setSelected(statusFilter.equals(allLabel));

        JRadioButton activeRadio = new JRadioButton(activeLabel);
        activeRadio.setMnemonic(KeyEvent.VK_A);
        activeRadio.setActionCommand(activeLabel);
        activeRadio.setSelected(statusFilter.equals(activeLabel));

        JRadioButton removedRadio = new JRadioButton(removedLabel);
        removedRadio.setMnemonic(KeyEvent.VK_U);
        removedRadio.setActionCommand(removedLabel);
        removedRadio.setSelected(statusFilter.equals(removedLabel));

        // One listener serves all three radios and only refreshes the table; statusFilter changes
        // only when a selection is confirmed.
        FilterListener2 filterListener = new FilterListener2(this);
        allRadio.addActionListener(filterListener);
        activeRadio.addActionListener(filterListener);
        removedRadio.addActionListener(filterListener);

        statusGroup = new ButtonGroup();
        statusGroup.add(allRadio);
        statusGroup.add(activeRadio);
        statusGroup.add(removedRadio);

        // rozkladanie komponentow
        JPanel panel = new JPanel(new GridLayout(0, 3));
        // A grid of zero rows by three columns puts the three radios side by side in one row.
        panel.setBorder(BorderFactory.createTitledBorder(ReportMessages.getInstance().getString("TVEDbSelectionList.Status")));
        panel.add(allRadio);
        panel.add(activeRadio);
        panel.add(removedRadio);
        main.add(panel);

        // tryb tylko do odczytu
        if (readOnly) {

            // Disabling a Swing panel does not disable its children, so each radio is disabled as
            // well.
            panel.setEnabled(false);
            allRadio.setEnabled(false);
            activeRadio.setEnabled(false);
            removedRadio.setEnabled(false);
        }

        return main;
    }

    /**
     * Empty bordered BorderLayout panel; refreshTable later places the scroll pane in its center.
     */
    protected JPanel createMainPanel() {

        JPanel main = new JPanel();
        main.setLayout(new BorderLayout());
        main.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        return main;
    }

    // zaznacza wszystkie widoczne na liscie
    protected void selectAll() {

        // Only visible rows are ticked; hidden rows keep their checkbox state, and included stays
        // unchanged until confirmSelection.
        for (Iterator i = visibleItems.iterator();
                i.hasNext();) {

            SelectionItem item = (SelectionItem) i.next();
            item.selected = true;
        }

        // The table model keeps no listeners, so the new checkbox state appears only when the
        // table is rebuilt.
        refreshTable();
    }

    // odznacza wszystkie widoczne na liscie
    protected void deselectAll() {

        // Mirror of selectAll over the visible rows.
        for (Iterator i = visibleItems.iterator();
                i.hasNext();) {

            SelectionItem item = (SelectionItem) i.next();
            item.selected = false;
        }

        refreshTable();
    }

    // zatwierdzenie okna wyboru kasjerow
    protected void confirmSelection() {

        try {
            // keeps the handler below reachable for the compiler
            if (false) {
                throw (ProcessingException) null;
            }

            // sprawdza czy lista powstala prawidlowo
            boolean emptyList = true;
            // Only visible ticked rows count; a row ticked earlier and then hidden by the filter
            // does not satisfy the check.
            for (Iterator i = visibleItems.iterator();
                    i.hasNext();) {

                SelectionItem item = (SelectionItem) i.next();
                if (item.selected == true) {
                    emptyList = false;
                    break;
                }
            }

            // komunikat o bledzie
            if (emptyList) {
                // With no visible row ticked, the message is shown and the dialog stays open with
                // confirmed unchanged.
                parent.showMessage(ReportMessages.getInstance().getString("TVEDbSelectionList.Blad"),
                        ReportMessages.getInstance().getString("TVEDbSelectionList.Prosze_wybrac_przynajmniej_jeden_element_z_listy"));
                return;
            }

            // Order: set the flag, commit the selection, then close the dialog and clear key
            // bindings.
            confirmed = true;

            applySelection();
            setModal(false);

        } catch (ProcessingException e) {

            // komunikat o bledzie
            parent.getLogger().log(Level.SEVERE,
                    ReportMessages.getInstance().getString("TVEDbSelectionList.Blad_podczas_zatwierdzania_listy_kasjerow"), e);
            parent.showError(ReportMessages.getInstance().getString("TVEDbSelectionList.Blad"),
                    ReportMessages.getInstance().getString("TVEDbSelectionList.Blad_podczas_zatwierdzania_listy_kasjerow"), e);
            // Any failure leaves the list unconfirmed.
            confirmed = false;
        }
    }

    // zastosowanie wybranego filtra, zaznaczenia itp
    protected void applySelection() {

        // Needs a selected radio in statusGroup; createStatusPanel creates the group with one
        // radio pre-selected.
        statusFilter = statusGroup.getSelection().getActionCommand();

        for (Iterator i =
                items.iterator();
                i.hasNext();) {

            SelectionItem item = (SelectionItem) i.next();
            // included is true only for a row that is both visible and ticked. For example, rows A
            // (active, ticked) and B (removed, ticked) under the active-only filter give
            // visibleItems [A], so A becomes included and B does not.
            item.included = visibleItems.contains(item) && item.selected;
        }
    }

    // zamkniecie okna kasjerow
    protected void cancelSelection() {

        try {
            // keeps the handler below reachable for the compiler
            if (false) {
                throw (ProcessingException) null;
            }

            // Cancelling keeps the earlier included flags and clears only confirmed; ticked
            // checkboxes stay as the user edited them.
            confirmed = false;
            setModal(false);

        } catch (ProcessingException e) {

            // komunikat o bledzie
            parent.getLogger().log(Level.SEVERE,
                    ReportMessages.getInstance().getString("TVEDbSelectionList.Blad_podczas_obslugi_okna_wyboru_kasjerow"), e);
            parent.showError(ReportMessages.getInstance().getString("TVEDbSelectionList.Blad"),
                    ReportMessages.getInstance().getString("TVEDbSelectionList.Blad_podczas_obslugi_okna_wyboru_kasjerow"), e);
        }
    }

    // odtwarzanie zawartosci tabeli
    protected void refreshTable() {

        // odswieza liste elementow
        visibleItems.clear();

        // Rebuilds visibleItems in items order using each item's matchesFilter, which reads the
        // live radio selection, not statusFilter.
        for (Iterator i =
                items.iterator();
                i.hasNext();) {

            SelectionItem item = (SelectionItem) i.next();
            if (item.matchesFilter()) {
                visibleItems.add(item);
            }
        }

        // tworzy tabele z nowymi wartosciami
        tablePanel.removeAll();
        // A fresh JTable and model are made on every refresh; the model reads visibleItems
        // directly, so that list must be filled first.
        JTable table = new javax.swing.JTable(new SelectionTableModel(this, readOnly));
        // Column 0 holds only the checkbox, so it is capped at 20 pixels.
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        table.setRowHeight(20);
        // Sorting reorders only the view; JTable maps view rows back to model rows before calling
        // setValueAt, so each tick reaches the right item.
        table.setAutoCreateRowSorter(true);

        JScrollPane scroll = new JScrollPane(table);
        tablePanel.add(scroll, BorderLayout.CENTER);
        // validate lays out the replaced child so the new table is shown.
        tablePanel.validate();

        // The count label then reflects the new size of visibleItems.
        updateCountLabel();
    }

    /**
     * Builds the select and deselect buttons on top and the OK and Back buttons below, each bound
     * to a shortcut through keyboardPanel.
     */
    protected JPanel createButtonPanel() {
        JPanel main = new JPanel();
        main.setLayout(new BorderLayout());
        main.setBorder(BorderFactory.createEmptyBorder(10, 10, 15, 10));

        // przyciski zaznaczenia
        JPanel selection = new JPanel();

        // select all button
        selectAllButton = parent.createButton(IconRegistry.up24, IconPosition.ICON_ON_LEFT);
        selectAllButton.setText(ReportMessages.getInstance().getString("TVEDbSelectionList.Zaznacz_wszystko"));
        selectAllButton.bindKeys(PosKeyDefinitions.SELECT_ALL_KEY.getKeyCode(), keyboardPanel, PosKeyDefinitions.SELECT_ALL_KEY.getModifiers());
        selectAllButton.addActionListener(new SelectAllListener10(this));
        selection.add(selectAllButton);

        // deselect button
        deselectAllButton = parent.createButton(IconRegistry.down24, IconPosition.ICON_ON_LEFT);
        deselectAllButton.setText(ReportMessages.getInstance().getString("TVEDbSelectionList.Odznacz_wszystko"));
        deselectAllButton.bindKeys(PosKeyDefinitions.DESELECT_ALL_KEY.getKeyCode(), keyboardPanel, PosKeyDefinitions.DESELECT_ALL_KEY.getModifiers());
        deselectAllButton.addActionListener(new DeselectAllListener8(this));
        selection.add(deselectAllButton);

        // rozkladanie
        main.add(selection, BorderLayout.NORTH);

        // przyciski OK / Wroc
        JPanel confirmation = new JPanel();
        okButton = parent.createButton(IconRegistry.choose24, IconPosition.ICON_ON_LEFT);
        okButton.setText(ReportMessages.getInstance().getString("TVEDbSelectionList.OK"));
        okButton.bindKeys(PosKeyDefinitions.CONFIRM.getKeyCode(), keyboardPanel, PosKeyDefinitions.CONFIRM.getModifiers());
        okButton.addActionListener(new ConfirmListener5(this));
        confirmation.add(okButton);

        backButton = parent.createButton(IconRegistry.remove24, IconPosition.ICON_ON_LEFT);
        backButton.setText(ReportMessages.getInstance().getString("TVEDbSelectionList.Wroc"));
        backButton.bindKeys(PosKeyDefinitions.CANCEL.getKeyCode(), keyboardPanel, PosKeyDefinitions.CANCEL.getModifiers());
        backButton.addActionListener(new BackListener(this));
        confirmation.add(backButton);

        // rozkladanie
        main.add(confirmation, BorderLayout.SOUTH);

        // tryb tylko do odczytu
        if (readOnly) {

            // Back stays enabled, so a read-only dialog can still be closed through
            // cancelSelection.
            okButton.setEnabled(false);
            deselectAllButton.setEnabled(false);
            selectAllButton.setEnabled(false);
        }

        return main;
    }

    // aktualizacja liczby wyswietlanych elementow
    protected void updateCountLabel() {

        // Example: 12 items with 5 visible give the filtered text showing 5 and 12, while equal
        // sizes give the full-list text. An empty list also counts as equal sizes.
        if (visibleItems.size() != items.size()) {
            countLabel.setText("<html><font color=\"blue\"><b>" + ReportMessages.getInstance().getString("TVEDbSelectionList.Odfiltrowano") + ": "
                    + visibleItems.size() + " " + ReportMessages.getInstance().getString("TVEDbSelectionList.Z") + " " + items.size() + ReportMessages.getInstance().getString("TVEDbSelectionList.Pozycji") + "</b></font></html>");

        } else {

            countLabel.setText("<html><font color=\"blue\"><b>" + ReportMessages.getInstance().getString("TVEDbSelectionList.Pelna_lista") + ":</b></font></html>");
        }

        // tryb tylko do odczytu
        if (readOnly) {

            // Read-only mode overrides whichever text was set above.
            countLabel.setText("<html><font color=\"blue\"><b>" + ReportMessages.getInstance().getString("TVEDbSelectionList.Wybrani_kasjerzy7") + ":</b></font></html>");
        }
    }

    // ShiftDocument
    ////////////////////////////////////////////////////////////////////////////
    @Override
    public void addListener(PanelView dialog) {
        // Order matters here. The keyboard must exist before the status and button panels bind
        // keys to it, statusGroup must exist before refreshTable filters rows, and tablePanel and
        // countLabel must exist before refreshTable fills them.
        this.dialog = dialog;

        // konfiguracja hostera
        this.dialog.setTitle(title);
        this.dialog.getContainer().setLayout(new BorderLayout());

        // klawiatura
        createKeyboard();

        // panel filtrowania wierszy
        this.dialog.getContainer().add(createStatusPanel(), BorderLayout.NORTH);

        // dane tabeli
        tablePanel = createMainPanel();
        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));

        // etykieta liczby wyswietlanych elementow
        countLabel = new JLabel("<html></html>");
        // visibleItems is still empty at this point, so with items present the label first reads 0
        // of N until refreshTable below recomputes it.
        updateCountLabel();
        JPanel countPanel = new JPanel(new SpringLayout());
        countPanel.add(countLabel);
        SpringLayoutGrid.makeCompactGrid(countPanel,
                1, 1,           //rows, cols
                10, 0,          //initX, initY
                10, 0);         //xPad, yPad

        // rozkladanie
        container.add(countPanel);
        container.add(tablePanel);
        this.dialog.getContainer().add(container, BorderLayout.CENTER);
        refreshTable();

        // przyciski
        this.dialog.getContainer().add(createButtonPanel(), BorderLayout.SOUTH);

        // relayout and repaint make the host show the panels that were just added.
        this.dialog.relayout();
        this.dialog.getContainer().repaint();
    }

    @Override
    public void setModal(boolean p1) {

        // Whatever the argument, this closes the hosting dialog once, drops the reference and
        // clears key bindings; a second call only clears bindings.
        if (dialog != null) {
            dialog.close();
        }
        dialog = null;
        close();
    }

    @Override
    public void close() {
        parent.getKeyboard().reset();
    }

    @Override
    public java.awt.Component getContentComponent() {
        return null;
    }

    @Override
    public java.awt.Point getLocation() {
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
    public java.awt.Dimension getSize2() {
        // Fixed dialog size of 550 by 500, whatever the item count.
        return new Dimension(550, 500);
    }

    @Override
    public java.awt.Component getComponent2() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2(boolean p1) {
    }

    @Override
    public void refresh() {
        // Points the parent keyboard at this list's bindings; close undoes this by resetting the
        // keyboard.
        parent.getKeyboard().setDispatcher(keyboardPanel);
    }

    public void setTitle(String title) {
        // Only the stored title changes; an open dialog gets its title just once, in addListener.
        this.title = title;
    }

    /**
     * Creates the key-input view and wraps it in keyboardPanel. On PanelException the error is
     * logged and shown and keyboard stays null, but keyboardPanel is still assigned, because later
     * panels bind keys to it.
     */
    private void createKeyboard() {

        KeyNavigable keyboard = null;
        try {
            keyboard = parent.createDocumentView(new KeyboardInputHandler(this),
                    null, false, false, false);
        } catch (PanelException ex) {
            parent.getLogger().log(Level.SEVERE,
                    ReportMessages.getInstance().getString("TVEDbSelectionList.Blad_podczas_tworzenia_klawiatury_alfanumerycznej"), ex);
            parent.showError(ReportMessages.getInstance().getString("TVEDbSelectionList.Blad"),
                    ReportMessages.getInstance().getString("TVEDbSelectionList.Blad_podczas_tworzenia_klawiatury_alfanumerycznej"), ex);
        }
        keyboardPanel = new ReceiptKeyBindings(keyboard);
    }

    public void setReadOnly() {
        // Nothing in this class sets it back to false.
        this.readOnly = true;
    }
}
