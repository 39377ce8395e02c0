/*
 * Settings panel for the back-office loyalty service. A checkbox enables the parameter editors, a
 * button runs the connection test, and save writes the editor values and the checkbox state. The
 * database service opened in the constructor is used by the connection test and is reset by
 * dispose. If it cannot be opened, the field stays null and the test refuses to run.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumDbService;

import unnamed.ConfigParamsPanel;
import unnamed.DeviceFactory4;
import unnamed.LoggerFactory;

class ExchangeSettingsPanel extends ConfigurablePanel {

    private JButton checkButton = new JButton("Sprawd\u017a po\u0142\u0105czenie");
    private ExchangeSettingsCache config;
    ConfigParamsPanel paramsPanel = null;
    private IConfigurableDevice device;
    String sectionName = null;
    PremiumDbService database = null;
    JCheckBox loyaltyCheckBox = new JCheckBox("Obs\u0142uga systemu PC-Loyalty online");

    ExchangeSettingsPanel(ExchangeSettingsCache config, String sectionName) {
        this.config = config;
        this.sectionName = sectionName;
        // connectDatabase shows its own error dialog and returns null on failure, so the panel can
        // still be built without a database.
        database = connectDatabase();
        checkButton.addActionListener(new ConnectionTestListener(this));

        device = DeviceFactory4.createConfigDevice(this.config.getStore());

        paramsPanel = new ConfigParamsPanel(new ServerParamListener(this, device), null);
        paramsPanel.setBorder(BorderFactory.createTitledBorder(""));
        // Editors start disabled. The change listener is registered before setSelected, so a
        // stored flag of true fires it and enables them; a stored false changes nothing and they
        // stay disabled.
        paramsPanel.setEnabled(false);

        loyaltyCheckBox.addChangeListener(new LoyaltyCheckListener(this));
        loyaltyCheckBox.setSelected(this.config.isUseOnBackOffice());
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        topPanel.add(loyaltyCheckBox);

        this.setLayout(new BorderLayout());
        add(topPanel, BorderLayout.NORTH);
        add(paramsPanel, BorderLayout.CENTER);
    }

    @Override
    public List getButtons() {
        // The connection test is the only extra button this panel offers to its host.
        return Arrays.asList(new JButton[]{checkButton});
    }

    @Override
    public void reload() {
        paramsPanel.refresh();
    }

    @Override
    public void save() {
        // Parameter edits are saved before the flag. A failure while writing the flag is printed
        // and does not undo the saved parameters.
        paramsPanel.saveChanges();
        try {
            config.setUseOnBackOffice(loyaltyCheckBox.isSelected());
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    final void showInfo(String s) {
        JOptionPane.showMessageDialog(null, s, "", JOptionPane.INFORMATION_MESSAGE);
    }

    final void showError(String s) {
        JOptionPane.showMessageDialog(null, s, "", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Reads the driver class, connect string, user name and cursor limit from the Database
     * section, and loads the driver by name before creating the service. Any failure, such as a
     * missing key or an unknown driver class, shows an error dialog and returns null.
     */
    public PremiumDbService connectDatabase() {

        try {

            // Load database access driver.
            String driverClassName = config.getString("Database", "Drivers");
            String dbConnectionString = config.getString("Database", "ConnectString");

            String userName = config.getString("Database", "UserName");
            String password = "";
            int maxCursors = config.getInt("Database", "MaxCursors");

            java.lang.Class.forName(driverClassName);

            // Create database service instance.
            return new PremiumDbService(dbConnectionString, userName, password, maxCursors, 30, null, LoggerFactory.createNullLogger());

        } catch (Exception ex) {

            ex.printStackTrace();
            showError("B\u0142\u0105d podczas tworzenia po\u0142\u0105czenia do bazy PosAdmin " + ex.getMessage());

            return null;

        }

    }

    @Override
    public void dispose() {
        // Only a service that was opened successfully is reset.
        if (null != database) {
            database.reset();
        }
    }
}
