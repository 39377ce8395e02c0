/*
 * Shows a report of the safe: total value, opening date and one row per payment value, in a
 * two-column table with a cancel button. The constructor reads the safe state and turns a
 * ShiftException into a DateException, so no dialog is built for a closed safe. addListener builds
 * the model and layout in the PanelView it receives. CloseListener8 ends the dialog through
 * setModal, which closes the view and then calls close to reset the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class SafeReportDialog implements WindowHandle {

    /**
     * SafeParameterModel writes NAME and CASH into slots 0 and 1 and reads them back by column
     * index for the headers.
     */
    ColumnType2[] columnTypes = new ColumnType2[5];
    private Key2 keyboard = null;
    private PosWindow parent = null;
    private PanelView dialog = null;
    /**
     * handleKeyPressed returns false for every key, so no key is consumed here; the cancel key
     * binding is registered on this handler too.
     */
    private IgnoreKeyHandler keyListener = new IgnoreKeyHandler(this);
    private KeyboardButton cancelButton = null;
    /**
     * If this is null, the table is built with no rows.
     */
    private FieldAccessor safe = null;

    public SafeReportDialog(PosWindow parent, Key2 keyboard)
            throws DateException {
        this.keyboard = keyboard;
        this.parent = parent;
        try { // sprawdzenie, czy sejf nie jest zamknięty
            safe = MainApplication.getDatabase().getSafe().getState();
        } catch (ShiftException ex) {
            throw new DateException("Sejf zamknięty");
        }
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2(boolean resizable) { // not implemented
    }

    @Override
    public void refresh() {
        // Puts the pass-through handler on the keypad at each refresh; close resets the keypad
        // again.
        MainApplication.getKeypad().setDispatcher(keyListener);
    }

    @Override
    public void close() { // inform keyboard
        MainApplication.getKeypad().reset();
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public void addListener(PanelView dialog) {
        this.dialog = dialog;
        // prepare components to be displayed
        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVECashierService.Raport_stanu_srodkow_w_sejfie"));
        this.dialog.getContainer().setLayout(new BorderLayout());
        // prepare button for dialog window
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        cancelButton = parent.createButton(IconRegistry.cancel,
                IconPosition.ICON_ON_LEFT);
        cancelButton.setText(NonFoodMessages.getInstance().getString("TVECashierCheckOutDialog.Anuluj"));
        // Cancel binds the key set passed to the constructor, so the caller chooses which keys
        // close the report.
        cancelButton.bindKeys(keyboard.getKeys(), keyListener,
                keyboard.getName());
        cancelButton.addActionListener(new CloseListener8(this));
        buttonPanel.add(cancelButton);
        // Add informationfor dialog window
        SafeParameterModel model = new SafeParameterModel(this);
        if (safe != null) {
            try {
                // Values are TotalValue as a BigDecimal, OpenDate as a Date and each payment as a
                // number built by TNumbersFactory; the renderer on the value column formats them.
                model.addRow(NonFoodMessages.getInstance().getString("TVESafeCheckOutDialog.Stan_sejfu") + ": ", safe.getBigDecimal("TotalValue"));
                model.addRow(NonFoodMessages.getInstance().getString("TVESafeCheckOutDialog.Data_otwarcia") + ": ", safe.getDate("OpenDate"));
                ValueList3 paymentValues = safe.getTable("PaymentValues");
                for (int i = 0; i < paymentValues.size(); i++) {
                    FieldAccessor vl = (FieldAccessor) paymentValues.getItem(i);
                    model.addRow(vl.getString("Name"), TNumbersFactory.createNumber(vl.getBigDecimal("ValueInCurrency")));
                }
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        JTable table = new JTable(model);
        // adjusting column widths and renderers
        for (int i = 0; i < 2; i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            // Column 0 (names) prefers 150 px and column 1 (values) 40 px. Column 1 uses
            // HighlightedCellRenderer, which right-aligns its cells.
            if (i == 0) {
                column.setPreferredWidth(150);
            } else {
                column.setPreferredWidth(40);
            }
            if (i == 1) {
                column.setCellRenderer(new HighlightedCellRenderer(this));
            }
            if (i > 1) {
                column.setCellRenderer(new AmountCellRenderer(this));
            }
        }
        // adjusting table properties
        table.setFont(ApplicationContext.getSettings().getBaseFont());
        // Row height is the base font size plus 6; for example, a 14-point font gives 20 px rows.
        table.setRowHeight(ApplicationContext.getSettings().getBaseFont().getSize() + 6);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setFont(ApplicationContext.getSettings().getBaseFont());
        table.getTableHeader().setReorderingAllowed(false);
        // display table with a scrollbar always shown
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // The default FlowLayout keeps the scroll pane at its preferred size instead of stretching
        // it to fill the centre.
        JPanel panel = new JPanel();
        panel.add(scrollPane);

        // panel with table panel
        this.dialog.getContainer().add(panel, BorderLayout.CENTER);
        // panel with button panel
        this.dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);

    }

    @Override
    public void setModal(boolean value) throws ProcessingException {
        // The dialog is closed; the field is cleared afterwards so a second call
        // only runs close.
        if (dialog != null) {
            dialog.close();
        }
        dialog = null;
        close();
    }

    /**
     * Callers get a ProcessingException instead of a component.
     */
    @Override
    public Component getContentComponent() throws ProcessingException {
        throw new ProcessingException("");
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
}
