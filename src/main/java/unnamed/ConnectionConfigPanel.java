package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Config tab for the customer display, stored in the "CustomerDisplay" section: the DeviceType
 * read by DisplayFactory, the serial connect string, the charset and the alternative init
 * sequence read by the display classes. ConnectionModeListener enables the controls from the
 * combo index, so deviceTypeNames and deviceTypeKeys follow the order of DisplayFactory.
 */
class ConnectionConfigPanel implements ConfigTab {

    final LocalConfigDialog parent;

    /**
     * Display names and stored DeviceType values, parallel arrays indexed by the combo selection.
     * Three models have an empty name in DisplayFactory; they are stored as that empty name, which
     * DisplayFactory resolves to its first empty-name branch.
     */
    private String[] deviceTypeNames = new String[]{
        MessagesBundle2.getInstance().getString("TVELocalConfDialog.None"),
        "IBM SurePOS 500",
        "IBM SurePOS APA",
        "IBM SurePOS (clock)",
        "IBM SurePOS (charset)",
        "TEC LIUST-51",
        "JavaPOS",
        "IBM SurePOS",
        "Beetle 4x20",
        "Xelis 7303"};

    private String[] deviceTypeKeys = new String[]{
        "Spoof",
        "IBMSurePOS500",
        "IBMSurePOSAPA",
        "",
        "",
        "TECLiust51",
        "JavaPOS",
        "",
        "Beetle4x20",
        "Xelis7303"};

    private String[] charsetItems;
    private String[] charsetValues = new String[]{"ASCII", "LATINII", "WINDOWS", "MAZOVIA"};

    private JLabel deviceTypeLabel;
    private JComboBox deviceCombo;
    private JLabel connectionLabel;
    SerialPortPanel connectionPanel;

    /** Alternative init sequence (AlterInitSeq, hex), used by index 4 and 9. */
    JLabel barcodeLabel;
    JTextField httpExportBox;

    /** Charset of index 4 (default ASCII). */
    JLabel ipRetryLabel;
    JComboBox fullReceiptBox;

    /** Charset of index 8 (default LATINII). */
    JLabel ipPortLabel;
    JComboBox tcpExportBox;

    private JPanel panel = null;
    private ConfigStore5 settings;
    private final String sectionName = "CustomerDisplay";

    ConnectionConfigPanel(LocalConfigDialog parent, ConfigStore5 settings) {
        this.parent = parent;
        this.settings = settings;

        connectionPanel = new SerialPortPanel(parent);
        connectionLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Parametry_polaczenia"));

        charsetItems = new String[]{MessagesBundle2.getInstance().getString("TVELocalConfDialog.Bez_kodowania"), "ISO 8859-2 (Latin II)", "Windows-1250", "CP790 (Mazovia)"};

        barcodeLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Sekwencja_inicjacji_wyswietlacza"));
        httpExportBox = new JTextField(20);
        ipRetryLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Kodowanie_polskich_znakow2"));
        fullReceiptBox = new JComboBox(charsetItems);
        ipPortLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Kodowanie_polskich_znakow2"));
        tcpExportBox = new JComboBox(charsetItems);

        deviceTypeLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Typ_wyswietlacza"));
        deviceCombo = new JComboBox(deviceTypeNames);
        // Attached before loadSettings, so the selection made while loading also sets the enabled
        // state of the dependent controls.
        deviceCombo.addActionListener(new ConnectionModeListener(this, parent));

        loadSettings();

        buildLayout();
    }

