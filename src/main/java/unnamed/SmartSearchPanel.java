/*
 * Builds and runs a search-conditions dialog: a list of text conditions plus an OR or AND
 * operator, with search and cancel buttons that close the view and record whether the user
 * confirmed. addListener receives the view and fills it with a button grid, a label and a
 * two-column condition table, and onCellAction adds, removes, clears or edits conditions for a
 * chosen cell. The condition list and the operator are static, so they survive between openings of
 * the panel until resetConditions is called. The results are read through isConfirmed,
 * getConditions and getOperator.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class SmartSearchPanel implements WindowHandle {

    /**
     * View supplied by addListener; set to null after confirm or cancel so it is closed only once.
     */
    private PanelView dialog = null;
    private PosWindow owner = null;
    private KeyboardButton searchButton = null;
    private KeyboardButton cancelButton = null;
    private JButton orButton = null;
    private JButton andButton = null;
    JTable table = null;
    private ItemListTableModel tableModel = null;
    /**
     * Shared by all instances and kept across dialog openings; updateOperatorButtons writes it and
     * resetConditions puts it back to OR.
     */
    private static ConditionOperator operator = ConditionOperator.OR;
    /**
     * Raw list of condition strings, static like operator; blank entries are kept for editing but
     * dropped by getConditions.
     */
    static List conditions = new ArrayList();
    /**
     * True only after confirm; setModal sets it back to false.
     */
    private boolean confirmed = false;
    /**
     * Given to the keypad on refresh and to the search and cancel key bindings.
     */
    private NullKeyFilter keyAction = new NullKeyFilter(this);

    public SmartSearchPanel(PosWindow owner) {
        this.owner = owner;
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
    public Component getComponent2() {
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
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getContentComponent() {
        // The table is the component to focus; it stays null until addListener has built it.
        return table;
    }

    @Override
    public void refresh() {
        // Routes keypad input to this panel's key filter; close undoes this by resetting the
        // keypad.
        MainApplication.getKeypad().setDispatcher(keyAction);
    }

    @Override
    public void close() {
        MainApplication.getKeypad().reset();
    }

    @Override
    public void setResizable2(boolean value) {
    }

    /**
     * The argument is ignored. This works as cancel: it clears confirmed, closes the view once and
     * drops the reference, so a second call does nothing.
     */
    @Override
    public void setModal(boolean modal) throws ProcessingException {
        confirmed = false;
        if (dialog != null) {
            dialog.close();
        }
        dialog = null;
    }

    /**
     * Marks the search confirmed. It closes the view once and releases it, the same way setModal
     * does.
     */
    final void confirm() {
        confirmed = true;
        if (dialog != null) {
            dialog.close();
        }
        dialog = null;
    }

    /**
     * The four buttons must exist before updateOperatorButtons runs, since it styles both operator
     * buttons, and the table panel must be built before the focus request at the end, which needs
     * the table.
     */
    @Override
    public void addListener(PanelView view) {
        dialog = view;
        dialog.setTitle(ReportMessages.getInstance().getString("SmartSearchWindow.Warunki_wyszukiwania"));
        dialog.getContainer().setLayout(new BorderLayout());
        searchButton = createSearchButton();
        cancelButton = createCancelButton();
        orButton = createOrButton();
        andButton = createAndButton();
        updateOperatorButtons(operator);
        JPanel bpanel = new JPanel(new SpringLayout());
        bpanel.add(searchButton);
        bpanel.add(orButton);
        bpanel.add(cancelButton);
        bpanel.add(andButton);
        // Arranges the four buttons in a grid of two rows and two columns with 5-pixel offsets and
        // padding.
        SpringLayoutGrid.makeCompactGrid(bpanel, 2, 2, 5, 5, // init x,y
                5, 5); // xPad, yPad  
        JPanel mpanel = new JPanel(new SpringLayout());
        mpanel.add(new JLabel(ReportMessages.getInstance().getString("SmartSearchWindow.Dodaj_warunki")));
        SpringLayoutGrid.makeCompactGrid(mpanel, 1, 1, 5, 5, // init x,y
                5, 5); // xPad, yPad  
        dialog.getContainer().add(bpanel, BorderLayout.NORTH);
        dialog.getContainer().add(mpanel, BorderLayout.CENTER);
        dialog.getContainer().add(createTablePanel(), BorderLayout.SOUTH);
        // Ensures there is at least one condition to edit; onCellAction also keeps at least one by
        // clearing the last condition instead of removing it.
        if (conditions.size() == 0) {
            conditions.add("");
        }
        // Focus goes to the table so keys reach its key handler.
        table.requestFocusInWindow();
    }

    private KeyboardButton createSearchButton() {
        // The search and cancel buttons come from the owner window and also respond to the keypad
        // keys defined for search and cancel, dispatched through keyAction.
        KeyboardButton btn = owner.createButton(IconRegistry.search, IconPosition.ICON_ON_LEFT);
        btn.bindKeys(PosKeyDefinitions.searchKey.getKeys(), keyAction, PosKeyDefinitions.searchKey.getLabel());
        btn.setText(ReportMessages.getInstance().getString("SmartSearchWindow.Szukaj"));
        btn.addActionListener(new SearchAction(this));
        return btn;
    }

    private KeyboardButton createCancelButton() {
        KeyboardButton btn = owner.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
        btn.bindKeys(PosKeyDefinitions.cancelKey.getKeys(), keyAction, PosKeyDefinitions.cancelKey.getLabel());
        btn.setText(ReportMessages.getInstance().getString("SmartSearchWindow.Anuluj"));
        btn.addActionListener(new CancelAction4(this));
        return btn;
    }

    private JButton createOrButton() {
        JButton btn = new JButton(ReportMessages.getInstance().getString("SmartSearchWindow.Lub"));
        // The plain L key fires the OR action anywhere in the focused window; the button itself is
        // not focusable, so keyboard focus stays on the table.
        btn.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0), "orbtn");
        btn.getActionMap().put("orbtn", new OrKeyAction(this));
        btn.addActionListener(new OrButtonListener(this));
        btn.setHorizontalAlignment(SwingConstants.CENTER);
        btn.setVerticalAlignment(SwingConstants.CENTER);
        btn.setBorderPainted(true);
        btn.setFocusable(false);
        return btn;
    }

    private JButton createAndButton() {
        JButton btn = new JButton("I");
        btn.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, 0), "andbtn");
        btn.getActionMap().put("andbtn", new AndKeyAction(this));
        btn.addActionListener(new AndButtonListener(this));
        btn.setHorizontalAlignment(SwingConstants.CENTER);
        btn.setVerticalAlignment(SwingConstants.CENTER);
        btn.setBorderPainted(true);
        btn.setFocusable(false);
        return btn;
    }

    void updateOperatorButtons(ConditionOperator op) {
        JButton btnOn = null;
        String htmltxtOn = null;
        JButton btnOff = null;
        String htmltxtOff = null;
        operator = op;
        if (op == ConditionOperator.OR) {
            btnOn = orButton;
            htmltxtOn = "<u>L</u>UB";
            btnOff = andButton;
            htmltxtOff = "<u>I</u>";
        } else if (op == ConditionOperator.AND) {
            btnOff = orButton;
            htmltxtOff = "<u>L</u>UB";
            btnOn = andButton;
            htmltxtOn = "<u>I</u>";
        }
        btnOn.setContentAreaFilled(true);
        btnOn.setBackground(java.awt.Color.BLUE);
        btnOn.setText("<html><b><font color=\"black\">" + htmltxtOn + "</font></b></html>");
        btnOff.setContentAreaFilled(false);
        btnOff.setText("<html><b><font color=\"black\">" + htmltxtOff + "</font></b></html>");
    }

    private JPanel createTablePanel() {
        tableModel = new ItemListTableModel(this);
        table = new JTable(tableModel);
        JScrollPane pane = new JScrollPane(table);
        pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Widens the always-shown vertical scroll bar by the extra width from settings, leaving
        // its height unbounded for the layout to decide.
        int scrollbarWidth = pane.getVerticalScrollBar().getPreferredSize().width;
        int additionalWidth = ApplicationContext.getSettings().getScrollBarExtraWidth();
        pane.getVerticalScrollBar().setPreferredSize(new Dimension(scrollbarWidth + additionalWidth, Integer.MAX_VALUE));
        // Pins the scroll pane at 300 by 300 through every size hint; the two column widths set
        // below add up to the same 300 (45 + 255).
        pane.setMinimumSize(new Dimension(300, 300));
        pane.setMaximumSize(new Dimension(300, 300));
        pane.setPreferredSize(new Dimension(300, 300));
        pane.setSize(new Dimension(300, 300));
        // The viewport background is handed to both renderers so icon cells and filler cells take
        // the colour of the pane's empty area.
        final Color background = pane.getViewport().getBackground();
        table.setTableHeader(null);
        table.getColumnModel().getColumn(0).setPreferredWidth(45);
        table.getColumnModel().getColumn(1).setPreferredWidth(255);
        table.setRowHeight(40);
        // Column 0 uses the icon renderer and column 1 the text renderer.
        table.getColumnModel().getColumn(0).setCellRenderer(new ExpandCellRenderer(this, background));
        table.getColumnModel().getColumn(1).setCellRenderer(new TextCellRenderer2(this, background));
        table.addMouseListener(new TableMouseHandler(this));
        table.addKeyListener(new TableKeyHandler(this));
        JPanel outerPanel = new JPanel();
        FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
        fl.setHgap(5);
        fl.setVgap(5);
        outerPanel.setLayout(fl);
        outerPanel.add(pane);
        return outerPanel;
    }

    /**
     * Rows before the last one map to conditions by index, and the last row works as an add row.
     * In column 0 a condition row is removed, unless it is the only condition, which is just
     * emptied; the last row appends an empty condition. In column 1 a condition row opens the
     * editor and stores the result, while the last row does nothing. Example: with conditions a
     * and b shown in three rows, column 0 row 0 leaves only b.
     */
    final void onCellAction(int column, int row) {
        switch (column) {
            case 0:
                if (row < table.getRowCount() - 1) {
                    if (conditions.size() > 1) {
                        conditions.remove(row);
                        tableModel.fireTableDataChanged();
                    } else {
                        conditions.set(0, ""); // the last condition is only cleared, not removed
                    }
                } else { // the last row adds a new empty condition
                    conditions.add("");
                    tableModel.fireTableDataChanged();
                }
                break;
            case 1:
                if (row < table.getRowCount() - 1) {
                    String txt = editCondition((String) conditions.get(row));
                    conditions.set(row, txt);
                }
                break;
        }
    }

    /**
     * Shows an input dialog prefilled with the current text through the owner window, then returns
     * the dialog's getText value.
     */
    private String editCondition(String text) {
        InputDialog bde = new InputDialog(owner, ReportMessages.getInstance().getString("SmartSearchWindow.Edytuj_warunek_wyszukiwania"), PosKeyDefinitions.cancel, PosKeyDefinitions.confirm, text);
        owner.showTabDialog(bde, true);
        return bde.getText();
    }

    /**
     * Returns a new list without blank or whitespace-only conditions, so the empty entry added by
     * addListener is never returned. Example: "a", " " and "" give just "a".
     */
    public List getConditions() {
        List cond_list = new ArrayList();
        for (Object next : conditions) {
            String nextConditionText = (String) next;
            if (nextConditionText.trim().length() > 0) {
                cond_list.add(nextConditionText);
            }
        }
        return cond_list;
    }

    public ConditionOperator getOperator() {
        return operator;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Restores the shared defaults, operator OR and no conditions; the next addListener then adds
     * one empty condition again.
     */
    public static void resetConditions() {
        operator = ConditionOperator.OR;
        conditions.clear();
    }
}
