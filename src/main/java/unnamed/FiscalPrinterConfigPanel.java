/*
 * Builds the fiscal printer tab once: the constructor creates the controls, fills them from the
 * store with loadSettings, lays them out, attaches listeners and sets the enabled states. The
 * combo boxes select by index into the DRIVERS, CONNECTION_TYPES and LOG_LEVELS arrays, so
 * loadSettings turns stored names into indices and saveSettings turns indices back into names.
 * refreshEnabled derives the enabled states from the chosen printers and connection type, and each
 * listener is given this panel and the parent dialog. A printer test runs on its own thread and
 * reports through showMessage, which hands the message dialog to the event thread.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

/**
 * Tab of the local configuration dialog for the fiscal printers. It writes the "FiscalPrinter",
 * "PrimaryFiscalPrinterParams", "SecondaryFiscalPrinterParams" and "LocalResources" sections,
 * and can run a connection test of the chosen primary printer.
 */
class FiscalPrinterConfigPanel implements ConfigTab {

    // Driver names understood by PrinterFactory3; the first two need no port.
    private static final String[] DRIVERS = { "SpoofFiscalPrinter", "SpoofTestFiscalPrinter", "ElzabOmega14",
            "ElzabOmega14_a", "ElzabMera301", "ElzabMera302", "ElzabMera302_a", "ElzabMera302_b", "ElzabMeraEFV201",
            "ElzabMera401", "ElzabMeraOnline", "ElzabMeraTE", "ElzabZeta", "ElzabD10", "ElzabMera401Thermal", "ElzabSTX",
            "EmarPrinto57T", "EmarTempo3", "EmarPrintoLine", "FasyShamal100", "InnovaProfit451", "InnovaProfitEJ",
            "InnovaMarket492", "InnovaMarket492_a", "InnovaDF1", "InnovaDF1_a", "InnovaDF1_b", "AldelinQuarto",
            "AldelinQuarto_a", "AldelinQuarto_b", "AldelinQuarto_c", "AldelinDelio300SP01_a", "AldelinQuarto_d",
            "AldelinQuarto_e", "NovitusDelio110", "NovitusDelio300SP01", "NovitusDelio300SP05", "NovitusDelio403",
            "AldelinDelio403_a", "AldelinBonoLAN_a", "AldelinBonoLAN_b", "AldelinOnline", "AldelinOnline_a",
            "AldelinOnline_b", "AldelinK17", "NovitusK17Online", "AldelinK19", "Thermal391", "Thermal102", "Thermal201",
            "Thermal202", "Temo101", "TemoHSEJ", "Combo101", "Combo101_a", "Combo101_b", "Combo101_c", "Combo101_d",
            "Combo101_e", "Combo101_g", "Combo102_a", "ComboHD_c", "Combo103_a", "ComboHD_a", "ComboHD_b", "ComboHD202",
            "ComboHD202_a", "ComboOnline_a", "ComboOnline_b", "ComboOnline_c", "ComboOnline_d", "ComboOnlinePospay",
            "Combo101_f", "Andros100", "DuoPro302", "DuoPro310", "Epson801FV", "Epson801FV2", "UposFPT260FV",
            "UposFPT260FV2", "UposFPT88FVA", "UposFPT88FVA_a", "UposFPT88FVA_b", "RemoteFiscalPrinter" };

    // Connection types of the primary printer; only RS232 uses the native serial port.
    private static final String[] CONNECTION_TYPES = { "RS232", "TCP" };

    // Logging levels chosen with zeroTwoSpinner.
    private static final String[] LOG_LEVELS = { "INFO", "FINE", "FINER" };

    /**
     * Handed to every listener together with this panel.
     */
    final LocalConfigDialog parent;
    private final JDialog dialog;
    private final ConfigStore5 settings;
    final Logger2 printerParams;

    /**
     * Index i selects DRIVERS[i]; item 0 shows the no-printer label but is saved as DRIVERS[0].
     */
    JComboBox modeCombo;
    /**
     * Secondary printer choice; its index is shifted by one against DRIVERS (see loadSettings and
     * saveSettings).
     */
    JComboBox serialModeCombo;
    /**
     * Connection type of the secondary printer, indexed like CONNECTION_TYPES.
     */
    JComboBox detailCombo;
    /**
     * Connection type of the primary printer; refreshEnabled reads it through printModeCombo.
     */
    JComboBox connectionModeCombo;
    JComboBox printModeCombo;
    /**
     * Holds LocalResources/SerialPortDllPath, not a port name; it is enabled only for a real
     * primary printer on RS232.
     */
    JTextField serialPortField;
    JTextField primaryPortField;
    JTextField secondaryPortField;
    /**
     * Holds PrimaryFiscalPrinterParams/DebugFile; it is enabled only for a real primary printer.
     */
    JTextField advancedField;
    /**
     * When selected, saveSettings writes both ports as empty and refreshEnabled disables both port
     * fields.
     */
    JCheckBox noPortsCheckBox;
    /**
     * Holds an index from 0 to 2 into LOG_LEVELS; the default JSpinner model has no bounds, so
     * saveSettings clamps the value.
     */
    JSpinner zeroTwoSpinner;
    /**
     * Log file size in MB, the second item of EventLogSize; loadSettings only puts values from 1
     * to 64 into it.
     */
    JSpinner oneSixtyFourSpinner;

