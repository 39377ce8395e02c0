/*
 * Builds the product-picking part of the receipt screen: a sortable, filterable product table over
 * the scan session's store, filter and category panels, sale, return, info, exit and extra
 * buttons, and quantity and search fields. The small listener classes get this panel as their
 * owner and work directly on its package-private fields, such as table, tableModel, columnSettings
 * and sortColumn. addSelectedItem and addItemByCode turn the pending quantity, price and lock
 * state into an ItemLineRequest and hand it to the session, while refresh and reload reset that
 * state. createProductShortcutPanes must run before the shortcut getters, and reload swaps the
 * session, store and model under the existing table.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.table.TableCellRenderer;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MonitoringOperationTypes;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Panel właściwości produktowych dla pozycji paragonu: tabela towarów,
 * panele filtrów, przyciski sprzedaży i pola ilości.
 */
class ReceiptProductPropertyPanel {
    /**
     * Creates the sale, return, info and extra buttons and shows every info, error and dialog
     * view; the constructor needs it non-null.
     */
    PosWindow productHolder = null;
    /**
     * Holds the last value given to setMode; initTableModel, reload and sortByColumn set it to the
     * same index they store in sortColumn[0].
     */
    private int mode;
    boolean dirty = false;
    /**
     * When true, both add methods pass the stored quantity in the request instead of null, and
     * addSelectedItem skips the weighed-item quantity prompt; refresh (unless skipped) and reload
     * set it back to false.
     */
    private boolean locked = false;
    private boolean confirmed = false;
    /**
     * Optional receipt page; every use checks it for null, both when taking its importer and when
     * asking whether it has a weight reader.
     */
    GastroReceiptPanel context = null;
    /**
     * Importer of receipts stored on the scale server, taken from the receipt page; null when the
     * page has none. A scanned code is first looked up there (BarcodeScanListener).
     */
    ReceiptImporter receiptState = null;
    /**
     * Its label is shown under the sale button, so it must be non-null; both keys are passed into
     * every item request.
     */
    private Key2 primaryKeyboard = null;
    private Key2 secondaryKeyboard = null;
    /**
     * Its size plus rowPadding gives the table row height.
     */
    private Font tableFont = null;
    private Font fieldFont = null;
    /**
     * Odstęp dodawany do wysokości wiersza tabeli towarów. Domyślnie 5.
     */
    private int rowPadding = 5;
    FiscalContext fiscalContext = null;
    /**
     * Bieżący paragon
     */
    SaleTransaction receipt = null;
    /**
     * Supplies the store and receives the item requests through applyTo and scan; reload replaces
     * it.
     */
    ScanResultProvider session = null;
    /**
     * Product model built from the store's table; reload disposes it and builds a new one.
     */
    ProductTableModel9 tableModel = null;
    /**
     * Column widths, visibility and starting sort index, shared with the resize listener, the
     * dialogs and the header renderers.
     */
    UiConfiguration columnSettings = null;
    /**
     * Store taken from session; it prints labels by row, and reload closes it before taking the
     * new session's store.
     */
    DeviceStore itemSource = null;
    /**
     * Current session of the store's category filter, whose currency list or reader fills
     * infoPanel; it is closed before each item is added, on reload and in releaseResources.
     */
    PaymentSession5 itemLoader = null;
    /**
     * These panels are created on the first refreshPanels or refreshLimitedPanels call and after
     * that only updated in place, through casts to their concrete panel types.
     */
    JPanel infoPanel = null;
    JPanel mainPanel = null;
    JPanel pricePanel = null;
    JPanel detailPanel = null;
    /**
     * Product list; the popup handler, resize, header-click, focus and mouse listeners from
     * initTableModel all act on it.
     */
    JTable table = null;
    private JTextField searchField = null;
    private KeyboardButton saleButton = null;
    private KeyboardButton returnButton = null;
    private KeyboardButton infoButton = null;
    private JButton exitButton = null;
    private JButton extraButton = null;
    /**
     * Not focusable, so keys reach it by forwarding (see getInputComponent); pressing Enter in it
     * fires BarcodeScanListener.
     */
    JTextField quantityField = null;
    /**
     * Called with a null event after each successful addSelectedItem, so it must be set before
     * items are added that way.
     */
    ActionListener itemListener = null;
    ActionListener exitListener = null;
    ActionListener cancelListener = null;
    ActionListener extraListener = null;
    /**
     * Kierunek sortowania bieżącej kolumny
     */
    boolean ascending = true;
    private TableCellRenderer defaultHeaderRenderer;
    /**
     * Indeks kolumny sortowania; tablica współdzielona z rendererami nagłówków
     */
    Integer[] sortColumn = new Integer[1];
    String[] headerLabels = null;
    Point lastClickPoint;
    /**
     * Popup menu with three items, whose HeaderClickListener3 instances get the indexes 0, 1 and 2
     * in menu order.
     */
    JPopupMenu headerMenu = null;
    /**
     * Created lazily by createProductShortcutPanes; the icon, key and click methods assume it
     * exists.
     */
    private ShortcutTab shortcutPanes = null;
    /**
     * Sent with the next item only while locked; refresh (unless skipped) and reload reset it to
     * one.
     */
    INumber quantity = TNumbersFactory.ONE;
    private INumber altQuantity = null;
    private INumber secondaryQuantity = null;
    /**
     * A positive primary price is turned into a WeightValue rule for the next item; otherwise a
     * positive secondary price becomes a MarkupRateValue. Both are reset to zero by refresh and
     * reload.
     */
    private INumber primaryPrice = TNumbersFactory.ZERO;
    private INumber secondaryPrice = TNumbersFactory.ZERO;
    /**
     * Returned by isToggled; refresh clears it unless quantityFixed is set.
     */
    boolean fixed = false;
    /**
     * Can only be true while fixed is true, as enforced by setToggled. While it is set, refresh
     * keeps both flags.
     */
    boolean quantityFixed = false;
    /**
     * While true, refresh keeps the quantities, prices and lock instead of resetting them.
     */
    boolean skipped = false;
    boolean allowWeighing = false;
    boolean allowLot = false;

