/*
 * Provides a settings tab that chooses how the cash drawer is driven. It stores that choice, a
 * driver directory path, a device name and a console-logging flag in the shared ConfigStore5. Each
 * combo pairs an array of shown labels with an array of stored values at the same indexes, so
 * loading maps a stored value to an index and saving maps the index back. The constructor loads
 * the settings, builds the layout and then sets the enabled state from the selected drawer index.
 * save writes the widgets back to the store, and CashDrawerRefreshListener reloads them from it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import unnamed.ButtonIcons;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class CashDrawerConfigPanel implements ConfigTab {

    private JLabel cashDrawerLabel;
    private JLabel dllPathLabel;
    JLabel deviceNameLabel;
    private JLabel logToConsoleLabel;
    JComboBox drawerCombo;
    private JComboBox logToConsoleCombo;
    /**
     * drawerItems[i] is the label shown for the stored value drawerValues[i], so both arrays must
     * keep the same length and order.
     */
    private String[] drawerItems;
    private String[] drawerValues;
    /**
     * These are paired the same way: index 0 stores "Y" and index 1 stores "N".
     */
    private String[] yesNoItems;
    private String[] yesNoValues;
    private KeyboardButton refreshButton;
    private JPanel panel;
    /**
     * Package-private so CashDrawerRefreshListener can reload this tab from the same store that
     * save writes to.
     */
    ConfigStore5 config;
    private JTextField dllPathField;
    JTextField deviceNameField;
    private JButton browseButton;
    final LocalConfigDialog context;

    CashDrawerConfigPanel(LocalConfigDialog context, ConfigStore5 config) {
        this.context = context;
        this.drawerItems = new String[]{MessagesBundle2.getInstance().getString("TVELocalConfDialog.Piersza_drukarka_fiskalna"), MessagesBundle2.getInstance().getString("TVELocalConfDialog.Druga_drukarka_fiskalna"), MessagesBundle2.getInstance().getString("TVELocalConfDialog.Przez_sterowniki_OPOS"), MessagesBundle2.getInstance().getString("TVELocalConfDialog.Przez_sterowniki_JavaPos"), MessagesBundle2.getInstance().getString("TVELocalConfDialog.Bezposrednio_przez_port_RS232")};
        this.drawerValues = new String[]{"PrimaryFiscalPrinter", "SecondaryFiscalPrinter", "IBMUnified", "JavaPOS", "COMPort"};
        this.yesNoItems = new String[]{MessagesBundle2.getInstance().getString("TVELocalConfDialog.Tak"), MessagesBundle2.getInstance().getString("TVELocalConfDialog.Nie")};
        this.yesNoValues = new String[]{"Y", "N"};
        this.panel = null;
        this.config = config;
        this.cashDrawerLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Obsluga_szuflady"));
        this.drawerCombo = new JComboBox(this.drawerItems);
        // The listener is attached before loadSettings runs, so the selection that loadSettings
        // makes also reaches it as an action event.
        this.drawerCombo.addActionListener(new DrawerSelectionListener(this, this.context));
        this.refreshButton = this.context.host.createButton(ButtonIcons.REFRESH, IconPosition.ICON_ON_LEFT);
        this.refreshButton.bindKeys(PosKeyDefinitions.refreshKey.getKeyCode(), this.context.session, PosKeyDefinitions.refreshKey.getModifiers());
        this.refreshButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Odswiez_parametry"));
        this.refreshButton.addActionListener(new CashDrawerRefreshListener(this, this.context));
        this.dllPathLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Katalog_ze_sterownikami_unified_dll"));
        this.dllPathField = new JTextField();
        this.dllPathField.setPreferredSize(new Dimension(200, 28));
        this.browseButton = new JButton("...");
        this.browseButton.addActionListener(new DialogActionListener2(this, this.context));
        this.deviceNameLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Nazwa_urzadzenia_OPOS_JAVPOS"));
        this.deviceNameField = new JTextField();
        this.deviceNameField.setPreferredSize(new Dimension(200, 28));
        this.logToConsoleLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Loguj_zdarzenia_do_konsoli"));
        this.logToConsoleCombo = new JComboBox(this.yesNoItems);
        // loadSettings must run before the enabled-state check below, because that check reads the
        // drawer index that loadSettings selects.
        this.loadSettings(this.config);
        this.buildLayout();
        // Index 2 enables every dependent field. Any other index disables them all, and index 3
        // then turns the device-name label and field back on. For example, a stored value that
        // matches drawerValues[3] leaves the path, the browse button and the logging combo
        // disabled but keeps the device name editable.
        if (this.drawerCombo.getSelectedIndex() == 2) {
            this.setFieldsEnabled(true);
        } else {
            this.setFieldsEnabled(false);
            if (this.drawerCombo.getSelectedIndex() == 3) {
                this.deviceNameLabel.setEnabled(true);
                this.deviceNameField.setEnabled(true);
            }
        }
    }

    void setFieldsEnabled(boolean enabled) {
        this.dllPathLabel.setEnabled(enabled);
        this.dllPathField.setEnabled(enabled);
        this.browseButton.setEnabled(enabled);
        this.deviceNameLabel.setEnabled(enabled);
        this.deviceNameField.setEnabled(enabled);
        this.logToConsoleLabel.setEnabled(enabled);
        this.logToConsoleCombo.setEnabled(enabled);
    }

    /**
     * The directory chooser opens at the current path text. Only an approved choice replaces the
     * field, with the chosen directory's path.
     */
    final void browseDllPath() {
        String previousPath = "";
        previousPath = this.dllPathField.getText();
        JFileChooser fileChooser = FileChoosers.createDirectoryChooser(this.dllPathField.getText());
        fileChooser.setDialogTitle(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Katalog_ze_sterownikami_Unified_dll"));
        // When the dialog is cancelled, the field stays as it was.
        if (fileChooser.showOpenDialog(this.context) == JFileChooser.APPROVE_OPTION) {
            this.dllPathField.setText(fileChooser.getSelectedFile().getPath());
        }
    }

    private void buildLayout() {
        JPanel itemsPanel = new JPanel(new SpringLayout());
        itemsPanel.add(this.cashDrawerLabel);
        itemsPanel.add(this.drawerCombo);
        JPanel dllPanel = new JPanel(new SpringLayout());
        dllPanel.add(this.dllPathField);
        dllPanel.add(this.browseButton);
        // The path field and the browse button share one 1-by-2 row, so together they fill a
        // single cell of the outer grid.
        SpringLayoutGrid.makeCompactGrid(dllPanel, 1, 2, 1, 1, 1, 1);
        itemsPanel.add(this.dllPathLabel);
        itemsPanel.add(dllPanel);
        itemsPanel.add(this.deviceNameLabel);
        itemsPanel.add(this.deviceNameField);
        itemsPanel.add(this.logToConsoleLabel);
        itemsPanel.add(this.logToConsoleCombo);
        // Eight components were added as label/control pairs, which matches these 4 rows by 2
        // columns. Adding a row means raising the row count as well.
        SpringLayoutGrid.makeCompactGrid(itemsPanel, 4, 2, 10, 10, 10, 10);
        this.panel = new JPanel(new BorderLayout());
        JPanel paramPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        paramPanel.add(itemsPanel);
        // "Center" and "South" are the BorderLayout constraint strings, so the grid fills the
        // middle and the refresh button sits below it.
        this.panel.add(paramPanel, "Center");
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(this.refreshButton);
        this.panel.add(buttonPanel, "South");
    }

    private void saveSettings(ConfigStore5 cfg) {
        // These lookups sit outside the try. They rely on loadSettings, which always selects an
        // index before searching, so neither combo is left at -1.
        String drawerStr = this.drawerValues[this.drawerCombo.getSelectedIndex()];
        String logStr = this.yesNoValues[this.logToConsoleCombo.getSelectedIndex()];
        // All four writes share one try, so an exception from any write silently skips the writes
        // that follow it.
        try {
            cfg.setString("Application", "CashDrawer", drawerStr);
            cfg.setString("Application", "IBMUnifiedDllPath", this.dllPathField.getText());
            cfg.setString("OPOSDevices", "CashDrawerName", this.deviceNameField.getText());
            cfg.setString("OPOSDevices", "LogToConsole", logStr);
        } catch (ConfigException2 cfgE) {
        } catch (Exception exc) {
        }
    }

    /**
     * The loop reads getString2 first, which has no default. If that throws, the later reads are
     * skipped and the fields keep their initial values, which also serve as the read defaults.
     */
    final void loadSettings(ConfigStore5 cfg) {
        // The starting values also act as defaults. An empty drawer string matches no stored value
        // and leaves index 0, and the log flag falls back to "N", which is index 1.
        String drawerStr = "";
        String unifiedDllPath = "";
        String deviceName = "IBMCashDrawer";
        String drawerLogStr = "N";
        try {
            drawerStr = cfg.getString2("Application", "CashDrawer");
            unifiedDllPath = cfg.getString2("Application", "IBMUnifiedDllPath");
            deviceName = cfg.getStringOr("OPOSDevices", "CashDrawerName", deviceName);
            drawerLogStr = cfg.getStringOr("OPOSDevices", "LogToConsole", drawerLogStr);
        } catch (ConfigException2 cfgE) {
        } catch (Exception exc) {
        }
        // Selecting index 0 first makes it the fallback when the stored value matches nothing.
        // Matching ignores case, so "comport" selects index 4.
        this.drawerCombo.setSelectedIndex(0);
        for (int i = 0; i < this.drawerValues.length; ++i) {
            if (this.drawerValues[i].compareToIgnoreCase(drawerStr) != 0) continue;
            this.drawerCombo.setSelectedIndex(i);
            break;
        }
        this.dllPathField.setText(unifiedDllPath);
        this.deviceNameField.setText(deviceName);
        // As above, "y" selects index 0, and any value other than Y or N keeps index 0.
        this.logToConsoleCombo.setSelectedIndex(0);
        for (int i = 0; i < this.yesNoValues.length; ++i) {
            if (this.yesNoValues[i].compareToIgnoreCase(drawerLogStr) != 0) continue;
            this.logToConsoleCombo.setSelectedIndex(i);
            break;
        }
    }

    @Override
    public JPanel getPanel() {
        // This stays null until buildLayout has run, which the constructor does before returning.
        return this.panel;
    }

    @Override
    public void save() {
        // Writes to the same store that the constructor loaded from.
        this.saveSettings(this.config);
    }

    /**
     * Empty for this tab: the enabled state is set only in the constructor.
     */
    @Override
    public void refreshEnabled() {
    }
}
