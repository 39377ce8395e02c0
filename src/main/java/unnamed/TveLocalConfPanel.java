/*
 * Provides a settings tab for exporting cashier events over a serial port, to a TCP/IP server and
 * to an HTTP server, with all keys kept under one config section. loadSettings reads every key
 * with a default, fills the widgets and then calls refreshEnabled, which enables each group of
 * fields from the three export check boxes. saveSettings always writes the export flags, but
 * writes transport details only for the transports that are checked. It writes the shared charset,
 * barcode and separator options only when serial or TCP/IP export is on.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import unnamed.ButtonIcons;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class TveLocalConfPanel implements ConfigTab {

    private KeyboardButton refreshButton;
    private JPanel panel;
    ConfigStore5 config;
    /**
     * The three export boxes are package-private so classes in this package can reach them. Their
     * selection drives refreshEnabled and decides what saveSettings writes.
     */
    JCheckBox serialExportBox;
    JCheckBox tcpExportBox;
    JCheckBox httpExportBox;
    private JCheckBox fullReceiptBox;
    private JCheckBox sendMessagesBox;
    private JLabel ipAddressLabel;
    private JLabel ipPortLabel;
    private JLabel ipRetryLabel;
    private JLabel charsetLabel;
    private JLabel barcodeLabel;
    private JLabel lineSeparatorLabel;
    private JLabel httpAddressLabel;
    private JLabel httpConnectTimeoutLabel;
    private JLabel httpReadTimeoutLabel;
    private JLabel sendMessagesLabel;
    private JTextField ipHostField;
    private JTextField ipPortField;
    private JTextField ipRetryField;
    private JTextField httpHostField;
    private JTextField httpConnectTimeoutField;
    private JTextField httpReadTimeoutField;
    private JComboBox charsetCombo;
    private JComboBox barcodeCombo;
    private JComboBox lineSeparatorCombo;
    /**
     * charsetItems[i] is the label shown for the stored value charsetValues[i], so both arrays
     * must keep the same order.
     */
    private String[] charsetItems;
    private String[] charsetValues;
    private String[] yesNoItems;
    /**
     * No array of stored values goes with these labels. saveSettings turns the selected index into
     * raw separator bytes, and loadSettings turns the bytes back into an index.
     */
    private String[] lineSeparatorItems;
    private String[] yesNoValues;
    private SerialPortPanel serialPanel;
    /**
     * Every key this tab reads or writes lives under this one section, which the constructor sets
     * before loading.
     */
    private String sectionName;
    final LocalConfigDialog context;

    TveLocalConfPanel(LocalConfigDialog context, ConfigStore5 config) {
        this.context = context;
        this.panel = null;
        this.charsetItems = new String[]{MessagesBundle2.getInstance().getString("TVELocalConfDialog.Bez_kodowania"), "ISO 8859-2 (Latin II)", "Windows-1250", "CP790 (Mazovia)"};
        this.charsetValues = new String[]{"ASCII", "LATINII", "WINDOWS", "MAZOVIA"};
        this.yesNoItems = new String[]{MessagesBundle2.getInstance().getString("TVELocalConfDialog.Tak"), MessagesBundle2.getInstance().getString("TVELocalConfDialog.Nie")};
        this.lineSeparatorItems = new String[]{"CR", "LF", "CR+LF"};
        this.yesNoValues = new String[]{"Y", "N"};
        // The serial port panel must exist before loadSettings, which hands it the stored connect
        // string.
        this.serialPanel = new SerialPortPanel(this.context);
        this.sectionName = "CashierEvents";
        this.config = config;

        this.refreshButton = this.context.host.createButton(ButtonIcons.REFRESH, IconPosition.ICON_ON_LEFT);
        this.refreshButton.bindKeys(PosKeyDefinitions.refreshKey.getKeyCode(), this.context.session, PosKeyDefinitions.refreshKey.getModifiers());
        this.refreshButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Odswiez_parametry"));
        this.refreshButton.addActionListener(new RefreshSettingsListener(this, this.context));
        this.serialExportBox = new JCheckBox(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Eksport_zdarzen_na_port_szeregowy"));
        this.serialExportBox.addActionListener(new SerialToggleListener(this, this.context));
        this.ipAddressLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Adres_IP"));
        this.ipPortLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Port_IP"));
        this.ipRetryLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Ponowna_proba_nawiazania_polaczenia_po_uplywie_msek"));
        this.charsetLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Kodowanie_polskich_znakow2"));
        this.barcodeLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Przesylac_kod_kreskowy_nad_liniami_towaru"));
        this.barcodeCombo = new JComboBox(this.yesNoItems);
        this.lineSeparatorLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Separator_linii"));
        this.lineSeparatorCombo = new JComboBox(this.lineSeparatorItems);
        this.sendMessagesLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Czy_wysylac_komunikaty"));
        this.sendMessagesBox = new JCheckBox();
        this.tcpExportBox = new JCheckBox(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Eksport_do_serwera_TPC_IP"));
        this.tcpExportBox.addActionListener(new TcpToggleListener(this, this.context));
        this.fullReceiptBox = new JCheckBox(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Pelne_dane_o_paragonie"));
        this.ipHostField = new JTextField(10);
        this.ipPortField = new JTextField();
        this.ipRetryField = new JTextField();
        this.charsetCombo = new JComboBox(this.charsetItems);
        this.httpAddressLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Adres_HTTP"));
        this.httpConnectTimeoutLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Timeout_polaczenia_http_msek"));
        this.httpReadTimeoutLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Timeout_odczytu_http_msek"));
        this.httpHostField = new JTextField(20);
        this.httpConnectTimeoutField = new JTextField();
        this.httpReadTimeoutField = new JTextField();
        this.httpExportBox = new JCheckBox(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Eksport_do_serwera_HTTP"));
        this.httpExportBox.addActionListener(new HttpToggleListener(this, this.context));
        // loadSettings runs before buildLayout. It fills the widgets and calls refreshEnabled to set their
        // enabled state, and none of that needs the panel to exist yet.
        this.loadSettings(this.config);
        this.buildLayout();
    }

    private void setSerialEnabled(boolean enabled) {
        this.serialPanel.setResizable2(enabled);
    }

    /**
     * The full-receipt box belongs to the TCP/IP group, so it is enabled only while TCP/IP export
     * is checked.
     */
    private void setIpFieldsEnabled(boolean enabled) {
        this.fullReceiptBox.setEnabled(enabled);
        this.ipHostField.setEnabled(enabled);
        this.ipAddressLabel.setEnabled(enabled);
        this.ipPortField.setEnabled(enabled);
        this.ipPortLabel.setEnabled(enabled);
        this.ipRetryField.setEnabled(enabled);
        this.ipRetryLabel.setEnabled(enabled);
    }

    final void setHttpFieldsEnabled(boolean enabled) {
        this.httpAddressLabel.setEnabled(enabled);
        this.httpHostField.setEnabled(enabled);
        this.httpConnectTimeoutLabel.setEnabled(enabled);
        this.httpConnectTimeoutField.setEnabled(enabled);
        this.httpReadTimeoutLabel.setEnabled(enabled);
        this.httpReadTimeoutField.setEnabled(enabled);
    }

    /**
     * The charset, barcode and separator options apply to serial and TCP/IP output, so
     * refreshEnabled enables them when either of those boxes is checked.
     */
    final void setCharsetFieldsEnabled(boolean enabled) {
        this.charsetCombo.setEnabled(enabled);
        this.charsetLabel.setEnabled(enabled);
        this.barcodeLabel.setEnabled(enabled);
        this.barcodeCombo.setEnabled(enabled);
        this.lineSeparatorLabel.setEnabled(enabled);
        this.lineSeparatorCombo.setEnabled(enabled);
    }

    /**
     * Enabled when any one of the three exports is checked.
     */
    final void setSendMessagesEnabled(boolean enabled) {
        this.sendMessagesLabel.setEnabled(enabled);
        this.sendMessagesBox.setEnabled(enabled);
    }

    private void buildLayout() {
        JPanel itemsPanel = new JPanel(new SpringLayout());
        JPanel criticalPanel = new JPanel(new SpringLayout());
        criticalPanel.add(this.charsetLabel);
        criticalPanel.add(this.charsetCombo);
        criticalPanel.add(this.barcodeLabel);
        criticalPanel.add(this.barcodeCombo);
        criticalPanel.add(this.lineSeparatorLabel);
        criticalPanel.add(this.lineSeparatorCombo);
        criticalPanel.add(this.sendMessagesLabel);
        criticalPanel.add(this.sendMessagesBox);
        // The row count comes from the component count: eight components in pairs give 4 rows of 2
        // columns.
        SpringLayoutGrid.makeCompactGrid(criticalPanel, criticalPanel.getComponentCount() / 2, 2, 5, 5, 5, 5);
        itemsPanel.add(criticalPanel);
        itemsPanel.add(this.serialExportBox);
        JPanel serialPortPanel = new JPanel(new SpringLayout());
        serialPortPanel.add(this.serialPanel.getLocation());
        SpringLayoutGrid.makeCompactGrid(serialPortPanel, 1, 1, 10, 10, 10, 10);
        itemsPanel.add(serialPortPanel);
        itemsPanel.add(this.tcpExportBox);
        JPanel tcpipIpPanel = new JPanel(new SpringLayout());
        tcpipIpPanel.add(this.ipAddressLabel);
        tcpipIpPanel.add(this.ipHostField);
        tcpipIpPanel.add(this.ipPortLabel);
        tcpipIpPanel.add(this.ipPortField);
        tcpipIpPanel.add(this.ipRetryLabel);
        tcpipIpPanel.add(this.ipRetryField);
        tcpipIpPanel.add(this.fullReceiptBox);
        // An empty label fills the second column beside the full-receipt box, so the grid has
        // exactly 8 components for 4 rows by 2 columns.
        tcpipIpPanel.add(new JLabel(""));
        SpringLayoutGrid.makeCompactGrid(tcpipIpPanel, 4, 2, 20, 10, 10, 10);
        itemsPanel.add(tcpipIpPanel);
        JPanel httpPanel = new JPanel(new SpringLayout());
        httpPanel.add(this.httpAddressLabel);
        httpPanel.add(this.httpHostField);
        httpPanel.add(this.httpConnectTimeoutLabel);
        httpPanel.add(this.httpConnectTimeoutField);
        httpPanel.add(this.httpReadTimeoutLabel);
        httpPanel.add(this.httpReadTimeoutField);
        SpringLayoutGrid.makeCompactGrid(httpPanel, 3, 2, 20, 10, 10, 10);
        itemsPanel.add(this.httpExportBox);
        itemsPanel.add(httpPanel);
        // Seven children stack in one column, in this order: the options grid, the serial box, the
        // serial panel, the TCP/IP box, the TCP/IP grid, the HTTP box and the HTTP grid. Adding a
        // section means raising the 7.
        SpringLayoutGrid.makeCompactGrid(itemsPanel, 7, 1, 10, 10, 10, 10);
        this.panel = new JPanel(new BorderLayout());
        JPanel paramPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        paramPanel.add(itemsPanel);
        JScrollPane scroll = new JScrollPane(paramPanel);
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        this.panel.add(scroll, "Center");
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(this.refreshButton);
        this.panel.add(buttonPanel, "South");
    }

    private void saveSettings(ConfigStore5 cfg) {
        // The four export flags are written as Y or N every time. Each write has its own try, so
        // one failed write does not stop the next, and eSerial is reused for all four.
        String eSerial = "N";
        if (this.serialExportBox.isSelected()) {
            eSerial = "Y";
        }
        try {
            cfg.setString(this.sectionName, "Serial", eSerial);
        } catch (ConfigException2 cfgE) {
        }
        eSerial = "N";
        if (this.tcpExportBox.isSelected()) {
            eSerial = "Y";
        }
        try {
            cfg.setString(this.sectionName, "TCPIP", eSerial);
        } catch (ConfigException2 cfgE) {
        }
        eSerial = "N";
        if (this.fullReceiptBox.isSelected()) {
            eSerial = "Y";
        }
        try {
            cfg.setString(this.sectionName, "FullReceipt", eSerial);
        } catch (ConfigException2 cfgE) {
        }
        eSerial = "N";
        if (this.httpExportBox.isSelected()) {
            eSerial = "Y";
        }
        try {
            cfg.setString(this.sectionName, "Http", eSerial);
        } catch (ConfigException2 cfgE) {
        }
        // Transport details are written only for checked transports, so unchecking one leaves its
        // earlier host, port or timeouts in the store.
        if (this.serialExportBox.isSelected()) {
            // getComponent2 supplies the connect string saved here, under the same key that
            // loadSettings later passes to parseHexBytes.
            String eSerial2 = this.serialPanel.getComponent2();
            try {
                cfg.setString(this.sectionName, "SerialConnectString", eSerial2);
            } catch (ConfigException2 cfgE) {
            }
        }
        if (this.tcpExportBox.isSelected()) {
            try {
                cfg.setString(this.sectionName, "TCPIPHost", this.ipHostField.getText());
            } catch (ConfigException2 cfgE) {
            }
            try {
                cfg.setString(this.sectionName, "TCPIPPort", this.ipPortField.getText());
            } catch (ConfigException2 cfgE) {
            }
            try {
                cfg.setString(this.sectionName, "TCPIPRetryTimeoutMs", this.ipRetryField.getText());
            } catch (ConfigException2 cfgE) {
            }
        }
        if (this.httpExportBox.isSelected()) {
            try {
                cfg.setString(this.sectionName, "HttpHost", this.httpHostField.getText());
            } catch (ConfigException2 cfgE) {
            }
            try {
                cfg.setString(this.sectionName, "HttpConnectionTimeoutMs", this.httpConnectTimeoutField.getText());
            } catch (ConfigException2 cfgE) {
            }
            try {
                cfg.setString(this.sectionName, "HttpReadTimeoutMs", this.httpReadTimeoutField.getText());
            } catch (ConfigException2 cfgE) {
            }
        }
        // Charset, barcode and separator are saved only when serial or TCP/IP export is on, which
        // is also when refreshEnabled enables those widgets.
        if (this.serialExportBox.isSelected() || this.tcpExportBox.isSelected()) {
            try {
                // Maps the combo index back to its stored value; for example, index 1 stores
                // LATINII.
                cfg.setString(this.sectionName, "CharSet", this.charsetValues[this.charsetCombo.getSelectedIndex()]);
            } catch (ConfigException2 cfgE) {
            }
            try {
                cfg.setString(this.sectionName, "SendBarcode", this.yesNoValues[this.barcodeCombo.getSelectedIndex()]);
            } catch (ConfigException2 cfgE) {
            }
            try {
                // combo order: CR, LF, CR+LF
                byte[] separatorStr;
                // Index 0 stores byte 13, index 1 stores byte 10 and index 2 stores the pair
                // 13,10. Any other index, such as -1 when nothing is selected, falls back to 10.
                switch (this.lineSeparatorCombo.getSelectedIndex()) {
                    case 0: {
                        separatorStr = new byte[]{13};
                        break;
                    }
                    case 1: {
                        separatorStr = new byte[]{10};
                        break;
                    }
                    case 2: {
                        separatorStr = new byte[]{13, 10};
                        break;
                    }
                    default: {
                        separatorStr = new byte[]{10};
                    }
                }
                // The separator is stored as raw bytes, and loadSettings compares the exact length
                // and values to pick the combo index again.
                cfg.setBytes(this.sectionName, "LineSeparator", separatorStr);
                cfg.setString(this.sectionName, "SendBarcode", this.yesNoValues[this.barcodeCombo.getSelectedIndex()]);
            } catch (ConfigException2 cfgE2) {
            }
        }
        // SendMessages is written as a boolean whatever the export boxes show, even though its
        // checkbox is disabled when none of them is checked.
        try {
            cfg.setBoolean(this.sectionName, "SendMessages", this.sendMessagesBox.isSelected());
        } catch (ConfigException2 cfgE) {
        }
    }

    final void loadSettings(ConfigStore5 cfg) {
        String serialParams = "";
        // The serial settings are read first and handed to the serial panel, with a built-in
        // connect string used when the key is absent.
        String serialStr = cfg.getStringOr(this.sectionName, "SerialConnectString", "Port:COM4|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
        this.serialPanel.parseHexBytes(serialStr);
        String tcpipParams = "";
        // Every read supplies a default, so an empty section loads with all exports off, the ASCII
        // charset, barcode N, an LF separator, messages off and the port and timeout values
        // written here.
        String serialExport = cfg.getStringOr(this.sectionName, "Serial", "N");
        String tpcipExport = cfg.getStringOr(this.sectionName, "TCPIP", "N");
        String fullReceipt = cfg.getStringOr(this.sectionName, "FullReceipt", "N");
        String tcpipHost = cfg.getStringOr(this.sectionName, "TCPIPHost", "127.0.0.1");
        String tcpipPort = cfg.getStringOr(this.sectionName, "TCPIPPort", "1002");
        String tcpipRetry = cfg.getStringOr(this.sectionName, "TCPIPRetryTimeoutMs", "10000");
        String tcpipCharSet = cfg.getStringOr(this.sectionName, "CharSet", "ASCII");
        String tcpipSendBarcode = cfg.getStringOr(this.sectionName, "SendBarcode", "N");
        String httpExport = cfg.getStringOr(this.sectionName, "HTTP", "N");
        String httpHost = cfg.getStringOr(this.sectionName, "HttpHost", "");
        String httpConnectTimeout = cfg.getStringOr(this.sectionName, "HttpConnectionTimeoutMs", "3000");
        String httpReadTimeout = cfg.getStringOr(this.sectionName, "HttpReadTimeoutMs", "1000");
        byte[] lineSeparator = cfg.getBytesOr(this.sectionName, "LineSeparator", new byte[]{10});
        boolean sendMessages = cfg.getBooleanOr(this.sectionName, "SendMessages", false);
        // Each flag is compared with Y ignoring case, and any other value, including the N
        // default, unchecks its box.
        if (serialExport.compareToIgnoreCase("Y") == 0) {
            this.serialExportBox.setSelected(true);
        } else {
            this.serialExportBox.setSelected(false);
        }
        if (tpcipExport.compareToIgnoreCase("Y") == 0) {
            this.tcpExportBox.setSelected(true);
        } else {
            this.tcpExportBox.setSelected(false);
        }
        if (fullReceipt.compareToIgnoreCase("Y") == 0) {
            this.fullReceiptBox.setSelected(true);
        } else {
            this.fullReceiptBox.setSelected(false);
        }
        this.ipHostField.setText(tcpipHost);
        this.ipPortField.setText(tcpipPort);
        this.ipRetryField.setText(tcpipRetry);
        if (httpExport.compareToIgnoreCase("Y") == 0) {
            this.httpExportBox.setSelected(true);
        } else {
            this.httpExportBox.setSelected(false);
        }
        this.httpHostField.setText(httpHost);
        this.httpConnectTimeoutField.setText(httpConnectTimeout);
        this.httpReadTimeoutField.setText(httpReadTimeout);
        // Index 0 is preselected, so an unknown charset value falls back to ASCII. For example,
        // "windows" selects index 2.
        this.charsetCombo.setSelectedIndex(0);
        for (int i = 0; i < this.charsetValues.length; ++i) {
            if (this.charsetValues[i].compareToIgnoreCase(tcpipCharSet) == 0) {
                this.charsetCombo.setSelectedIndex(i);
                break;
            }
        }
        // Unlike the charset loop, this loop preselects nothing. A value other than Y or N leaves
        // the barcode combo where it was, which is index 0 on the first load.
        for (int i = 0; i < this.yesNoValues.length; ++i) {
            if (this.yesNoValues[i].compareToIgnoreCase(tcpipSendBarcode) == 0) {
                this.barcodeCombo.setSelectedIndex(i);
                break;
            }
        }
        // Only the exact byte sequences that saveSettings writes are recognised: [13] selects CR,
        // [10] LF and [13,10] CR+LF. Anything else, such as [10,13] or an empty array, shows LF.
        if (lineSeparator.length == 1 && lineSeparator[0] == 13) {
            this.lineSeparatorCombo.setSelectedIndex(0);
        } else if (lineSeparator.length == 1 && lineSeparator[0] == 10) {
            this.lineSeparatorCombo.setSelectedIndex(1);
        } else if (lineSeparator.length == 2 && lineSeparator[0] == 13 && lineSeparator[1] == 10) {
            this.lineSeparatorCombo.setSelectedIndex(2);
        } else {
            this.lineSeparatorCombo.setSelectedIndex(1);
        }
        this.sendMessagesBox.setSelected(sendMessages);
        // This runs last, after all three export boxes are set, because it derives every group's
        // enabled state from them.
        this.refreshEnabled();
    }

    @Override
    public JPanel getPanel() {
        return this.panel;
    }

    @Override
    public void save() {
        // Writes to the same store that loadSettings read from in the constructor.
        this.saveSettings(this.config);
    }

    /**
     * For example, with serial off, TCP/IP on and HTTP off, this enables the charset group, the
     * TCP/IP group including full receipt, and send messages, while the serial and HTTP fields
     * stay disabled.
     */
    @Override
    public void refreshEnabled() {
        this.setSerialEnabled(this.serialExportBox.isSelected());
        this.setCharsetFieldsEnabled(this.serialExportBox.isSelected() || this.tcpExportBox.isSelected());
        this.setIpFieldsEnabled(this.tcpExportBox.isSelected());
        this.setHttpFieldsEnabled(this.httpExportBox.isSelected());
        this.setSendMessagesEnabled(this.serialExportBox.isSelected() || this.tcpExportBox.isSelected() || this.httpExportBox.isSelected());
    }
}
