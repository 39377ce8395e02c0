/*
 * Builds and runs the magnetic card reader tab. It has a reader-type combo, a serial port panel,
 * keyboard-reader fields (track count, prefixes, suffixes and timeout) and a JavaPOS device name.
 * loadSettings fills the controls from the store. refresh runs on each combo action and from
 * refreshEnabled; it swaps serial strings and enables the fields that fit the chosen type.
 * saveSettings writes the values back. Three serial reader types share one serial panel, so the
 * tab keeps a cached connect string for each and records in activeConnect which one the panel
 * shows.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class MagneticReaderConfigTab implements ConfigTab {

    private JLabel typeLabel;
    private JLabel trackCountLabel;
    private JLabel prefixLabel;
    private JLabel suffixLabel;
    private JLabel timeoutLabel;
    private JLabel deviceNameLabel;

    private JComboBox readerTypeCombo;
    private JTextField trackCountField;
    private JTextField prefixField;
    private JTextField suffixField;
    private JTextField timeoutField;
    private JTextField deviceNameField;

    /**
     * Parallel arrays indexed by the combo position: a display name and the stored type value for
     * each reader type. Both must keep the same order, and the code relies on 2 being CS-Ticket, 4
     * keyboard, 5 Toshiba, 6 JavaPOS and 7 ISO.
     */
    private String[] readerTypeNames;
    private String[] readerTypeValues;

    private KeyboardButton refreshButton;
    private JPanel panel;
    private JDialog dialog;
    ConfigStore5 configStore;

    /**
     * Connect strings cached per serial type, so edits on the shared serial panel survive
     * switching between types until save.
     */
    private String csTicketConnect;
    private String toshibaConnect;
    private String isoConnect;
    /**
     * Which cached string the serial panel shows: 0 for CS-Ticket, 1 for Toshiba, 2 for ISO.
     */
    private int activeConnect;

    SerialPortPanel serialPortPanel;
    
    final LocalConfigDialog context;

    MagneticReaderConfigTab(LocalConfigDialog context, JDialog dialog, ConfigStore5 configStore) {

        this.context = context;
        readerTypeNames = new String[]{
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Zaden_czytnik_kart_nie_jest_podpiety"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Praca_przez_program"),
            "CS-Ticket",
            "Posnet ELO (USB HID)",
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Klawiaturowy"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Toshiba_TEC_MCR_Montowany_np"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Przez_Sterowniki_javaPOS"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Zgodny_z_ISO_EIC"),
        };

        readerTypeValues = new String[]{
            "None",
            "MSR_OverIP",
            "MSR_CSTicket",
            "MSR_ELO",
            "MSR_Keyboard",
            "MSR_Toshiba",
            "MSR_JavaPOS",
            "MSR_ISORS232",};

        panel = null;

        csTicketConnect = new String();
        toshibaConnect = new String();
        isoConnect = new String();
        activeConnect = 0;

        serialPortPanel = new SerialPortPanel(context);

        this.dialog = dialog;
        this.configStore = configStore;

        typeLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Typ_czytnika_kart_magnetyczynych"));

        trackCountLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Ilosc_sciezek"));
        prefixLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Prefiksy_sciezek"));
        suffixLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Sufiksy_sciezek"));
        timeoutLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Timeout_odczytu"));
        deviceNameLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Nazwa_urzadzenia_java_POS"));

        trackCountField = new JTextField();
        prefixField = new JTextField("");
        suffixField = new JTextField("");
        timeoutField = new JTextField("");
        deviceNameField = new JTextField("");

        readerTypeCombo = new JComboBox<String>(readerTypeNames);
        // Every combo action runs refresh, which swaps the serial strings and updates which fields
        // are enabled.
        readerTypeCombo.addActionListener(new ReaderTypeListener(this, context));

        refreshButton = context.host.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        refreshButton.bindKeys(PosKeyDefinitions.refreshKey.getKeyCode(), context.session, PosKeyDefinitions.refreshKey.getModifiers());
        refreshButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Odswiez_parametry"));
        refreshButton.addActionListener(new ReloadActionListener7(this, context));

        // The controls get their stored values before buildLayout creates the panel, so getPanel
        // returns null until the constructor finishes.
        loadSettings(this.configStore);

        buildLayout();
    }

    private void buildLayout() {

        JPanel typePanel = new JPanel(new SpringLayout());
        typePanel.add(typeLabel);
        typePanel.add(readerTypeCombo);
        typePanel.add(deviceNameLabel);
        typePanel.add(deviceNameField);
        // Two rows of label and control: reader type, then JavaPOS device name.
        SpringLayoutGrid.makeCompactGrid(typePanel,
                2, 2, // rows, cols
                10, 10, // initX, initY
                10, 10); // xPad, yPad
        JPanel readerPanel = new JPanel(new SpringLayout());
        JPanel parametersPanel = new JPanel(new SpringLayout());

        parametersPanel.add(trackCountLabel);
        parametersPanel.add(trackCountField);

        parametersPanel.add(prefixLabel);
        parametersPanel.add(prefixField);

        parametersPanel.add(suffixLabel);
        parametersPanel.add(suffixField);

        parametersPanel.add(timeoutLabel);
        parametersPanel.add(timeoutField);

        SpringLayoutGrid.makeCompactGrid(parametersPanel,
                4, 2, // rows, cols
                10, 10, // initX, initY
                10, 20); // xPad, yPad
        
        JPanel builderPanel = new JPanel(new SpringLayout());
        builderPanel.add(serialPortPanel.getLocation());
        builderPanel.add(parametersPanel);
        
        SpringLayoutGrid.makeCompactGrid(builderPanel,
                1, 2, 
                10, 10, // initX, initY
                40, 10);
        
        readerPanel.add(typePanel);
        readerPanel.add(builderPanel);

        SpringLayoutGrid.makeCompactGrid(readerPanel,
                2, 1, // rows, cols
                10, 10, // initX, initY
                10, 10); // xPad, yPad
        

        panel = new JPanel(new BorderLayout());

        JPanel readerContainer = new JPanel(new FlowLayout(FlowLayout.LEFT));
        readerContainer.add(readerPanel);
        panel.add(readerContainer, BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel(new FlowLayout());
        bottomPanel.add(refreshButton);

        panel.add(bottomPanel, BorderLayout.SOUTH);

    }

    /**
     * Writes the reader type, the connect string of the selected serial type, the JavaPOS name
     * when that type is selected, and all four keyboard fields. Each write's failure is swallowed,
     * so the following keys are still attempted.
     */
    private void saveSettings(ConfigStore5 configStore) {

        String strValue;

        // The stored value is the readerTypeValues entry at the combo position; for example, index
        // 4 saves "MSR_Keyboard".
        strValue = readerTypeValues[readerTypeCombo.getSelectedIndex()];
        try {
            configStore.setString("LocalResources", "MSRReaderType", strValue);
        } catch (ConfigException2 e) {
        } catch (Exception e2) {
        }

        // Only the selected serial type's string is written, taken from what the panel shows now;
        // the cached strings of the other serial types are not saved here.
        if (readerTypeCombo.getSelectedIndex() == 2) {
            strValue = serialPortPanel.getComponent2();
            try {
                configStore.setString("MagneticStripeReader", "CSTicket_ConnectString", strValue);
            } catch (ConfigException2 ex) {
            }
        }

        if (readerTypeCombo.getSelectedIndex() == 5) {
            strValue = serialPortPanel.getComponent2();
            try {
                configStore.setString("MagneticStripeReader", "Toshiba_ConnectString", strValue);
            } catch (ConfigException2 ex) {
            }
        }

        if (readerTypeCombo.getSelectedIndex() == 6) {
            strValue = deviceNameField.getText();
            try {
                configStore.setString("OPOSDevices", "MSRReaderName", strValue);
            } catch (ConfigException2 ex2) {
            }
        }

        if (readerTypeCombo.getSelectedIndex() == 7) {
            strValue = serialPortPanel.getComponent2();
            try {
                configStore.setString("MagneticStripeReader", "ISORS232_ConnectString", strValue);
            } catch (ConfigException2 ex4) {
            }
        }

        // The keyboard fields are written for every reader type, even while they are disabled.
        try {
            strValue = trackCountField.getText();
            configStore.setString("MagneticStripeReader", "Keyboard_TrackCount", strValue);
        } catch (ConfigException2 ex) {
        }
        try {
            strValue = prefixField.getText();
            configStore.setString("MagneticStripeReader", "Keyboard_Prefixes", strValue);
        } catch (ConfigException2 ex) {
        }
        try {
            strValue = suffixField.getText();
            configStore.setString("MagneticStripeReader", "Keyboard_Suffixes", strValue);
        } catch (ConfigException2 ex) {
        }
        try {
            strValue = timeoutField.getText();
            configStore.setString("MagneticStripeReader", "Keyboard_TimeoutMs", strValue);
        } catch (ConfigException2 ex) {
        }

    }

    /*
     * Ustawia wartosci pol zgodnie z wartosciami w configuration store.
     */
    final void loadSettings(ConfigStore5 configStore) {

        // If reading the type fails, easySession stays "", which matches no entry and leaves the
        // first type selected.
        String easySession = "", devName = "";
        try {
            easySession = configStore.getString2("LocalResources", "MSRReaderType");
        } catch (ConfigException2 ex2) {
        } catch (Exception e2) {
        }

        // The JavaPOS name falls back to a default device name when the key is absent.
        devName = configStore.getStringOr("OPOSDevices", "MSRReaderName", "MSR RS232 4820/4836/4838/4840 ISO");

        // Selecting index 0 first means an unknown or missing stored type leaves "None" selected.
        int selIndex = 0;
        readerTypeCombo.setSelectedIndex(selIndex);
        for (int i = 0; i < readerTypeValues.length; i++) {
            // Matching ignores case, so a stored "msr_elo" selects index 3.
            if (readerTypeValues[i].compareToIgnoreCase(easySession) == 0) {
                readerTypeCombo.setSelectedIndex(i);
                break;
            }

        }
        deviceNameField.setText(devName);

        // Per-type defaults in the form of key:value pairs joined by "|", used when a connect
        // string is absent.
        csTicketConnect = configStore.getStringOr("MagneticStripeReader", "CSTicket_ConnectString", "Port:COM1|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
        toshibaConnect = configStore.getStringOr("MagneticStripeReader", "Toshiba_ConnectString", "Port:COM5|Speed:BR__9600|Parity:PARITY_ODD|StopBits:STOPBITS_1|DataBits:DATABITS_8");
        isoConnect = configStore.getStringOr("MagneticStripeReader", "ISORS232_ConnectString", "Port:COM3|Speed:BR_19200|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
        // Shows the serial settings of the selected type (CS-Ticket's for a non-serial type) and
        // records which cached string is on screen, so refresh knows what to store back.
        if (readerTypeCombo.getSelectedIndex() == 5) {
            serialPortPanel.parseHexBytes(new String(toshibaConnect));
            activeConnect = 1;
        } else if (readerTypeCombo.getSelectedIndex() == 7) {
            serialPortPanel.parseHexBytes(new String(isoConnect));
            activeConnect = 2;
        } else {
            serialPortPanel.parseHexBytes(new String(csTicketConnect));
            activeConnect = 0;
        }

        // Numeric keyboard settings fall back to 3 tracks and 3000 ms and are shown as text.
        int trackCount = configStore.getIntOr("MagneticStripeReader", "Keyboard_TrackCount", 3);
        trackCountField.setText("" + trackCount);

        String prefixes = configStore.getStringOr("MagneticStripeReader", "Keyboard_Prefixes", "%;");
        prefixField.setText(prefixes);

        String suffixes = configStore.getStringOr("MagneticStripeReader", "Keyboard_Suffixes", "?");
        suffixField.setText(suffixes);

        int timeoutMs = configStore.getIntOr("MagneticStripeReader", "Keyboard_TimeoutMs", 3000);
        timeoutField.setText("" + timeoutMs);

    }

    public JPanel getPanel() {
        return panel;
    }

    public void save() {
        saveSettings(configStore);
    }

    @Override
    public void refreshEnabled() {
        refresh();
    }

    /**
     * Before showing a serial type's string, this saves what the panel shows into the cache of the
     * previously active type. For example, going from Toshiba (activeConnect 1) to ISO (index 7)
     * stores the panel into toshibaConnect and shows isoConnect. Moving to a non-serial type
     * changes neither activeConnect nor the caches, so the next serial choice still saves the
     * panel under the right type.
     */
    public void refresh() {

        // Indices 2, 5 and 7 are the three serial reader types, the only ones that use the serial
        // panel.
        if (readerTypeCombo.getSelectedIndex() == 2 || readerTypeCombo.getSelectedIndex() == 5 || readerTypeCombo.getSelectedIndex() == 7) {

            // Toshiba a CS Ticket
            if (readerTypeCombo.getSelectedIndex() == 2 && activeConnect == 1) {
                toshibaConnect = serialPortPanel.getComponent2();
                serialPortPanel.parseHexBytes(new String(csTicketConnect));
                activeConnect = 0;
            }
            // ISO a CS Ticket
            if (readerTypeCombo.getSelectedIndex() == 2 && activeConnect == 2) {
                isoConnect = serialPortPanel.getComponent2();
                serialPortPanel.parseHexBytes(new String(csTicketConnect));
                activeConnect = 0;
            }
            //CS Ticket a Toshiba
            if (readerTypeCombo.getSelectedIndex() == 5 && activeConnect == 0) {
                csTicketConnect = serialPortPanel.getComponent2();
                serialPortPanel.parseHexBytes(new String(toshibaConnect));
                activeConnect = 1;
            }
            // ISO a Toshiba
            if (readerTypeCombo.getSelectedIndex() == 5 && activeConnect == 2) {
                isoConnect = serialPortPanel.getComponent2();
                serialPortPanel.parseHexBytes(new String(toshibaConnect));
                activeConnect = 1;
            }
            //CS Ticket a ISO
            if (readerTypeCombo.getSelectedIndex() == 7 && activeConnect == 0) {
                csTicketConnect = serialPortPanel.getComponent2();
                serialPortPanel.parseHexBytes(new String(isoConnect));
                activeConnect = 2;

            }
            // Toshiba a ISO
            if (readerTypeCombo.getSelectedIndex() == 7 && activeConnect == 1) {
                toshibaConnect = serialPortPanel.getComponent2();
                serialPortPanel.parseHexBytes(new String(isoConnect));
                activeConnect = 2;
            }

            serialPortPanel.setResizable2(true);
        } else {
            serialPortPanel.setResizable2(false);
        }

        // The four keyboard fields and their labels are enabled only for the keyboard reader.
        boolean enabled = readerTypeCombo.getSelectedIndex() == 4;

        trackCountField.setEnabled(enabled);
        prefixField.setEnabled(enabled);
        suffixField.setEnabled(enabled);
        timeoutField.setEnabled(enabled);

        trackCountLabel.setEnabled(enabled);
        prefixLabel.setEnabled(enabled);
        suffixLabel.setEnabled(enabled);
        timeoutLabel.setEnabled(enabled);

        // The JavaPOS device name is editable only when the JavaPOS type is selected.
        enabled = readerTypeCombo.getSelectedIndex() == 6;

        deviceNameLabel.setEnabled(enabled);
        deviceNameField.setEnabled(enabled);

    }
}
