package unnamed;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Settings of one barcode reader on the local settings tab: whether it is used, its protocol, its
 * serial port, RTS and read timeout. Reader 0 uses the bare keys of LocalResources, reader n the
 * keys ending in "_n", as the application reads them at start. A reader that is not used is saved
 * with an empty connect string.
 */
class BarcodeReaderSettings {

    private static final String SECTION = "LocalResources";
    private static final String DEFAULT_CONNECT_STRING = "Port:COM1|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";
    private static final String[] PROTOCOLS = {"Standard", "SSI"};

    final LocalConfigDialog controller;
    private final ConfigStore5 settings;
    private final String postfix;
    JCheckBox checkBox;
    private JComboBox protocolCombo;
    private JCheckBox rtsCheckBox;
    private JTextField timeoutField;
    private SerialPortPanel portPanel;
    private JPanel panel;

    BarcodeReaderSettings(LocalConfigDialog controller, ConfigStore5 settings, int index) {
        this.controller = controller;
        this.settings = settings;
        this.postfix = index == 0 ? "" : "_" + index;

        this.checkBox = new JCheckBox(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Czytnik_aktywny"));
        this.checkBox.addActionListener(new ToggleActionListener2(this, controller));
        this.protocolCombo = new JComboBox(PROTOCOLS);
        this.rtsCheckBox = new JCheckBox("RTS");
        this.timeoutField = new JTextField(5);
        this.portPanel = new SerialPortPanel(controller);

        this.panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        this.panel.add(this.checkBox);
        this.panel.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Protokol")));
        this.panel.add(this.protocolCombo);
        this.panel.add(this.portPanel.getLocation());
        this.panel.add(this.rtsCheckBox);
        this.panel.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Czas_oczekiwania_ms")));
        this.panel.add(this.timeoutField);

        load();
    }

    JPanel getPanel() {
        return this.panel;
    }

    /**
     * A reader that is not used keeps its settings on screen, but they cannot be changed.
     */
    void setActive(boolean active) {
        this.checkBox.setSelected(active);
        this.protocolCombo.setEnabled(active);
        this.rtsCheckBox.setEnabled(active);
        this.timeoutField.setEnabled(active);
        this.portPanel.setResizable2(active);
    }

    void load() {
        String connectString = this.settings.getStringOr(SECTION, "BarcodeReaderConnectString" + this.postfix, "");
        boolean active = connectString.trim().length() > 0;
        this.portPanel.parseHexBytes(active ? connectString : DEFAULT_CONNECT_STRING);
        this.protocolCombo.setSelectedItem(this.settings.getStringOr(SECTION, "BarcodeReaderProtocol" + this.postfix, PROTOCOLS[0]));
        this.rtsCheckBox.setSelected(this.settings.getBooleanOr(SECTION, "BarcodeReaderUseRts" + this.postfix, false));
        this.timeoutField.setText(String.valueOf(this.settings.getIntOr(SECTION, "BarcodeReaderTimeoutMs" + this.postfix, 200)));
        setActive(active);
    }

    /**
     * Write failures are dropped, as for the other local settings; a timeout that is not a number
     * is left as it was stored.
     */
    void save() {
        try {
            this.settings.setString(SECTION, "BarcodeReaderConnectString" + this.postfix,
                    this.checkBox.isSelected() ? this.portPanel.getComponent2() : "");
            this.settings.setString(SECTION, "BarcodeReaderProtocol" + this.postfix, (String) this.protocolCombo.getSelectedItem());
            this.settings.setBoolean(SECTION, "BarcodeReaderUseRts" + this.postfix, this.rtsCheckBox.isSelected());
            this.settings.setInt(SECTION, "BarcodeReaderTimeoutMs" + this.postfix, Integer.parseInt(this.timeoutField.getText().trim()));
        } catch (ConfigException2 e) {
        } catch (NumberFormatException e) {
        }
    }
}
