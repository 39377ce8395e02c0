/*
 * Builds and drives a dialog that collects a list of weights into a WeightTableModel, each weight
 * either read from the scale service or typed into a number-input dialog. The host calls
 * addListener with a PanelView to lay out the table, the total label and seven keyboard buttons.
 * Each button is tied to a key binding and to a listener built on this panel. refresh installs the
 * key handler on the keypad and close resets the keypad. Most WindowHandle methods return fixed
 * values. table stays null until addListener runs, so the row actions need that call first.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class WeightEntryPanel implements WindowHandle {

    /**
     * Holds the weight rows and their total. It is shared with WeightInputListener, which adds
     * rows to it directly.
     */
    final WeightTableModel scale;
    /**
     * Set by addListener. reload and refreshDialog close it only once it has been set.
     */
    private PanelView dialog = null;
    /**
     * Collects every button's key binding and becomes the keypad dispatcher when refresh is
     * called.
     */
    private ReceiptKeyBindings keyHandler = new ReceiptKeyBindings();
    JTable table = null;
    private Key2 closeKey = PosKeyDefinitions.CLOSE;
    private Key2 okKey = PosKeyDefinitions.OK;
    private Key2 manualKey = PosKeyDefinitions.MANUAL_ENTRY;
    private Key2 scaleKey = PosKeyDefinitions.READ_SCALE;
    private Key2 deleteKey = PosKeyDefinitions.DELETE;
    private Key2 prevKey = PosKeyDefinitions.PREVIOUS;
    private Key2 nextKey = PosKeyDefinitions.NEXT;
    /**
     * The host window, used for error and warning dialogs, as the button factory, and as the
     * parent of the number input.
     */
    PosWindow errors = null;
    /**
     * Shows the summed weight; its text is changed only by updateTotal.
     */
    private JLabel totalLabel = createLabel("", Color.BLUE, 14);
    private String title = "";

    WeightEntryPanel(PosWindow context, String title, WeightTableModel scale) {
        this.errors = context;
        this.title = title;
        this.scale = scale;
    }

    /**
     * These WindowHandle queries return constants: never enabled or active, always visible on
     * screen, and with null component, size and location.
     */
    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public void refresh() {
        MainApplication.getKeypad().setDispatcher(keyHandler);
    }

    @Override
    public void close() {
        MainApplication.getKeypad().reset();
    }

    @Override
    public void setResizable2(boolean b) {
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

    /**
     * The modal flag is ignored; the call only reloads the data and closes the dialog.
     */
    @Override
    public void setModal(boolean modal) {
        reload();
    }

    /**
     * Differs from refreshDialog only in reloading the model before closing the dialog.
     */
    final void reload() {
        scale.reload();
        if (dialog != null) {
            dialog.close();
        }
    }

    final void refreshDialog() {
        if (dialog != null) {
            dialog.close();
        }
    }

    /**
     * Opens a number input for the weight, starting at zero. The accepted value goes to
     * WeightInputListener, which rejects zero and appends a row.
     */
    final void askWeight() {
        NumberAcceptCallback listener = new WeightInputListener(this);
        ApplicationContext.getInstance().getNumberInput(errors, "Wprowadź wagę", "Waga:",
                TNumbersFactory.ZERO, listener, 3, 6, false, false, false, true, true);
    }

    /**
     * Appends one row read from the scale and then selects row 0. Communication errors show only
     * the message; other scale errors and number-format errors also pass the exception to the
     * dialog.
     */
    final void readWeightFromScale() {
        try {
            INumber weight = MainApplication.getScaleService().readWeight();
            scale.addRow(weight);
            table.revalidate();
            table.repaint();

            // In single-selection mode, adding an interval replaces the current selection, so row
            // 0 becomes the only selected row.
            if (table.getRowCount() > 0) {
                table.addRowSelectionInterval(0, 0);
            }
        } catch (ScaleException ex) {
            if (ex.getCategory() == ScaleErrorType.COMMUNICATION_ERROR) {
                errors.showError("", ex.getMessage());
            } else {
                errors.showError("", ex.getMessage(), ex);
            }

        } catch (NumberFormatException ex) {
            errors.showError("", Translations.getInstance().getString("TVEReceipt.Nieprawidlowa_masa_towaru"), ex);
        }
    }

    /**
     * Removes the selected row. With nothing selected (-1) it shows a warning, and on an empty
     * model it returns without doing anything. The view row index is passed straight to the model,
     * which works because this table has no sorter.
     */
    final void removeSelected() {
        int row = table.getSelectedRow();
        if (row == -1) {
            errors.showWarning("", Translations.getInstance().getString("TVECouponCodes.Najpierw_zaznacz_pozycje_ktora_chcesz_usunac"));
        } else {
            if (scale.getRowCount() == 0) {
                return;
            }
            scale.removeRow(row);
            table.revalidate();
            table.repaint();
        }
    }

    /**
     * Moves the selection up one row. At the first row, or with no selection (-1 - 1 = -2),
     * nothing changes.
     */
    final void selectPrevious() {
        int row = table.getSelectedRow() - 1;
        if (row >= 0) {
            table.addRowSelectionInterval(row, row);
        }
    }

    /**
     * Moves the selection down one row. With no selection, -1 + 1 selects row 0. At the last row,
     * for example row 4 of 5, the next index 5 exceeds 4 and nothing changes.
     */
    final void selectNext() {
        int row = table.getSelectedRow() + 1;
        if (row <= scale.getRowCount() - 1) {
            table.addRowSelectionInterval(row, row);
        }
    }

    /**
     * Stores the given view and builds all of the dialog's content inside its container, including
     * the table that the row actions depend on.
     */
    @Override
    public void addListener(PanelView view) {
        
        dialog = view;
        dialog.setTitle(title);
        dialog.getContainer().setLayout(new BorderLayout());

        KeyboardButton closeButton = errors.createButton(IconRegistry.CLOSE, IconPosition.ICON_ON_LEFT);
        closeButton.setText(Translations.getInstance().getString("TVECouponCodes.Zamknij"));
        // Each button binds its key code into keyHandler together with that key's label; the
        // previous and next buttons get an empty label.
        closeButton.bindKeys(closeKey.getKeyCode(), keyHandler, closeKey.getLabel());
        closeButton.addActionListener(new WeightReloadListener(this));

        KeyboardButton okButton = errors.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);
        okButton.setText(Translations.getInstance().getString("TVECouponCodes.Ok"));
        okButton.bindKeys(okKey.getKeyCode(), keyHandler, okKey.getLabel());
        okButton.addActionListener(new WeightRefreshListener(this));

        KeyboardButton scaleButton = errors.createButton(IconRegistry.WEIGHT, IconPosition.ICON_ON_LEFT);
        scaleButton.setText("<HTML><BR>Odczytaj <BR>z wagi</HTML>");
        scaleButton.bindKeys(scaleKey.getKeyCode(), keyHandler, scaleKey.getLabel());
        scaleButton.addActionListener(new ReadScaleButtonListener(this));

        KeyboardButton manualButton = errors.createButton(IconRegistry.WEIGHT, IconPosition.ICON_ON_LEFT);
        manualButton.setText("<HTML><BR>Wprowadź<BR>ręcznie</HTML>");
        manualButton.bindKeys(manualKey.getKeyCode(), keyHandler, manualKey.getLabel());
        manualButton.addActionListener(new WeightAskListener(this));

        KeyboardButton deleteButton = errors.createButton(IconRegistry.DELETE, IconPosition.ICON_ON_LEFT);
        deleteButton.setText("<HTML><BR>" + Translations.getInstance().getString("TVECouponCodes.Usun"));
        deleteButton.bindKeys(deleteKey.getKeyCode(), keyHandler, deleteKey.getLabel());
        deleteButton.addActionListener(new WeightRemoveListener(this));

        KeyboardButton prevButton = errors.createButton(IconRegistry.PREVIOUS, IconPosition.ICON_ON_LEFT);
        prevButton.bindKeys(prevKey.getKeyCode(), keyHandler, "");
        prevButton.addActionListener(new WeightPreviousListener(this));

        KeyboardButton nextButton = errors.createButton(IconRegistry.NEXT, IconPosition.ICON_ON_LEFT);
        nextButton.bindKeys(nextKey.getKeyCode(), keyHandler, "");
        nextButton.addActionListener(new WeightNextListener(this));

        table = new JTable(scale);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(new Dimension(150, 170));
        table.setFont(ApplicationContext.getSettings().getDefaultFont());
        // Row height equals the font's point size, with no padding added.
        table.setRowHeight(ApplicationContext.getSettings().getDefaultFont().getSize());
        table.getTableHeader().setFont(ApplicationContext.getSettings().getDefaultFont());
        // When rows already exist, the first one is preselected so that delete, previous and next
        // have a starting row.
        if (scale.getRowCount() != 0) {
            table.addRowSelectionInterval(0, 0);
        }
        table.getTableHeader().setReorderingAllowed(false);
        table.getColumnModel().getColumn(0).setCellRenderer(new QueueTableCellRenderer(SwingConstants.CENTER));
        table.getColumnModel().getColumn(0).setPreferredWidth(100);

        // Both scroll bars grow by the configured extra size in width and height. For example, a
        // 15-pixel bar with an extra of 10 becomes 25 pixels.
        int extraSize = ApplicationContext.getSettings().getScrollBarExtraSize();
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        Dimension vDimension = scrollPane.getVerticalScrollBar().getPreferredSize();
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(vDimension.width + extraSize,
                vDimension.height + extraSize));
        Dimension hDimension = scrollPane.getHorizontalScrollBar().getPreferredSize();
        scrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(hDimension.width + extraSize,
                hDimension.height + extraSize));

        JPanel westPanel = new JPanel(new SpringLayout());
        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel eastPanel = new JPanel(new SpringLayout());
        JPanel centerPanel = new JPanel(new SpringLayout());
        westPanel.add(prevButton);
        westPanel.add(nextButton);
        southPanel.add(okButton);
        southPanel.add(closeButton);
        eastPanel.add(scaleButton);
        eastPanel.add(manualButton);
        eastPanel.add(deleteButton);
        centerPanel.add(scrollPane);
        // Fills the total label from the model's current rows before the label is placed in the
        // layout.
        updateTotal();
        JPanel p = new JPanel();
        p.add(createLabel("Razem:", Color.BLACK, 14));
        p.add(totalLabel);
        centerPanel.add(p);

        SpringLayoutGrid.makeCompactGrid(centerPanel,
                2, 1,
                0, 10,
                0, 0);

        // Buttons surround the table: OK and Close below it, scale, manual entry and delete on the
        // right, previous and next on the left.
        dialog.getContainer().add(southPanel, BorderLayout.SOUTH);
        dialog.getContainer().add(eastPanel, BorderLayout.EAST);
        dialog.getContainer().add(centerPanel, BorderLayout.CENTER);
        dialog.getContainer().add(westPanel, BorderLayout.WEST);

        // The east and west grids take their row counts from their component counts, so adding a
        // button to either panel needs no change here.
        SpringLayoutGrid.makeCompactGrid(eastPanel,
                eastPanel.getComponentCount(), 1,
                10, 10,
                10, 10);

        SpringLayoutGrid.makeCompactGrid(westPanel,
                westPanel.getComponentCount(), 1,
                10, 10,
                10, 10);

    }

    /**
     * Creates a bold Tahoma label in the given colour and point size.
     */
    private JLabel createLabel(String text, Color color, int fontSize) {
        JLabel result = new JLabel(text);
        result.setForeground(color);
        result.setFont(new Font("Tahoma", Font.BOLD, fontSize));
        return result;
    }

    /**
     * Shows the model's total weight with trailing zeros dropped.
     */
    final void updateTotal() {
        INumber total = scale.totalWeight();
        totalLabel.setText(total.toStringFormattedNoTrailingZeros(3));
    }

}
