/*
 * Settings page for the store chain server connection: address, port and timeout fields in a
 * three-row grid, read from and written to the StoreChainServer section of the shared
 * ExchangeSettingsCache. The constructor lays out the fields, adds a hidden progress bar above
 * them and loads the stored values; reload repeats the load, and save writes all three keys. The
 * page offers no extra buttons.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ConfigException2;
import unnamed.NumericField2;
import unnamed.SpringLayoutGrid;

class ServerSettingsPanel extends ConfigurablePanel {
    private ExchangeSettingsCache settings;
    private JLabel serverLabel;
    private JLabel portLabel;
    private JLabel timeoutLabel;
    private NumericField2 portField;
    private NumericField2 timeoutField;
    private JPanel connectionPanel;
    private JPanel progressPanel;
    private JProgressBar progressBar;
    private JTextField addressField;
    final ExchangeWindow owner;

    ServerSettingsPanel(ExchangeWindow owner, ExchangeSettingsCache settings) {
        super();
        this.owner = owner;
        this.setLayout(new BorderLayout());
        Font f = new Font("Tahoma", Font.PLAIN, 14);
        this.settings = settings;

        // Only the address field gets this 300 by 20 preferred size; the numeric fields keep their
        // own.
        Dimension defDim = new Dimension(300, 20);

        serverLabel = new JLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Adres_serwera"));
        serverLabel.setFont(f);
        portLabel = new JLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Port_na_ktorym_dostepna_jest_usluga"));
        portLabel.setFont(f);
        timeoutLabel = new JLabel(MessageBundle.getInstance().getString("TWindowDataExchange.Czas_oczekiwania_na_odpowiedz_serwera"));
        timeoutLabel.setFont(f);

        addressField = new JTextField("");
        addressField.setPreferredSize(defDim);
        addressField.setFont(f);
        // The numeric fields start at 0 and get their real values from loadSettings at the end of
        // the constructor.
        portField = new NumericField2("0");
        portField.setFont(f);
        timeoutField = new NumericField2("0");
        timeoutField.setFont(f);

        connectionPanel = new JPanel(new SpringLayout());
        connectionPanel.add(serverLabel);
        connectionPanel.add(addressField);
        connectionPanel.add(portLabel);
        connectionPanel.add(portField);
        connectionPanel.add(portLabel);
        connectionPanel.add(portField);
        connectionPanel.add(timeoutLabel);
        connectionPanel.add(timeoutField);
        // Lays the pairs out as 3 rows by 2 columns, with each label on the left and its field on
        // the right.
        SpringLayoutGrid.makeCompactGrid(connectionPanel, 3, 2, 10, 10, 10, 10);// rows, cols, initX, initY, xPad, yPad

        // Range 0 to 100; the panel starts hidden, and while hidden BorderLayout gives the top
        // area no space.
        progressBar = new JProgressBar(0, 100);
        progressPanel = new JPanel(new SpringLayout());
        progressPanel.add(progressBar);
        progressPanel.setVisible(false);
        SpringLayoutGrid.makeCompactGrid(progressPanel, 1, 1, 10, 10, 10, 10);// rows, cols, initX, initY, xPad, yPad

        add(progressPanel, BorderLayout.NORTH);
        add(connectionPanel, BorderLayout.CENTER);

        loadSettings(this.settings);
    }

    @Override
    public List getButtons() {
        return Arrays.asList(new JButton[]{});
    }

    @Override
    public void reload() {
        loadSettings(settings);
    }

    @Override
    public void save() {
        saveSettings(settings);
    }

    private void loadSettings(ExchangeSettingsCache settings) {
        String sectionName = "StoreChainServer";

        String sIP = settings.getStringOrDefault(sectionName, "ServerIP", "127.0.0.1");
        int iPort = settings.getIntOrDefault(sectionName, "ServerPortNumber", 59999);
        int iTimeout = settings.getIntOrDefault(sectionName, "ServerTimeout", 60);

        addressField.setText(sIP);
        portField.setNumber(TNumbersFactory.createNumber(iPort));
        timeoutField.setNumber(TNumbersFactory.createNumber(iTimeout));
    }

    /**
     * Each key is saved in its own try, so one failure does not stop the other keys from being
     * saved; a failure is reported to the user once all keys have been tried.
     */
    private void saveSettings(ExchangeSettingsCache settings) {
        String sectionName = "StoreChainServer";
        ConfigException2 failure = null;
        try {
            settings.setValue(sectionName, "ServerIP", addressField.getText());
        } catch (ConfigException2 cx) {
            failure = cx;
        }

        try {
            // Numbers are stored as decimal text, so port 59999 is written as "59999".
            settings.setValue(sectionName, "ServerPortNumber", "" + portField.getNumber().asInt());
        } catch (ConfigException2 cx) {
            failure = cx;
        }

        try {
            settings.setValue(sectionName, "ServerTimeout", "" + timeoutField.getNumber().asInt());
        } catch (ConfigException2 cx) {
            failure = cx;
        }

        // When several keys fail, only the last failure's message is shown, because each catch
        // overwrites failure.
        if (failure != null) {
            JOptionPane.showMessageDialog(this, failure.getMessage(), "", JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    public void dispose() {
    }

}