    /**
     * Tworzy panel właściwości produktu; listener przycisku wyjścia nie jest ustawiany.
     */
    static ReceiptProductPropertyPanel create(PosWindow productHolder, SaleTransaction receipt, ScanResultProvider session,
            ActionListener itemListener, ActionListener cancelListener, ActionListener extraListener,
            Key2 primaryKeyboard, UiConfiguration columnSettings, FiscalContext fiscalContext, GastroReceiptPanel context,
            Key2 secondaryKeyboard) {
        return new ReceiptProductPropertyPanel(productHolder, receipt, session, itemListener, cancelListener, null,
                extraListener, primaryKeyboard, columnSettings, fiscalContext, context, secondaryKeyboard);

    }

    /**
     * Builds everything in a fixed order: settings and listeners first, then the table model and
     * table, then the buttons, then the panels, which need itemLoader, and finally the search
     * field; session and primaryKeyboard must be non-null.
     */
    private ReceiptProductPropertyPanel(PosWindow productHolder, SaleTransaction receipt, ScanResultProvider session,
            ActionListener itemListener, ActionListener cancelListener, ActionListener exitListener,
            ActionListener extraListener,
            Key2 primaryKeyboard, UiConfiguration columnSettings, FiscalContext fiscalContext, GastroReceiptPanel context,
            Key2 secondaryKeyboard) {

        this.productHolder = productHolder;
        this.context = context;
        this.receiptState = context != null ? context.importer : null;
        this.primaryKeyboard = primaryKeyboard;
        this.secondaryKeyboard = secondaryKeyboard;

        tableFont = ApplicationContext.getSettings().getTableFont();
        fieldFont = ApplicationContext.getSettings().getFieldFont();
        // The configured padding replaces the default of 5 before initTableModel uses it for the
        // row height.
        rowPadding = ApplicationContext.getSettings().getRowPadding();

        allowWeighing = ApplicationContext.getSettings().isWeighingAllowed();
        allowLot = ApplicationContext.getSettings().isLotAllowed();

        this.exitListener = exitListener;
        this.itemListener = itemListener;

        this.cancelListener = cancelListener;
        this.extraListener = extraListener;

        this.columnSettings = columnSettings;

        this.fiscalContext = fiscalContext;
        this.setLocked(false);

        this.session = session;
        this.receipt = receipt;
        itemSource = this.session.getStore();

        // Must follow the itemSource assignment, because the model is built from itemSource's
        // table.
        initTableModel();

        quantityField = new JTextField(11);
        quantityField.setFont(fieldFont);
        quantityField.setFocusable(false);
        // Enter in the quantity field runs BarcodeScanListener with this panel.
        quantityField.addActionListener(new BarcodeScanListener(this));

        saleButton = this.productHolder.createButton(IconRegistry.quickSale, IconPosition.ICON_ON_LEFT);
        saleButton.setText(Translations.getInstance().getString("TVEReceiptProductProperty.Sprzedaz"));
        saleButton.setSubLabel(this.primaryKeyboard.getLabel());
        saleButton.setFont(ApplicationContext.getButtonFont());
        saleButton.addActionListener(new SellPositionAction(this));

        returnButton = this.productHolder.createButton(IconRegistry.bottle, IconPosition.ICON_ON_LEFT);
        returnButton.setText(Translations.getInstance().getString("TVEReceiptProductProperty.Zwrot_op"));
        returnButton.setFont(ApplicationContext.getButtonFont());
        returnButton.addActionListener(new ReturnPackageAction(this));

        infoButton = this.productHolder.createButton(IconRegistry.checkItem, IconPosition.ICON_ON_LEFT);
        infoButton.setText(Translations.getInstance().getString("TVEReceiptProductProperty.Info"));
        infoButton.setFont(ApplicationContext.getButtonFont());
        infoButton.addActionListener(new ProductInfoAction(this));

        // The exit button is a plain JButton with the cash icon rather than one made by
        // productHolder, and it only forwards to exitListener.
        exitButton = new JButton(Translations.getInstance().getString("TVEReceiptProductProperty.Wyjscie"),
                ApplicationContext.getInstance().getCashIcon());
        exitButton.setFont(ApplicationContext.getButtonFont());
        exitButton.addActionListener(new ConfirmActionForwarder(this));

        extraButton = this.productHolder.createButtonForSize(IconRegistry.extra, IconPosition.ICON_ON_LEFT, 50);
        extraButton.setFont(ApplicationContext.getButtonFont());
        extraButton.addActionListener(new ExtraActionForwarder(this));

        mainPanel = new JPanel();
        mainPanel.setLayout(new SpringLayout());
        // Must be set before refreshPanels, because the first updatePanels call builds infoPanel
        // from itemLoader's currency list.
        itemLoader = this.session.getStore().getTable().getCategoryFilter().getCurrentSession();
        // After this call all three panels exist, but only infoPanel and pricePanel are added to
        // mainPanel.
        refreshPanels();
        mainPanel.add(infoPanel);
        mainPanel.add(pricePanel);

        // Lays out the two added panels as 2 rows in 1 column, with no offsets or gaps.
        SpringLayoutGrid.makeCompactGrid(mainPanel, 2, 1, 0, 0, 0, 0);

        searchField = new JTextField(12);
        searchField.setFocusable(false);
        searchField.setFont(ApplicationContext.getButtonFont());
        // The document is replaced first, so the listener added on the next line is attached to
        // the ValidatedDocument and not to the default one.
        searchField.setDocument(new ValidatedDocument(this, searchField));
        searchField.getDocument().addDocumentListener(new DocumentChangeListener(this));
    }

