/*
 * Builds a partial cash pickup document screen in one of two modes. The package constructor
 * prepares a new document for a shift and cashier, and the public one shows a stored RuleContext
 * for viewing. addListener does all the building once the host container arrives: an info grid of
 * three label and value rows, a table backed by the model for the chosen mode, and a button bar
 * whose buttons are also bound to keyboard keys. refresh makes actionHandler the keyboard
 * dispatcher and close resets the keyboard, so the two bracket the time the dialog takes key
 * input.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.Item;

public class PartialClearingDialog implements WindowHandle {

    PosWindow appContext = null;

    /**
     * Operator id of the cashier, handed to the new-document table model. It is left null in view
     * mode.
     */
    private Value2 cashierSession = null;
    private PanelView dialogHost = null;

    private Key2 openKey = null;
    private Key2 saveKey = null;
    private Key2 exitKey = null;
    private Font labelFont = null;
    private Font tableFont = null;
    JTable table = null;
    CashierPartClearingTableModel tableModel;
    private ClearingTableModel docTableModel;
    CalendarDate dateFormatter;
    private Item shift;
    private Operator2 cashierInfo;
    /**
     * Chooses the mode in addListener. It is true only from the package constructor, whose shift,
     * cashierInfo and cashierSession the new-document branches read; the view constructor leaves
     * those null and sets document instead.
     */
    private boolean creatingNew;
    private RuleContext document;
    WindowHandle parentPanel;

    /**
     * Passed to every button's key binding and made the keyboard dispatcher by refresh.
     */
    private PassThroughKeyFilter actionHandler = new PassThroughKeyFilter(this);
    DocumentService5 parentContext;

    PartialClearingDialog(PosWindow appContext, DocumentService5 parentPanel, Operator2 cashierInfo,
            Font tableFont, Font labelFont,
            Key2 openKey, Key2 saveKey, Key2 exitKey, Item shift) {
        // Reads the operator id up front, so cashierInfo must not be null.
        this.parentContext = parentPanel;
        this.cashierSession = cashierInfo.getOperatorId();
        this.appContext = appContext;
        this.labelFont = labelFont;
        this.tableFont = tableFont;
        this.openKey = openKey;
        this.saveKey = saveKey;
        this.exitKey = exitKey;
        this.shift = shift;
        this.creatingNew = true;
        this.cashierInfo = cashierInfo;

    }

    /**
     * View mode takes its fonts and keys from shared defaults. saveKey is read only by the
     * new-document branch.
     */
    public PartialClearingDialog(PosWindow appContext, RuleContext document) {
        //create dialog for viewing only
        this.creatingNew = false;
        this.document = document;
        this.appContext = appContext;
        this.labelFont = SwingComponents.labelFont;
        this.tableFont = SwingComponents.baseFont;
        this.openKey = KeyboardGroups.keyGroupB;
        this.saveKey = KeyboardGroups.keyGroupC;
        this.exitKey = KeyboardGroups.keyGroupA;

    }

    public void setParentPanel(WindowHandle parentPanel) {
        this.parentPanel = parentPanel;
    }

    @Override
    public void setModal(boolean modal) throws ProcessingException {
        if (dialogHost != null) {
            dialogHost.close();
        }
        dialogHost = null;
        close();
    }

    @Override
    public void close() {
        // Resets the keyboard, dropping the dispatcher set by refresh.
        appContext.getKeyboard().reset();
    }

    final void stopCellEditing() {
        // Commits the value being typed into a cell, if any. The table only exists after
        // addListener.
        TableCellEditor cellEditor = table.getCellEditor();
        if (cellEditor != null) {
            cellEditor.stopCellEditing();
        }
    }

    @Override
    public void addListener(PanelView container) {
        openKey.getKeys();
        this.dialogHost = container;
        // Spring layout lets makeCompactGrid at the end stack the three sections in one column.
        dialogHost.getContainer().setLayout(new SpringLayout());

        //=========upper panel with cashier, date and receiving person=======================
        JPanel upperInfo = new JPanel(new SpringLayout());
        JLabel label1 = new JLabel();
        label1.setFont(labelFont);
        // Each field below takes its text from the shift and cashier in new mode, and from the
        // stored document otherwise.
        if (creatingNew) {
            label1.setText(Messages2.getInstance().getString("TVEDocCashierPartClearing.Kasjer_do_odebrania_czesci_utargu"));
        } else {
            label1.setText(Messages2.getInstance().getString("TVEDocCashierPartClearing.Kasjer"));
        }
        upperInfo.add(label1);

        JTextField text1 = new JTextField();
        text1.setFont(labelFont);
        text1.setEditable(false);
        text1.setBackground(new Color(255, 255, 224));
        text1.setForeground(Color.BLACK);
        text1.setHorizontalAlignment(SwingConstants.CENTER);
        if (creatingNew) {
            text1.setText(shift.getCode());
        } else {
            text1.setText(document.getDescription().getDisplayName());
        }
        upperInfo.add(text1);

        JLabel label2 = new JLabel();
        label2.setFont(labelFont);
        label2.setText(Messages2.getInstance().getString("TVEDocCashierPartClearing.Data_i_czas_wystawiania_dokumentu"));
        upperInfo.add(label2);
        // Captures the time the dialog is built. In new mode it is shown as the document's issue
        // time, with the same year-month-day hour-minute pattern used for stored documents.
        dateFormatter = DateFactory.now();
        JTextField text2 = new JTextField();
        text2.setEditable(false);
        text2.setFont(labelFont);
        text2.setForeground(Color.BLACK);
        text2.setBackground(new Color(255, 255, 224));
        text2.setHorizontalAlignment(SwingConstants.CENTER);
        if (creatingNew) {
            text2.setText(dateFormatter.format2("yyyy.MM.dd   HH:mm"));
        } else {
            text2.setText(document.getDate().format2("yyyy.MM.dd   HH:mm"));
        }
        upperInfo.add(text2);
        JLabel label5 = new JLabel();
        label5.setFont(labelFont);
        label5.setText(Messages2.getInstance().getString("TVEDocCashierPartClearing.Osoba_dokonujaca_odbioru"));
        upperInfo.add(label5);
        JTextField text5 = new JTextField();
        text5.setEditable(false);
        text5.setFont(labelFont);
        text5.setBackground(new Color(255, 255, 224));
        text5.setHorizontalAlignment(SwingConstants.CENTER);
        if (creatingNew) {
            text5.setText(cashierInfo.getName());
        } else {
            text5.setText(document.getSettings().getDisplayName());
        }
        upperInfo.add(text5);
        // Three rows of label and value pairs, for the cashier, the issue time and the receiving
        // person, with 2-pixel padding and gaps.
        SpringLayoutGrid.makeCompactGrid(upperInfo, 3, 2, 2, 2, 2, 2);

        //==============bottom panel with buttons=========
        JPanel lowerInfo = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // A new document gets save, exit without saving, denominations and value buttons. A stored
        // one gets only close and back.
        if (creatingNew) {
            KeyboardButton saveDocument = appContext.createButton(IconRegistry.saveIcon, IconPosition.ICON_ON_TOP);
            saveDocument.setText(Messages2.getInstance().getString("TVEDocCashierPartClearing.Zapisz"));
            // Each button reacts to clicks and is also bound to the keys of its key group, with
            // actionHandler passed along.
            saveDocument.bindKeys(saveKey.getKeys(), actionHandler, saveKey.getLabel());
            saveDocument.addActionListener(new CashierPartClearSaveListener(this));
            lowerInfo.add(saveDocument);

            KeyboardButton closeDocument = appContext.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_TOP);
            closeDocument.setText(Messages2.getInstance().getString("TVEDocCashierPartClearing.Wyjdz_bez_zapisu"));
            closeDocument.bindKeys(exitKey.getKeys(), actionHandler, exitKey.getLabel());
            closeDocument.addActionListener(new DiscardConfirmListener(this));
            lowerInfo.add(closeDocument);
            KeyboardButton resetAll = appContext.createButton(IconRegistry.denominationsIcon, IconPosition.ICON_ON_TOP);
            resetAll.setText(Messages2.getInstance().getString("TVEDocCashierPartClearing.Nominaly"));
            resetAll.bindKeys(KeyboardGroups.keyGroupJ.getKeys(), actionHandler, KeyboardGroups.keyGroupJ.getLabel());
            resetAll.addActionListener(new ResetValueListener(this));
            lowerInfo.add(resetAll);

            KeyboardButton setAll = appContext.createButton(IconRegistry.cashOtherPayment, IconPosition.ICON_ON_TOP);
            setAll.setText(Messages2.getInstance().getString("TVEDocCashierPartClearing.Wartosc"));
            setAll.bindKeys(KeyboardGroups.keyGroupK.getKeys(), actionHandler, KeyboardGroups.keyGroupK.getLabel());
            setAll.addActionListener(new EditValueListener(this));
            lowerInfo.add(setAll);

        } else {
            KeyboardButton closeDocument = appContext.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
            closeDocument.setText(Messages2.getInstance().getString("TVEDocCashierPartClearing.Zamknij"));
            closeDocument.bindKeys(KeyboardGroups.keyGroupF.getKeys(), actionHandler, KeyboardGroups.keyGroupF.getLabel());
            closeDocument.addActionListener(new CloseListener11(this));
            lowerInfo.add(closeDocument);

            KeyboardButton backButton = appContext.createButton(IconRegistry.backIcon, IconPosition.ICON_ON_LEFT);
            backButton.setText(Messages2.getInstance().getString("TVEDocCashierPartClearing.Cofnij"));
            backButton.bindKeys(exitKey.getKeys(), actionHandler, exitKey.getLabel());
            backButton.addActionListener(new CancelCloseListener(this));
            lowerInfo.add(backButton);
        }
        //===========pane with jtable===============
        JPanel tablePanel = new JPanel(new SpringLayout());
        int columnWidth[] = null;
        if (creatingNew) {
            //table for new document
            tableModel = new CashierPartClearingTableModel(shift, cashierSession);
            tableModel.addTableModelListener(new ModelRepaintListener(this));
            table = new JTable(tableModel);
            // Preferred viewport of 270 by 250 pixels. The scroll pane adds a vertical scroll bar
            // only when the rows overflow it.
            table.setPreferredScrollableViewportSize(new Dimension(270, 250));
            // Preferred widths in pixels for the first column and the two number columns, which
            // share the tinted number renderer.
            columnWidth = new int[]{150, 60, 60};

            for (int i = 0; i < (columnWidth.length); i++) {
                TableColumn column = table.getColumnModel().getColumn(i);
                if (i == 0) {
                    column.setPreferredWidth(columnWidth[i]);
                } else {
                    column.setPreferredWidth(columnWidth[i]);
                }
                if (i > 0) {
                    column.setCellRenderer(new TintedNumberRenderer(this));
                }
            }

            table.setFont(tableFont);
            // Row height follows the font with 6 pixels to spare; for example, a 14-point font
            // gives 20-pixel rows.
            table.setRowHeight(tableFont.getSize() + 6);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.getTableHeader().setFont(labelFont);
            JScrollPane tableScrollPane = new JScrollPane(table);
            tableScrollPane.setVerticalScrollBarPolicy(
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            tablePanel.add(tableScrollPane);
            SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 1, 10, 10, 10, 10);
            // Columns stay in their model order, since dragging them is turned off.
            table.getTableHeader().setReorderingAllowed(false);
            // Only the second column gets the numeric editor. The other columns keep the default
            // editor.
            table.getColumnModel().getColumn(1).setCellEditor(NumberCellEditor2.create(tableFont));
        } else {
            //table for completed document
            docTableModel = new ClearingTableModel(document);
            docTableModel.addTableModelListener(new ModelRefreshListener(this));
            table = new JTable(docTableModel);
            table.setPreferredScrollableViewportSize(new Dimension(270, 250));
            // Selection is by whole rows only, one row at a time.
            table.setColumnSelectionAllowed(false);
            table.setCellSelectionEnabled(false);
            table.setRowSelectionAllowed(true);
            // Data row count of the stored document, passed to both renderers of this table.
            int expLines = docTableModel.getDataRowCount();
            columnWidth = new int[]{30, 120, 120};

            for (int i = 0; i < columnWidth.length; i++) {
                TableColumn column = table.getColumnModel().getColumn(i);
                if (i == 0) {
                    column.setPreferredWidth(columnWidth[i]);
                }
                if (i == 1) {
                    column.setPreferredWidth(columnWidth[i]);
                }
                if (i == 2) {
                    column.setPreferredWidth(columnWidth[i]);
                }
                // The first two columns share one highlight renderer, and the last column gets the
                // summary renderer.
                if (i < 2) {
                    column.setCellRenderer(new HighlightCellRenderer3(this, expLines));
                }
                if (i == 2) {
                    column.setCellRenderer(new SummaryCellRenderer(this, expLines));
                }
            }
            table.setFont(tableFont);
            table.setRowHeight(tableFont.getSize() + 6);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.getTableHeader().setFont(labelFont);
            JScrollPane tableScrollPane = new JScrollPane(table);
            tableScrollPane.setVerticalScrollBarPolicy(
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            tablePanel.add(tableScrollPane);
            SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 1, 10, 10, 10, 10);
            table.getTableHeader().setReorderingAllowed(false);
        }

        // Enter is bound on release (true as the third argument) to the cell edit toggle. The
        // binding is in the map used whenever focus is inside the table, including inside a cell
        // editor.
        final Action toggleEdit = new ToggleCellEditAction(this);
        table.getActionMap().put(
                "AkcjaNaEnter", toggleEdit);
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), "AkcjaNaEnter");

        // The Enter press gets its own binding, so JTable's default press action of moving to the
        // next row is replaced and only the release reaches the toggle.
        final Action dummyAction = new PlaceholderAction(this);
        table.getActionMap().put(
                "PustaAkcja", dummyAction);
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "PustaAkcja");

        //layout parent components
        dialogHost.getContainer().add(upperInfo);
        dialogHost.getContainer().add(tablePanel);
        dialogHost.getContainer().add(lowerInfo);
        // Stacks the info grid, table and buttons in one column with 10-pixel padding and gaps.
        SpringLayoutGrid.makeCompactGrid(dialogHost.getContainer(), 3, 1, 10, 10, 10, 10);
        if (creatingNew) {
            dialogHost.setTitle(Messages2.getInstance().getString("TVEDocCashierPartClearing.Nowy_dokument_odbioru_czesciowego"));
        } else {
            // The stored document's title ends with its rule value appended to the translated
            // text.
            dialogHost.setTitle(Messages2.getInstance().getString("TVEDocCashierPartClearing.Dokument_odbioru_czesciowego_zmiany_o_nr") + document.getRule());
        }
    }

    @Override
    public Component getContentComponent() {
        // Null until addListener has built the table.
        return table;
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
        // Fixed 800 by 600 size, whatever the content.
        return new Dimension(800, 600);
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    @Override
    public void refresh() {
        // Routes keyboard input to actionHandler, which the button key bindings also use.
        appContext.getKeyboard().setDispatcher(actionHandler);
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }
}