    private void buildLayout() {
        JPanel typePanel = new JPanel(new SpringLayout());
        typePanel.add(deviceTypeLabel);
        typePanel.add(deviceCombo);
        SpringLayoutGrid.makeCompactGrid(typePanel, 1, 2, 10, 10, 10, 10);

        JPanel paramsPanel = new JPanel(new SpringLayout());
        paramsPanel.add(connectionLabel);
        paramsPanel.add(connectionPanel.getLocation());
        SpringLayoutGrid.makeCompactGrid(paramsPanel, 2, 1, 10, 10, 10, 10);

        JPanel optionsPanel = new JPanel(new SpringLayout());
        optionsPanel.add(barcodeLabel);
        optionsPanel.add(httpExportBox);
        optionsPanel.add(ipRetryLabel);
        optionsPanel.add(fullReceiptBox);
        optionsPanel.add(ipPortLabel);
        optionsPanel.add(tcpExportBox);
        SpringLayoutGrid.makeCompactGrid(optionsPanel, 3, 2, 10, 10, 10, 10);

        JPanel dialogPanel = new JPanel(new SpringLayout());
        dialogPanel.add(typePanel);
        dialogPanel.add(paramsPanel);
        dialogPanel.add(optionsPanel);
        SpringLayoutGrid.makeCompactGrid(dialogPanel, 3, 1, 10, 10, 10, 10);

        panel = new JPanel(new BorderLayout());
        JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        centerPanel.add(dialogPanel);
        panel.add(centerPanel, BorderLayout.CENTER);
    }

    /**
     * Write failures are swallowed, so one failed key does not stop the rest. The connect string,
     * charset and init sequence are written only for the types whose controls are enabled.
     */
    private void saveSettings(ConfigStore5 settings) {
        int index = deviceCombo.getSelectedIndex();

        try {
            settings.setString(sectionName, "DeviceType", deviceTypeKeys[index]);
        } catch (ConfigException2 e) {
        }

        if (index != 0) {
            try {
                settings.setString(sectionName, "IBMSurePOS500_ConnectString", connectionPanel.getComponent2());
            } catch (ConfigException2 e) {
            }
        }

        if (index == 4 || index == 9) {
            try {
                settings.setBytes(sectionName, "AlterInitSeq", parseSequence(httpExportBox.getText()));
            } catch (ConfigException2 e) {
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(panel, httpExportBox.getText(), barcodeLabel.getText(), JOptionPane.ERROR_MESSAGE);
            }
        }

        if (index == 4 || index == 8) {
            JComboBox charsetCombo = index == 4 ? fullReceiptBox : tcpExportBox;
            try {
                settings.setString(sectionName, "Charset", charsetValues[charsetCombo.getSelectedIndex()]);
            } catch (ConfigException2 e) {
            }
        }
    }

    private void loadSettings() {
        String deviceType = settings.getStringOr(sectionName, "DeviceType", "Spoof");

        String connectString = settings.getStringOr(sectionName, "IBMSurePOS500_ConnectString",
                "Port:COM4|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
        connectionPanel.parseHexBytes(connectString);

        httpExportBox.setText(StringUtils.formatHex(settings.getBytesOr(sectionName, "AlterInitSeq", new byte[]{})));

        String charset = settings.getStringOr(sectionName, "Charset", "");
        fullReceiptBox.setSelectedIndex(0);
        tcpExportBox.setSelectedIndex(1);
        for (int i = 0; i < charsetValues.length; ++i) {
            if (charsetValues[i].compareToIgnoreCase(charset) == 0) {
                fullReceiptBox.setSelectedIndex(i);
                tcpExportBox.setSelectedIndex(i);
                break;
            }
        }

        // Index 0 is the fallback when the stored type matches no key; the comparison ignores
        // case. Selecting last fires ConnectionModeListener with all controls filled.
        int selected = 0;
        for (int i = 0; i < deviceTypeKeys.length; ++i) {
            if (deviceTypeKeys[i].compareToIgnoreCase(deviceType) == 0) {
                selected = i;
                break;
            }
        }
        deviceCombo.setSelectedIndex(selected);
    }

    /**
     * Hex bytes as shown by StringUtils.formatHex; spaces between the bytes are optional.
     */
    private static byte[] parseSequence(String text) {
        return StringUtils.hexToBytes(text.replace(" ", ""));
    }

    /**
     * Enables or disables the connection label and serial inputs; the type combo stays usable.
     */
    void setSerialEnabled(boolean enabled) {
        connectionLabel.setEnabled(enabled);
        connectionPanel.setResizable2(enabled);
    }

    //implements ConfigTab

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public void save() {
        saveSettings(settings);
    }

    /**
     * Selecting the current type again fires ConnectionModeListener, which sets the enabled state.
     */
    @Override
    public void refreshEnabled() {
        deviceCombo.setSelectedIndex(deviceCombo.getSelectedIndex());
    }
}