    /**
     * Inicjalizuje model tabeli z listą towarów, tabelę, menu nagłówka i listenery.<br />
     * Początkowa kolumna sortowania pochodzi z ustawień kolumn.
     */
    private void initTableModel() {
        tableModel = ComponentFactory4.createCollection(itemSource.getTable());
        // The settings take their lines from the model's column keys, and only then does the model
        // take its columns back from the settings; swapping these two steps would give the model
        // stale columns.
        columnSettings.setLines(tableModel.getColumnKeys(), false);
        tableModel.setColumns(columnSettings.getItems());
        tableModel.addSortListener(new TableHeaderUpdater(this, tableModel.getColumnCount()));

        // The value getLineCount returns is used as the starting sort index: for example 2 marks
        // column 2 ascending and sets mode 2.
        sortColumn[0] = columnSettings.getLineCount();
        ascending = true;

        tableModel.setMarkAt(sortColumn[0].intValue(), ascending);
        setMode(sortColumn[0].intValue());

        // The JTable gets a DelegatingTableModel built with this panel rather than tableModel
        // itself; reload later replaces tableModel without creating a new JTable.
        table = new JTable(new DelegatingTableModel(this));
        table.setName("ProductItemsTable");
        table.setFont(tableFont);
        // For example, a 14-point table font with the default padding of 5 gives 19-pixel rows.
        table.setRowHeight(tableFont.getSize() + rowPadding);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setFont(ApplicationContext.getHeaderFont());
        table.getTableHeader().setResizingAllowed(ApplicationContext.getSettings().isHeaderResizingAllowed());

        headerMenu = new JPopupMenu();
        JMenuItem item = new JMenuItem(Translations.getInstance().getString("TVEReceiptProductProperty.dodaj_warunek"));
        item.addMouseListener(new HeaderClickListener3(this, 0));
        headerMenu.add(item);

        item = new JMenuItem(Translations.getInstance().getString("TVEReceiptProductProperty.usun_warunki"));
        item.addMouseListener(new HeaderClickListener3(this, 1));
        headerMenu.add(item);

        item = new JMenuItem(Translations.getInstance().getString("TVEReceiptProductProperty.nadpisz_warunki"));
        item.addMouseListener(new HeaderClickListener3(this, 2));
        headerMenu.add(item);

        // The same handler instance is attached to the table body and to its header, so both open
        // the same menu.
        PopupTriggerListener2 popupHandler = new PopupTriggerListener2(this, headerMenu);

        table.addMouseListener(popupHandler);
        table.getTableHeader().addMouseListener(popupHandler);

        // Must run after the table exists and after sortColumn is set, since the header renderers
        // get the sortColumn array.
        configureTable();

        table.addComponentListener(new ColumnResizeListener3(this));

        table.addMouseListener(new ReceiptProductTableMouseListener(this));

        table.addFocusListener(new FocusRepaintListener(this));
        sortColumn[0] = columnSettings.getLineCount();
        table.getTableHeader().addMouseListener(new HeaderClickListener2(this));
    }

    /**
     * Sortuje tabelę według podanej kolumny; ponowny wybór tej samej kolumny
     * odwraca kierunek sortowania.
     *
     * @param colId
     *            indeks kolumny
     */
    public void sortByColumn(int colId) {
        // Example: with column 3 sorted ascending, sortByColumn(3) switches to descending, while
        // sortByColumn(5) sorts column 5 ascending; a column that is not sortable changes nothing.
        if (tableModel.isColumnSortable(colId)) {
            if (sortColumn[0].intValue() == colId)
                ascending = !ascending;
            else
                ascending = true;

            sortColumn[0] = colId;
            tableModel.setMarkAt(colId, ascending);
            setMode(colId);

            table.revalidate();
            table.repaint();
        }
    }

