/*
 * Builds and runs the cash-register list screen: a group table, a register table with bulk-select
 * buttons, a summary checkbox, a refresh-speed choice, and Save and Exit buttons. Register
 * checkbox states live in selectedFlags, which the constructor seeds from ShiftModel. Both tables
 * change those states, and SaveSettingsListener writes them back. addListener must run with the
 * hosting PanelView before any button or group checkbox is used, because it creates posTableModel.
 * refresh installs this panel's key handler on the host keyboard, and close resets the keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.table.TableColumn;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.RefreshInterval;

public class PosListPanel implements WindowHandle {
    /**
     * Supplies the buttons and the keyboard; set once in the constructor.
     */
    private PosWindow host = null;

    /**
     * Created in createPosPanel, so it stays null until addListener runs.
     */
    PosListTableModel posTableModel = null;
    /**
     * The view passed to addListener; setModal closes it and clears this field.
     */
    private PanelView container = null;

    ShiftModel posSettings = null;

    private JTable table = null;

    /**
     * Holds one entry per ShiftModel index. It is handed to the POS table model, written by group
     * selection and saved by SaveSettingsListener.
     */
    Boolean[] selectedFlags = null;
    /**
     * Groups shown in the group table; the group panel only gets a table when there are at least
     * two.
     */
    DocumentState3[] cashRegisters = null;

    JCheckBox summaryCheckBox = null;

    private Font smallFont = null;
    private Font tableFont = null;

    EnumComboBox refreshSpeedBox = null;

    /**
     * Returns false for every key. It serves as the keyboard dispatcher while the panel is active
     * and as the handler for the button key bindings.
     */
    private NoOpKeyHandler3 keyHandler = new NoOpKeyHandler3(this);

    /**
     * Key groups bound to the Save and Exit buttons in createButtonPanel.
     */
    private pl.com.galnolix.keyboard.Key2 saveKey = KeyboardGroups.keyGroupC;
    private pl.com.galnolix.keyboard.Key2 exitKey = KeyboardGroups.keyGroupA;

    public PosListPanel(PosWindow host, ShiftModel posSettings, Font tableFont,
                        Font smallFont) {
        this.posSettings = posSettings;
        this.tableFont = tableFont;
        this.smallFont = smallFont;

        // A new array is filled from getFlag, so ticking boxes does not touch ShiftModel until
        // Save calls setFlag.
        selectedFlags = new Boolean[this.posSettings.size()];
        for (int i = 0; i < this.posSettings.size(); i++) {
            selectedFlags[i] = this.posSettings.getFlag(i);
        }
        cashRegisters = this.posSettings.getSessions();

        this.host = host;
    }

    @Override
    public void setModal(boolean mode) throws ProcessingException {
        if (container != null) {
            container.close();
        }
        container = null;
        close();
    }

    @Override
    public void close() {
        // Resets the host keyboard; refresh is where this panel's handler gets installed.
        host.getKeyboard().reset();
    }

    @Override
    public void addListener(PanelView container) {
        this.container = container;

        // Stacks the sections top to bottom in the order added: groups, registers, buttons. The
        // group model is built while posTableModel is still null, which it needs only once a group
        // checkbox changes.
        this.container.getContainer().setLayout(
                new BoxLayout(this.container.getContainer(), BoxLayout.Y_AXIS));
        // Groups panel
        this.container.getContainer().add(createGroupPanel());
        // POS-s list
        this.container.getContainer().add(createPosPanel());
        // Buttons
        this.container.getContainer().add(createButtonPanel());

        this.container.setTitle(Messages2.getInstance().getString(
                "TVEPosList.Lista_stanowisk_kasowych"));
    }

    private JPanel createPosPanel() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createEmptyBorder(10, 10, 10, 10), BorderFactory
                .createCompoundBorder(BorderFactory.createTitledBorder(Messages2.getInstance().getString("TVEPosList.Kasy")), BorderFactory
                        .createEmptyBorder(10, 10, 0, 10))));

        JPanel tablePanel = new JPanel(new SpringLayout());

        // Receives the same selectedFlags array that GroupTableModel writes into.
        posTableModel = new PosListTableModel(posSettings,
                selectedFlags);

        table = new JTable(posTableModel);
        table.setPreferredScrollableViewportSize(new Dimension(320, 250));

        table.setFont(tableFont);
        // Row height adds 6 to the font size: a 12-point font gives 18-pixel rows.
        table.setRowHeight(tableFont.getSize() + 6);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setFont(tableFont);

        JScrollPane tableScroll = new JScrollPane(table);
        tableScroll
                .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        tablePanel.add(tableScroll);
        SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 1, 10, 10, 10, 10);

        mainPanel.add(tablePanel, BorderLayout.CENTER);

        // Kolumn size
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
        // With auto-resize off, the preferred widths are used as given: 30 + 90 + 190 = 310 pixels
        // inside the 320-pixel viewport.
        TableColumn tableColumn = table.getColumnModel().getColumn(0);
        tableColumn.setPreferredWidth(30);
        tableColumn = table.getColumnModel().getColumn(1);
        tableColumn.setPreferredWidth(90);
        tableColumn = table.getColumnModel().getColumn(2);
        tableColumn.setPreferredWidth(190);

        SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 1, 10, 10, 10, 10);

        mainPanel.add(tablePanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new SpringLayout());

        // 'Zaznacz wszystkie'
        KeyboardButton selectAll = host.createButton(IconRegistry.add24,
                IconPosition.ICON_ON_LEFT);
        selectAll.setText(Messages2.getInstance().getString("TVEPosList.Zaznacz_wszystkie"));
        selectAll.addActionListener(new SelectAllPosListener(this));
        buttonPanel.add(selectAll);

        // 'Odznacz wszystkie'
        KeyboardButton deselectAll = host.createButton(IconRegistry.remove24, IconPosition.ICON_ON_LEFT);
        deselectAll.setText(Messages2.getInstance().getString("TVEPosList.Odznacz_wszystkie"));
        deselectAll.addActionListener(new DeselectAllPosListener(this));
        buttonPanel.add(deselectAll);

        // 'Show summary'
        summaryCheckBox = new JCheckBox(Messages2.getInstance().getString(
                "TVEPosList.Pokaz_podsumowanie"));
        summaryCheckBox.setFont(smallFont);
        // Starts from ShiftModel's locked state; Save writes the checkbox back with setLocked.
        summaryCheckBox.setSelected(posSettings.isLocked());
        buttonPanel.add(summaryCheckBox);

        // 'Refresh speed'
        JPanel refreshSpeedPanel = new JPanel(new SpringLayout());
        JLabel label = new JLabel(Messages2.getInstance().getString(
                "TVEPosList.Szybkosc_odswiezania"));
        refreshSpeedPanel.add(label);
        refreshSpeedBox = RefreshInterval.createOptions();
        // Preselects the stored refresh interval; Save reads refreshSpeedBox back.
        refreshSpeedBox.select(posSettings.getSelection());

        refreshSpeedPanel.add(refreshSpeedBox);

        // Two rows in one column, with the label above the combo box.
        SpringLayoutGrid.makeCompactGrid(refreshSpeedPanel, 2, 1, 1, 1, 1, 1);

        JPanel refreshPanel = new JPanel(new BorderLayout());
        refreshPanel.add(refreshSpeedPanel, BorderLayout.NORTH);

        buttonPanel.add(refreshPanel);

        // Four rows in one column: select all, deselect all, the summary checkbox and the
        // refresh-speed block.
        SpringLayoutGrid.makeCompactGrid(buttonPanel, 4, 1, 10, 10, 10, 10);

        // Buttons whole panel
        mainPanel.add(buttonPanel, BorderLayout.EAST);
        return mainPanel;
    }

    private JPanel createGroupPanel() {
        JPanel mainPanel = new JPanel(new BorderLayout());

        // With fewer than two groups, or a null array, an empty borderless panel is returned, so
        // no group table or group buttons exist.
        if (cashRegisters != null && cashRegisters.length >= 2) {
            mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                    .createEmptyBorder(10, 10, 10, 10), BorderFactory
                    .createCompoundBorder(BorderFactory
                            .createTitledBorder(SwingComponents.debugFlag ? Messages2.getInstance().getString("TVEPosList.Sklepy") : Messages2
                                    .getInstance().getString("TVEPosList.Grupy_kas")),
                            BorderFactory.createEmptyBorder(10, 10, 0, 10))));

            JPanel tablePanel = new JPanel(new SpringLayout());

            GroupTableModel groupModel = new GroupTableModel(this,
                    cashRegisters);

            // A local table: getContentComponent returns the register table, not this one.
            JTable table = new JTable(groupModel);
            table.setPreferredScrollableViewportSize(new Dimension(320, 250));

            table.setFont(tableFont);
            table.setRowHeight(tableFont.getSize() + 6);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.getTableHeader().setFont(tableFont);

            JScrollPane tableScroll = new JScrollPane(table);
            tableScroll
                    .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            tablePanel.add(tableScroll);

            SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 1, 10, 10, 10, 10);
            // Kolumn size
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.getTableHeader().setReorderingAllowed(false);
            // Widths of 30 + 290 fill the 320-pixel viewport exactly.
            TableColumn tableColumn = table.getColumnModel().getColumn(0);
            tableColumn.setPreferredWidth(30);
            tableColumn = table.getColumnModel().getColumn(1);
            tableColumn.setPreferredWidth(290);

            SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 1, 10, 10, 10, 10);

            mainPanel.add(tablePanel, BorderLayout.CENTER);

            JPanel buttonPanel = new JPanel(new SpringLayout());

            // 'Select all'
            KeyboardButton selectAll = host.createButton(IconRegistry.add24,
                    IconPosition.ICON_ON_LEFT);
            selectAll.setText(Messages2.getInstance()
                    .getString("TVEPosList.Zaznacz_wszystkie"));
            // Group buttons act through groupModel, which also updates selectedFlags.
            selectAll.addActionListener(new SelectAllGroupsListener(this,
                    groupModel));
            buttonPanel.add(selectAll);

            // 'Deselect all'
            KeyboardButton deselectAll = host.createButton(IconRegistry.remove24, IconPosition.ICON_ON_LEFT);
            deselectAll.setText(Messages2.getInstance().getString("TVEPosList.Odznacz_wszyskie"));
            deselectAll.addActionListener(new DeselectAllGroupsListener(this, groupModel));
            buttonPanel.add(deselectAll);

            // Two rows in one column, with select all above deselect all.
            SpringLayoutGrid.makeCompactGrid(buttonPanel, 2, 1, 10, 10, 10, 10);

            // Whole panel
            mainPanel.add(buttonPanel, BorderLayout.EAST);

            return mainPanel;
        } else {
            return mainPanel;
        }
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        // 'Save button
        KeyboardButton saveBotton = host.createButton(IconRegistry.save,
                IconPosition.ICON_ON_LEFT);
        saveBotton.setText(Messages2.getInstance()
                .getString("TVEPosList.Zapisz"));
        // Binds the saveKey group's keys and label to this button, with keyHandler as the handler.
        saveBotton.bindKeys(saveKey.getKeys(), keyHandler, saveKey.getLabel());
        saveBotton.addActionListener(new SaveSettingsListener(this));
        buttonPanel.add(saveBotton);

        // 'Close' button
        KeyboardButton closeButton = host.createButton(IconRegistry.exit, IconPosition.ICON_ON_LEFT);
        closeButton.setText(Messages2.getInstance().getString("TVEPosList.Wyjscie"));
        closeButton.bindKeys(exitKey.getKeys(), keyHandler, exitKey.getLabel());
        // Exit closes the panel without writing anything to ShiftModel.
        closeButton.addActionListener(new ExitPosListListener(this));
        buttonPanel.add(closeButton);

        return buttonPanel;
    }

    @Override
    public Component getContentComponent() {
        // Returns the register table, which stays null until addListener has built it.
        return table;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    /**
     * The panel reports itself as visible but inactive. getLocation and getComponent2 return null,
     * and isEnabled2 returns false.
     */
    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Dimension getSize2() throws ProcessingException {
        // Always fails, because this panel supplies no size.
        throw new ProcessingException("");
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2(boolean mode) {

    }

    @Override
    public void refresh() {
        // Makes keyHandler the dispatcher for the host keyboard until close resets it.
        host.getKeyboard().setDispatcher(keyHandler);

    }
}
