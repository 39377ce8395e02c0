/*
 * Window content for a single-choice list dialog: a JTable over rows from a TableModelData, with
 * choose and cancel buttons. The host view passes itself in through addListener, which builds the
 * whole UI. addListener must run before any selection method, because the table exists only from
 * then on. Choosing writes the selected row index back to rowSource, and both buttons close the
 * host view. refresh installs this dialog's key bindings as the keypad dispatcher, and close
 * resets the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class TableDialog implements WindowHandle {

    /**
     * Supplies the title, the column count and a per-column alignment, and receives the chosen
     * row.
     */
    final TableModelData rowSource;
    private PanelView dialog = null;
    /**
     * Dispatcher shared by all the buttons' key bindings; it takes effect once refresh hands it to
     * the keypad.
     */
    private ReceiptKeyBindings keyAction = new ReceiptKeyBindings();
    private JTable table = null;
    private Key2 cancelKey = null;
    private Key2 chooseKey = null;
    private Key2 duplicateKey = null;
    private Key2 templatesKey = null;
    /**
     * Table model given this dialog at construction; selectNext takes its upper bound from this
     * model's row count.
     */
    private final ResultTableModel tableModel = new ResultTableModel(this);
    private PosWindow parent = null;
    /**
     * -1 means no preset row; any other value is selected after the table is built and must be a
     * valid row index.
     */
    private int initialRow = -1;
    JTextField filterField = null;
    /**
     * Read once at construction; when true, both panels get titled borders.
     */
    private final boolean showBorders;

    TableDialog(PosWindow parent, TableModelData rowSource, int initialRow, Key2 cancelKey, Key2 chooseKey, Key2 duplicateKey, Key2 templatesKey) {
        this.rowSource = rowSource;
        this.initialRow = initialRow;
        this.showBorders = ApplicationContext.getSettings().showLayoutBorders();
        this.cancelKey = cancelKey;
        this.chooseKey = chooseKey;
        this.duplicateKey = duplicateKey;
        this.templatesKey = templatesKey;
        this.parent = parent;
    }

    @Override
    public void refresh() {
        MainApplication.getKeypad().setDispatcher(keyAction);
    }

    @Override
    public void close() {
        MainApplication.getKeypad().reset();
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
    public Component getContentComponent() {
        return table;
    }

    @Override
    public void setModal(boolean modal) {
        dismissDialog();
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2(boolean resizable) {

    }

    /**
     * This calls close() on the host view; it is the only path used to close the dialog, on both
     * cancel and choose.
     */
    final void dismissDialog() {

        if (dialog != null) {
            dialog.close();
        }
    }

    final void chooseSelected() {
        // Requires addListener to have run, since table is null until then.
        int row = table.getSelectedRow();

        // With no selection the index is -1 and nothing is recorded, but the dialog still closes.
        if (row >= 0) {
            rowSource.setSelectedRow(row);
        }

        if (dialog != null) {
            dialog.close();
        }
    }

    final void selectPrevious() {
        // Moves the single selection up one row; at row 0, or with no selection, the index is
        // negative and nothing changes.
        int row = table.getSelectedRow() - 1;

        if (row >= 0) {
            table.addRowSelectionInterval(row, row);
        }
    }

    final void selectNext() {
        // With no selection the index becomes 0, so the first row is picked if one exists; at the
        // last row nothing changes.
        int row = table.getSelectedRow() + 1;

        if (row <= tableModel.getRowCount() - 1) {
            table.addRowSelectionInterval(row, row);
        }
    }

    @Override
    public void addListener(PanelView listener) {

        // The host view is kept so dismissDialog and chooseSelected can close it later.
        dialog = listener;
        dialog.setTitle(rowSource.getTitle());
        dialog.getContainer().setLayout(new BorderLayout());

        KeyboardButton btnCancel = parent.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
        btnCancel.setText(NonFoodMessages.getInstance().getString("TVEListDialog.Anuluj"));
        btnCancel.bindKeys(cancelKey.getKeyCode(), keyAction, cancelKey.getKeyLabel());
        btnCancel.addActionListener(new DismissListener2(this));

        KeyboardButton btnChoose = parent.createButton(IconRegistry.accept, IconPosition.ICON_ON_LEFT);
        btnChoose.setText(NonFoodMessages.getInstance().getString("TVEListDialog.Wybierz"));
        btnChoose.bindKeys(chooseKey.getKeyCode(), keyAction, chooseKey.getKeyLabel());
        btnChoose.addActionListener(new ChooseListener(this));

        // The duplicate and templates buttons get key bindings with empty labels; neither is added
        // to panBtn below.
        KeyboardButton btnDuplicate = parent.createButton(IconRegistry.duplicate, IconPosition.ICON_ON_LEFT);
        btnDuplicate.bindKeys(duplicateKey.getKeyCode(), keyAction, "");
        btnDuplicate.addActionListener(new ExecuteListener2(this));

        KeyboardButton btnTemplates = parent.createButton(IconRegistry.templates, IconPosition.ICON_ON_LEFT);
        btnTemplates.bindKeys(templatesKey.getKeyCode(), keyAction, "");
        btnTemplates.addActionListener(new CancelListener19(this));

        table = new JTable(tableModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(new Dimension(400, 300));
        table.setFont(ApplicationContext.getSettings().getTableFont());
        int tableRowPadding = ApplicationContext.getSettings().getRowHeightExtra();
        // Row height is the font size plus the configured padding plus 15, e.g. 12 + 4 + 15 = 31
        // pixels.
        table.setRowHeight(ApplicationContext.getSettings().getTableFont().getSize() + tableRowPadding + 15);
        table.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());

        // In SINGLE_SELECTION mode addRowSelectionInterval replaces the selection, so row 0 is a
        // default that initialRow overrides. An initialRow outside the table throws
        // IllegalArgumentException.
        if (tableModel.getRowCount() != 0) {
            table.addRowSelectionInterval(0, 0);
        }

        if (initialRow != -1) {
            table.addRowSelectionInterval(initialRow, initialRow);
        }

        int cols = rowSource.getColumnCount();

        for (int c = 0; c < cols; c++) {

            // The value is used as a SwingConstants horizontal alignment for the column's
            // renderer. -1 keeps the default renderer, and an invalid constant makes
            // setHorizontalAlignment throw IllegalArgumentException.
            int width = rowSource.getColumnWidth(c);

            if (width != -1) {
                DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
                renderer.setHorizontalAlignment(width);
                table.getColumnModel().getColumn(c).setCellRenderer(renderer);
            }
        }

        // Both scroll bars grow by the configured extra size in width and height; the vertical bar
        // is always shown.
        final int factor = ApplicationContext.getSettings().getScrollBarExtraSize();
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        Dimension vsbD = scrollPane.getVerticalScrollBar().getPreferredSize();
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(vsbD.width + factor, vsbD.height + factor));
        Dimension hsbD = scrollPane.getHorizontalScrollBar().getPreferredSize();
        scrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(hsbD.width + factor, hsbD.height + factor));

        JPanel panBtn = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel panel2 = new JPanel();
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
        // Choose comes before cancel in the centered button row.
        panBtn.add(btnChoose);

        panBtn.add(btnCancel);

        panel2.add(scrollPane);
        panel2.add(Box.createVerticalStrut(10));
        panel2.add(Box.createVerticalStrut(5));

        dialog.getContainer().add(panBtn, BorderLayout.SOUTH);
        dialog.getContainer().add(panel2, BorderLayout.CENTER);

        if (showBorders) {
            panBtn.setBorder(BorderFactory.createTitledBorder("panBtns1"));
            panel2.setBorder(BorderFactory.createTitledBorder("panTbl"));
        }
    }

}