    /**
     * Otwiera dialog wyboru wartości dla kolumny, pod jej nagłówkiem.
     *
     * @param column
     *          indeks kolumny
     */
    public void showItemSelector(int column) {
        // Only the upper bound is checked; an index past the last column returns without opening
        // anything.
        if (column >= table.getColumnCount())
            return;

        if (tableModel.isRowEditable(column)) {
            // Local flag, separate from the ascending field: true only for column indexes 1, 6, 7
            // and 8, and passed to the selector.
            boolean ascending = false;
            switch (column) {
                case 1:
                case 6:
                case 7:
                case 8:
                    ascending = true;
                    break;
                default:
                    break;

            }
            // Dialog x is the header's screen x plus the widths of all columns to the left, for
            // example 100 + 80 + 120 = 300 for column 2. getLocationOnScreen needs the header to
            // be showing.
            Point x = table.getTableHeader().getLocationOnScreen();
            for (int i = 0; i < column; i++) {
                x.x += table.getColumnModel().getColumn(i).getWidth();
            }
            WindowHandle columnEditDialog = ComponentFactory5.createItemSelector(productHolder, tableModel, column, x.x, x.y,
                    ascending, table.getColumnName(column), true, columnSettings);
            productHolder.showTabDialog(columnEditDialog, true);
            // Revalidated and repainted after the dialog call, so filter changes made there show
            // in the table.
            table.revalidate();
            table.repaint();
        }

    }

    /**
     * Otwiera dialog filtra dla kolumny, pod jej nagłówkiem.
     *
     * @param colId
     *          indeks kolumny
     */
    public void showColumnFilter(int colId) {
        if (colId >= table.getColumnCount())
            return;
        if (tableModel.isRowEditable(colId)) {
            // This flag comes from the column's visibility in the settings and is passed to the
            // chooser.
            boolean ascending = columnSettings.isItemVisible(colId);

            Point x = table.getTableHeader().getLocationOnScreen();

            for (int i = 0; i < colId; i++) {
                x.x += table.getColumnModel().getColumn(i).getWidth();
            }

            WindowHandle columnEditDialog = ApplicationContext.getInstance().createItemChooser(productHolder, tableModel, colId, x.x,
                    x.y, ascending, table.getColumnName(colId), columnSettings);
            productHolder.showTabDialog(columnEditDialog, true);
            table.revalidate();
            table.repaint();

        }
    }

    /**
     * Usuwa filtr z podanej kolumny
     *
     * @param colId
     *          indeks kolumny
     */
    public void clearColumnFilter(int colId) {
        if (colId >= table.getColumnCount()) {
            return;
        }
        // The column index is passed to tableModel.removeRow; unlike the dialog methods, this does
        // not check isRowEditable first.
        tableModel.removeRow(colId);
        table.revalidate();
        table.repaint();
    }

    /**
     * Zwraca indeks kolumny o kluczu "name" albo -1.
     */
    int getNameColumnIndex() {
        NamedPair[] values = tableModel.getColumns();

        for (int i = 0; i < values.length; i++) {
            // Case-insensitive, so "Name" or "NAME" also match; the first matching column wins.
            if (values[i].getFirst().equalsIgnoreCase("name"))
                return i;
        }

        return -1;
    }

    /**
     * Otwiera dialog warunku dla kolumny, na środku ekranu albo pod nagłówkiem kolumny.
     *
     * @param col
     *          indeks kolumny
     */
    public void showConditionDialog(int col, boolean fixedDialogPosition) {
        if (col >= table.getColumnCount())
            return;

        if (tableModel.isRowEditable(col)) {
            // The chooser flag here comes from the model's price-column test, not from the
            // settings.
            boolean op = tableModel.isPriceColumn(col);

            Object pm = null;

            Point x;

            // With a fixed position the dialog goes to the screen centre, for example (960, 540)
            // on a 1920x1080 screen; otherwise it goes under the column header.
            if (fixedDialogPosition) {
                Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                int xpos = dim.width / 2;
                int ypos = dim.height / 2;
                x = new Point(xpos, ypos);
            } else {
                x = table.getTableHeader().getLocationOnScreen();

                for (int i = 0; i < col; i++) {
                    x.x += table.getColumnModel().getColumn(i).getWidth();
                }
            }

            // Uses the extended chooser, unlike showColumnFilterAt, which opens the plain item
            // chooser at the same positions.
            WindowHandle columnEditDialog = ApplicationContext.getInstance().createExtendedItemChooser(productHolder, tableModel, col, x.x, x.y,
                    op, table.getColumnName(col), columnSettings);
            productHolder.showTabDialog(columnEditDialog, true);
            table.revalidate();
            table.repaint();
        }
    }

    /**
     * Otwiera dialog filtra dla kolumny, na środku ekranu albo pod nagłówkiem kolumny.
     *
     * @param col
     *          indeks kolumny
     */
    public void showColumnFilterAt(int col, boolean fixedDialogPosition) {
        if (col >= table.getColumnCount())
            return;

        if (tableModel.isRowEditable(col)) {
            boolean op = columnSettings.isItemVisible(col);
            Object pm = null;

            Point x;

            if (fixedDialogPosition) {
                Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                int xpos = dim.width / 2;
                int ypos = dim.height / 2;
                x = new Point(xpos, ypos);
            } else {
                x = table.getTableHeader().getLocationOnScreen();

                for (int i = 0; i < col; i++) {
                    x.x += table.getColumnModel().getColumn(i).getWidth();
                }
            }

            WindowHandle columnEditDialog = ApplicationContext.getInstance().createItemChooser(productHolder, tableModel, col, x.x, x.y, op,
                    table.getColumnName(col), columnSettings);
            productHolder.showTabDialog(columnEditDialog, true);
            table.revalidate();
            table.repaint();
        }
    }

