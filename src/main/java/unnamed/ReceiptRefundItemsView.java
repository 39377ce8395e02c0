/*
 * Refund item picker: shows a receipt's source items in a table and lets the cashier choose, per
 * row, how much to return. On accept, it adds one return line for each chosen row to the
 * document's item list. The constructor sizes refundQuantities and rowCheckBoxes to the source
 * item count and creates the table model, but the table, buttons and host exist only after
 * addListener, so row actions and relayout calls need that method to run first. refundQuantities
 * holds the chosen amounts, and the actions keep each row's checkbox ticked exactly when its
 * amount is nonzero. The buttons register their keys in dialogSettings, which refresh installs as
 * the keypad dispatcher; close resets the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptRefundItemsView implements WindowHandle {

    /**
     * Panel hosting the view. It is set in addListener and is null before then; setModal and
     * applyRefund close it.
     */
    private PanelView host;

    /**
     * Document being refunded: its source items supply the table rows, and its item list receives
     * the return lines.
     */
    FiscalDocument receiptRefund;

    /**
     * Quantity to return for each source item, indexed by table row; zero means the row is not
     * refunded.
     */
    INumber[] refundQuantities;

    /**
     * Tick state per row, read by the table model for the first column.
     */
    JCheckBox rowCheckBoxes[];

    /**
     * Created in addListener and null until then; its selected row is the target of every row
     * action.
     */
    JTable table;

    private AbstractTableModel tableModel;

    /**
     * Main window used to create the buttons and to show questions, warnings and errors.
     */
    PosWindow messages;

    private JLabel nameLabel;

    private JLabel quantityLabel;

    private Font tableFont;

    /**
     * Extra pixels added to the font size to give the row height.
     */
    private int rowPadding = 5;

    private KeyboardButton previousRowButton;

    private KeyboardButton nextRowButton;

    private KeyboardButton quantityButton;

    private KeyboardButton toggleRowButton;

    private KeyboardButton acceptButton;

    private KeyboardButton cancelButton;

    private KeyboardButton selectAllButton;

    private KeyboardButton deselectAllButton;

    /**
     * Collects the key binding of every button; refresh makes it the keypad dispatcher.
     */
    private ReceiptKeyBindings dialogSettings;

    private Key2 acceptKey;

    private Key2 cancelKey;

    private Key2 quantityKey;

    private Key2 toggleKey;

    private Key2 selectAllKey;

    private Key2 deselectAllKey;

    private Key2 previousRowKey;

    private Key2 nextRowKey;

    private String itemName;

    private int quantityValue;

    /**
     * Definitions of the table's data columns in display order; the table reads its widths from
     * them and writes resized widths back.
     */
    NodeTree refundItems;

    ReceiptRefundItemsView(PosWindow mainWindow, FiscalDocument receiptRefund, NodeTree refundItems) {

        table = null;
        tableFont = null;
        previousRowButton = null;
        nextRowButton = null;
        quantityButton = null;
        toggleRowButton = null;
        acceptButton = null;
        cancelButton = null;
        selectAllButton = null;
        deselectAllButton = null;
        dialogSettings = null;
        acceptKey = null;
        cancelKey = null;
        quantityKey = null;
        toggleKey = null;
        selectAllKey = null;
        deselectAllKey = null;
        previousRowKey = null;
        nextRowKey = null;
        this.refundItems = null;

        messages = mainWindow;

        dialogSettings = new ReceiptKeyBindings();

        acceptKey = PosKeyDefinitions.accept;
        cancelKey = PosKeyDefinitions.cancel;
        previousRowKey = PosKeyDefinitions.prevRowKey;
        nextRowKey = PosKeyDefinitions.nextRowKey;
        quantityKey = PosKeyDefinitions.quantityKey;
        toggleKey = PosKeyDefinitions.toggleSelection;
        selectAllKey = PosKeyDefinitions.selectAll;
        deselectAllKey = PosKeyDefinitions.deselectAll;

        // The font size also sets the row height in addListener.
        tableFont = ApplicationContext.getSettings().getTableFont();

        this.receiptRefund = receiptRefund;
        if (this.receiptRefund == null)
            System.out.println("null receiptRefundEdiotr");

        // Both arrays get one slot per source item, so their indexes match table rows; every row
        // starts at zero and unticked.
        refundQuantities = new INumber[this.receiptRefund.getSourceItems().getCount()];
        rowCheckBoxes = new JCheckBox[this.receiptRefund.getSourceItems().getCount()];
        for (int i = 0; i < refundQuantities.length; i++) {
            refundQuantities[i] = TNumbersFactory.ZERO;
            rowCheckBoxes[i] = new JCheckBox();
        }

        this.refundItems = refundItems;

        // The model is ready here, but the JTable that uses it is created only in addListener.
        tableModel = new ReceiptItemsTableModel2(this);

    }

    @Override
    public void setModal(boolean aVisible) throws ProcessingException {
        // The argument is ignored: the call only closes the host panel, and does nothing before
        // addListener has set it.
        if (host != null) {
            host.close();
        }
    }

    @Override
    public void close() {
        // Resets the application keypad; refresh is where this view's key dispatcher is installed.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getKeypad().reset();
    }

    @Override
    public void addListener(PanelView host) {

        // Fixed sizes in pixels for the table viewport, the panel gaps and the selection column.
        final int receiptTableWidth = 610;
        final int receiptTableHeight = 300;
        final int receiptDetailsPadding = 5;
        final int rowSelectColumnWidth = 60;

        JPanel topPanel = new JPanel(new SpringLayout());
        JPanel bottomPanel = new JPanel(new FlowLayout());
        JPanel topButtonsPanel = new JPanel(new SpringLayout());
        JPanel sideButtonsPanel = new JPanel(new SpringLayout());

        // Stored first so that the later relayout and close calls have a host.
        this.host = host;
        this.host.getContainer().setLayout(new BorderLayout());

        nameLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.nazwa") + itemName);
        nameLabel.setFont(ApplicationContext.getBaseFont());

        quantityLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Ilosc_1") + quantityValue);
        quantityLabel.setFont(ApplicationContext.getBaseFont());

        // Each button gets a label, a key from PosKeyDefinitions registered in dialogSettings, and
        // a listener that calls back into this view.
        quantityButton = messages.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.quantityPieces, IconPosition.ICON_ON_LEFT);
        (quantityButton).setText(NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Ilosc_zwracana_1"));
        (quantityButton).bindKeys(quantityKey.getKeyCode(), dialogSettings, quantityKey.getKeyLabel());
        (quantityButton).addActionListener(new ShowQuantityDialogListener(this));

        toggleRowButton = messages.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.choose24, IconPosition.ICON_ON_LEFT);
        (toggleRowButton).setText(NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Zaznacz_Odznacz"));
        (toggleRowButton).bindKeys(toggleKey.getKeyCode(), dialogSettings, toggleKey.getKeyLabel());
        (toggleRowButton).addActionListener(new ToggleRowListener(this));

        selectAllButton = messages.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.itemList, IconPosition.ICON_ON_LEFT);
        (selectAllButton).setText(NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Zaznacz_wszystkie"));
        (selectAllButton).bindKeys(selectAllKey.getKeyCode(), dialogSettings, selectAllKey.getKeyLabel());
        (selectAllButton).addActionListener(new SelectAllListener11(this));

        deselectAllButton = messages.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.cancelReceipt, IconPosition.ICON_ON_LEFT);
        (deselectAllButton).setText(NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Odznacz_wszystkie"));
        (deselectAllButton).bindKeys(deselectAllKey.getKeyCode(), dialogSettings, deselectAllKey.getKeyLabel());
        (deselectAllButton).addActionListener(new DeselectAllListener10(this));

        acceptButton = messages.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.accept, IconPosition.ICON_ON_LEFT);
        (acceptButton).setText(NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Akceptuj"));
        (acceptButton).bindKeys(acceptKey.getKeyCode(), dialogSettings, acceptKey.getKeyLabel());
        (acceptButton).addActionListener(new ApplyRefundListener(this));

        cancelButton = messages.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
        (cancelButton).setText(NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Anuluj"));
        (cancelButton).bindKeys(cancelKey.getKeyCode(), dialogSettings, cancelKey.getKeyLabel());
        (cancelButton).addActionListener(new CloseListener21(this));

        previousRowButton = messages.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.previous, IconPosition.ICON_ON_LEFT);
        previousRowButton.bindKeys(previousRowKey.getKeyCode(), dialogSettings, "");
        previousRowButton.addActionListener(new PreviousRowListener3(this));

        nextRowButton = messages.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.next, IconPosition.ICON_ON_LEFT);
        nextRowButton.bindKeys(nextRowKey.getKeyCode(), dialogSettings, "");
        nextRowButton.addActionListener(new NextRowListener3(this));

        // The table uses the model from the constructor, so the per-row arrays already match its
        // row count.
        table = new JTable(tableModel);
        JLabel header = (JLabel) table.getTableHeader().getDefaultRenderer();
        header.setPreferredSize(new Dimension(0, 30));

        // With auto-resize off, columns keep the widths from their definitions and the scroll pane
        // scrolls sideways instead.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Single selection gives every row action exactly one target row and makes
        // addRowSelectionInterval replace the selection rather than extend it.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(new Dimension(receiptTableWidth, receiptTableHeight));
        table.getColumnModel().getColumn(0).setPreferredWidth(rowSelectColumnWidth);

        // Text columns are left-aligned, all others right-aligned
        for (int i = 0; i < refundItems.getColumnCount(); i++) {
            // Table column i + 1 takes its width from definition i, because column 0 is the
            // selection column.
            table.getColumnModel().getColumn(i + 1).setPreferredWidth(refundItems.getColumn(i).getWidth());
            RefundColumn columnType = this.parseColumnType(refundItems.getColumn(i).getTypeName());
            switch (columnType) {
                case ProductName:
                case Barcode:
                    (table.getColumnModel().getColumn(i + 1)).setCellRenderer(new QueueTableCellRenderer(2));
                    break;
                default:
                    (table.getColumnModel().getColumn(i + 1)).setCellRenderer(new QueueTableCellRenderer(4));
                    break;
            }
        }

        table.setFont(tableFont);
        table.setRowHeight(tableFont.getSize() + rowPadding);

        // Writes width changes back to the column definitions.
        table.addComponentListener(new ColumnResizeListener4(this));

        // A click in column 0 toggles the table's selected row.
        table.addMouseListener(new TableMouseListener2(this));

        JScrollPane tableScrollPane = new JScrollPane(table);
        tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        topButtonsPanel.add(quantityButton);
        topButtonsPanel.add(toggleRowButton);
        topButtonsPanel.add(selectAllButton);
        topButtonsPanel.add(deselectAllButton);

        // The four row actions form a 2 by 2 grid, placed below the table by the next grid.
        SpringLayoutGrid.makeCompactGrid(topButtonsPanel, 2, 2, receiptDetailsPadding, receiptDetailsPadding, receiptDetailsPadding, receiptDetailsPadding);

        topPanel.add(tableScrollPane);
        topPanel.add(topButtonsPanel);

        SpringLayoutGrid.makeCompactGrid(topPanel, 2, 1, receiptDetailsPadding, receiptDetailsPadding, receiptDetailsPadding, receiptDetailsPadding);
        this.host.getContainer().add(topPanel, BorderLayout.CENTER);

        sideButtonsPanel.add(previousRowButton);
        sideButtonsPanel.add(nextRowButton);

        SpringLayoutGrid.makeCompactGrid(sideButtonsPanel, 2, 1, receiptDetailsPadding, receiptDetailsPadding, receiptDetailsPadding, receiptDetailsPadding);
        this.host.getContainer().add(sideButtonsPanel, BorderLayout.EAST);

        bottomPanel.add(acceptButton);
        bottomPanel.add(cancelButton);

        host.getContainer().add(bottomPanel,BorderLayout.SOUTH);

        // Preselects the first row, so the row actions have a target before any click.
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0,0);
        }

        this.host.setTitle(NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Wybierz_pozycje_do_zwrotu"));
    }

    @Override
    public Component getContentComponent() throws ProcessingException {
        // This view has no content component, and this call always fails with a
        // ProcessingException.
        throw new ProcessingException("");
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Dimension getSize2() {

        return new Dimension(735, 600);
    }

    @Override
    public void setResizable2(boolean aResizable) {
    }

    @Override
    public void refresh() {
        // Makes dialogSettings, which holds every button's key binding, the keypad's dispatcher.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getKeypad().setDispatcher(dialogSettings);
    }

    public void showQuantityDialog() {

        // The callback reads the selected row when the number is accepted, not when the dialog
        // opens.
        QuantityInputListener callback = new QuantityInputListener(this);
        try {
            // Number of decimal places allowed for the item's unit
            int actualScale = receiptRefund.getSourceItems().getUnit(table.getSelectedRow()).getStep().getPrecission() * -1;
            if (actualScale < 0) {
                actualScale = 0;
            }

            // The dialog starts from the row's current refund quantity, and its result arrives
            // through the callback.
            ApplicationContext.getInstance().getNumberInput(messages, "", NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Ilosc_sztuk_do_zwrotu"), TNumbersFactory.createNumber(refundQuantities[table.getSelectedRow()]), callback, actualScale, 13, false, false, false, true, true);
        } catch (EReceiptOperationException ex) {
            messages.showError(NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Blad_podczas_wyswietlania_okna_do_edycji_ilosci"), NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Blad_podczas_wyswietlania_okna_do_edycji_ilosci"), ex);
            ex.printStackTrace();
        }

        // The relayout runs even when opening the dialog failed.
        host.relayout();
    }

    public void toggleRowSelection() {

        int selectedRow = table.getSelectedRow();

        try {
            // -1 means no row is selected, and then nothing changes.
            if (selectedRow >= 0) {
                // Only rows with a positive receipt quantity can be toggled; any other row gets a
                // warning.
                if (receiptRefund.getSourceItems().getQuantity(selectedRow).isPositive()) {
                    // A row with any nonzero amount is cleared, and a zero row gets its full
                    // refundable quantity; e.g. 0 becomes 3 when 3 remain refundable.
                    if (!refundQuantities[selectedRow].isZero()) {
                        refundQuantities[selectedRow] = TNumbersFactory.ZERO;
                    } else {
                        refundQuantities[selectedRow] = TNumbersFactory.createNumber(receiptRefund.getSourceItems().getRefundableQuantity(selectedRow));
                    }

                    // When nothing remains refundable, the row stays at zero and unticked.
                    if (refundQuantities[selectedRow].isZero()) {
                        rowCheckBoxes[selectedRow].setSelected(false);
                    } else {
                        rowCheckBoxes[selectedRow].setSelected(true);
                    }
                } else {
                    messages.showWarning(NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Wybrana_zostala_pozycja_zwrotu_opakowania"), NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Nie_mozna_zwrocic_tej_pozycji"));
                }
            }

        } catch (EReceiptOperationException ex) {
            messages.showError(NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Blad_podczas_wczytywania_informacji_o_towarach_z_paragonu"), ex.getMessage());
            ex.printStackTrace();
        }

        host.relayout();
    }

    public void applyRefund() {
        IndexedItem item;

        for (int i = 0; i < refundQuantities.length; i++) {
            // Only rows with an amount above zero become return lines, and each line carries its
            // row index as the receipt position.
            if (refundQuantities[i].compareTo(TNumbersFactory.ZERO) == 1) {
                try {
                    item = receiptRefund.getItemList().createItem(false);
                    item.setReturn(true);
                    item.setReceiptPosition(i);
                    item.setQuantity(TNumbersFactory.createNumber(refundQuantities[i]));
                    // Each line is committed on its own; a failure is shown, and the loop
                    // continues with the next row.
                    item.commit();
                } catch (ReceiptEditingException ex) {
                    messages.showError(ex.getMessage(), ex.getMessage(), ex);
                    ex.printStackTrace();
                } catch (ReceiptEditingWarning ex) {
                    messages.showWarning(ex.getMessage(), ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }

        // The view is closed afterwards, whether or not every line committed.
        if (host != null) {
            host.close();
        }
    }

    void clearSelection() {
        // Zeroes every amount and unticks every row, including quantities typed in by hand.
        for (int i = 0; i < refundQuantities.length; i++) {
            refundQuantities[i] = TNumbersFactory.ZERO;
            rowCheckBoxes[i].setSelected(false);
        }

        host.relayout();
    }

    void selectAllRows() {
        for (int i = 0; i < refundQuantities.length; i++) {
            try {
                // Only zero rows that still have something refundable are filled, so hand-entered
                // amounts are kept; e.g. amounts 0, 2, 0 with 3, 5, 0 refundable become 3, 2, 0.
                if (refundQuantities[i].isZero() && receiptRefund.getSourceItems().getRefundableQuantity(i).compareTo(TNumbersFactory.ZERO) == 1) {
                    refundQuantities[i] = TNumbersFactory.createNumber(receiptRefund.getSourceItems().getRefundableQuantity(i));
                    rowCheckBoxes[i].setSelected(true);
                }
            } catch (EReceiptOperationException ex) {
                // A failing row is skipped, and the remaining rows are still processed.
                ex.printStackTrace();
            }
        }

        host.relayout();
    }

    public void selectPreviousRow() {
        // With no selection, getSelectedRow gives -1, so nothing happens; at row 0 the selection
        // also stays put.
        int newRowselection = table.getSelectedRow() - 1;
        if (newRowselection >= 0) {
            table.addRowSelectionInterval(newRowselection,newRowselection);
        }
    }

    public void selectNextRow() {
        // With no selection this gives 0 and selects the first row; at the last row nothing
        // changes.
        int newRowselection = table.getSelectedRow() + 1;
        if (newRowselection < table.getRowCount()) {
            table.addRowSelectionInterval(newRowselection,newRowselection);
        }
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
     * True only when every row's refund quantity equals that row's full receipt quantity; a row
     * whose lookup fails does not count against it, and an empty receipt gives true.
     */
    public boolean isUnchanged() {
        boolean unchanged = true;
        for (int i = 0; i < refundQuantities.length; i++) {
            try {
                if (refundQuantities[i].compareTo(receiptRefund.getSourceItems().getQuantity(i)) != 0) {
                    unchanged = false;
                }
            } catch (EReceiptOperationException ex) {
                ex.printStackTrace();
            }
        }
        return unchanged;
    }

    /**
     * Compares the name with each RefundColumn constant, ignoring case, so "price" gives Price; a
     * name matching none gives Barcode, and a null name throws NullPointerException.
     */
    public RefundColumn parseColumnType(String c) {

        for (RefundColumn type : RefundColumn.values()) {
            if (c.compareToIgnoreCase(type.toString()) == 0) {
                return type;
            }
        }

        return RefundColumn.Barcode;
    }

}
