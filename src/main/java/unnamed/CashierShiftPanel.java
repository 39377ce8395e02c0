/*
 * Shows one tile per cashier shift in a scrollable column, under a header for choosing which shift
 * statuses to show. Nothing is laid out until addListener hands over the host container and
 * schedules rebuildShifts on the event thread. rebuildShifts creates a ShiftPanel per Item, keeps
 * those that pass the status filter and fills in colours and cash amounts through applyShifts.
 * Afterwards refreshShifts only updates the existing tiles, while rebuildShiftsLater and
 * applySelection replace them. refresh and close install and reset the keyboard dispatcher.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.border.LineBorder;

import pl.com.galnolix.pcpos7.application.main.Item;

public class CashierShiftPanel implements WindowHandle, RuleSelectionListener {

    private JLabel statusLabel = new JLabel("");
    private JPanel headerPanel;

    /**
     * Names of the statuses whose tiles are shown. Its length is read as the number chosen, so
     * five entries mean every tile, including tiles whose status is outside this list.
     */
    String[] selectedStatuses = {
        ShiftStatus.SHIFT_STATUS_OPEN.toString(),
        ShiftStatus.SHIFT_STATUS_LOCK.toString(),
        ShiftStatus.SHIFT_STATUS_CLOSED.toString(),
        ShiftStatus.SHIFT_STATUS_CLEARED.toString(),
        ShiftStatus.SHIFT_STATUS_ERROR.toString()
    };

    /**
     * Host view set by addListener. The methods that repaint or rebuild dereference it, so they
     * must not run before that call.
     */
    private PanelView container = null;
    int cashLimit = 0;
    RuleSelectionListener selectListener;
    RuleSelectionListener deselectListener;
    boolean cashLimitEnabled = false;

    private ShiftKeyHandler2 keyHandler = new ShiftKeyHandler2(this);

    PosWindow appContext = null;
    Font font = null;

    /**
     * One tile per element of shifts, in the same order, replaced as a whole by rebuildShifts.
     */
    ShiftPanel[] shiftPanels = null;
    private JPanel shiftsPanel;
    private Item[] shifts = null;

    public CashierShiftPanel(final Item[] shifts, final PosWindow appContext, RuleSelectionListener selectListener, RuleSelectionListener deselectListener, final Font font, boolean cashLimitEnabled, int cashLimit) {
        this.cashLimit = cashLimit;
        this.cashLimitEnabled = cashLimitEnabled;
        this.shifts = shifts;
        this.appContext = appContext;
        this.font = font;
        this.selectListener = selectListener;
        this.deselectListener = deselectListener;
        headerPanel = createHeaderPanel();
        statusLabel.setForeground(Color.BLUE);
    }

    /**
     * Pushes each Item's status and cash data into the tile at the same index, so the array must
     * not be longer than shiftPanels from the last rebuild. Tiles hidden by the filter are updated
     * too.
     */
    final void applyShifts(Item[] shifts) {

        for (int i = 0; i < shifts.length; i++) {
            shiftPanels[i].setStatusColor(shifts[i].getUnit());
            shiftPanels[i].updateCashAmount(shifts[i].getVat());
        }
        container.getContainer().repaint();
        container.getContainer().validate();

    }

    final GridBagConstraints createConstraints(int x, int y, int inset) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = y;
        constraints.gridx = x;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(inset, inset, inset, inset);
        return constraints;
    }

    public void refreshShifts(final Item[] shifts) {
        // Does nothing before the first layout has built shiftsPanel. Otherwise it runs
        // applyShifts on the event thread, directly when it is already there.
        if (shiftsPanel != null && shifts != null) {
            if (EventQueue.isDispatchThread()) {
                applyShifts(shifts);
            } else {
                EventQueue.invokeLater(new ShiftApplyTask(this, shifts));
            }
        }
    }

    public void rebuildShiftsLater(final Item[] shifts) {
        if (EventQueue.isDispatchThread()) {
            rebuildShifts(shifts);
        } else {
            EventQueue.invokeLater(new ShiftRefreshTask(this, shifts));
        }
    }

    final void rebuildShifts(final Item[] shifts) {
        // Clears the host first. With a null array the host stays empty and the previous shifts
        // are kept.
        container.getContainer().removeAll();
        if (shifts != null) {
            this.shifts = shifts;
            shiftPanels = new ShiftPanel[this.shifts.length];
            for (int i = 0; i < this.shifts.length; i++) {
                shiftPanels[i] = new ShiftPanel(this, shifts[i].getUnit(), shifts[i].getCode(), this.shifts[i].getVat().getUpdated(), this.shifts[i].getItemName());
            }
            // Only the tiles of the statuses chosen with "Wybierz" are shown.
            layoutShifts(statusFilter());
        }
        container.getContainer().repaint();
        container.getContainer().validate();

    }

    /**
     * The chosen statuses as the tiles' filter: all five chosen give an empty filter (every tile),
     * none chosen a filter no tile matches.
     */
    private ShiftStatus[] statusFilter() {
        // Example: with OPEN and LOCK chosen, the filter holds those two, so a tile in
        // SHIFT_STATUS_DAY_CLOSED, which is not in selectedStatuses, is hidden, while five chosen
        // show it.
        if (selectedStatuses.length == 5) {
            return new ShiftStatus[0];
        }
        if (selectedStatuses.length == 0) {
            return new ShiftStatus[] { null };
        }
        ShiftStatus[] filter = new ShiftStatus[selectedStatuses.length];
        for (int i = 0; i < selectedStatuses.length; i++) {
            filter[i] = ShiftStatusDialog.statusFromName(selectedStatuses[i]);
        }
        return filter;
    }

    /** Lays the tiles out again after the chosen statuses changed. */
    void applySelection() {
        // Uses the shifts from the last rebuild. Before addListener, or without data, nothing is
        // redrawn.
        if (container != null && shifts != null) {
            rebuildShifts(shifts);
        }
    }

    private void layoutShifts(ShiftStatus[] showOnly) {
        shiftsPanel = new JPanel();
        // Zero columns with one row per shift give a single column; for example, four shifts make
        // a four-row grid. With no shifts a message label is shown instead.
        if (shifts.length > 0) {
            shiftsPanel.setLayout(new GridLayout(shifts.length, 0, 0, 5));
        } else {
            shiftsPanel.setLayout(new BorderLayout());
            shiftsPanel.add(new JLabel(Messages2.getInstance().getString("TVECashiersShiftStateShortInfo.Brak_zmian")), BorderLayout.CENTER);
        }
        Set<ShiftStatus> showFilter = new HashSet<ShiftStatus>();
        for (ShiftStatus s : showOnly) {
            showFilter.add(s);
        }
        for (ShiftPanel s : shiftPanels) {
            if (showFilter.size() == 0 || showFilter.contains(s.status)) {
                shiftsPanel.add(s);
            }
        }

        // Header and grid are stacked in one column by the spring grid, then wrapped in a
        // BorderLayout north slot so the scroll pane does not stretch them vertically.
        JPanel panel1 = new JPanel(new SpringLayout());
        panel1.add(headerPanel);
        panel1.add(shiftsPanel);
        SpringLayoutGrid.makeCompactGrid(panel1, 2, 1, 0, 0, 0, 0);
        // Colours and amounts are filled in after the tiles are added, since new tiles start with
        // blank cash labels.
        applyShifts(shifts);

        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.add(panel1, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(panel2);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        container.getContainer().removeAll();
        container.getContainer().add(scrollPane, BorderLayout.CENTER);

        container.getContainer().revalidate();
        container.getContainer().repaint();

    }

    private JPanel createHeaderPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panel.add(new JLabel("Pokaż zmiany:"));
        panel.add(statusLabel);

        JButton selectButton = new JButton("Wybierz");
        selectButton.addActionListener(new ShiftSelectAction(this));
        // Field initializers run before the constructor calls this method, so statusLabel and
        // selectedStatuses already exist when the label text is set.
        updateSelectionLabel();
        panel.add(selectButton);
        return panel;
    }

    protected void updateSelectionLabel() {
        // Five chosen reads as all, two to four as a count such as "wybrano: 3", one as that
        // status's label, and none as "brak".
        if (selectedStatuses.length == 5) {
            statusLabel.setText(Messages2.getInstance().getString("TVECashierList.Wszystkie"));
        } else if (selectedStatuses.length == 2 || selectedStatuses.length == 3 || selectedStatuses.length == 4) {
            statusLabel.setText("wybrano: " + selectedStatuses.length);
        } else if (selectedStatuses.length == 1) {
            String statusName = ShiftStatusDialog.statusLabel(selectedStatuses[0]);
            statusLabel.setText(statusName);
        } else {
            statusLabel.setText("brak");
        }
    }

    @Override
    public void setModal(boolean modal) {
    }

    @Override
    public Dimension getSize2() {
        if (shiftPanels != null && shiftPanels.length > 0 && shiftPanels[0] != null) {
            return shiftPanels[0].getPreferredSize();
        } else {
            return new Dimension(100, 300);
        }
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
    public void addListener(PanelView container) {
        this.container = container;
        this.container.getContainer().setLayout(new BorderLayout());
        rebuildShiftsLater(shifts);
        this.container.setTitle(Messages2.getInstance().getString("TVECashiersShiftStateShortInfo.Szybki_podglad_zmian_kasjera"));
    }

    @Override
    public Component getContentComponent() throws ApplicationException {
        // Always throws, so this view offers no content component to its callers.
        throw new ApplicationException("");
    }

    @Override
    public void refresh() {
        // Installs the key handler, whose handleKeyPressed returns false for every key. close
        // undoes this by resetting the keyboard.
        appContext.getKeyboard().setDispatcher(keyHandler);
    }

    @Override
    public void close() {
        appContext.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public void onRuleSelected(Value2 selection) {
        // All borders are reset first because updateBorder only sets the black border, on tiles
        // whose cashier value compares equal to the selection. shiftPanels must already be built.
        for (int i = 0; i < shiftPanels.length; i++) {
            shiftPanels[i].setBorder(new LineBorder(new Color(236, 233, 216), 1, true));
        }
        for (int i = 0; i < shiftPanels.length; i++) {
            shiftPanels[i].updateBorder(selection);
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

    @Override
    public void onEnabledChanged(boolean enabled) {
        // Shows or hides the keyboard shortcut in every tile's title, then redraws.
        for (ShiftPanel sp : shiftPanels) {
            sp.updateLabel(enabled);
        }
        container.getContainer().repaint();
        container.getContainer().validate();
    }

}
