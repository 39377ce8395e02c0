/*
 * Builds the data exchange form of the database configuration dialog and moves its values between
 * the controls and a ConfigStore5. The constructor lays out nine label-field rows, picks the
 * refresh listener by database type, loads the values with reloadConfig and only then attaches the
 * change listeners. The yes/no combos keep yes at index 0, and reloadConfig and save translate
 * between those indexes and the stored booleans, Y/N strings and counter modes. updateSelection,
 * reached from reloadConfig and refreshEnabled, enables the counter, stock and server controls
 * only when exchange through the remote server is off.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Data exchange tab of the database configuration: exchange through the remote server, remote
 * counters and stock, import of parameters from the head office and the store chain server
 * connection (address, port, timeout, compression, JSON format).
 */
class ConfigTabPanel implements ConfigTab {

    /**
     * Store section for the exchange engine keys that reloadConfig and save read and write; the
     * server fields use the section below.
     */
    private static final String EXCHANGE_SECTION = "ExchangeEngine";
    private static final String SERVER_SECTION = "StoreChainServer";

    final DatabaseTabs context;
    final ConfigStore5 configStore;
    /** The configuration dialog; a parameter import change makes a backup only while it is shown. */
    final JDialog backupDialog;
    /**
     * Read only in the constructor, to pick the refresh button's listener from the database type.
     */
    private final DbTabPanel dbPanel;
    private JPanel panel;

    /** Pcm72ViaRemoteServer: index 0 yes, 1 no. */
    JComboBox comboOne;
    /** Pcm72RemoteCounter: indexes follow RemoteCounterMode. */
    JComboBox comboTwo;
    /** Pcm72RemoteStock: index 0 yes, 1 no. */
    JComboBox comboThree;
    /** PCM72_ImportConfigParam: index 0 yes, 1 no. */
    JComboBox backupModeCombo;
    JTextField hostField;
    JTextField portField;
    JTextField timeoutField;
    /** TransmissionCompressed: index 0 yes, 1 no. */
    JComboBox sslCombo;
    /** UseJsonFormat: index 0 yes, 1 no. */
    JComboBox tlsCombo;
    private JButton testButton;
    private JButton refreshButton;

