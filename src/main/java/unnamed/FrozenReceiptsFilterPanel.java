/*
 * Dialog for choosing how the frozen receipt list is filtered: by kitchen send status, by cashier
 * role and checked cashiers, and by a set chosen in a separate cashier picker. addListener builds
 * the controls into the window it is given, and restoreFilter copies the current settings into
 * them. saveFilter reads them back into a FrozenReceiptsFilterSettings, hands it to the receipt
 * list view and closes the dialog. The role table, cashier model, picker and count field are
 * package-visible so the listener classes can reach them. refresh installs the dialog's key
 * bindings, and close resets the keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class FrozenReceiptsFilterPanel implements WindowHandle
{

    /**
     * Only stores collaborators, so no Swing components exist until addListener runs, and
     * restoreFilter, saveFilter and reset need addListener first. settings may be null, which
     * means there is nothing to restore.
     */
    public FrozenReceiptsFilterPanel(FrozenReceiptListView view, PosWindow containet, FrozenReceiptsFilterSettings settings, Logger2 logger)
    {
        buttonStyle = new ReceiptKeyBindings();
        statusButtons = new JRadioButton[4];
        host = view;
        buttonFactory = containet;
        filterSettings = settings;
        this.logger = logger;
    }

    @Override
    public void setModal(boolean modal) throws ProcessingException 
    {
        // The modal flag is ignored. The window is closed if open and its reference dropped, so a
        // second call does nothing to it, and then the keyboard is reset.
        if(window != null)
            window.close();
        window = null;
        close();
    }

    @Override
    public void close()
    {
        // Undoes refresh by resetting the shared keyboard.
        buttonFactory.getKeyboard().reset();
    }

    @Override
    public void addListener(PanelView window)
    {
        // Kept so that setModal can close the window later.
        this.window = window;
        this.window.getContainer().setLayout(new BorderLayout());
        this.window.setTitle(Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Ustawienia_filtru_zamrozen"));
        centerPanel = new JPanel(new GridLayout(0, 1));
        // Built first because it creates roleModel, roleTable and cashierModel, which
        // restoreFilter needs.
        centerPanel.add(createCashierPanel());
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        saveButton = buttonFactory.createButton(IconRegistry.ACTION, IconPosition.ICON_ON_LEFT);
        saveButton.setText(Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Zapisz"));
        // bindKeys ties a keyboard key and modifiers to the button through buttonStyle, the
        // dispatcher that refresh installs.
        saveButton.bindKeys(PosKeyDefinitions.actionKey1.getKeyCode(), buttonStyle, PosKeyDefinitions.actionKey1.getModifiers());
        saveButton.addActionListener(new SaveButtonListener2(this));
        resetButton = buttonFactory.createButton(IconRegistry.ACTION, IconPosition.ICON_ON_LEFT);
        resetButton.setText(Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Resetuj"));
        resetButton.bindKeys(PosKeyDefinitions.actionKey1.getKeyCode(), buttonStyle, PosKeyDefinitions.actionKey1.getModifiers());
        resetButton.addActionListener(new ResetButtonListener(this));
        exitButton = buttonFactory.createButton(IconRegistry.CLOSE, IconPosition.ICON_ON_LEFT);
        exitButton.setText(Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Wyjscie"));
        exitButton.bindKeys(PosKeyDefinitions.closeKey.getKeyCode(), buttonStyle, PosKeyDefinitions.closeKey.getModifiers());
        exitButton.addActionListener(new ExitButtonListener3(this));
        buttonPanel.add(saveButton);
        buttonPanel.add(resetButton);
        buttonPanel.add(exitButton);
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel.add(createStatusPanel());
        JPanel panel1 = new JPanel(new GridLayout(0, 1));
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel2.add(new JLabel(Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Wybierz_kase")));
        selectedCountField = new JTextField(10);
        panel2.add(selectedCountField);
        cashierPicker = new PosSelectionList(buttonFactory);
        KeyboardButton icon = buttonFactory.createButtonForSize(KeyIcons.keyArrowDown, IconPosition.ICON_ON_LEFT, 35);
        icon.setBorder(BorderFactory.createEmptyBorder());
        // The arrow button opens the cashier picker, and its result is summarized in
        // selectedCountField.
        icon.addActionListener(new SelectCashiersListener(this));
        panel2.add(icon);
        panel1.add(panel2);
        panel.add(panel1);
        // Runs after the picker and count field exist, since it writes to both.
        restoreFilter();
        // The status and picker row goes North, the role and cashier tables go Center, and the
        // buttons go South.
        this.window.getContainer().add(panel, "North");
        this.window.getContainer().add(centerPanel, "Center");
        this.window.getContainer().add(buttonPanel, "South");
    }

    /**
     * Builds the role and cashier tables side by side from the database's driver list.
     */
    private JPanel createCashierPanel()
    {
        DriverList cashierManager = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers().getDriverList();
        // The list starts with the all-cashiers label, followed by one role name per cashier. A
        // cashier whose role lookup fails is printed and skipped.
        ArrayList roles = new ArrayList(cashierManager.size() + 1);
        roles.add(Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Wszyscy"));
        for(int i = 0; i < cashierManager.size(); i++)
            try
            {
                roles.add(cashierManager.getRole(i).getName());
            }
            catch(OperatorException e)
            {
                e.printStackTrace();
            }

        // LinkedHashSet drops repeated names but keeps first-seen order, so the all label stays at
        // row 0. For example, all, A, B, A becomes all, A, B.
        Set rolesSet = new LinkedHashSet(roles);
        roleModel = new RoleTableModel(this, (String[])rolesSet.toArray(new String[0]));
        roleTable = new JTable(roleModel);
        JScrollPane roleScroller = new JScrollPane(roleTable);
        Dimension dim = roleScroller.getVerticalScrollBar().getPreferredSize();
        // Both scroll bars get twice their preferred width and height.
        roleScroller.getVerticalScrollBar().setPreferredSize(new Dimension(dim.width * 2, dim.height * 2));
        dim = roleScroller.getHorizontalScrollBar().getPreferredSize();
        roleScroller.getHorizontalScrollBar().setPreferredSize(new Dimension(dim.width * 2, dim.height * 2));
        roleTable.getTableHeader().setReorderingAllowed(false);
        roleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        roleTable.setRowHeight(20);
        roleTable.setPreferredScrollableViewportSize(new Dimension(150, 140));
        // Row 0 is selected before the listener is added, so the listener does not run while
        // cashierModel is still null.
        roleTable.setRowSelectionInterval(0, 0);
        roleTable.getSelectionModel().addListSelectionListener(new RoleSelectionListener(this));
        cashierModel = new CashierTableModel2(this, cashierManager);
        cashierTable = new JTable(cashierModel);
        // Widths come from the model's getColumnWidth.
        for(int i = 0; i < cashierModel.getColumnCount(); i++)
        {
            cashierTable.getColumnModel().getColumn(i).setResizable(true);
            cashierTable.getColumnModel().getColumn(i).setPreferredWidth(cashierModel.getColumnWidth(i));
        }

        JScrollPane scroller = new JScrollPane(cashierTable);
        dim = scroller.getVerticalScrollBar().getPreferredSize();
        scroller.getVerticalScrollBar().setPreferredSize(new Dimension(dim.width * 2, dim.height * 2));
        dim = scroller.getHorizontalScrollBar().getPreferredSize();
        scroller.getHorizontalScrollBar().setPreferredSize(new Dimension(dim.width * 2, dim.height * 2));
        cashierTable.getTableHeader().setReorderingAllowed(false);
        cashierTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        cashierTable.setRowHeight(20);
        cashierTable.setPreferredScrollableViewportSize(new Dimension(350, 140));
        JPanel cashierPanel = new JPanel();
        cashierPanel.setBorder(BorderFactory.createTitledBorder(Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Kasjerzy")));
        cashierPanel.add(roleScroller);
        cashierPanel.add(scroller);
        JPanel cashierPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        cashierPanel2.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        cashierPanel2.add(cashierPanel);
        return cashierPanel2;
    }

    /**
     * Builds four radio buttons in one ButtonGroup, so at most one is selected, starting on all.
     * Each action command is its label, which saveFilter maps back to a SendStatus: index 1 is
     * NOTSENT, 2 is WAITING and 3 is DONE.
     */
    private JPanel createStatusPanel()
    {
        statusButtons[0] = new JRadioButton(ALL_TEXT);
        statusButtons[0].setMnemonic(83);
        statusButtons[0].setActionCommand(ALL_TEXT);
        statusButtons[1] = new JRadioButton(NOT_SENT_TEXT);
        statusButtons[1].setMnemonic(78);
        statusButtons[1].setActionCommand(NOT_SENT_TEXT);
        statusButtons[2] = new JRadioButton(SENT_TO_KITCHEN_TEXT);
        statusButtons[2].setMnemonic(87);
        statusButtons[2].setActionCommand(SENT_TO_KITCHEN_TEXT);
        statusButtons[3] = new JRadioButton(PREPARED_TEXT);
        statusButtons[3].setMnemonic(90);
        statusButtons[3].setActionCommand(PREPARED_TEXT);
        statusGroup = new ButtonGroup();
        statusGroup.add(statusButtons[0]);
        statusGroup.add(statusButtons[1]);
        statusGroup.add(statusButtons[2]);
        statusGroup.add(statusButtons[3]);
        statusButtons[0].setSelected(true);
        JPanel statusPanel = new JPanel(new GridLayout(0, 1));
        statusPanel.setBorder(BorderFactory.createTitledBorder(Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Status")));
        statusPanel.add(statusButtons[0]);
        statusPanel.add(statusButtons[1]);
        statusPanel.add(statusButtons[2]);
        statusPanel.add(statusButtons[3]);
        return statusPanel;
    }

    /**
     * Copies filterSettings into the controls, and does nothing when there are none.
     */
    private void restoreFilter()
    {
        if(filterSettings == null)
            return;
        // Selecting the role row fires RoleSelectionListener, which rebuilds the cashier rows and
        // clears their check marks. The saved cashiers must therefore be checked after this step,
        // not before it.
        if(filterSettings.roleName != null)
        {
            // findRow returns -1 when the saved role is no longer listed, and then the default
            // selection is kept.
            int row = roleModel.findRow(filterSettings.roleName);
            if(row >= 0)
                roleTable.setRowSelectionInterval(row, row);
        }
        if(filterSettings.cashiers != null)
            cashierModel.selectCashiers(filterSettings.cashiers);
        // A null status selects the all button. A status outside the three handled ones leaves the
        // all button chosen in createStatusPanel.
        if(filterSettings.status != null)
            switch(filterSettings.status)
            {
                case NOTSENT:
                    statusButtons[1].setSelected(true);
                    break;

                case WAITING:
                    statusButtons[2].setSelected(true);
                    break;

                case DONE:
                    statusButtons[3].setSelected(true);
                    break;

                default:
                    break;
            }
        else
            statusButtons[0].setSelected(true);
        if(filterSettings.selectedCashierMap != null)
        {
            // A map as large as the picker's item list shows the all label. Otherwise the count
            // field shows the selected label plus the map size, and the picker lines are set to
            // the map's keys; for example, 2 keys give that label followed by 2.
            if(filterSettings.selectedCashierMap.size() == cashierPicker.getItemCount())
            {
                selectedCountField.setText(Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Wszystkie3"));
            } else
            {
                selectedCountField.setText((new StringBuilder()).append(Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Wybrano")).append(filterSettings.selectedCashierMap.size()).toString());
                List selectedKeys = new ArrayList(filterSettings.selectedCashierMap.size());
                for(Value2 key : (Set<Value2>)filterSettings.selectedCashierMap.keySet())
                {
                    selectedKeys.add(key);
                }

                try
                {
                    cashierPicker.setLines(selectedKeys);
                }
                catch(DataException ex)
                {
                    // A DataException from setLines is logged, and the count text already written
                    // stays.
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }

        }
    }

    @Override
    public Component getContentComponent()
    {
        return buttonPanel;
    }

    /**
     * The remaining WindowHandle queries return fixed answers: no location, size or component,
     * always visible, never active or enabled, and resizing is ignored.
     */
    @Override
    public Point getLocation()
    {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen()
    {
        return true;
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public Dimension getSize2()
    {
        return null;
    }

    @Override
    public Component getComponent2()
    {
        return null;
    }

    @Override
    public boolean isEnabled2()
    {
        return false;
    }

    @Override
    public void setResizable2(boolean isResizable)
    {
    }

    @Override
    public void refresh()
    {
        // Makes buttonStyle the keyboard dispatcher so the keys bound in addListener reach the
        // buttons. close resets it.
        buttonFactory.getKeyboard().setDispatcher(buttonStyle);
    }

    /**
     * Reads the controls into filterSettings, creating it if needed, passes it to the host,
     * applies the filter and closes the dialog.
     */
    final void saveFilter()
    {
        if(filterSettings == null)
            filterSettings = new FrozenReceiptsFilterSettings(this);
        // No checked cashiers is saved as null rather than as an empty list.
        if(cashierModel.getSelected().size() > 0)
            filterSettings.cashiers = cashierModel.getSelected();
        else
            filterSettings.cashiers = null;
        String cashierRole = (String)roleTable.getValueAt(roleTable.getSelectedRow(), 0);
        // "null" and "???" are the placeholders the role table model returns for missing values
        if("null".equals(cashierRole) || "???".equals(cashierRole))
            filterSettings.roleName = null;
        else
            filterSettings.roleName = cashierRole;
        // The all button and an empty group selection both save a null status. Otherwise the
        // selected button's label picks the SendStatus.
        if(statusGroup.getSelection() != null)
        {
            String command = statusGroup.getSelection().getActionCommand();
            if(command.equals(ALL_TEXT))
                filterSettings.status = null;
            else
            if(command.equals(PREPARED_TEXT))
                filterSettings.status = SendStatus.DONE;
            else
            if(command.equals(SENT_TO_KITCHEN_TEXT))
                filterSettings.status = SendStatus.WAITING;
            else
            if(command.equals(NOT_SENT_TEXT))
                filterSettings.status = SendStatus.NOTSENT;
        } else
        {
            filterSettings.status = null;
        }
        // The picker map is kept only when some but not all cashiers are picked. Picking none or
        // all saves null.
        if(cashierPicker != null && cashierPicker.getSelectedItems() != null && !cashierPicker.getSelectedItems().isEmpty() && cashierPicker.getSelectedCount() < cashierPicker.getItemCount())
            filterSettings.selectedCashierMap = cashierPicker.getSelectedValueMap();
        else
            filterSettings.selectedCashierMap = null;
        host.setFilter(filterSettings);
        host.applyFilter();
        try
        {
            // Closes through setModal, which also resets the keyboard. A failure is printed after
            // the filter has already been applied.
            setModal(false);
        }
        catch(ProcessingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Restores every control to its default and replaces filterSettings with an empty instance.
     * The host sees the change only when saveFilter runs.
     */
    final void reset()
    {
        filterSettings = new FrozenReceiptsFilterSettings(this);
        statusButtons[0].setSelected(true);
        cashierModel.selectCashiers(new ArrayList());
        // When another role was selected, selecting row 0 sets the cashier filter back to all
        // through RoleSelectionListener.
        roleTable.setRowSelectionInterval(0, 0);
        try
        {
            cashierPicker.setLines(new ArrayList());
        }
        catch(DataException ex)
        {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        selectedCountField.setText("");
    }

    private FrozenReceiptListView host;
    private PanelView window;
    private ReceiptKeyBindings buttonStyle;
    /**
     * Package-visible for SelectCashiersListener, which opens the picker dialog through it.
     */
    PosWindow buttonFactory;
    private JPanel centerPanel;
    private JPanel buttonPanel;
    private JTable cashierTable;
    /**
     * Read by RoleSelectionListener to get the chosen role.
     */
    JTable roleTable;
    private JRadioButton statusButtons[];
    JTextField selectedCountField;
    /**
     * Shared with RoleSelectionListener, which sets its role filter.
     */
    CashierTableModel2 cashierModel;
    private RoleTableModel roleModel;
    private KeyboardButton saveButton;
    private KeyboardButton resetButton;
    private KeyboardButton exitButton;
    private ButtonGroup statusGroup;
    PosSelectionList cashierPicker;
    /**
     * Null until the constructor receives one, or until saveFilter or reset creates one.
     */
    private FrozenReceiptsFilterSettings filterSettings;
    /**
     * Also used by CashierTableModel2 to log key comparison failures.
     */
    Logger2 logger;
    private static final String NOT_SENT_TEXT;
    private static final String SENT_TO_KITCHEN_TEXT;
    private static final String PREPARED_TEXT;
    private static final String ALL_TEXT;

    /**
     * The labels are read once, at class load. They serve both as radio button text and as the
     * action commands that saveFilter compares.
     */
    static 
    {
        NOT_SENT_TEXT = Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Niewyslane");
        SENT_TO_KITCHEN_TEXT = Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Wyslane_do_kuchni");
        PREPARED_TEXT = Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Zrealizowane_przez_kuchnie");
        ALL_TEXT = Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Wszystkie");
    }

}
