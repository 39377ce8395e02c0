/*
 * Configuration tab for an electronic scale: a combo box picks the device type and a serial port
 * panel edits its connection string, both kept in the ElectronicScales section of a ConfigStore5.
 * The constructor loads saved values before building the layout, DeviceTypeComboListener turns the
 * connection fields on or off on each selection, and save writes the device key and connection
 * string back. The four arrays below are all indexed by the combo's selected index, so they must
 * keep the same length and order.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

class ElectronicScalesPanel
        implements ConfigTab
{
    final LocalConfigDialog parent;

    private JLabel connectionLabel;

    private JLabel deviceTypeLabel;
    private JComboBox deviceCombo;

    /**
     * Display names in combo order; entry 0 comes from the message bundle and the rest are fixed
     * texts.
     */
    private String[] deviceTypeNames = new String[]{
        MessagesBundle2.getInstance().getString("TVELocalConfDialog.None"), "Angel", "BasicRK10", "CAT17", "CAT27", "Digi DS-860, DS-980", "Bizerba CS-300",
        "Elzab Prima", "Magellan 8300"};

    /**
     * Values stored as DeviceType, matching deviceTypeNames index for index; loadSettings compares
     * them without regard to case.
     */
    private String deviceTypeKeys[]
            = new String[]{
                "Spoof",
                "Angel",
                "BasicRK10",
                "CAT17",
                "CAT27",
                "DS860",
                "BizerbaCS",
                "ElzabPrima",
                "Magellan"};

    /**
     * Config key for each device's connection string, so every device type keeps its own string.
     */
    private String[] connectStringKeys = new String[]{
        "Spoof_ConnectString",
        "Angel_ConnectString",
        "BasicRK10_ConnectString",
        "CAT17_ConnectString",
        "CAT27_ConnectString",
        "DS860_ConnectString",
        "BizerbaCS_ConnectString",
        "ElzabPrima_ConnectString",
        "Magellan_ConnectString",};

    /**
     * Connection string used when the selected device has none stored; fields are separated by '|'
     * and each one is a Name:Value pair.
     */
    private String defaultConnectStrings[]
            = new String[]{
                "Port:COM1|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8",
                "Port:COM1|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8",
                "Port:COM1|Speed:BR__9600|Parity:PARITY_EVEN|StopBits:STOPBITS_1|DataBits:DATABITS_8",
                "Port:COM1|Speed:BR__9600|Parity:PARITY_EVEN|StopBits:STOPBITS_1|DataBits:DATABITS_8",
                "Port:COM1|Speed:BR__9600|Parity:PARITY_EVEN|StopBits:STOPBITS_1|DataBits:DATABITS_8",
                "Port:COM1|Speed:BR__9600|Parity:PARITY_EVEN|StopBits:STOPBITS_1|DataBits:DATABITS_8",
                "Port:COM1|Speed:BR__4800|Parity:PARITY_EVEN|StopBits:STOPBITS_1|DataBits:DATABITS_8",
                "Port:COM1|Speed:BR__9600|Parity:PARITY_EVEN|StopBits:STOPBITS_1|DataBits:DATABITS_8",
                "Port:COM1|Speed:BR__9600|Parity:PARITY_EVEN|StopBits:STOPBITS_1|DataBits:DATABITS_7",};

    private JPanel panel = null;

    private ConfigStore5 settings;
    private SerialPortPanel connectStringPanel;

    private final String sectionName = "ElectronicScales";

    ElectronicScalesPanel(LocalConfigDialog parent, ConfigStore5 settings)
    {
        // Created before the combo and before loadSettings, which fills it.
        connectStringPanel = new SerialPortPanel(parent);

        this.parent = parent;
        this.settings = settings;

        connectionLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Parametry_polaczenia"));

        deviceTypeLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Typ_wagi"));

        deviceCombo = new JComboBox(deviceTypeNames);
        // The listener is attached before loadSettings, and JComboBox fires action events on
        // programmatic selection too, so the selections made while loading already set whether the
        // connection fields are enabled.
        deviceCombo.addActionListener(new DeviceTypeComboListener(this, parent));

        loadSettings();

        buildLayout();
    }

    /**
     * Puts the type row and the connection parameters into one row panel, which ends up
     * left-aligned in the centre of panel. getPanel returns panel, so it is null until this has
     * run.
     */
    private void buildLayout()
    {
        // connection panel
        JPanel paramsPanel = new JPanel(new SpringLayout());

        paramsPanel.add(connectionLabel);
        paramsPanel.add(connectStringPanel.getLocation());

        SpringLayoutGrid.makeCompactGrid(paramsPanel, 2, 1, 10, 10, 10, 10);

        // devicetype panel
        JPanel typePanel = new JPanel(new SpringLayout());

        typePanel.add(deviceTypeLabel);
        typePanel.add(deviceCombo);

        SpringLayoutGrid.makeCompactGrid(typePanel, 1, 2, 10, 10, 10, 10);

        JPanel typeRow = new JPanel(new FlowLayout());
        typeRow.add(typePanel);

        // rowpanel
        JPanel rowPanel = new JPanel(new SpringLayout());

        rowPanel.add(typeRow);
        rowPanel.add(paramsPanel);

        SpringLayoutGrid.makeCompactGrid(rowPanel, 1, 2, 10, 10, 10, 10);

        // dialogpanel
        JPanel dialogPanel = new JPanel(new SpringLayout());

        dialogPanel.add(rowPanel);

        SpringLayoutGrid.makeCompactGrid(dialogPanel, 1, 1, 10, 10, 10, 10);

        panel = new JPanel(new BorderLayout());
        JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        centerPanel.add(dialogPanel);

        panel.add(centerPanel, BorderLayout.CENTER);
    }

    /**
     * Write failures are reported to the user, and a failed DeviceType write still goes on to write the
     * connect string.
     */
    private void saveSettings(ConfigStore5 settings)
    {
        // This index is used for both keys below; with index 0 selected, Spoof is stored.
        String deviceType = deviceTypeKeys[deviceCombo.getSelectedIndex()];

        try
        {
            settings.setString(sectionName, "DeviceType", deviceType);
        } catch (ConfigException2 e)
        {
            JOptionPane.showMessageDialog(panel, e.getMessage());
        }

        // The string is written under the selected device's own key, so other devices' strings are
        // left unchanged.
        String connectString = connectStringPanel.getComponent2();

        try
        {
            settings.setString(sectionName, connectStringKeys[deviceCombo.getSelectedIndex()], connectString);
        } catch (ConfigException2 e)
        {
            JOptionPane.showMessageDialog(panel, e.getMessage());
        }
    }

    private void loadSettings()
    {
        // A missing DeviceType defaults to Spoof, which is index 0; an unknown value also leaves
        // index 0 selected, because the loop only moves the selection on a match.
        String deviceType = settings.getStringOr(sectionName, "DeviceType", "Spoof");

        deviceCombo.setSelectedIndex(0);
        for (int i = 0; i < deviceTypeKeys.length; ++i)
        {
            if (deviceTypeKeys[i].compareToIgnoreCase(deviceType) == 0)
            {
                deviceCombo.setSelectedIndex(i);

                break;
            }
        }

        String emptyValue = "";
        
        // Reads the selected device's connection string, falling back to its default: with index 0
        // the key Spoof_ConnectString is read, or defaultConnectStrings[0] if that key is absent.
        String connectString
                = settings.getStringOr(
                        sectionName,
                        connectStringKeys[deviceCombo.getSelectedIndex()],
                        defaultConnectStrings[deviceCombo.getSelectedIndex()]);

        // Hands the string to the serial port panel, whose getComponent2 later returns the string
        // that saveSettings writes.
        connectStringPanel.parseHexBytes(connectString);
    }

    /**
     * Called by DeviceTypeComboListener; switches the connection label and passes the same flag to
     * the serial port panel through setResizable2.
     */
    public void setConnectionEnabled(boolean enabled)
    {
        connectionLabel.setEnabled(enabled);

        connectStringPanel.setResizable2(enabled);
    }

    //implements ConfigTab

    @Override
    public JPanel getPanel()
    {
        return panel;
    }

    @Override
    public void save()
    {
        saveSettings(settings);
    }

    @Override
    public void refreshEnabled()
    {
        // Nothing to do here: the connection fields' enabled state follows the device combo
        // through DeviceTypeComboListener.
        ;
    }
}