    /**
     * Its text switches between the COM port and IP port captions according to the primary
     * connection type.
     */
    private JLabel primaryPortLabel;
    private JRadioButton autoDetectOnButton;
    private JRadioButton autoDetectOffButton;
    private JButton testButton;
    private JButton refreshButton;
    /**
     * Mirrors the two radio buttons and is saved as DisconnectEveryCmd.
     */
    private boolean autoDetect;
    /**
     * File count, the first item of EventLogSize; no control edits it, so it is saved back as
     * loaded, or as 64 by default.
     */
    private int logFileCount = 64;
    private JPanel panel;

    FiscalPrinterConfigPanel(LocalConfigDialog parent, JDialog dialog, ConfigStore5 settings, Logger2 printerParams) {
        this.parent = parent;
        this.dialog = dialog;
        this.settings = settings;
        this.printerParams = printerParams;

        // Same order as DRIVERS, so the indices match; only the text of item 0 differs.
        String[] primaryItems = new String[DRIVERS.length];
        primaryItems[0] = MessagesBundle2.getInstance().getString("TVELocalConfDialog.Brak_drukarki");
        for (int i = 1; i < DRIVERS.length; i++) {
            primaryItems[i] = DRIVERS[i];
        }
        this.modeCombo = new JComboBox(primaryItems);

        // One item shorter than DRIVERS: item 0 is the no-printer label and DRIVERS[1] is left
        // out, so DRIVERS[i] sits at index i - 1 for every i of 2 or more.
        String[] secondaryItems = new String[DRIVERS.length - 1];
        secondaryItems[0] = MessagesBundle2.getInstance().getString("TVELocalConfDialog.Brak_drukarki");
        for (int i = 2; i < DRIVERS.length; i++) {
            secondaryItems[i - 1] = DRIVERS[i];
        }
        this.serialModeCombo = new JComboBox(secondaryItems);
        this.detailCombo = new JComboBox(CONNECTION_TYPES);
        this.connectionModeCombo = new JComboBox(CONNECTION_TYPES);
        // The print mode of the primary printer is its connection type.
        this.printModeCombo = this.connectionModeCombo;

        this.serialPortField = new JTextField();
        this.serialPortField.setPreferredSize(new Dimension(200, 28));
        this.primaryPortField = new JTextField();
        this.primaryPortField.setPreferredSize(new Dimension(200, 28));
        this.secondaryPortField = new JTextField();
        this.secondaryPortField.setPreferredSize(new Dimension(200, 28));
        this.advancedField = new JTextField();
        this.advancedField.setPreferredSize(new Dimension(200, 28));
        this.noPortsCheckBox = new JCheckBox();
        this.zeroTwoSpinner = new JSpinner();
        this.oneSixtyFourSpinner = new JSpinner();
        this.primaryPortLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Port_com"));

        this.autoDetectOnButton = new JRadioButton(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Tak"));
        this.autoDetectOffButton = new JRadioButton(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Nie"));
        ButtonGroup autoDetectGroup = new ButtonGroup();
        autoDetectGroup.add(this.autoDetectOnButton);
        autoDetectGroup.add(this.autoDetectOffButton);

        this.testButton = new JButton(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Test_polaczenia"));
        this.refreshButton = new JButton(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Odswiez_parametry"));

        // Selections are set before the layout is built and before any listener exists.
        this.loadSettings(this.settings);
        this.buildLayout();

        // Listeners are attached after loading, so the loaded values do not fire them.
        this.modeCombo.addActionListener(new ModeComboListener(this, this.parent));
        this.connectionModeCombo.addActionListener(new ConfigSourceListener(this, this.parent));
        this.serialModeCombo.addActionListener(new EnableComboListener(this, this.parent));
        this.zeroTwoSpinner.addChangeListener(new SpinnerRangeZeroTwoListener(this, this.parent));
        this.oneSixtyFourSpinner.addChangeListener(new SpinnerRangeOneSixtyFourListener(this, this.parent));
        this.noPortsCheckBox.addChangeListener(new CheckboxToggleListener(this, this.parent));
        this.autoDetectOnButton.addActionListener(new SetFlagTrueListener(this, this.parent));
        this.autoDetectOffButton.addActionListener(new SetFlagFalseListener(this, this.parent));
        this.testButton.addActionListener(new ActionCallListener(this, this.parent));
        this.refreshButton.addActionListener(new RefreshListener15(this, this.parent));

        // Needed once here because no listener fired while the loaded values were set.
        this.refreshEnabled();
    }

    /**
     * Adds label and control pairs in row order for a two-column grid.
     */
    private void buildLayout() {
        JPanel itemsPanel = new JPanel(new SpringLayout());
        itemsPanel.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Piersza_drukarka_fiskalna")));
        itemsPanel.add(this.modeCombo);
        itemsPanel.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Parametry_polaczenia")));
        itemsPanel.add(this.connectionModeCombo);
        itemsPanel.add(this.primaryPortLabel);
        itemsPanel.add(this.primaryPortField);
        itemsPanel.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Katalog_ze_sterownikami_unified_dll")));
        itemsPanel.add(this.serialPortField);
        itemsPanel.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Druga_drukarka_fiskalna")));
        itemsPanel.add(this.serialModeCombo);
        itemsPanel.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Parametry_polaczenia")));
        itemsPanel.add(this.detailCombo);
        itemsPanel.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Port_komunikacyjny_lub_nazwa_pliku")));
        itemsPanel.add(this.secondaryPortField);
        itemsPanel.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Brak")));
        itemsPanel.add(this.noPortsCheckBox);
        JPanel autoDetectPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        autoDetectPanel.add(this.autoDetectOnButton);
        autoDetectPanel.add(this.autoDetectOffButton);
        itemsPanel.add(new JLabel("DisconnectEveryCmd"));
        itemsPanel.add(autoDetectPanel);
        itemsPanel.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Poziom_logowania_zdarzen")));
        itemsPanel.add(this.zeroTwoSpinner);
        itemsPanel.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wielkosc_pliku_logu")));
        itemsPanel.add(this.oneSixtyFourSpinner);
        itemsPanel.add(new JLabel("DebugFile"));
        itemsPanel.add(this.advancedField);
        // Twelve rows of two columns; the row count has to match the twelve pairs added above.
        SpringLayoutGrid.makeCompactGrid(itemsPanel, 12, 2, 10, 10, 10, 10);
        this.panel = new JPanel(new BorderLayout());
        JPanel paramPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        paramPanel.add(itemsPanel);
        this.panel.add(paramPanel, "Center");
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(this.testButton);
        buttonPanel.add(this.refreshButton);
        this.panel.add(buttonPanel, "South");
    }

    /**
     * Case-insensitive linear search; a missing or unknown value gives defaultIndex. Example:
     * "tcp" in CONNECTION_TYPES gives 1.
     */
    private static int indexOf(String[] values, String value, int defaultIndex) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equalsIgnoreCase(value)) {
                return i;
            }
        }
        return defaultIndex;
    }

    final void loadSettings(ConfigStore5 cfg) {
        // An unknown stored driver name falls back to index 0.
        this.modeCombo.setSelectedIndex(indexOf(DRIVERS,
                cfg.getStringOr("FiscalPrinter", "PrimaryPrinter", "SpoofFiscalPrinter"), 0));
        // The secondary list starts with "no printer" and leaves out the test printer.
        int secondary = indexOf(DRIVERS, cfg.getStringOr("FiscalPrinter", "SecondaryPrinter", "SpoofFiscalPrinter"), 0);
        // Maps a DRIVERS index to the secondary list: 0 or 1 give item 0, and any other index
        // gives one less. Example: ElzabMera302, at DRIVERS index 5, shows as item 4.
        this.serialModeCombo.setSelectedIndex(secondary < 2 ? 0 : secondary - 1);
        this.connectionModeCombo.setSelectedIndex(indexOf(CONNECTION_TYPES,
                cfg.getStringOr("PrimaryFiscalPrinterParams", "ConnectionType", "RS232"), 0));
        this.detailCombo.setSelectedIndex(indexOf(CONNECTION_TYPES,
                cfg.getStringOr("SecondaryFiscalPrinterParams", "ConnectionType", "RS232"), 0));
        this.primaryPortField.setText(cfg.getStringOr("PrimaryFiscalPrinterParams", "Port", ""));
        this.secondaryPortField.setText(cfg.getStringOr("SecondaryFiscalPrinterParams", "Port", ""));
        // The checkbox is not stored itself; it is selected when both stored ports are empty.
        this.noPortsCheckBox.setSelected(this.primaryPortField.getText().length() == 0
                && this.secondaryPortField.getText().length() == 0);
        this.serialPortField.setText(cfg.getStringOr("LocalResources", "SerialPortDllPath", ""));
        this.advancedField.setText(cfg.getStringOr("PrimaryFiscalPrinterParams", "DebugFile", ""));
        // Sets the field and both radio buttons together so that they agree.
        this.setAutoDetect(cfg.getBooleanOr("PrimaryFiscalPrinterParams", "DisconnectEveryCmd", false));
        // The default FINER is index 2, and an unknown name also gives 2.
        this.zeroTwoSpinner.setValue(Integer.valueOf(indexOf(LOG_LEVELS,
                cfg.getStringOr("PrimaryFiscalPrinterParams", "LoggingLevel", "FINER"), 2)));
        // EventLogSize holds the file count and the file size in MB; the count is kept as read.
        String[] logSize = cfg.getStringArrayOr("PrimaryFiscalPrinterParams", "EventLogSize", new String[] { "64", "2" });
        // Used when EventLogSize does not have exactly two items or does not parse.
        int size = 2;
        if (logSize.length == 2) {
            try {
                // The count is parsed before the size, so a bad size still leaves the newly read
                // file count in place.
                this.logFileCount = Integer.parseInt(logSize[0].trim());
                size = Integer.parseInt(logSize[1].trim());
            } catch (NumberFormatException e) {
                // zostają wartości domyślne
            }
        }
        // Sizes out of range fall back to 2. Example: "64", "128" keeps 64 files but shows size 2.
        if (size < 1 || size > 64)
            size = 2;
        this.oneSixtyFourSpinner.setValue(Integer.valueOf(size));
    }

    private void saveSettings(ConfigStore5 cfg) throws ConfigurationException {
        try {
            // Index 0, shown as no printer, is written as DRIVERS[0].
            cfg.setString("FiscalPrinter", "PrimaryPrinter", DRIVERS[this.modeCombo.getSelectedIndex()]);
            int secondary = this.serialModeCombo.getSelectedIndex();
            // Inverse of the mapping in loadSettings: item 0 writes DRIVERS[0] and item 4 writes
            // DRIVERS[5].
            cfg.setString("FiscalPrinter", "SecondaryPrinter", secondary == 0 ? DRIVERS[0] : DRIVERS[secondary + 1]);
            cfg.setString("PrimaryFiscalPrinterParams", "ConnectionType",
                    CONNECTION_TYPES[this.connectionModeCombo.getSelectedIndex()]);
            cfg.setString("SecondaryFiscalPrinterParams", "ConnectionType",
                    CONNECTION_TYPES[this.detailCombo.getSelectedIndex()]);
            boolean noPorts = this.noPortsCheckBox.isSelected();
            // With the no-ports box selected, the typed ports are left out of the store but stay
            // in the fields.
            cfg.setString("PrimaryFiscalPrinterParams", "Port", noPorts ? "" : this.primaryPortField.getText());
            cfg.setString("SecondaryFiscalPrinterParams", "Port", noPorts ? "" : this.secondaryPortField.getText());
            cfg.setString("LocalResources", "SerialPortDllPath", this.serialPortField.getText());
            cfg.setString("PrimaryFiscalPrinterParams", "DebugFile", this.advancedField.getText());
            // Stored as the text Y or N.
            cfg.setString("PrimaryFiscalPrinterParams", "DisconnectEveryCmd", this.autoDetect ? "Y" : "N");
            int level = ((Integer) this.zeroTwoSpinner.getValue()).intValue();
            // Clamped to the range 0 to 2 so an out-of-range spinner value cannot index outside
            // LOG_LEVELS; 5 saves FINER and -1 saves INFO.
            cfg.setString("PrimaryFiscalPrinterParams", "LoggingLevel", LOG_LEVELS[Math.max(0, Math.min(2, level))]);
            // The file count as loaded, followed by the spinner's size.
            cfg.setStringArray("PrimaryFiscalPrinterParams", "EventLogSize",
                    new String[] { String.valueOf(this.logFileCount), this.oneSixtyFourSpinner.getValue().toString() });
        } catch (ConfigException2 ex) {
            // The store's own exception is rethrown as the ConfigTab save failure, carrying its
            // message.
            throw new ConfigurationException(ex.getMessage());
        }
    }

    /**
     * When on, enables the driver path field and sets the COM port caption; when off, it only
     * disables the field.
     */
    void setSerialEnabled(boolean enabled) {
        this.serialPortField.setEnabled(enabled);
        if (enabled) {
            this.primaryPortLabel.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Port_com"));
        }
    }

    /**
     * Only changes the caption; a false argument leaves everything as it is.
     */
    void setNetworkEnabled(boolean enabled) {
        if (enabled) {
            this.primaryPortLabel.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Port_IP"));
        }
    }

    /**
     * Controls for the primary printer's connection.
     */
    void setAdvancedEnabled(boolean enabled) {
        this.connectionModeCombo.setEnabled(enabled);
        this.noPortsCheckBox.setEnabled(enabled);
        this.primaryPortLabel.setEnabled(enabled);
        // The port field also requires the no-ports box to be clear.
        this.primaryPortField.setEnabled(enabled && !this.noPortsCheckBox.isSelected());
        this.autoDetectOnButton.setEnabled(enabled);
        this.autoDetectOffButton.setEnabled(enabled);
    }

    /**
     * Controls for the secondary printer.
     */
    void setDetailEnabled(boolean enabled) {
        this.serialModeCombo.setEnabled(enabled);
        // The connection type is editable only once a secondary printer is chosen.
        this.detailCombo.setEnabled(enabled && this.serialModeCombo.getSelectedIndex() != 0);
        // Unlike detailCombo, this does not depend on a secondary printer being chosen.
        this.secondaryPortField.setEnabled(enabled && !this.noPortsCheckBox.isSelected());
    }

    /**
     * The test button and the two logging spinners.
     */
    void setPrintEnabled(boolean enabled) {
        this.testButton.setEnabled(enabled);
        this.zeroTwoSpinner.setEnabled(enabled);
        this.oneSixtyFourSpinner.setEnabled(enabled);
    }

    /**
     * setSelected fires no ActionEvent, so the radio button listeners do not run because of this
     * call.
     */
    void setAutoDetect(boolean value) {
        this.autoDetect = value;
        this.autoDetectOnButton.setSelected(value);
        this.autoDetectOffButton.setSelected(!value);
    }

    /**
     * Reads the settings again and sets the enabled states to match them.
     */
    void reloadParams() {
        // Overwrites any unsaved edits in the form with the stored values.
        this.loadSettings(this.settings);
        this.refreshEnabled();
    }

    /**
     * Tests the primary printer chosen in the form on a worker thread; the result is shown with
     * showMessage.
     */
    void runPrinterTest() {
        // Uses the form's current choice, not the saved one; item 0 tests DRIVERS[0].
        String driverName = DRIVERS[this.modeCombo.getSelectedIndex()];
        String portName = this.primaryPortField.getText();
        // The chosen item's display text in quotes with a leading space, passed on as the caption.
        String caption = " \"" + this.modeCombo.getSelectedItem() + "\"";
        // A new thread for each click keeps the printer exchange off the event thread.
        new Thread(new PrinterTestRunnable(this, portName, driverName, new NoOpCallback3(), caption)).start();
    }

    /**
     * Shows a message over the dialog; safe to call from the test thread.
     */
    void showMessage(final String message, final boolean isError) {
        // Posts the message dialog to the event thread; the title is empty, and isError chooses
        // between the error and information icons.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(dialog, message, "",
                        isError ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }

    @Override
    public JPanel getPanel() {
        return this.panel;
    }

    @Override
    public void save() throws ConfigurationException {
        // Writes the current form into the store that was passed to the constructor.
        this.saveSettings(this.settings);
    }

    @Override
    public void refreshEnabled() {
        // Worked case: with mode 0 and secondary item 0, the primary connection, print and log
        // controls are disabled, while the secondary printer combo stays enabled.
        int mode = this.modeCombo.getSelectedIndex();
        // Indices 0 and 1 are the two drivers that need no port.
        boolean realPrinter = mode != 0 && mode != 1;
        this.setAdvancedEnabled(realPrinter);
        this.advancedField.setEnabled(realPrinter);
        if (realPrinter) {
            // RS232 is index 0 and TCP is index 1 of CONNECTION_TYPES.
            this.setSerialEnabled(this.printModeCombo.getSelectedIndex() == 0);
            this.setNetworkEnabled(this.printModeCombo.getSelectedIndex() == 1);
        } else {
            this.setSerialEnabled(false);
            this.setNetworkEnabled(false);
        }
        // Choosing the test driver at index 1 turns off the secondary printer controls.
        this.setDetailEnabled(mode != 1);
        // The test button and log controls need either a primary printer at an index above 0 or a
        // chosen secondary printer.
        this.setPrintEnabled(this.serialModeCombo.getSelectedIndex() != 0 || mode != 0);
    }
}