    /**
     * Swaps in a new session and receipt under the existing table. The old store, model and
     * category session are each closed or disposed before their replacements are taken, and then
     * the sort and pending quantity and price state is reset. It neither rebuilds the panels nor
     * repaints, and it clears fixed and quantityFixed outright, unlike refresh.
     */
    void reload(ScanResultProvider session, SaleTransaction order) {
        this.session = session;
        this.itemSource.close();
        this.itemSource = this.session.getStore();
        this.receipt = order;
        tableModel.dispose();
        tableModel = ComponentFactory4.createCollection(itemSource.getTable());
        columnSettings.setLines(tableModel.getColumnKeys(), false);
        tableModel.setColumns(columnSettings.getItems());
        // Called without a null check, so itemLoader must exist here.
        itemLoader.close();
        itemLoader = this.session.getStore().getTable().getCategoryFilter().getCurrentSession();
        // Each new model gets its own TableHeaderUpdater, sized to its column count.
        tableModel.addSortListener(new TableHeaderUpdater(this, tableModel.getColumnCount()));

        sortColumn[0] = columnSettings.getLineCount();
        ascending = true;

        tableModel.setMarkAt(sortColumn[0].intValue(), ascending);
        setMode(sortColumn[0].intValue());

        quantity = TNumbersFactory.ONE;
        altQuantity = null;
        secondaryQuantity = null;
        primaryPrice = TNumbersFactory.ZERO;

        fixed = false;
        quantityFixed = false;
        setLocked(false);

        secondaryPrice = TNumbersFactory.ZERO;
    }

    /**
     * Tworzy panele skrótów towarowych, jeśli jeszcze nie istnieją.
     */
    void createProductShortcutPanes(Dimension d, boolean useSlots, MouseListener l) {
        // Idempotent: once the panes exist, later calls ignore their arguments, so
        // recreateProductShortcutPanes is needed to apply a new size, slot mode or listener.
        if (shortcutPanes == null) {
            shortcutPanes = MainApplication.getSettings().createShortcutSections(useSlots);
            shortcutPanes.setMouseListener(l);
            shortcutPanes.setButtonSize(d);
            shortcutPanes.setPanelListener(new ProductButtonHandler(this));
        }
    }

    /**
     * Tworzy panele skrótów towarowych od nowa.
     */
    void recreateProductShortcutPanes(Dimension d, boolean useSlots, MouseListener l) {
        shortcutPanes = null;
        createProductShortcutPanes(d, useSlots, l);
    }

    JPanel getShortcutPanel(int idx) {
        // The assert only fires with assertions enabled; without them a missing shortcutPanes
        // leads to a NullPointerException in the next line.
        assert shortcutPanes != null : Translations.getInstance()
                .getString("TVEReceiptProductProperty.Musi_byc_uruchomiony_po_createProductShortcutPanes");
        return shortcutPanes.getPanel(idx);
    }

    int getShortcutPage() {
        assert shortcutPanes != null : Translations.getInstance()
                .getString("TVEReceiptProductProperty.Musi_byc_uruchomiony_po_createProductShortcutPanes");
        return shortcutPanes.getPageCount();
    }

    String getShortcutLabel(int idx) {
        assert shortcutPanes != null : Translations.getInstance()
                .getString("TVEReceiptProductProperty.Musi_byc_uruchomiony_po_createProductShortcutPanes");
        return shortcutPanes.getName(idx);
    }

    ImageIcon getShortcutIcon(int i) {
        // Has no assert; like the key and click methods, it needs createProductShortcutPanes to
        // have run.
        return shortcutPanes.getIcon(i);
    }

    Key2[] getShortcutKeys() {
        return shortcutPanes.getKeys();
    }

    void clickShortcut(Key2 key) {
        shortcutPanes.clickKey(key);
    }

    JPanel getInfoPanel() {
        return infoPanel;
    }

    JPanel getPricePanel() {
        return pricePanel;
    }

    JPanel getDetailPanel() {
        return detailPanel;
    }

    JTable getTable() {
        return table;
    }

    JTextField getSearchField() {
        return searchField;
    }

    KeyboardButton getSaleButton() {
        return saleButton;
    }

    JButton getExtraButton() {
        return extraButton;
    }

    JTextField getQuantityField() {
        return quantityField;
    }

    /** The list the panel shows (its table); PosKeyboardHandler forwards keys typed on it. */
    JTable getDisplayComponent() {
        return table;
    }

    /** The amount input (the quantity field) that receives the forwarded key events. */
    JTextField getInputComponent() {
        return quantityField;
    }

