/*
 * Shows a searchable, filterable product table in a dialog, used either as a plain product manager
 * or as a picker that returns chosen products. A constructor stores the collaborators and the key
 * and icon styles read from UiConfiguration; addListener then builds the widgets, one checkbox per
 * product, the filter combos and the grid, and lays them out in the wide or compact form depending
 * on settings.isReadOnly(). Buttons and listeners call back into the package-level methods here,
 * which open editor or filter tabs through the PosWindow host and repaint the grid afterwards.
 * confirmSelection collects the ticked products into selectedItems and selectedLabels and sets
 * accepted. It and setModal then either only hide the panel in inline mode or dispose the
 * DeviceStore, after which methods reading productSource fail.
 */
package unnamed;

import com.alee.laf.WebLookAndFeel;
import com.alee.laf.checkbox.WebCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import pl.com.galnolix.keyboard.Key2;

/**
 * Implements WindowHandle so the host can show it as a tab: addListener receives the PanelView to
 * fill, refresh installs the key bindings, close resets the keyboard and getSize2 picks the dialog
 * size. Most widget fields stay null until addListener runs, so methods that touch widgets need it
 * to have run first.
 */
public class TveProductListPanel implements WindowHandle {
    private boolean allowEdit;
    /**
     * Both flags are passed to every editor opened from here; gastroSetEnabled also drops the
     * gastroset status entry and hides the add-set button in the wide layout.
     */
    private boolean gastroSetEnabled;
    /**
     * Copied from settings.isReadOnly() in every constructor; when true, closing only hides the
     * frame and clears the table filter, keeping productSource open.
     */
    private boolean inlineMode = false;
    /**
     * Must be set through setSingleSelect before addListener for the bulk buttons to be disabled
     * and the checkboxes grouped; confirmSelection reads it at call time.
     */
    private boolean singleSelect = false;
    /**
     * Passed on unchanged to each product and set editor opened from here.
     */
    BarcodeReader context = null;
    /**
     * Key styles for the buttons, read from settings in each constructor; each button binds its
     * style's getKey() and getSecondaryKey() into iconSet.
     */
    Key2 selectAllStyle = null;
    Key2 deselectAllStyle = null;
    Key2 exitStyle = null;
    Key2 chooseStyle = null;
    Key2 contextStyle = null;
    Key2 deleteStyle = null;
    Key2 partStyle = null;
    Key2 addStyle = null;
    Key2 removeStyle = null;
    Key2 deleteAllStyle = null;
    Key2 deleteConditionsStyle = null;
    /**
     * Button icons; the compact layout also asks exitIcon and chooseIcon for 40-pixel plain and
     * pressed images.
     */
    private IconProvider exitIcon = null;
    private IconProvider chooseIcon = null;
    private IconProvider editIcon = null;
    private IconProvider deleteIcon = null;
    private IconProvider removeIcon = null;
    private IconProvider partIcon = null;
    private IconProvider addIcon = null;
    private Key2 editStyle = null;
    private Key2 searchStyle = null;
    /**
     * The PanelView handed to addListener; the layout methods fill its container, the closing
     * paths hide or close it, and the non-inline paths set it back to null.
     */
    private PanelView frame = null;
    /**
     * Source of the product rows; releaseResources and closeAndReset dispose its table, close it
     * and set this to null, so any later method that reads it throws NullPointerException.
     */
    DeviceStore productSource = null;
    /**
     * Table model built over productSource's table; it is handed to the column filter dialogs, has
     * rows removed by removeColumnConditions and is searched by selectColumnByName.
     */
    ProductTableModel9 conditionTable = null;
    /**
     * Created in addListener from conditionTable; its JTable is the product grid, and scrollToRow
     * brings a row back into view after each edit.
     */
    TableScroller tableView = null;
    /**
     * Grid of category filter values backed by ProductTableModel12; its column 1 is edited through
     * valueCombo.
     */
    JTable categoryTable = null;
    private KeyboardButton chooseButton = null;
    private KeyboardButton exitButton = null;
    private KeyboardButton deleteConditionsButton = null;
    private KeyboardButton deleteAllButton = null;
    private KeyboardButton addButton = null;
    private KeyboardButton selectAllButton = null;
    private KeyboardButton deselectAllButton = null;
    private KeyboardButton removeButton = null;
    private KeyboardButton addProductButton = null;
    private KeyboardButton addSetButton = null;
    private KeyboardButton deleteProductButton = null;
    private KeyboardButton partButton = null;
    private KeyboardButton editButton = null;
    boolean enabled = true;
    /**
     * May be null; then no part button is laid out in either layout.
     */
    private EventHandler2 partInfoHandler = null;
    /**
     * One-element array, so the header renderers created in configureColumns and this class share
     * the same current value; addListener sets it to settings.getLineCount() and
     * selectColumnByName searches in that column.
     */
    Integer[] selectedColumn = new Integer[1];
    String[] columnTitles = null;
    private TableCellRenderer headerRenderer;
    JTextField searchField = null;
    private JLabel searchLabel = null;
    KeyboardButton contextButton = null;
    JComboBox statusCombo = null;
    JComboBox assortmentCombo = null;
    private JPopupMenu popupMenu = null;
    private ComponentSelector substitute = null;
    Point anchor;
    private JScrollPane tableScroll;
    private JComboBox valueCombo = null;
    private JComboBox categoryCombo = null;
    /**
     * False only while loadCategoryValues refills valueCombo; true at all other times.
     */
    boolean comboReady = true;

    private final int rowLimit = 2;

    /**
     * True for the second and third constructors; it adds the choose button, uses a 600x400 grid
     * viewport instead of 800x550, and in the wide layout leaves out the product edit buttons.
     */
    boolean isSubstitution = false;
    /**
     * Set only by the third constructor; it makes column 0 a checkbox column and adds the
     * select-all pair to the wide layout.
     */
    boolean multiSelectable = false;
    /**
     * When true, addListener selects status entry 2 after the combo is built, which needs at least
     * three entries or JComboBox throws IllegalArgumentException.
     */
    private boolean startOnSecond = false;
    UiConfiguration settings = null;
    private ScreenStyles navigator = null;
    /**
     * Host window used to create buttons, show tabs, messages and questions, and reach the
     * keyboard.
     */
    PosWindow dialogHost = null;
    private ReceiptKeyBindings iconSet;
    /**
     * Maps the converter's int key of each product id to that product's checkbox; filled in
     * addListener and read by configureColumns, confirmSelection and the single-select button
     * group.
     */
    HashMap columnCheckboxes = new HashMap();
    /**
     * The caller's list from the third constructor, null for the others; confirmSelection clears
     * and refills it in place with the ids of the ticked products.
     */
    ArrayList selectedItems = null;
    /**
     * Names of the ticked products, rebuilt in the same pass as selectedItems and cleared by
     * closeAndReset.
     */
    private ArrayList selectedLabels = new ArrayList();
    private boolean readOnly = false;
    private MonitoringBuilder eventListener = null;

    /**
     * Turns product ids into the int keys of columnCheckboxes and back.
     */
    UdrIdFactory converter = UdrIdFactoryProvider.create();
    /**
     * Set only at the end of a confirmSelection that passed all checks; cancelling leaves it
     * false.
     */
    private boolean accepted = false;