    ConfigTabPanel(DatabaseTabs context, JDialog dialog, ConfigStore5 configStore, DbTabPanel dbPanel) {
        this.context = context;
        this.backupDialog = dialog;
        this.configStore = configStore;
        this.dbPanel = dbPanel;
        String[] yesNo = {
            MessagesBundle2.getInstance().getString("TDatabaseTabs.tak"),
            MessagesBundle2.getInstance().getString("TDatabaseTabs.nie")
        };
        // The label order nie, tak, Bez_paragonow must stay aligned with RemoteCounterMode,
        // because reloadConfig selects by ordinal and save indexes RemoteCounterMode.values() with
        // the selected index.
        String[] counterModes = {
            MessagesBundle2.getInstance().getString("TDatabaseTabs.nie"),
            MessagesBundle2.getInstance().getString("TDatabaseTabs.tak"),
            MessagesBundle2.getInstance().getString("TDatabaseTabs.Bez_paragonow")
        };
        // One preferred size is shared by every combo and text field, so the field column of the
        // grid lines up.
        Dimension size = new Dimension(150, 28);
        comboOne = new JComboBox(yesNo);
        comboTwo = new JComboBox(counterModes);
        comboThree = new JComboBox(yesNo);
        backupModeCombo = new JComboBox(yesNo);
        sslCombo = new JComboBox(yesNo);
        tlsCombo = new JComboBox(yesNo);
        hostField = new JTextField();
        portField = new JTextField();
        timeoutField = new JTextField();
        JComboBox[] combos = {comboOne, comboTwo, comboThree, backupModeCombo, sslCombo, tlsCombo};
        for (JComboBox combo : combos) {
            combo.setPreferredSize(size);
        }
        hostField.setPreferredSize(size);
        portField.setPreferredSize(size);
        timeoutField.setPreferredSize(size);

        JPanel form = new JPanel(new SpringLayout());
        addRow(form, "TDatabaseTabs.Wymiana_przez_serwer_zdalny", comboOne);
        addRow(form, "TDatabaseTabs.Licznik_zdalny", comboTwo);
        addRow(form, "TDatabaseTabs.Stany_zdalne", comboThree);
        addRow(form, "TDatabaseTabs.Parametry_z_centrali", backupModeCombo);
        addRow(form, "TDatabaseTabs.Serwer", hostField);
        addRow(form, "TDatabaseTabs.Nr_portu", portField);
        addRow(form, "TDatabaseTabs.Czas_oczekiwania", timeoutField);
        addRow(form, "TDatabaseTabs.Kompresja_transmisji", sslCombo);
        addRow(form, "TDatabaseTabs.Format_JSON", tlsCombo);
        // The row count must match the nine addRow calls above, and the two columns are label and
        // field; adding a row without raising the count breaks the grid.
        SpringLayoutGrid.makeCompactGrid(form, 9, 2, 10, 10, 10, 10);

        testButton = new JButton(MessagesBundle2.getInstance().getString("TDatabaseTabs.Sprawdz_polaczenie_z_baza"));
        testButton.addActionListener(new ConnectionTestListener(this, context));
        refreshButton = new JButton(MessagesBundle2.getInstance().getString("TDatabaseTabs.Odswiez_parametry"));
        // The refresh button's listener depends on the database type read once here; changing the
        // type later does not swap it.
        if (dbPanel.getDbType() == DbType.OnePos72_Remote) {
            refreshButton.addActionListener(new ToggleRemoteListener(this, context));
        } else {
            refreshButton.addActionListener(new ToggleOnePosListener(this, context));
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(testButton);
        buttons.add(refreshButton);

        panel = new JPanel(new BorderLayout());
        panel.add(form, BorderLayout.NORTH);
        panel.add(buttons, BorderLayout.CENTER);

        // The values are loaded before the listeners are added, so loading neither backs up
        // the configuration nor asks for a repaint.
        reloadConfig(configStore);
        comboOne.addActionListener(new ComboSelectionListener(this, context));
        comboTwo.addActionListener(new ComboSelectionAltListener(this, context));
        comboThree.addActionListener(new ComboSelectionAltListener(this, context));
        backupModeCombo.addActionListener(new ConfigBackupListener(this, context));
        sslCombo.addActionListener(new RepaintActionListener(this, context));
        tlsCombo.addActionListener(new RepaintActionListener(this, context));
    }

    private void addRow(JPanel form, String key, java.awt.Component field) {
        form.add(new JLabel(MessagesBundle2.getInstance().getString(key)));
        form.add(field);
    }

    /**
     * Fills the fields from the ExchangeEngine and StoreChainServer sections.
     */
    void reloadConfig(ConfigStore5 config) {
        // A missing key reads as false, which selects index 1 (no), so a fresh store starts with
        // direct exchange.
        comboOne.setSelectedIndex(config.getBooleanOr(EXCHANGE_SECTION, "Pcm72ViaRemoteServer", false) ? 0 : 1);
        comboTwo.setSelectedIndex(ExchangeFactory.readCounterMode(config).ordinal());
        comboThree.setSelectedIndex(ExchangeFactory.readRemoteStock(config) ? 0 : 1);
        // Only the exact string Y counts as yes; N, a missing key or any other value selects index
        // 1.
        backupModeCombo.setSelectedIndex(
                config.getStringOr(EXCHANGE_SECTION, "PCM72_ImportConfigParam", "N").equals("Y") ? 0 : 1);
        hostField.setText(config.getStringOr(SERVER_SECTION, "ServerIP", "127.0.0.1"));
        portField.setText(config.getStringOr(SERVER_SECTION, "ServerPortNumber", "59999"));
        // The timeout is read as an int and shown as text; save parses it back, so non-numeric
        // input fails only when saving.
        timeoutField.setText("" + config.getIntOr(SERVER_SECTION, "ServerTimeout", 60));
        sslCombo.setSelectedIndex(config.getBooleanOr(SERVER_SECTION, "TransmissionCompressed", false) ? 0 : 1);
        tlsCombo.setSelectedIndex(config.getBooleanOr(SERVER_SECTION, "UseJsonFormat", false) ? 0 : 1);
        // Derives the enabled state from the loaded via-server choice, which the constructor's
        // first load cannot get from listeners.
        updateSelection(comboOne.getSelectedIndex(), comboTwo.getSelectedIndex(), comboThree.getSelectedIndex());
    }

    /**
     * Exchange through the remote server takes the remote database's host, so the counter, stock
     * and store chain server fields are used only without it.
     */
    void updateSelection(int viaServer, int counterMode, int remoteStock) {
        // Index 1 means no exchange through the remote server, so direct is true. For example,
        // Pcm72ViaRemoteServer=true selects index 0, direct is false and the eight controls below
        // are disabled. Only viaServer affects the result.
        boolean direct = viaServer != 0;
        comboTwo.setEnabled(direct);
        comboThree.setEnabled(direct);
        hostField.setEnabled(direct);
        portField.setEnabled(direct);
        timeoutField.setEnabled(direct);
        sslCombo.setEnabled(direct);
        tlsCombo.setEnabled(direct);
        testButton.setEnabled(direct);
        repaint();
    }

    void repaint() {
        panel.revalidate();
        panel.repaint();
    }

    /**
     * The message is parented to the configuration dialog and titled with the data exchange label;
     * error picks the error icon, otherwise the information icon.
     */
    void showMessage(String message, boolean error) {
        JOptionPane.showMessageDialog(backupDialog, message,
                MessagesBundle2.getInstance().getString("TDatabaseTabs.Wymiana_danych"),
                error ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public void refreshEnabled() {
        // Reapplies the enabled state from the combos' current selections without reloading the
        // store.
        updateSelection(comboOne.getSelectedIndex(), comboTwo.getSelectedIndex(), comboThree.getSelectedIndex());
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public void save() throws ConfigurationException, ShiftException {
        try {
            configStore.setBoolean(EXCHANGE_SECTION, "Pcm72ViaRemoteServer", comboOne.getSelectedIndex() == 0);
            // Writes through ExchangeFactory, the same helper reloadConfig reads with, so the
            // counter mode and remote stock keys stay in its format.
            ExchangeFactory.saveCounterMode(configStore, RemoteCounterMode.values()[comboTwo.getSelectedIndex()]);
            ExchangeFactory.saveRemoteStock(configStore, comboThree.getSelectedIndex() == 0);
            configStore.setString(EXCHANGE_SECTION, "PCM72_ImportConfigParam", backupModeCombo.getSelectedIndex() == 0 ? "Y" : "N");
            // The host is trimmed; an empty field is stored as an empty string.
            configStore.setString(SERVER_SECTION, "ServerIP", hostField.getText().trim());
            // Keys are written one by one, so when the port is, for example, "abc", the exchange
            // keys and ServerIP above are already set before parseInt throws.
            configStore.setInt(SERVER_SECTION, "ServerPortNumber", Integer.parseInt(portField.getText().trim()));
            configStore.setInt(SERVER_SECTION, "ServerTimeout", Integer.parseInt(timeoutField.getText().trim()));
            configStore.setBoolean(SERVER_SECTION, "TransmissionCompressed", sslCombo.getSelectedIndex() == 0);
            configStore.setBoolean(SERVER_SECTION, "UseJsonFormat", tlsCombo.getSelectedIndex() == 0);
        } catch (ConfigException2 | NumberFormatException ex) {
            // Store errors and unparsable numbers both leave as a ConfigurationException that
            // carries only the message; the cause is not kept.
            throw new ConfigurationException(ex.getMessage());
        }
    }
}
