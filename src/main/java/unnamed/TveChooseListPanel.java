/*
 * Builds and drives a chooser over a ViewSettings model. It shows a table of the model's rows, a
 * barcode field above it in most modes, and Select, Exit, Filter and, where permitted,
 * off-delivery buttons below. Nothing is built until addListener receives the host PanelView; the
 * build methods then create each widget once and cache it. A choice flows from the selected view
 * row, mapped to a model row, into model.select, and a barcode flows into model.search. Either one
 * closes the host on success when closeOnSelect is set.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableRowSorter;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;

public class TveChooseListPanel implements WindowHandle, MatchPredicate {
    final ViewSettings model;
    /**
     * Shortcut keys bound by the Exit and Filter buttons are collected here; refresh installs this
     * object as the window keyboard's dispatcher.
     */
    private final ReceiptKeyBindings pending = new ReceiptKeyBindings();
    private final boolean showPanels;
    private final int scrollBarSize;
    /**
     * Each barcode search task created by matches is registered here before it is queued.
     */
    RunnableRegistry taskRunner = new RunnableRegistry(this);
    PosWindow context = null;
    private PanelView host;
    private boolean closeOnSelect;
    private IconProvider exitIcon;
    private IconProvider titleIcon;
    private IconProvider filterIcon;
    private Key2 exitKey;
    private Key2 filterKey;
    private Key2 barcodeKey;
    private Font rowFont;
    private Font headerFont;
    /**
     * Created only when mode is neither 9 nor 10; otherwise it stays null, so every use checks for
     * null first.
     */
    JTextField barcodeField;
    private DocumentListTableModel tableModel;
    /**
     * Shared with FilterListener, which replaces its row filter each time the filter dialog
     * closes.
     */
    TableRowSorter rowSorter;
    /**
     * The last filter text, kept so the filter dialog reopens showing it.
     */
    String filterText = "";
    /**
     * Starts at -1, becomes 0 after the first resize, which is the initial layout, and 1 on any
     * later resize. ResizeTracker advances it and dialogSize reads it.
     */
    int resizeState = -1;
    /**
     * Read once from the model; getSize2 returns it, and dialogSize returns it until the user
     * resizes.
     */
    Dimension preferredSize;
    /**
     * Mode picks behaviour: 9 and 10 hide the barcode field, 0 hides the off-delivery button, and
     * 1004, 1008 and 1010 choose which privilege governs off-delivery.
     */
    private int mode;
    private IconProvider offDeliveryIcon;
    /**
     * True uses the filter text as typed; false makes it case-insensitive. FilterListener sets it
     * from the filter dialog's case-sensitive choice.
     */
    boolean useRegex = true;
    private JPanel mainPanel;
    private JPanel buttonPanel;
    private KeyboardButton selectButton;
    private KeyboardButton exitButton;
    private KeyboardButton filterButton;
    private KeyboardButton offDeliveryButton;
    GroupedTable table;
    private JScrollPane scrollPane;

    /**
     * Stores settings only, with no widgets built until addListener. The filter key and icon come
     * from fixed application definitions, and the preferred size is read from the model once.
     */
    public TveChooseListPanel(PosWindow context, ViewSettings model, int mode, Key2 exitKey, Key2 barcodeKey,
            boolean closeOnSelect, IconProvider exitIcon, IconProvider titleIcon, IconProvider offDeliveryIcon,
            boolean showPanels, int scrollBarSize, Font rowFont, Font headerFont) {
        this.context = context;
        this.model = model;
        this.showPanels = showPanels;
        this.scrollBarSize = scrollBarSize;
        this.exitKey = exitKey;
        this.barcodeKey = barcodeKey;
        this.closeOnSelect = closeOnSelect;
        this.exitIcon = exitIcon;
        this.titleIcon = titleIcon;
        this.rowFont = rowFont;
        this.headerFont = headerFont;
        filterKey = PosKeyDefinitions.listFilterKey;
        filterIcon = IconRegistry.filterIcon;
        preferredSize = this.model.getPreferredSize();
        this.offDeliveryIcon = offDeliveryIcon;
        this.mode = mode;
    }

    /**
     * Makes this panel's key bindings the window keyboard's dispatcher, so the bound keys reach
     * the Exit and Filter buttons.
     */
    @Override
    public void refresh() {
        if (pending != null) {
            context.getKeyboard().setDispatcher(pending);
        }
    }

    /**
     * Resets the window keyboard, which drops the dispatcher installed by refresh.
     */
    @Override
    public void close() {
        context.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    /**
     * No content component is offered; every caller gets a ProcessingException.
     */
    @Override
    public Component getContentComponent() throws ProcessingException {
        throw new ProcessingException("");
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * A model without a preferred size makes this throw ProcessingException.
     */
    @Override
    public Dimension getSize2() throws ProcessingException {
        if (preferredSize != null) {
            return preferredSize;
        } 
        throw new ProcessingException("");
    }

    @Override
    public Point getLocation() {
        return null;
    }

    /**
     * Call only after addListener has built the table. Because buildTable disables header
     * reordering, index i of the result is the width of model column i; for example, three columns
     * give a three-element array.
     */
    public int[] columnWidths() {          
        int[] widths = new int[table.getColumnModel().getColumnCount()];

        for (int column = 0; column < table.getColumnModel().getColumnCount(); ++column) {
            widths[column] = table.getColumnModel().getColumn(column).getPreferredWidth();
        }
        
        return widths;
    }
    
    /**
     * Returns the host container's live size once the user has resized (resizeState 1). Before
     * that it returns the model's preferred size, so the layout resize is not taken for a user
     * choice.
     */
    public Dimension dialogSize() {
        if (resizeState > 0) {
            return host.getContainer().getSize();
        }
        return preferredSize;
    }

    /**
     * The modal flag is ignored: any call closes the attached host, and a call before addListener
     * has set the host does nothing.
     */
    @Override
    public void setModal(boolean modal) {
        // Closing, exit and successful selection all go through here and close the host.
        if (host != null) {
            host.close();
        }        
    }
    
    /**
     * Maps the selected view row through the sorter to a model row and passes it to model.select.
     * For example, with a filter showing only model rows 4 and 7, picking the second visible row
     * selects model row 7. With no selection, a message is shown instead.
     */
    final void selectRow() {
        int row = table.getSelectedRow();
        if (row >= 0) {
            row = table.getRowSorter().convertRowIndexToModel(row);
            if (row >= 0) {
                model.select(row);
                if (closeOnSelect && host != null) {
                    host.close();
                }
                return;
            }
            context.showMessage("", MessageBundle3.getInstance().getString("TVEChooseList.Musisz_zaznaczyc_jakis_dokument"));
            return;
        }
        context.showMessage("", "Nie wybrano pozycji.");
    }

    /**
     * Off-delivery confirmation: after the privilege check for the mode, it marks the model
     * confirmed and closes the host if closeOnSelect is set.
     */
    final void confirmSelection() {
        // Only modes 1008, 1010 and 1004 can grant access; every other mode leaves this false and
        // does nothing.
        boolean allowed = false;
        
	    if ((mode == 1008) || (mode == 1010)) {
	        allowed = AppSettings.getAppSettings().checkPrivilege(PrivilegeController.addItemsOutsideSupplyOnExternalDelivery, "");
	    } else if (mode == 1004) {
	        allowed = AppSettings.getAppSettings().checkPrivilege(PrivilegeController.addItemsOutsideSupplyOnInternalDelivery, "");
	    }
        
	    if (allowed) {
	        // When the privilege is refused nothing is set and nothing closes, so the chooser
	        // stays open.
	        model.setConfirmed(true);
	        
	        if (closeOnSelect && host != null) {
	            host.close();
		    }
	    }
    }
    
    /**
     * Takes the host view: it sets the host's title from the model, adds the main panel,
     * optionally adds titled borders, and starts tracking resizes.
     */
    @Override
    public void addListener(PanelView view) {
        host = view;
        host.setTitle(model.getTitle());
        host.getContainer().add(buildMainPanel());
        if (showPanels) {
            // Both panels are already built and cached by now, so these calls return the same
            // panels and only add borders.
            setTitledBorder(buildMainPanel(), "panMain");
            setTitledBorder(buildButtonPanel(), "panBtns");
        }
        // dialogSize relies on this listener; without it resizeState stays -1 and the preferred
        // size is always reported.
        host.getContainer().addComponentListener(new ResizeTracker(this));
    }

    private void setTitledBorder(JPanel panel, String title) {
        panel.setBorder(BorderFactory.createTitledBorder(title));
    }

    /**
     * Built once and cached: the barcode row goes on top, the table in its scroll pane in the
     * centre, and the buttons at the bottom.
     */
    private JPanel buildMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel(new BorderLayout());
            JPanel barcodePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            barcodePanel.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 0));
            // Modes 9 and 10 leave the barcode row empty and barcodeField null.
            if ((mode != 10) && (mode != 9)) {
                JLabel label = new JLabel(MessageBundle3.getInstance().getString("TVEChooseList.Kod_kreskowy"));
                label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
                barcodePanel.add(label);
                barcodeField = new JTextField(15);
                barcodeField.addActionListener(new BarcodeEnterListener(this));
                barcodePanel.add(barcodeField);
                barcodeField.setFocusable(true);
            }
            // North, Center and South are BorderLayout's constraint strings.
            mainPanel.add(barcodePanel, "North");
            mainPanel.add(buildScrollPane(), "Center");
            mainPanel.add(buildButtonPanel(), "South");
        }
        return mainPanel;
    }

    /**
     * Built once. The order is Select, Exit, Filter, then off-delivery if hasOffDeliveryButton
     * allows it; that decision is made only at this first build.
     */
    private JPanel buildButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel(new FlowLayout());
            buttonPanel.add(createTitleButton());
            buttonPanel.add(createExitButton());
            buttonPanel.add(createFilterButton());
            if (hasOffDeliveryButton()) {
                buttonPanel.add(createOffDeliveryButton());
            }
        }
        return buttonPanel;
    }

    /**
     * Allows the button only when mode is nonzero, the database is online and writable, and the
     * mode's privilege is not UNAAVAILABLEE. Modes other than 1004, 1008 and 1010 keep the default
     * status and get no button. This checks availability only; confirmSelection checks the actual
     * privilege later, so a visible button can still refuse.
     */
    private boolean hasOffDeliveryButton() {
        if (mode == 0) {
            return false;
        }
        AvailabilityStatus access = AvailabilityStatus.UNAAVAILABLEE;
        if (MainApplication.getDatabase().getState().isOffline() || MainApplication.getDatabase().getState().isReadOnly()) {
            return false;
        }
        // Modes 1008 and 1010 read the external-delivery privilege, mode 1004 the
        // internal-delivery one.
        if ((mode != 1008) && (mode != 1010)) {
            if (mode == 1004) {
                access = AppSettings.getAppSettings().getAvailability(PrivilegeController.addItemsOutsideSupplyOnInternalDelivery);
            }
        } else {
            access = AppSettings.getAppSettings().getAvailability(PrivilegeController.addItemsOutsideSupplyOnExternalDelivery);
        }
        if (access != AvailabilityStatus.UNAAVAILABLEE) {
            return true;
        }
        return false;
    }

    /**
     * Exit button whose key is bound into pending; both the click and the key close the host
     * through CloseListener and setModal.
     */
    private KeyboardButton createExitButton() {
        exitButton = context.createButton(exitIcon, IconPosition.ICON_ON_LEFT);
        exitButton.setText(MessageBundle3.getInstance().getString("TVEChooseList.Wyjscie"));
        exitButton.bindKeys(exitKey.getKeys(), pending, exitKey.getLabel());
        exitButton.addActionListener(new CloseListener(this));
        return exitButton;
    }

    /**
     * Filter button bound to the application's list filter key; it opens the filter dialog through
     * FilterListener.
     */
    private KeyboardButton createFilterButton() {
        filterButton = context.createButton(filterIcon, IconPosition.ICON_ON_LEFT);
        filterButton.setText("Filtr");
        filterButton.bindKeys(filterKey.getKeys(), pending, filterKey.getLabel());
        filterButton.addActionListener(new FilterListener(this));
        return filterButton;
    }

    /**
     * Select button labelled from the model; it has no shortcut key, since Enter on the table does
     * the same job.
     */
    private KeyboardButton createTitleButton() {
        selectButton = context.createButton(titleIcon, IconPosition.ICON_ON_LEFT);
        selectButton.setText(model.getButtonText());
        selectButton.addActionListener(new SelectListener(this));
        return selectButton;
    }

    /**
     * Cached like the panels; this button has no key binding.
     */
    private KeyboardButton createOffDeliveryButton() {
        if (offDeliveryButton == null) {
            offDeliveryButton = context.createButton(offDeliveryIcon, IconPosition.ICON_ON_LEFT);
            offDeliveryButton.setText("Z poza dostawy");
            offDeliveryButton.addActionListener(new OffDeliveryListener(this));
        }
        return offDeliveryButton;
    }

    /**
     * Built once. It sets up fonts, single selection, a fixed column order, renderers and widths
     * from the table model, mouse and Enter handling, a TableRowSorter with typed comparators, and
     * the initial selection.
     */
    private GroupedTable buildTable() {
        if (table == null) {
            tableModel = new DocumentListTableModel(this, model);
            table = new GroupedTable(tableModel, 0);
            // The table's own header-click sort and Swing's automatic sorter are off, so sorting
            // is driven only by HeaderClickListener and the sorter installed below.
            table.setHeaderClickSort(false);
            table.setAutoCreateRowSorter(false);
            table.setFont(rowFont);
            // Row height is font size plus 6 pixels; for example, a 14-point font gives 20-pixel
            // rows.
            table.setRowHeight(rowFont.getSize() + 6);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.getTableHeader().setFont(headerFont);
            int totalWidth = 0;
            for (int column = 0; column < tableModel.getColumnCount(); ++column) {
                totalWidth += tableModel.getColumnWidth(column);
            }
            // Asks for the summed column widths by ten rows; for example, widths 100, 200 and 150
            // with 20-pixel rows request 450 by 200.
            table.setPreferredScrollableViewportSize(new Dimension(totalWidth, table.getRowHeight() * 10));
            // Keeps view column order equal to model order, which columnWidths and the per-column
            // setup rely on.
            table.getTableHeader().setReorderingAllowed(false);
            for (int column = 0; column < tableModel.getColumnCount(); ++column) {
                table.getColumnModel().getColumn(column).setCellRenderer(new QueueTableCellRenderer(tableModel.getColumnAlignment(column)));
                table.getColumnModel().getColumn(column).setResizable(true);
                table.getColumnModel().getColumn(column).setPreferredWidth(tableModel.getColumnWidth(column));
            }
            table.getTableHeader().addMouseListener(new HeaderClickListener(this));
            table.addMouseListener(new ChooseListMouseListener(this));
            // Enter also works while a child has focus.
            KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enterKey, "Enter");
            table.getActionMap().put("Enter", new EnterAction(this));
            rowSorter = new TableRowSorter<>(tableModel);
            // Loops over the model's own column count. String columns sort with
            // PolishCollatorComparator, INumber columns with NumericComparator, and any other type
            // with the sorter's default.
            for (int column = 0; column < model.getColumnCount(); ++column) {
                Class<?> columnType = model.getColumnType(column);
                if (columnType == String.class) {
                    rowSorter.setComparator(column, new PolishCollatorComparator(this));
                } else if (columnType == INumber.class) {
                    rowSorter.setComparator(column, new NumericComparator(this));
                }
            }
            table.setRowSorter(rowSorter);
            int initialRow;
            // The initial row is selected only if it lies in 0 to rowCount-1; with 5 rows, 4 is
            // selected while 5 or -1 is ignored. Used as a view index, it equals the model index
            // because no sort or filter is active yet.
            if ((initialRow = model.getInitialRow()) >= 0 && initialRow <= (model.getRowCount() - 1)) {
                table.setRowSelectionInterval(initialRow, initialRow);
            }
            table.setFocusable(true);
        }
        return table;
    }

    /**
     * Built once around the table, with the vertical scroll bar always shown.
     */
    private JScrollPane buildScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            scrollPane.setViewportView(buildTable());
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            Dimension barSize = scrollPane.getVerticalScrollBar().getPreferredSize();
            // The bar grows by scrollBarSize pixels in both directions; for example, a
            // 17-pixel-wide bar with scrollBarSize 20 becomes 37 wide.
            scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(scrollBarSize + barSize.width, scrollBarSize + barSize.height));
            // Scrolls so the row above the selection is visible; selection at row 5 brings row 4
            // into view. A selection at row 0 or 1, or none, gives a value of 0 or less, so no
            // scroll happens.
            int previousRow = table.getSelectedRow() - 1;
            if (previousRow > 0) {
                scrollPane.getViewport().scrollRectToVisible(table.getCellRect(previousRow, 0, false));
            }
        }
        return scrollPane;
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
     * Asks the model to find the code. On a miss it shows an info message naming the code and
     * clears the field for the next scan. On a hit it closes the host when closeOnSelect is set.
     */
    final void searchBarcode(String barcode) {
        model.search(barcode);
        if (!model.isFound()) {
            context.showInfo(MessageBundle3.getInstance().getString("TVEChooseList.Nie_znaleziono_towaru"), MessageBundle3.getInstance().getString("TVEChooseList.Nie_znaleziono_towaru_o_kodzie") + " " + barcode);
            // The field is null in modes 9 and 10.
            if (barcodeField != null) {
                barcodeField.setText("");
            }
            return;
        }
        if (closeOnSelect && host != null) {
            host.close();
        }
    }
    
    /**
     * Enables the printer host, registers a BarcodeSearchTask with taskRunner, and queues it on
     * the event thread. It always returns true at once, before the search has run.
     */
    @Override
    public boolean matches(String barcode) {
        MainApplication.getPrinterHost().setEnabled(true);
        BarcodeSearchTask task = new BarcodeSearchTask(this, barcode);
        taskRunner.register(task);
        EventQueue.invokeLater(task);
        return true;
    }
}