    /**
     * Plain product list: not a substitution and no selection list, so there is no choose button
     * and the wide layout gets the product edit buttons. It is the only constructor that stores
     * eventListener, so only this form writes audit records.
     */
    TveProductListPanel(PosWindow pPatternFrame, DeviceStore productSource, UiConfiguration pDilbusConfig, BarcodeReader barcodeReader, ScreenStyles pApplyFrameStyle, boolean allowEdit, boolean gastroSetEnabled, MonitoringBuilder eventListener, EventHandler2 partInfoHandler) {
        this.eventListener = eventListener;
        navigator = pApplyFrameStyle;
        settings = pDilbusConfig;
        dialogHost = pPatternFrame;
        this.context = barcodeReader;
        substitute = null;
        this.productSource = productSource;
        this.isSubstitution = false;
        this.startOnSecond = false;
        selectAllStyle = settings.getSelectAllKey();
        deselectAllStyle = settings.getPanelBorder();
        exitStyle = settings.getPanelText();
        chooseStyle = settings.getPanelIcon();
        contextStyle = settings.getContextKey();
        deleteStyle = settings.getPanelFocus();
        editStyle = settings.getPanelHighlight();
        partStyle = settings.getPartKey();
        addStyle = settings.getPanelDisabled();
        removeStyle = settings.getRemoveKey();
        deleteAllStyle = settings.getDeleteAllKey();
        deleteConditionsStyle = settings.getDeleteConditionsKey();
        exitIcon = settings.getTitleStyle();
        chooseIcon = settings.getSubtitleStyle();
        deleteIcon = settings.getFooterStyle();
        removeIcon = settings.getHintStyle();
        addIcon = settings.getLabelStyle();
        partIcon = settings.getErrorStyle();
        editIcon = settings.getValueStyle();
        searchStyle = settings.getSearchKey();
        // Must follow the productSource assignment, because the model is built from that source's
        // table.
        conditionTable = ComponentFactory4.createHandle(this.productSource.getTable());
        this.allowEdit = allowEdit;
        this.gastroSetEnabled = gastroSetEnabled;
        // The same setting picks the wide layout in addListener, so inline mode goes with the wide
        // layout as long as the setting does not change in between.
        inlineMode = settings.isReadOnly();
        this.partInfoHandler = partInfoHandler;
    }

    /**
     * Substitution picker: rows come from the selector's default slot, confirmSelection asks
     * substitute.canSelectItem before accepting, and isFrameVisible becomes startOnSecond.
     * eventListener is not set, so the audit steps are skipped.
     */
    TveProductListPanel(PosWindow pPatternFrame, ComponentSelector substitute, boolean isFrameVisible, UiConfiguration pDilbusConfig, BarcodeReader barcodeReader, ScreenStyles pApplyFrameStyle, boolean allowEdit, boolean gastroSetEnabled, EventHandler2 partInfoHandler) {


        navigator = pApplyFrameStyle;
        settings = pDilbusConfig;
        dialogHost = pPatternFrame;
        this.substitute = substitute;
        this.context = barcodeReader;
        this.productSource = substitute.getDefaultSlot();
        this.isSubstitution = true;
        this.startOnSecond = isFrameVisible;
        selectAllStyle = settings.getSelectAllKey();
        deselectAllStyle = settings.getPanelBorder();
        exitStyle = settings.getPanelText();
        chooseStyle = settings.getPanelIcon();
        contextStyle = settings.getContextKey();
        deleteStyle = settings.getPanelFocus();
        editStyle = settings.getPanelHighlight();
        partStyle = settings.getPartKey();
        addStyle = settings.getPanelDisabled();
        removeStyle = settings.getRemoveKey();
        deleteAllStyle = settings.getDeleteAllKey();
        deleteConditionsStyle = settings.getDeleteConditionsKey();
        exitIcon = settings.getTitleStyle();
        chooseIcon = settings.getSubtitleStyle();
        deleteIcon = settings.getFooterStyle();
        removeIcon = settings.getHintStyle();
        addIcon = settings.getLabelStyle();
        partIcon = settings.getErrorStyle();
        editIcon = settings.getValueStyle();
        searchStyle = settings.getSearchKey();
        conditionTable = ComponentFactory4.createHandle(this.productSource.getTable());
        this.allowEdit = allowEdit;
        this.gastroSetEnabled = gastroSetEnabled;
        inlineMode = settings.isReadOnly();
        this.partInfoHandler = partInfoHandler;
    }

    /**
     * Multi-select picker over a given DeviceStore: selectedItems is both the initial ticked set,
     * applied in configureColumns, and the list confirmSelection fills; readOnly disables the
     * assortment combo.
     */
    TveProductListPanel(PosWindow pPatternFrame, DeviceStore productSource, boolean isFrameVisible, UiConfiguration pDilbusConfig, BarcodeReader barcodeReader, ScreenStyles pApplyFrameStyle, boolean allowEdit, boolean gastroSetEnabled, ArrayList selectedItems, boolean readOnly, boolean converter, EventHandler2 partInfoHandler) {


        navigator = pApplyFrameStyle;
        settings = pDilbusConfig;
        dialogHost = pPatternFrame;
        this.context = barcodeReader;
        substitute = null;
        this.productSource = productSource;
        this.isSubstitution = true;
        this.startOnSecond = isFrameVisible;
        selectAllStyle = settings.getSelectAllKey();
        deselectAllStyle = settings.getPanelBorder();
        exitStyle = settings.getPanelText();
        chooseStyle = settings.getPanelIcon();
        contextStyle = settings.getContextKey();
        deleteStyle = settings.getPanelFocus();
        editStyle = settings.getPanelHighlight();
        partStyle = settings.getPartKey();
        addStyle = settings.getPanelDisabled();
        removeStyle = settings.getRemoveKey();
        deleteAllStyle = settings.getDeleteAllKey();
        deleteConditionsStyle = settings.getDeleteConditionsKey();
        exitIcon = settings.getTitleStyle();
        chooseIcon = settings.getSubtitleStyle();
        deleteIcon = settings.getFooterStyle();
        removeIcon = settings.getHintStyle();
        addIcon = settings.getLabelStyle();
        partIcon = settings.getErrorStyle();
        editIcon = settings.getValueStyle();
        searchStyle = settings.getSearchKey();
        conditionTable = ComponentFactory4.createHandle(this.productSource.getTable());
        this.allowEdit = allowEdit;
        this.gastroSetEnabled = gastroSetEnabled;
        this.selectedItems = selectedItems;
        multiSelectable = true;
        this.readOnly = readOnly;
        inlineMode = settings.isReadOnly();
        this.partInfoHandler = partInfoHandler;
    }

    /**
     * Refills valueCombo with the first column of the list model built from the reader of the
     * category session for columnIndex, then selects that session's stored index. valueCombo
     * exists only after addListener, so an earlier call throws NullPointerException.
     */
    final void loadCategoryValues(int columnIndex) {
        TableModel valueListModel = CategoryFactory.createListTableModel(productSource.getTable().getCategoryFilter().getSession(columnIndex).getReader());
        comboReady = false;
        valueCombo.removeAllItems();
        for (int i = 0; i < valueListModel.getRowCount(); i++) {
            valueCombo.addItem(valueListModel.getValueAt(i, 0));
        }
        // setSelectedIndex accepts -1 for no selection; an index at or past the refilled item
        // count makes JComboBox throw IllegalArgumentException.
        valueCombo.setSelectedIndex(productSource.getTable().getCategoryFilter().getSession(columnIndex).getSelected());
        comboReady = true;

    }

    /**
     * Sets renderers and widths for the first settings.getItems().length columns, wraps every
     * header renderer around the shared selectedColumn array, and ticks the checkboxes of
     * preselected items. It needs tableView and columnCheckboxes, so addListener calls it after
     * building both.
     */
    private void configureColumns() {
        // With auto-resize off the columns keep their configured widths and the grid scrolls
        // sideways instead of squeezing them.
        tableView.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Column indexes double as screen positions here and in showColumnMenu and
        // editColumnConditions, which sum the widths of the earlier columns; moving columns would
        // break that link.
        tableView.getTable().getTableHeader().setReorderingAllowed(false);

        for (int i = 0; i < settings.getItems().length; i++) {
            // In multi-select mode column 0 shows the product's checkbox.
            if (multiSelectable && i == 0) {
                tableView.getTable().getColumnModel().getColumn(i).setCellRenderer(new CheckBoxCellRenderer2(this));
            } else {
                tableView.getTable().getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(settings.getItemWidth(i)));
            }
            tableView.getTable().getColumnModel().getColumn(i).setResizable(true);
            // The preferred width comes from settings.getItemHeight(i), while getItemWidth(i) goes
            // to the cell renderer.
            tableView.getTable().getColumnModel().getColumn(i).setPreferredWidth(settings.getItemHeight(i));
        }