    void setQuantity(INumber quantity) {
        this.quantity = quantity;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    boolean isLocked() {
        return locked;
    }

    INumber getQuantity() {
        return quantity;
    }

    void setAltQuantity(INumber altQuantity) {
        this.altQuantity = altQuantity;
    }

    INumber getAltQuantity() {
        return this.altQuantity;
    }

    void setSecondaryQuantity(INumber quantity) {
        this.secondaryQuantity = quantity;
    }

    INumber getSecondaryQuantity() {
        return secondaryQuantity;
    }

    INumber getPrimaryPrice() {
        return primaryPrice;
    }

    void setPrimaryPrice(INumber price) {
        this.primaryPrice = price;
    }

    INumber getSecondaryPrice() {
        return secondaryPrice;
    }

    void setSecondaryPrice(INumber price) {
        this.secondaryPrice = price;
    }

    /**
     * Flaga quantityFixed może być ustawiona tylko razem z fixed.
     */
    void setToggled(boolean fixed, boolean quantityFixed) {
        this.fixed = fixed;
        // quantityFixed is forced to false whenever fixed is false. For example, setToggled(false,
        // true) stores false and false.
        this.quantityFixed = quantityFixed && fixed;
    }

    boolean isToggled() {
        return fixed;
    }

    boolean isSkipped() {
        return skipped;
    }

    /**
     * Odświeża tabelę i panele; jeśli nie ustawiono skipped, przywraca domyślne
     * ilości i ceny.
     */
    void refresh() {
        // The table and panels are refreshed first; the pending-state reset that follows does not
        // affect what refreshTable redraws.
        refreshTable();
        if (!skipped) {
            quantity = TNumbersFactory.ONE;
            altQuantity = null;
            secondaryQuantity = null;
            primaryPrice = TNumbersFactory.ZERO;
            secondaryPrice = TNumbersFactory.ZERO;

            setLocked(false);
        }

        // Example: with fixed true and quantityFixed false, both flags are false after refresh.
        if (!quantityFixed)
            setToggled(false, false);
    }

    /**
     * Czyści filtry, przebudowuje panele i odmalowuje tabelę.
     */
    private void refreshTable() {
        // Refreshes the category filter of the current session's store, so the panels rebuilt
        // below show its new state.
        session.getStore().getTable().getCategoryFilter().refresh();

        // The detail panel's children are removed before updatePanels calls showFilters on it.
        detailPanel.removeAll();

        refreshPanels();
        mainPanel.revalidate();
        mainPanel.repaint();

        table.revalidate();
        table.repaint();
    }

    /**
     * Dodaje zaznaczony w tabeli towar do paragonu
     *
     * @throws ReceiptEditingException
     */
    void addSelectedItem(boolean dragAndDrop) throws ReceiptEditingException {
        int row = table.getSelectedRow();
        // With no selected row only an info message appears; nothing is added and no exception is
        // thrown.
        if (row == -1) {
            productHolder.showInfo(Translations.getInstance().getString("TVEReceiptProductProperty.INFO"),
                    Translations.getInstance().getString("TVEReceiptProductProperty.Nie_wybrano_towaru"));
        } else {
            // The category session is closed before the item is added, so it is not reopened by
            // this call.
            if (itemLoader != null)
                itemLoader.close();

            try {
                String code = "";

                try {
                    // The code is read at the same row index from the receipt view's item list
                    // (the product list of this panel's table).
                    code = MainApplication.getMainWindow().getReceiptView().getItemList().getCodeAt(row);
                    // The quantity prompt runs only for a weighed product, with this setting on,
                    // while the panel is not locked.
                    boolean useLot = ApplicationContext.getSettings().isAskQuantityForWeighed();

                    if (ComponentFactory4.createComponentByName(code, PosServices.createItemProvider()).isWeighted()
                            && useLot && !isLocked())
                        askQuantity();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    MainApplication.getLogger().log(Level.SEVERE, "Błąd podczas pobrania wagi dla towaru z kodem ważonym. ",
                            e1);
                }

                boolean promptProduct = false;
                String[] lastMerchValues = MainApplication.getSaleHistory().getLastValues();

                // With the last-value setting off, the request gets an empty array rather than the
                // sale history's values.
                if (!ApplicationContext.getSettings().isUseLastValue())
                    lastMerchValues = new String[0];

                // Product prompting follows the setting only in interactive mode and is off
                // otherwise.
                if (MainApplication.isInteractive())
                    promptProduct = ApplicationContext.getSettings().isPromptProduct();

                boolean guideVisible = ApplicationContext.getSettings().isGuideVisible();

                // Example: a primary price of 0 and a secondary price of 10 give a
                // MarkupRateValue; if both are zero, no rule is sent.
                NumericRule m = null;
                if (primaryPrice.isPositive())
                    m = new WeightValue(this, primaryPrice);
                else if (secondaryPrice.isPositive())
                    m = new MarkupRateValue(this, secondaryPrice);

                // The quantity goes into the request only while locked; otherwise null is passed.
                ItemLineRequest request = new ItemLineRequest(productHolder, isLocked() ? this.quantity : null,
                        altQuantity, m, secondaryQuantity, null,
                        dragAndDrop, primaryKeyboard, secondaryKeyboard,
                        PosKeyDefinitions.standard, receipt, context != null && context.hasWeightReader(),
                        promptProduct, lastMerchValues, guideVisible, null);

                session.applyTo(row, request);
                itemListener.actionPerformed(null);
            } catch (StockException e) {
                productHolder.showTabDialog(new OutOfStockDialogView(e.buildMessage(), productHolder), true);
                throw e;
            } catch (ReceiptEditingException e) {
                // Errors about a missing or refused lot are logged at INFO, and all other errors
                // are printed as a stack trace.
                if (e.getErrorType() == ReceiptError.ITEM_LOT_NO_SELECTED_NO_ACCEPTED
                        || e.getErrorType() == ReceiptError.ITEM_LOT_NO_SELECTED)
                    MainApplication.getLogger().log(Level.INFO, e.getDetail());
                else
                    e.printStackTrace();

                // ITEM_LOT_NO_SELECTED shows its detail, cancellation by the operator and a
                // refused lot show nothing, and every other error shows the message with the
                // exception; the exception is rethrown in every case.
                if (e.getErrorType() == ReceiptError.ITEM_LOT_NO_SELECTED) {
                    productHolder.showError(Translations.getInstance().getString("TVEReceiptProductProperty.Blad"),
                            e.getDetail());
                } else if (e.getErrorType() != ReceiptError.OPERATOR_CANCELLED_OPERATION
                        && e.getErrorType() != ReceiptError.ITEM_LOT_NO_SELECTED_NO_ACCEPTED) {
                    productHolder.showError(Translations.getInstance().getString("TVEReceiptProductProperty.Blad"),
                            e.getMessage(), e);
                }
                throw e;
            }
        }
    }

    /**
     * Wprowadź ilość
     *
     * @return liczba wprowadzona w oknie dialogowym albo null, gdy paragonu nie można już edytować
     */
    public INumber askQuantity() {
        // Once the sale is no longer open, an error is shown and null is returned without any
        // dialog.
        if (!receipt.isSaleOpen()) {
            productHolder.showError("",
                    Translations.getInstance().getString("TVEReceipt.Edycja_paragonu_nie_jest_juz_mozliwa"));

            return null;
        }

        NumberEntryHandler handler = new NumberEntryHandler(this);
        // The dialog starts at zero, and the handler built with this panel receives the entry.
        INumber defaultVal = TNumbersFactory.createNumber(0);

        return ApplicationContext.getInstance().getNumberInputAlt(productHolder, "",
                Translations.getInstance().getString("TVEReceipt.Ilosc"),
                defaultVal, handler, 3, 6, false, false, false, true, true);
    }

    /**
     * Dodaje towar o podanym kodzie do paragonu
     *
     * @throws ReceiptEditingException
     */
    ScanOutcome addItemByCode(String itemBarcode, AddMode mode, boolean dragAndDrop) throws ReceiptEditingException {
        // Works like addSelectedItem but takes a code instead of a table row, skips the
        // weighed-item prompt and returns the scan outcome.
        if (itemLoader != null)
            itemLoader.close();
        try {
            boolean promptProduct = false;
            String[] lastValues = MainApplication.getSaleHistory().getLastValues();

            if (!ApplicationContext.getSettings().isUseLastValue())
                lastValues = new String[0];

            if (MainApplication.isInteractive())
                promptProduct = ApplicationContext.getSettings().isPromptProduct();

            boolean guideVisible = ApplicationContext.getSettings().isGuideVisible();

            NumericRule m = null;
            if (primaryPrice.isPositive())
                m = new WeightValue(this, primaryPrice);
            else if (secondaryPrice.isPositive())
                m = new MarkupRateValue(this, secondaryPrice);

            ItemLineRequest request = new ItemLineRequest(productHolder, isLocked() ? this.quantity : null, altQuantity,
                    m, secondaryQuantity, null,
                    dragAndDrop, primaryKeyboard, secondaryKeyboard, PosKeyDefinitions.standard,
                    receipt, context != null && context.hasWeightReader(),
                    promptProduct, lastValues, guideVisible, null);

            // On success the outcome goes back to the caller; unlike addSelectedItem, itemListener
            // is not called here.
            return session.scan(itemBarcode, request, mode, true);
        } catch (StockException e) {
            productHolder.showTabDialog(new OutOfStockDialogView(e.buildMessage(), productHolder), true);
            throw e;
        } catch (ReceiptEditingException e) {
            // Errors cancelled by the user are rethrown without an error dialog.
            if (!e.isCancelledByUser()) {
                productHolder.showError(Translations.getInstance().getString("TVEReceiptProductProperty.Blad"),
                        e.getMessage());
            }
            throw e;
        }
    }

    /**
     * Closes the category session and clears the model's listener; the table and panels stay in
     * place.
     */
    void releaseResources() {
        if (itemLoader != null)
            itemLoader.close();

        tableModel.clearListener();
    }

    /**
     * Ustawia renderery komórek i nagłówków oraz szerokości kolumn tabeli.
     */
    private void configureTable() {
        // Auto-resize is off so that the widths from the settings hold, and reordering is off so
        // that a view column index stays equal to the index used with tableModel and
        // columnSettings.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);

        // Loops over the settings' column count, so the table must have at least that many columns
        // for getColumn(i) to succeed.
        for (int i = 0; i < columnSettings.getItems().length; i++) {
            QueueTableCellRenderer cellRedner = new QueueTableCellRenderer(columnSettings.getItemWidth(i));
            cellRedner.setColorProvider(new RowColorProvider4(this));

            table.getColumnModel().getColumn(i).setCellRenderer(cellRedner);
            table.getColumnModel().getColumn(i).setResizable(true);
            // Preferred width comes from getItemHeight, the same value that ColumnResizeListener3
            // compares and writes back on resize.
            table.getColumnModel().getColumn(i).setPreferredWidth(columnSettings.getItemHeight(i));
        }

        // The default header renderer is saved before the custom renderers are installed, because
        // each SuffixedCellRenderer wraps it.
        defaultHeaderRenderer = table.getTableHeader().getDefaultRenderer();

        for (int i = 0; i < table.getColumnCount(); i++)
            table.getTableHeader().getColumnModel().getColumn(i)
                    .setHeaderRenderer(new SuffixedCellRenderer(defaultHeaderRenderer, sortColumn, headerLabels));
    }

    /**
     * Szuka wiersza pasującego do podanego tekstu w kolumnie sortowania i przewija
     * do niego tabelę
     *
     * @param table
     *          {@link JTable} instancja do przewijania
     * @param itemBarcode
     *          szukany tekst
     */
    void scrollToMatch(JTable table, String itemBarcode) {
        // Searches the current sort column for the text.
        int index = tableModel.findRowIndex(sortColumn[0].intValue(), itemBarcode, false);

        if (index >= 0) {
            // Also returns for empty text, so an empty search never scrolls, even when the model
            // reports a match.
            if (index < 0 || index >= table.getRowCount() || itemBarcode.length() == 0)
                return;

            table.scrollRectToVisible(table.getCellRect(index, 0, true));

            // Only the anchor and lead move, while the selection stays as it was, so
            // addSelectedItem still uses the previously selected row.
            table.getSelectionModel().setAnchorSelectionIndex(index);
            table.getSelectionModel().setLeadSelectionIndex(index);
        }
    }

    /**
     * Row marked by the search (scrollToMatch moves only the anchor and lead indexes); -1 when none.
     */
    int getMarkedRow() {
        int index = table.getSelectionModel().getLeadSelectionIndex();
        // A lead index of -1 falls through as -1, and a lead at or past the row count, for example
        // after the rows shrink, also gives -1.
        return index < table.getRowCount() ? index : -1;
    }

    /**
     * Selects the row of the product table, scrolling it into view when scroll is set.
     */
    void selectRow(int row, boolean scroll) {
        // Out-of-range rows are ignored silently, including -1.
        if (row < 0 || row >= table.getRowCount())
            return;
        table.setRowSelectionInterval(row, row);
        if (scroll)
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }

    /**
     * Shows the value view of the given column: its value selector under the column header.
     */
    void switchView(int column) {
        showItemSelector(column);
    }

    final void refreshPanels() {
        updatePanels();
    }

    /**
     * Tworzy panele przy pierwszym wywołaniu, później tylko aktualizuje ich zawartość.
     */
    private void updatePanels() {
        // The first call creates each panel through ButtonFactory, and later calls rebuild it in
        // place; the casts assume the factory returned those panel types.
        if (pricePanel == null)
            pricePanel = ButtonFactory.createHeaderPanel(this, false, ApplicationContext.getSettings().getPanelStyle(), false,
                    true);
        else
            ((ActionButtonPanel) pricePanel).rebuildButtons(false);

        TerminalGroup k = session.getStore().getTable().getCategoryFilter();
        if (detailPanel == null)
            detailPanel = ButtonFactory.createKeyPanel(k, this, ApplicationContext.getSettings().getPanelStyle(), false, true);
        else
            ((FilterCategoryPanel) detailPanel).showFilters(k);

        // Full mode fills infoPanel from the category session's currency list.
        if (infoPanel == null)
            infoPanel = ButtonFactory.createSlotPanel(itemLoader.getCurrencyList(), this, ApplicationContext.getSettings().getPanelStyle(),
                    false, true);
        else
            ((CategoryPanel) infoPanel).showCategories(itemLoader.getCurrencyList());
    }

    final void refreshLimitedPanels() {
        updateLimitedPanels();
    }

    /**
     * Limited variant: pricePanel is built or rebuilt with true, infoPanel uses the session's
     * reader instead of its currency list, and detailPanel is left untouched.
     */
    private void updateLimitedPanels() {
        if (pricePanel == null)
            pricePanel = ButtonFactory.createHeaderPanel(this, true, ApplicationContext.getSettings().getPanelStyle(), false, true);
        else
            ((ActionButtonPanel) pricePanel).rebuildButtons(true);

        if (infoPanel == null)
            infoPanel = ButtonFactory.createSlotPanelAlt(itemLoader.getReader(), this, ApplicationContext.getSettings().getPanelStyle(),
                    false, true);
        else
            ((CategoryPanel) infoPanel).showCategoryValues(itemLoader.getReader());
    }

    /**
     * Drukuje etykietę zaznaczonego towaru, przekazując kurs waluty EUR.
     */
    public void printLabel(int chosenIndex) {
        int row = table.getSelectedRow();

        // With no selected row only an info message is shown.
        if (row == -1) {
            productHolder.showInfo("", Translations.getInstance().getString("TVEReceiptProductProperty.Nie_wybrano_zadnego_towaru"));
        } else {
            try {
                // The rate stays zero when no EUR currency is present; if several entries have
                // code EUR, the last one wins.
                INumber amount = TNumbersFactory.createNumber(0);

                for (int i = 0; i < MainApplication.getDatabase().getCards().getLineItems().length; i++) {
                    Currency4 waluta = MainApplication.getDatabase().getCards().getLineItems()[i];

                    if (waluta.getCode().equals("EUR"))
                        amount = waluta.getRate();
                }

                // The monitoring record is written before printing, so it is also written when
                // printLabel fails.
                MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.labelPrinter,
                        MonitoringOperationTypes.printLabel, "");

                itemSource.printLabel(row, chosenIndex, amount, false);
            } catch (ProductSaveException e) {
                productHolder.showError("", e.getMessage());
            }
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Value2 getSelectedItem() {

        // Returns null when no row is selected, when there is no model, or when the model lookup
        // throws; that last failure is also printed as a stack trace.
        int selectedRow = table.getSelectedRow();

        if (selectedRow != -1) {
            if (tableModel != null) {
                try {
                    return tableModel.getProductAt(selectedRow);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        return null;
    }

}