        // Taken once, before any column gets its own renderer, so each wrapper delegates to the
        // table's default header renderer.
        headerRenderer = tableView.getTable().getTableHeader().getDefaultRenderer();
        for (int i = 0; i < tableView.getTable().getColumnCount(); i++) {
            tableView.getTable().getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(new SuffixedCellRenderer(headerRenderer, selectedColumn, columnTitles));
        }

        // Ticks the checkbox for each preselected id; an id with no checkbox in the map yields
        // null, the setSelected call throws NullPointerException, which is logged, and the loop
        // moves on.
        if (null != selectedItems) {
            for (int i = 0; i < selectedItems.size(); i++) {

                try {
                    int converted;
                    converted = converter.getIntValue((Value2) selectedItems.get(i));
                    ((JCheckBox) columnCheckboxes.get(converted)).setSelected(true);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }


    /**
     * Opens the quick item selector for column index at that column's header position on screen,
     * then repaints the grid for whatever the selector changed. An index past the last column is
     * ignored.
     */
    final void showColumnMenu(int index) {

        if (index >= tableView.getTable().getColumnCount()) {
            return;
        }
        // getLocationOnScreen needs the header to be showing, or Swing throws
        // IllegalComponentStateException. The x is then moved right by the widths of the earlier
        // columns: a header at x=100 with columns 80 and 120 wide gives x=300 for index 2.
        Point cpoint = tableView.getTable().getTableHeader().getLocationOnScreen();
        for (int col = 0; col < index; col++)
            cpoint.x += tableView.getTable().getColumnModel().getColumn(col).getWidth();

        WindowHandle cQuickSearchDialog = ComponentFactory5.createItemSelector(dialogHost, conditionTable, index, cpoint.x, cpoint.y, false, tableView.getTable().getColumnName(index), true, settings);

        dialogHost.showTab(cQuickSearchDialog, true);
        tableView.getTable().revalidate();
        tableView.getTable().repaint();
    }

    /**
     * Creates a new product in productSource, opens it in a product editor tab, logs an addProduct
     * record when eventListener is set, and scrolls back to the row selected before. A
     * ProductSaveException is shown as an error, and then no record is written.
     */
    final void openProductEditor()
    {
        // Read before the editor opens so the view can return to the same row; JTable reports -1
        // when no row is selected.
        int rindex = tableView.getTable().getSelectedRow();

        try
        {
            Sale cProduct = productSource.createProduct();

            ProductEditPanel cProductEditor = new ProductEditPanel(dialogHost, true, cProduct, settings, context, navigator, allowEdit, gastroSetEnabled, eventListener, false, true);

            dialogHost.showTab(cProductEditor, true);

            if( null != eventListener ) {
                eventListener.addSubjectRecord(ModuleRegistry.undefinedModule, cProduct.getId(), TableNameRegistry.productTable,
                        OperationTypeRegistry.addProduct, "");
            }

            // The editor may have changed the rows, so the grid is revalidated and repainted
            // before scrolling.
            tableView.getTable().revalidate();
            tableView.getTable().repaint();
            tableView.scrollToRow(rindex);
        }
        catch( ProductSaveException ex )
        {
            dialogHost.showError(ProductMessages.getInstance().getString("TVEProductList.Blad"), ex.getMessage(), ex);
        }
    }

    /**
     * Same flow as openProductEditor but with a GastroSetEditor, which gets productSource and null
     * in place of eventListener; the addSet record is written here instead.
     */
    final void openSetEditor()
    {
        int rindex = tableView.getTable().getSelectedRow();

        try
        {
            Sale cProduct = productSource.createProduct();

            GastroSetEditor cProductEditor = new GastroSetEditor(dialogHost, settings, navigator, context, productSource, cProduct, allowEdit, gastroSetEnabled, null);

            dialogHost.showTab(cProductEditor,true);

			if( null != eventListener )
				eventListener.addSubjectRecord(ModuleRegistry.undefinedModule, cProduct.getId(), TableNameRegistry.productTable,
						OperationTypeRegistry.addSet, "");
            tableView.getTable().revalidate();
            tableView.getTable().repaint();
            tableView.scrollToRow(rindex);
        }
        catch( ProductSaveException ex )
        {
            dialogHost.showError(ProductMessages.getInstance().getString("TVEProductList.Blad"), ex.getMessage(), ex);
        }
    }

    /**
     * Finishes a pick: checks single-select, rebuilds selectedItems and selectedLabels from the
     * ticked boxes, rejects a missing row, checks the substitution, then marks the panel accepted
     * and closes it. Each early return keeps the dialog open and accepted false, but once the
     * single-select check passes the lists have already been rebuilt.
     */
    void confirmSelection(int rownumber)
    {
        if(singleSelect)
        {
            // ButtonGroup already keeps at most one box ticked in single-select mode, so this
            // count is a guard: with two ticked the user gets a message and nothing changes.
            int counter = 0;
            Collection<JCheckBox> values = columnCheckboxes.values();
            for (JCheckBox value : values) {
                if (value.isSelected()) {
                    counter++;
                }
            }
            if(counter > 1)
            {
                dialogHost.showMessage(ProductMessages.getInstance().getString("TVEProductList.Info"), ProductMessages.getInstance().getString("TVEProductList.Wymagane_jest_wybranie_jednego_towaru"));
                return;
            }
        }
        selectedLabels.clear();

        if (null != selectedItems) {
            selectedItems.clear();
        }

        // columnCheckboxes is a raw HashMap; this typed view holds because addListener only puts
        // Integer keys and JCheckBox values.
        Set<Map.Entry<Integer, JCheckBox>> entrySet = columnCheckboxes.entrySet();

        for (Map.Entry<Integer, JCheckBox> entry : entrySet) {
            ProductTable3 productTable3 = productSource.getTable();
            if (entry.getValue().isSelected()) {

                // The int key is turned back into the product id; ids land in selectedItems in
                // HashMap order, not grid order.
                Value2 value2 = converter.intId(entry.getKey().intValue());
                selectedItems.add(value2);
                try {
                    // A failed name lookup is only logged after the id was already added, so
                    // selectedLabels can end up shorter than selectedItems.
                    int indexToValue = productTable3.indexOf(value2);
                    selectedLabels.add(productTable3.getName(indexToValue));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        }

        // Checked after the lists are rebuilt, so with no table row (-1) the new ticked set is
        // already in selectedItems while the dialog stays open.
        if (rownumber == -1) {
            dialogHost.showMessage(ProductMessages.getInstance().getString("TVEProductList.Info"), ProductMessages.getInstance().getString("TVEProductList.Nie_wybrano_towaru"));
            return;
        }

        // canSelectItem returning false cancels without a message; a ProductException becomes a
        // warning with its message and any other exception an error, all keeping the dialog open.
        if (substitute != null) {
            try {
                if (!substitute.canSelectItem(rownumber)) {
                    return;
                }
            } catch (ProductException ex) {
                dialogHost.showWarning(ProductMessages.getInstance().getString("TVEProductList.Brak_wystarczajacej_ilosci_towaru_na_stanie"), ex.getMessage());
                return;
            } catch (Exception ex) {
                dialogHost.showError(ProductMessages.getInstance().getString("TVEProductList.Blad"), ProductMessages.getInstance().getString("TVEProductList.Blad_podczas_podstawiania_towaru"), ex);
                return;
            }
        } else {
            substitute = null;
        }

        // Set before closing, so a caller that reads isAccepted once the dialog is gone sees the
        // pick.
        accepted = true;
        // Inline mode hides the frame, resets the keyboard and clears the filter while keeping
        // productSource; otherwise the source is released first, then the frame closed and
        // dropped, and methods reading productSource fail afterwards.
        if (inlineMode) {
            if (frame != null)
                frame.setVisibility(false);
            close();
            productSource.getTable().clearFilter();
        } else {
            releaseResources();
            if (frame != null)
                frame.close();
            frame = null;
            close();
        }
    }


    /**
     * Disposes the product table, closes the source and drops the reference. A second call, or a
     * call after closeAndReset, throws NullPointerException because productSource is already null.
     */
    public void releaseResources(){
        productSource.getTable().dispose();
        productSource.close();
        productSource = null;
    }

    /**
     * Deletes the product at rindex after a YES answer, logs a deleteProduct record when
     * eventListener is set, and moves the view one row up. Nothing happens when settings is not
     * interactive or the answer is anything but YES.
     */
    final void deleteProduct(int rindex)
    {
        try
        {
            if( !settings.isInteractive() ) return;

            String cQuestion = ProductMessages.getInstance().getString("TVEProductList.Czy_na_pewno_usunac_towar")+productSource.getName(rindex)+" ?";

            YesNoOption cResult = dialogHost.askQuestion(ProductMessages.getInstance().getString("TVEProductList.Pytanie"), cQuestion);

            if( cResult != YesNoOption.YES ) return;

            // Read before remove so the audit record names the product being deleted.
            Value2 code = productSource.getSale(rindex, true).getId();

            productSource.remove(rindex);

            if( null != eventListener )
                eventListener.addSubjectRecord(ModuleRegistry.undefinedModule, code, TableNameRegistry.productTable,
                        OperationTypeRegistry.deleteProduct, "");

            tableView.getTable().revalidate();
            tableView.getTable().repaint();
            // Scrolls to the row above the deleted one; deleting row 0 passes -1 to scrollToRow.
            tableView.scrollToRow(rindex-1);
            tableView.getTable().requestFocus( true );
        }
        catch( ProductSaveException ex )
        {
            dialogHost.showError(ProductMessages.getInstance().getString("TVEProductList.Blad"), ex.getMessage(), ex);
        }
    }

    /**
     * Opens the category list for the category filter's current session, then repaints both the
     * product grid and the category table for changes made there.
     */
    final void openCategoryList(int index)
    {
        PaymentSession5 handle = productSource.getTable().getCategoryFilter().getCurrentSession();
        CategoryListPanel cCategoryListPanel = new CategoryListPanel(dialogHost, handle, navigator);
        dialogHost.showTab(cCategoryListPanel,true);
        tableView.getTable().revalidate();
        tableView.getTable().repaint();
        categoryTable.revalidate();
        categoryTable.repaint();
    }

    /**
     * Checks that index is a row of categoryTable, asks for confirmation naming the filter's
     * terminal name at that index, and on YES calls select(index) on the category filter before
     * repainting both tables. An index of -1 or past the last row shows a message instead.
     */
    final void deleteCategoryValue(int index)
    {
        if( index < 0 || index >= categoryTable.getRowCount() )
        {
            dialogHost.showMessage(ProductMessages.getInstance().getString("TVEProductList.Blad"), ProductMessages.getInstance().getString("TVEProductList.Nie_wybrano_kategorii"));
            return;
        }

        String cQuestion = ProductMessages.getInstance().getString("TVEProductList.Czy_na_pewno_usunac_wartosc")+productSource.getTable().getCategoryFilter().getTerminalName(index)+" ?";

        YesNoOption cResult = dialogHost.askQuestion(ProductMessages.getInstance().getString("TVEProductList.Pytanie"), cQuestion);

        if( cResult != YesNoOption.YES ) return;

        productSource.getTable().getCategoryFilter().select(index);
        categoryTable.revalidate();
        categoryTable.repaint();
        tableView.getTable().revalidate();
        tableView.getTable().repaint();
    }

    /**
     * Loads the sale at rindex and opens the matching editor; the product editor's last flag is
     * !productSource.isReadOnly(), the same condition under which setButtonsEnabled relabels the
     * edit button.
     */
    final void editProduct(int rindex)
    {
        try
        {

            Sale code = productSource.getSale(rindex, false );
            WindowHandle cProductEditor = null;

            // products of type 6 are gastro sets and open in the set editor
            if( code.getArticle().getCode() == 6 )
                cProductEditor = new GastroSetEditor(dialogHost, settings, navigator, context, productSource, code, allowEdit, gastroSetEnabled, eventListener);
            else
                cProductEditor = new ProductEditPanel(dialogHost, true, code, settings, context, navigator, allowEdit, gastroSetEnabled, eventListener, true, !productSource.isReadOnly());

            // After the tab, both grids are refreshed, the same row scrolled into view and focus
            // put back on the product grid.
            dialogHost.showTab(cProductEditor,true);
            tableView.getTable().revalidate();
            tableView.getTable().repaint();
            tableView.scrollToRow(rindex);
            tableView.getTable().requestFocus( true );
        }
        catch( ProductSaveException ex )
        {
            dialogHost.showError(ProductMessages.getInstance().getString("TVEProductList.Blad"), ex.getMessage(), ex);
        }
    }

    /**
     * Passes the id of the selected row's sale to partInfoHandler. The part button that leads here
     * is laid out only when partInfoHandler is set; with no row selected getSale receives -1.
     */
    final void showPartInfo()
    {
        try
        {
            Sale code = productSource.getSale(tableView.getTable().getSelectedRow(), true );
            Value2 label = code.getId();
            partInfoHandler.handleEvent(dialogHost, label);
        }
        catch( ProductSaveException ex )
        {
            dialogHost.showError(ProductMessages.getInstance().getString("TVEProductList.Blad"), ex.getMessage(), ex);
        }
    }

    /**
     * The cancel path: inline mode hides the frame, resets the keyboard and clears the filter,
     * keeping the source; otherwise closeAndReset empties the selection and disposes everything.
     * accepted is left as it is.
     */
    @Override
    public void setModal(boolean parent) throws ApplicationException {
        if( inlineMode )
        {
            if (frame!=null)
                frame.setVisibility(false);
            close();
            productSource.getTable().clearFilter();
        }
        else closeAndReset();
    }

    /**
     * Empties both selection lists so the caller sees nothing chosen, then disposes the table,
     * closes the source and the frame, and resets the keyboard last. productSource is null
     * afterwards.
     */
    public void closeAndReset()
    {
        if(selectedItems!=null)
            selectedItems.clear();
        selectedLabels.clear();
        productSource.getTable().dispose();
        productSource.close();
        if (frame!=null)
            frame.close();

        productSource = null;
        frame = null;
        close();
    }


    /**
     * After a YES answer clears all filter conditions on the product table and repaints the grid.
     */
    final void clearConditions()
    {
        String cQuestion = ProductMessages.getInstance().getString("TVEProductList.Czy_na_pewno_usunac_wszystkie_warunki");

        YesNoOption cResult = dialogHost.askQuestion(ProductMessages.getInstance().getString("TVEProductList.Pytanie"), cQuestion);

        if( cResult != YesNoOption.YES ) return;

        productSource.getTable().clearFilter();
        tableView.getTable().revalidate();
        tableView.getTable().repaint();
    }

    /**
     * After a YES answer calls refresh on the category filter and repaints both the product grid
     * and the category table.
     */
    final void clearCategories()
    {
        String cQuestion = ProductMessages.getInstance().getString("TVEProductList.Czy_na_pewno_usunac_wszystkie_kategorie");

        YesNoOption cResult = dialogHost.askQuestion(ProductMessages.getInstance().getString("TVEProductList.Pytanie"), cQuestion);

        if( cResult != YesNoOption.YES ) return;

        productSource.getTable().getCategoryFilter().refresh();
        tableView.getTable().revalidate();
        tableView.getTable().repaint();
        categoryTable.revalidate();
        categoryTable.repaint();
    }

    /**
     * Opens a ProductFilterPanel for column index at its header position, skipping indexes past
     * the last column and rows conditionTable reports as not editable. flag carries whether
     * settings marks that item visible.
     */
    final void editColumnConditions(int index)
    {
        if( index >= tableView.getTable().getColumnCount() ) return;

        if( !conditionTable.isRowEditable(index) ) return;

        boolean flag = settings.isItemVisible(index);

        Point cpoint = tableView.getTable().getTableHeader().getLocationOnScreen();

        for( int col=0;col<index;col++ )
            cpoint.x += tableView.getTable().getColumnModel().getColumn(col).getWidth();

        // Right screen edge of the grid's scroll pane; a column starting beyond it is clamped, so
        // with the pane at x=50 and 800 wide (edge 850) a column at x=900 gets its dialog at 850.
        int goffset = tableScroll.getLocationOnScreen().x+tableScroll.getWidth();

        if( cpoint.x > goffset ) cpoint.x = goffset;

        ProductFilterPanel cQuickSearchDialog = new ProductFilterPanel(dialogHost, conditionTable, index, cpoint.x, cpoint.y, flag, tableView.getTable().getColumnName(index), false, settings);

        dialogHost.showTab(cQuickSearchDialog, true);
        tableView.getTable().revalidate();
        tableView.getTable().repaint();
    }

    /**
     * After a YES answer naming the column, calls removeRow(index) on conditionTable and repaints;
     * an index past the last column is ignored without asking.
     */
    final void removeColumnConditions(int index)
    {
        if( index >= tableView.getTable().getColumnCount() ) return;

        String cQuestion = ProductMessages.getInstance().getString("TVEProductList.Czy_na_pewno_usunac_warunki_z_kolumny") + tableView.getTable().getColumnName(index) + " ?";

        YesNoOption cResult = dialogHost.askQuestion(ProductMessages.getInstance().getString("TVEProductList.Pytanie"), cQuestion );

        if( cResult != YesNoOption.YES ) return;

        conditionTable.removeRow(index);
        tableView.getTable().revalidate();
        tableView.getTable().repaint();
    }

    /**
     * Searches conditionTable for cName in column selectedColumn[0], passing false as the third
     * flag, and scrolls to the row found; a negative result leaves the view unchanged.
     */
    void selectColumnByName(String cName)
    {
        int index = conditionTable.findRowIndex(selectedColumn[0], cName, false);

        if( index >= 0 ) tableView.scrollToRow(index);
    }

    /**
     * Picks the dialog size from the screen width: 1280 or more gives 1150x700, 1024 to 1279 gives
     * 1024x700, and narrower screens get 750x550 with the read-only setting or 785x500 without. A
     * 1366-wide screen thus gets 1150x700, an 800-wide one in the compact layout 785x500.
     */
    @Override
    public Dimension getSize2() {
        if (dialogHost.getScreenSize().getWidth() >= 1280) {
            return new Dimension(1150, 700);
        } else if (dialogHost.getScreenSize().getWidth() >= 1024) {
            return new Dimension(1024, 700);
        } else {
            if (settings.isReadOnly()) {
                return new Dimension(750, 550);
            } else {
                return new Dimension(785, 500);
            }
        }
    }

    /**
     * Fixed answers for the host: visible and active both always report true.
     */
    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }


    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    /**
     * Builds the whole panel into frame. The order matters: checkboxes first so configureColumns
     * and the single-select group find them, then buttons and combos, then tableView,
     * configureColumns and the scroll pane, then the layout that places them all, and last
     * setButtonsEnabled on the buttons the layout created.
     */
    @Override
    public void addListener(PanelView frame) {
        // One checkbox per product, keyed by the converter's key of the product id. A product whose
        // id cannot be converted is logged and skipped, and the filling goes on with the rest.
        try {
            for (int i = 0; i < productSource.getTable().size(); i++) {
                JCheckBox checkBox = new JCheckBox();
                // With the WebLaF look and feel installed, its own checkbox type is used instead,
                // with animation turned off.
                if (WebLookAndFeel.isInstalled()) {
                    WebCheckBox webCheckBox = new WebCheckBox();
                    webCheckBox.setAnimated(false);
                    checkBox = webCheckBox;
                }
                try {
                    Value2 productId = productSource.getTable().getProductId(i);
                    int i1 = converter.getIntValue(productId);
                    columnCheckboxes.put(i1, checkBox);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A fresh binding set; each button below registers its keys here, and refresh later makes
        // it the keyboard dispatcher.
        iconSet = new ReceiptKeyBindings();

        this.frame = frame;
        if (isSubstitution) {
            chooseButton = dialogHost.createButton(chooseIcon, IconPosition.ICON_ON_LEFT);
            chooseButton.bindKeys(chooseStyle.getKey(), iconSet, chooseStyle.getSecondaryKey());
            chooseButton.setText(ProductMessages.getInstance().getString("TVEProductList.Wybierz"));
            chooseButton.addActionListener(new ChooseActionListener(this));
        }

        exitButton = dialogHost.createButton(exitIcon, IconPosition.ICON_ON_LEFT);
        exitButton.bindKeys(exitStyle.getKey(), iconSet, exitStyle.getSecondaryKey());
        exitButton.setText(ProductMessages.getInstance().getString("TVEProductList.Wyjscie"));

        exitButton.addActionListener(new ClearActionListener5(this));

        // Status entries are copied in order from the product-type selector's source.
        List productTypes = new ArrayList();

        int lastIndex = productSource.getTable().getProductTypeFilter().getSelector().getSource().count();

        for (int i = 0; i < lastIndex; i++) {
            productTypes.add(productSource.getTable().getProductTypeFilter().getSelector().getSource().getValue(i));
        }

        // Without gastro sets the first "gastroset" entry is removed and lastIndex recounted to
        // match the list: four types including it become three.
        if (!gastroSetEnabled) {
            productTypes.remove("gastroset");
            lastIndex = productTypes.size();
        }

        statusCombo = new JComboBox<>(productTypes.toArray(new String[0]));
        statusCombo.setFont(settings.getQuaternaryFont());
        statusCombo.addActionListener(new SourceComboListener(this));
        // SourceComboListener is attached before this, and JComboBox fires action events from
        // setSelectedIndex, so the initial selection already reaches the listener.
        statusCombo.setSelectedIndex(productSource.getTable().getProductTypeFilter().getSelector().getIndex());

        // If the stored index gives no selection (-1) and the combo has entries, the first entry
        // is chosen.
        if ((statusCombo.getSelectedIndex() == -1) & (lastIndex > 0))
            statusCombo.setSelectedIndex(0);
        // One label per printer line; a line that throws CodeGroupException shows as an empty
        // entry, keeping the combo indexes aligned with the allocation.
        int labelCount = productSource.getTable().getGroupFilter().getAllocation().createPrinter().getLineCount();
        String[] labels = new String[labelCount];
        for (int i = 0; i < labelCount; i++) {
            try {
                labels[i] = productSource.getTable().getGroupFilter().getAllocation().createPrinter().getLine(i);
            } catch (CodeGroupException e) {
                labels[i] = "";
            }
        }
        assortmentCombo = new JComboBox<>(labels);
        assortmentCombo.setEnabled(!this.readOnly);
        // Only the first selected group index is shown; null means nothing is selected.
        int[] indexes = productSource.getTable().getGroupFilter().getAllocation().getSelectedIndices();
        if (indexes != null) {
            assortmentCombo.setSelectedIndex(indexes[0]);
        } else {
            assortmentCombo.setSelectedIndex(-1);
        }
        assortmentCombo.setFont(settings.getQuaternaryFont());
        assortmentCombo.addActionListener(new TargetComboListener(this));

        categoryTable = new JTable(new ProductTableModel12(this));

        categoryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        categoryTable.setPreferredScrollableViewportSize(new Dimension(200, 125));
        categoryTable.setFont(settings.getMonoFont());
        categoryTable.getTableHeader().setFont(settings.getMonoFont());

        categoryCombo = new JComboBox<String>();
        categoryCombo.setFont(settings.getMonoFont());

        valueCombo = new JComboBox<String>();
        valueCombo.setFont(settings.getPrimaryFont());

        // getColumn(1) requires ProductTableModel12 to report at least two columns.
        categoryTable.getColumnModel().getColumn(1).setCellEditor(new ValueComboCellEditor(this, valueCombo));

        valueCombo.addActionListener(new ItemComboListener(this));

        selectAllButton = dialogHost.createButton(editIcon, IconPosition.ICON_ON_LEFT);
        selectAllButton.bindKeys(selectAllStyle.getKey(), iconSet, selectAllStyle.getSecondaryKey());
        selectAllButton.setText(ProductMessages.getInstance().getString("TVEProductList.Zaznacz_wszystkie"));
        selectAllButton.addActionListener(new SelectAllActionListener(this));

        deselectAllButton = dialogHost.createButton(addIcon, IconPosition.ICON_ON_LEFT);
        deselectAllButton.bindKeys(deselectAllStyle.getKey(), iconSet, deselectAllStyle.getSecondaryKey());
        deselectAllButton.setText(ProductMessages.getInstance().getString("TVEProductList.Odznacz_wszystkie"));
        deselectAllButton.addActionListener(new DeselectAllActionListener(this));

        // In single-select mode the bulk buttons are disabled and all product checkboxes join one
        // ButtonGroup, so ticking one unticks the one ticked before.
        if (singleSelect) {
            selectAllButton.setEnabled(false);
            deselectAllButton.setEnabled(false);

            ButtonGroup buttonGroup = new ButtonGroup();

            for (Object value : columnCheckboxes.values()) {
                JCheckBox checkBox = (JCheckBox) value;
                buttonGroup.add(checkBox);
            }
        }

        addButton = dialogHost.createButton(editIcon, IconPosition.ICON_ON_LEFT);
        addButton.bindKeys(addStyle.getKey(), iconSet, addStyle.getSecondaryKey());
        addButton.setText(ProductMessages.getInstance().getString("TVEProductList.Dodaj"));
        addButton.addActionListener(new EditRowActionListener(this));

        removeButton = dialogHost.createButton(addIcon, IconPosition.ICON_ON_LEFT);
        removeButton.bindKeys(removeStyle.getKey(), iconSet, removeStyle.getSecondaryKey());
        removeButton.setText(ProductMessages.getInstance().getString("TVEProductList.Usun"));
        removeButton.addActionListener(new SelectedRowActionListener(this));

        deleteAllButton = dialogHost.createButton(deleteIcon, IconPosition.ICON_ON_LEFT);
        deleteAllButton.bindKeys(deleteAllStyle.getKey(), iconSet, deleteAllStyle.getSecondaryKey());
        deleteAllButton.setText(ProductMessages.getInstance().getString("TVEProductList.Usun_wszystkie"));
        deleteAllButton.addActionListener(new RefreshActionListener14(this));

        deleteConditionsButton = dialogHost.createButton(deleteIcon, IconPosition.ICON_ON_LEFT);
        deleteConditionsButton.bindKeys(deleteConditionsStyle.getKey(), iconSet, deleteConditionsStyle.getSecondaryKey());
        deleteConditionsButton.setText(ProductMessages.getInstance().getString("TVEProductList.Usun_wszystkie_warunki"));
        deleteConditionsButton.addActionListener(new ReloadActionListener8(this));

        searchLabel = new JLabel(ProductMessages.getInstance().getString("TVEProductList.Szukaj"));
        searchLabel.setFont(settings.getSecondaryFont());
        contextButton = dialogHost.createButton(removeIcon, IconPosition.ICON_ON_LEFT);
        contextButton.bindKeys(contextStyle.getKey(), iconSet, contextStyle.getSecondaryKey());
        contextButton.setText(ProductMessages.getInstance().getString("TVEProduct.Kontekst"));
        contextButton.addActionListener(new ContextActionListener(this));

        // The FilteredTextDocument is installed before the change listener is added, so the
        // listener watches that document rather than the default one.
        searchField = new JTextField("", 10);
        searchField.setFont(settings.getQuaternaryFont());
        searchField.setDocument(new FilteredTextDocument(this, searchField));
        searchField.getDocument().addDocumentListener(new DocumentChangeListener3(this));

        // Context menu for the grid and its header; both items use ColumnSortMouseListener and
        // differ only in its second argument, 0 or 1.
        popupMenu = new JPopupMenu();
        JMenuItem addCondition = new JMenuItem(ProductMessages.getInstance().getString("TVEProductList.dodaj_warunek"));
        addCondition.addMouseListener(new ColumnSortMouseListener(this, 0));
        popupMenu.add(addCondition);

        JMenuItem removeConditions = new JMenuItem(ProductMessages.getInstance().getString("TVEProductList.usun_warunki"));
        removeConditions.addMouseListener(new ColumnSortMouseListener(this, 1));
        popupMenu.add(removeConditions);

        // Columns are set up from the model's keys and the multi-select flag before
        // TableScroller.create receives the model.
        settings.setLines(conditionTable.getColumnKeys(), multiSelectable);
        conditionTable.setColumns(settings.getItems());
        tableView = TableScroller.create( conditionTable );

        // The column at index settings.getLineCount() becomes the marked one; the index is kept in
        // selectedColumn for the header renderers and selectColumnByName.
        selectedColumn[0] = settings.getLineCount();

        conditionTable.setMarkAt(selectedColumn[0], true);

        conditionTable.addSortListener(new SortStateListener(this, conditionTable.getColumnCount()));

        if (isSubstitution) {
            tableView.getTable().setPreferredScrollableViewportSize(new Dimension(600, 400));
        } else {
            tableView.getTable().setPreferredScrollableViewportSize(new Dimension(800, 550));
        }
        Font sourceMatrixFont = settings.getTertiaryFont();
        tableView.getTable().setFont(sourceMatrixFont);
        // Row height is the font size plus the configured extra: a 14-point font with 6 extra
        // gives 20-pixel rows.
        tableView.getTable().setRowHeight(sourceMatrixFont.getSize() + settings.getRowHeight());
        tableView.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableView.getTable().getTableHeader().setFont(settings.getQuaternaryFont());

        // One popup listener instance serves both the grid body and its header.
        PopupMouseListener2 popupMouseListener = new PopupMouseListener2(this, popupMenu);

        tableView.getTable().addMouseListener(popupMouseListener);
        tableView.getTable().addMouseListener(new TableMouseListener6(this));
        tableView.getTable().getTableHeader().addMouseListener(popupMouseListener);
        tableView.getTable().getTableHeader().addMouseListener(new ColumnHeaderClickListener(this));
        tableView.getTable().addComponentListener(new ColumnResizeListener6(this));

        tableView.getTable().addKeyListener(new DocumentKeyListener(this));
        tableView.getTable().addFocusListener(new TableFocusListener6(this));

        configureColumns();

        tableScroll = new JScrollPane(tableView.getTable());
        // The vertical bar is always shown and its preferred size grows by settings.getPadding()
        // in both directions: 17x48 with padding 10 becomes 27x58.
        tableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        int offset = settings.getPadding();

        Dimension size = tableScroll.getVerticalScrollBar().getPreferredSize();

        tableScroll.getVerticalScrollBar().setPreferredSize(new Dimension(size.width + offset, size.height + offset));

        // Runs after the listeners exist, so SourceComboListener sees the change to entry 2.
        if (startOnSecond) statusCombo.setSelectedIndex(2);

        // The read-only setting picks the wide layout; it is the same value that set inlineMode.
        if (settings.isReadOnly()) {
            layoutWide();
        } else {
            layoutCompact();
        }

        // With a non-empty selector, scrolls to the row numbered by its count; failures are only
        // logged.
        try {
            if (this.substitute != null) {
                if (!this.substitute.isEmpty()) tableView.scrollToRow(substitute.getCount());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs after the layout because the product buttons are created there; a read-only source
        // disables them and relabels the edit button.
        setButtonsEnabled(!productSource.isReadOnly());
    }

    /**
     * Wide layout: choose and exit along the bottom, a top strip of three parts (search column,
     * category buttons beside the category table, filter and selection grid), the product grid in
     * the centre and, for the plain list only, a column of product buttons on the right.
     */
    private void layoutWide() {
        frame.getContainer().setLayout(new BorderLayout());

        JPanel cButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        if (isSubstitution) cButtonPanel.add(chooseButton);

        cButtonPanel.add(exitButton);

        frame.getContainer().add(cButtonPanel, BorderLayout.SOUTH);

        JLabel cLabel = new JLabel(ProductMessages.getInstance().getString("TVEProductList.Status"));
        cLabel.setFont(settings.getSecondaryFont());
        JLabel cLabel1 = new JLabel(ProductMessages.getInstance().getString("TVEProductList.Asortyment"), SwingConstants.LEFT);
        cLabel1.setFont(settings.getSecondaryFont());

        JScrollPane cScrollPanel = new JScrollPane(categoryTable);
        categoryTable.getTableHeader().setReorderingAllowed(false);
        cScrollPanel.getViewport().setBackground(Color.WHITE);

        categoryTable.setRowHeight(settings.getMonoFont().getSize() + 10);

        JPanel cButtonPanel1 = new JPanel(new SpringLayout());

        cButtonPanel1.add(addButton);
        cButtonPanel1.add(removeButton);
        cButtonPanel1.add(deleteAllButton);

        SpringLayoutGrid.makeCompactGrid(cButtonPanel1, 3, 1,
                1, 1,
                1, 1);

        JPanel leftMiddleRight = new JPanel(new SpringLayout());
        leftMiddleRight.add(cButtonPanel1);
        leftMiddleRight.add(cScrollPanel);

        SpringLayoutGrid.makeCompactGrid(leftMiddleRight, 1, 2,
                1, 1,
                1, 1);

        JPanel cNorthPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        cNorthPanel.add(cLabel1);
        cNorthPanel.add(assortmentCombo);

        JPanel cSrodekPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        cSrodekPanel.add(cLabel);
        cSrodekPanel.add(statusCombo);

        JPanel cStrukturaKolumnyPanel = new JPanel(new SpringLayout());

        cStrukturaKolumnyPanel.add(searchLabel);
        cStrukturaKolumnyPanel.add(searchField);
        cStrukturaKolumnyPanel.add(contextButton);
        // Two empty labels fill the search column out to the five cells its grid is built for.
        cStrukturaKolumnyPanel.add(new JLabel());
        cStrukturaKolumnyPanel.add(new JLabel());

        SpringLayoutGrid.makeCompactGrid(cStrukturaKolumnyPanel, 5, 1,
                1, 1,
                10, 10);

        JPanel cOperationCommandPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        cOperationCommandPanel.add(deleteConditionsButton);

        JPanel cSearchPanel = new JPanel(new SpringLayout());

        JLabel mockLabel = new JLabel();
        cSearchPanel.add(cLabel1);
        cSearchPanel.add(assortmentCombo);
        cSearchPanel.add(deleteConditionsButton);
        cSearchPanel.add(cLabel);
        cSearchPanel.add(statusCombo);
        cSearchPanel.add(mockLabel);

        if(multiSelectable)
        {
            cSearchPanel.add(new JLabel(" "));
            cSearchPanel.add(selectAllButton);
            cSearchPanel.add(deselectAllButton);
        }

        // Rows follow the cell count in threes: six cells give 2 rows, nine in multi-select mode
        // give 3.
        int gridRowCount = cSearchPanel.getComponentCount()/3;

        SpringLayoutGrid.makeCompactGrid(cSearchPanel, gridRowCount, 3,
                1, 1,
                10, 10);

        JPanel cNorthLeftPanel = new JPanel(new SpringLayout());
        cNorthLeftPanel.add(cStrukturaKolumnyPanel);
        cNorthLeftPanel.add(leftMiddleRight);
        cNorthLeftPanel.add(cSearchPanel);

        SpringLayoutGrid.makeCompactGrid(cNorthLeftPanel, 1, 3,
                10, 10,
                2, 2);

        frame.getContainer().add(cNorthLeftPanel, BorderLayout.NORTH);

        JPanel cCenterPanel2 = new JPanel(new SpringLayout());

        cCenterPanel2.add(tableScroll);

        SpringLayoutGrid.makeCompactGrid(cCenterPanel2,
                1, 1,
                10, 10,
                10, 10);

        frame.getContainer().add(cCenterPanel2, BorderLayout.CENTER);

        SpringLayoutGrid.makeCompactGrid(cCenterPanel2,
                1, 1,
                10, 10,
                10, 10);

        frame.getContainer().add(cCenterPanel2, BorderLayout.CENTER);

        // Only the plain list gets product buttons in this layout; for pickers they stay null,
        // which setButtonsEnabled checks for.
        if (!isSubstitution) {
            JPanel cSouthPanel = new JPanel(new SpringLayout());

            addProductButton = dialogHost.createButton(editIcon, IconPosition.ICON_ON_LEFT);
            addProductButton.bindKeys(contextStyle.getKey(), iconSet, contextStyle.getSecondaryKey());
            addProductButton.setText(ProductMessages.getInstance().getString("TVEProductList.Dodaj"));
            addProductButton.addActionListener(new SaveActionListener17(this));

            addSetButton = dialogHost.createButton(editIcon, IconPosition.ICON_ON_LEFT);
            addSetButton.bindKeys(contextStyle.getKey(), iconSet, contextStyle.getSecondaryKey());
            addSetButton.setText(ProductMessages.getInstance().getString("TVEProductList.Dodaj_zestaw"));
            addSetButton.addActionListener(new CancelActionListener18(this));

            editButton = dialogHost.createButton(removeIcon, IconPosition.ICON_ON_LEFT);
            editButton.bindKeys(editStyle.getKey(), iconSet, editStyle.getSecondaryKey());
            editButton.setText(ProductMessages.getInstance().getString("TVEProductList.Edytuj"));
            editButton.addActionListener(new RemoveRowActionListener(this));

            deleteProductButton = dialogHost.createButton(addIcon, IconPosition.ICON_ON_LEFT);
            deleteProductButton.bindKeys(deleteStyle.getKey(), iconSet, deleteStyle.getSecondaryKey());
            deleteProductButton.setText(ProductMessages.getInstance().getString("TVEProductList.Usun"));
            deleteProductButton.addActionListener(new DeleteProductActionListener(this));

            partButton = dialogHost.createButton(partIcon, IconPosition.ICON_ON_LEFT);
            partButton.bindKeys(partStyle.getKey(), iconSet, partStyle.getSecondaryKey());
            partButton.setText("Partie");
            partButton.addActionListener(new RefreshActionListener22(this));

            cSouthPanel.add(addProductButton);
            cSouthPanel.add(addSetButton);
            cSouthPanel.add(editButton);
            cSouthPanel.add(deleteProductButton);

            // The part button appears only when a handler exists, so showPartInfo cannot be
            // reached from here without one.
            if (partInfoHandler != null) {
                cSouthPanel.add(partButton);
            }

            // One column with a row per button, 4 or 5 depending on the part button; the add-set
            // button counts even when hidden below.
            SpringLayoutGrid.makeCompactGrid(cSouthPanel,
                    cSouthPanel.getComponentCount(), 1,
                    10, 10,
                    10, 10);
            if (!gastroSetEnabled) {
                addSetButton.setEnabled(false);
                addSetButton.setVisible(false);
            }

            frame.getContainer().add(cSouthPanel, BorderLayout.EAST);
        }

        frame.setTitle(ProductMessages.getInstance().getString("TVEProductList.Lista_produktow"));
    }

    /**
     * Compact layout: one bottom row holds choose, exit, delete-conditions and the product
     * buttons, the top holds a three-by-three search and filter grid beside the category buttons
     * and table, and the product grid fills the centre. Unlike the wide layout, the product
     * buttons are created here in every mode.
     */
    private void layoutCompact() {
        if (isSubstitution) {
            // Icons are requested at 40 pixels, plain and pressed.
            chooseButton.setIcon(chooseIcon.getIcon(40, false));
            chooseButton.setPressedIcon(chooseIcon.getIcon(40, true));
        }

        exitButton.setIcon(exitIcon.getIcon(40, false));
        exitButton.setPressedIcon(exitIcon.getIcon(40, true));

        frame.getContainer().setLayout(new BorderLayout());

        FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
        flowLayout.setVgap(1);
        flowLayout.setHgap(1);
        JPanel cButtonPanel = new JPanel(flowLayout);

        if (isSubstitution) cButtonPanel.add(chooseButton);

        cButtonPanel.add(exitButton);

        cButtonPanel.add(deleteConditionsButton);

        JLabel cLabel = new JLabel(ProductMessages.getInstance().getString("TVEProductList.Typ"));
        cLabel.setFont(settings.getSecondaryFont());
        JLabel cLabel1 = new JLabel(ProductMessages.getInstance().getString("TVEProductList.Asortyment"), SwingConstants.LEFT);
        cLabel1.setFont(settings.getSecondaryFont());

        JScrollPane cScrollPanel = new JScrollPane(categoryTable);
        categoryTable.getTableHeader().setReorderingAllowed(false);
        cScrollPanel.getViewport().setBackground(Color.WHITE);

        categoryTable.setRowHeight(settings.getMonoFont().getSize() + 10);
        // A shorter category viewport than the 200x125 set in addListener.
        categoryTable.setPreferredScrollableViewportSize(new Dimension(200, 50));

        JPanel cButtonPanel1 = new JPanel(new SpringLayout());

        cButtonPanel1.add(addButton);
        cButtonPanel1.add(removeButton);
        cButtonPanel1.add(deleteAllButton);

        SpringLayoutGrid.makeCompactGrid(cButtonPanel1, 3, 1,
                1, 1,
                1, 1);

        JPanel leftMiddleRight = new JPanel(new SpringLayout());
        leftMiddleRight.add(cButtonPanel1);
        leftMiddleRight.add(cScrollPanel);

        SpringLayoutGrid.makeCompactGrid(leftMiddleRight, 1, 2,
                1, 1,
                1, 1);

        JPanel cNorthPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        cNorthPanel.add(cLabel1);
        cNorthPanel.add(assortmentCombo);

        // Nine cells in three rows: search label, field and context button; assortment label,
        // combo and a filler; type label, status combo and a filler.
        JPanel cSearchPanel = new JPanel(new SpringLayout());

        cSearchPanel.add(searchLabel);
        cSearchPanel.add(searchField);
        cSearchPanel.add(contextButton);
        cSearchPanel.add(cLabel1);
        cSearchPanel.add(assortmentCombo);
        cSearchPanel.add(new JLabel());
        cSearchPanel.add(cLabel);
        cSearchPanel.add(statusCombo);
        cSearchPanel.add(new JLabel());

        SpringLayoutGrid.makeCompactGrid(cSearchPanel, 3, 3,
                1, 1,
                1, 1);

        JPanel cNorthLeftPanel = new JPanel(new SpringLayout());
        cNorthLeftPanel.add(cSearchPanel);
        cNorthLeftPanel.add(leftMiddleRight);

        SpringLayoutGrid.makeCompactGrid(cNorthLeftPanel, 1, 2,
                10, 10,
                2, 2);

        frame.getContainer().add(cNorthLeftPanel, BorderLayout.NORTH);

        FlowLayout fp = new FlowLayout(FlowLayout.LEFT);
        fp.setVgap(1);
        fp.setHgap(1);
        JPanel cCenterPanel2 = new JPanel(new BorderLayout());

        cCenterPanel2.add(tableScroll, BorderLayout.CENTER);

        frame.getContainer().add(cCenterPanel2, BorderLayout.CENTER);

        // The add, edit, delete and part buttons here get listener classes of their own, separate
        // from those of the wide layout.
        addProductButton = dialogHost.createButton(editIcon, IconPosition.ICON_ON_LEFT);
        addProductButton.bindKeys(contextStyle.getKey(), iconSet, contextStyle.getSecondaryKey());
        addProductButton.setText(ProductMessages.getInstance().getString("TVEProductList.Dodaj"));
        addProductButton.addActionListener(new CompactAddActionListener(this));

        editButton = dialogHost.createButton(removeIcon, IconPosition.ICON_ON_LEFT);
        editButton.bindKeys(editStyle.getKey(), iconSet, editStyle.getSecondaryKey());
        editButton.setText(ProductMessages.getInstance().getString("TVEProductList.Edytuj"));
        editButton.addActionListener(new RemoveRowActionListener2(this));

        deleteProductButton = dialogHost.createButton(addIcon, IconPosition.ICON_ON_LEFT);
        deleteProductButton.bindKeys(deleteStyle.getKey(), iconSet, deleteStyle.getSecondaryKey());
        deleteProductButton.setText(ProductMessages.getInstance().getString("TVEProductList.Usun"));
        deleteProductButton.addActionListener(new CompactDeleteActionListener(this));

        partButton = dialogHost.createButton(partIcon, IconPosition.ICON_ON_LEFT);
        partButton.bindKeys(partStyle.getKey(), iconSet, partStyle.getSecondaryKey());
        partButton.setText("Partie");
        partButton.addActionListener(new CompactPartInfoActionListener(this));

        cButtonPanel.add(addProductButton);
        cButtonPanel.add(editButton);
        cButtonPanel.add(deleteProductButton);

        // As in the wide layout, the part button is added only when partInfoHandler is set.
        if (partInfoHandler != null) {
            cButtonPanel.add(partButton);
        }

        frame.getContainer().add(cButtonPanel, BorderLayout.SOUTH);

        frame.setTitle(ProductMessages.getInstance().getString("TVEProductList.Lista_produktow"));
    }

    /**
     * Valid only after addListener; before that tableView is null.
     */
    @Override
    public Component getContentComponent() {
        return tableView.getTable();
    }

    /**
     * Adds the search key binding and makes iconSet the keyboard dispatcher; before addListener
     * iconSet is null and nothing happens.
     */
    @Override
    public void refresh() {
        if( null != iconSet )
        {
            iconSet.addBindings( searchStyle.getKey(), new SearchKeyAction(this));
            dialogHost.getKeyboard().setDispatcher(iconSet);
        }
    }

    /**
     * Each closing method ends here, resetting the host keyboard; the frame and data source are
     * handled by the callers.
     */
    @Override
    public void close() {
        dialogHost.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean value) {

    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    /**
     * Enables or disables the add, add-set and delete buttons where the layout created them; when
     * disabling, the edit button stays usable but gets the TVEProductList.Podglad text, and
     * editProduct then opens the editor with editing off.
     */
    private void setButtonsEnabled(boolean value)
    {
        if( null != addProductButton )
            addProductButton.setEnabled(value);
        if( null != addSetButton)
            addSetButton.setEnabled(value);
        if( null != deleteProductButton)
            deleteProductButton.setEnabled(value);
        if( null != editButton && !value )
            editButton.setText(ProductMessages.getInstance().getString("TVEProductList.Podglad"));
    }

    /**
     * Call before addListener for the bulk buttons and checkbox grouping to follow;
     * confirmSelection honours it whenever it runs.
     */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    /**
     * Returns the list given to the third constructor, filled in place by confirmSelection and
     * emptied by closeAndReset; null for the other constructors.
     */
    public ArrayList getSelectedItems(){
        return selectedItems;
    }

    /**
     * Names of the ticked products; may hold fewer entries than getSelectedItems when a name
     * lookup failed.
     */
    public ArrayList getSelectedLabels(){
        return selectedLabels;
    }

    /**
     * True only after confirmSelection passed all its checks; setModal and closeAndReset never set
     * it.
     */
    public boolean isAccepted() {
        return accepted;
    }
}
