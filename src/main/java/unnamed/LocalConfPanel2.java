/*
 * Builds a settings tab for a device driver and its server connection: a device-type combo, an
 * address, a port, a warning delay and two yes/no sound options, all read from and written to the
 * "PetrolService" section of a config store. The constructor fills parallel label and key arrays,
 * creates the widgets, loads stored values and then lays them out, so getPanel returns null until
 * construction finishes. The refresh button reloads stored values over unsaved edits, and save
 * writes the fields back in a fixed order.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class LocalConfPanel2 implements ConfigTab
{
	private String[] driverNames;

	private String[] driverKeys;

	private String[] yesNoLabels;

	/**
	 * Parallel to yesNoLabels: index 0 pairs the yes label with true and index 1 pairs the no
	 * label with false.
	 */
	private boolean[] yesNoValues;

	private JComboBox deviceCombo;

	private JComboBox startSoundCombo;

	private JComboBox endSoundCombo;

	private JLabel driverLabel;

	private JLabel ipLabel;

	private JLabel portLabel;

	private JLabel warningTimeLabel;

	private JLabel startSoundLabel;

	private JLabel endSoundLabel;

	private JTextField ipField;

	private JTextField portField;

	private JTextField warningTimeField;

	private JPanel panel;

	private ConfigStore5 settings;

	final LocalConfigDialog parent;

	private KeyboardButton refreshButton;

	LocalConfPanel2(LocalConfigDialog parent, ConfigStore5 settings)
	{
		this.parent = parent;
		driverNames = new String[3];
		driverKeys = new String[3];
		yesNoLabels = new String[2];
		yesNoValues = new boolean[2];
		panel = null;

		this.settings = settings;

		// driverNames and driverKeys are parallel: the combo shows the names, and its selected
		// index picks the stored key, e.g. index 1 saves "Demo".
		this.driverNames[0] = MessagesBundle2.getInstance().getString("TVELocalConfDialog." + "Brak");
		this.driverNames[1] = MessagesBundle2.getInstance().getString("TVELocalConfDialog." + "Demo_symulacja_pracy_dystrybutorow");
		this.driverNames[2] = "Petrol Server";
		this.driverKeys[0] = "Spoof";
		this.driverKeys[1] = "Demo";
		this.driverKeys[2] = "TCPServer";
		this.yesNoLabels[0] = MessagesBundle2.getInstance().getString("TVELocalConfDialog." + "Tak");
		this.yesNoLabels[1] = MessagesBundle2.getInstance().getString("TVELocalConfDialog." + "Nie");
		this.yesNoValues[0] = true;
		this.yesNoValues[1] = false;
		this.panel = null;

		this.deviceCombo = new JComboBox(this.driverNames);
		// The listener is attached before loadSettings runs, and JComboBox fires an action event
		// on each setSelectedIndex, so loading sets the address and port fields' enabled state to
		// match the stored device.
		this.deviceCombo.addActionListener(new DeviceTypeListener(this, parent));

		this.driverLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog." + "Sterownik_dystrybutorow"));

		this.ipField = new JTextField();
		this.ipLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog." + "Adres_IP_Petrol_Server"));

		this.portField = new JTextField();
		this.portLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog." + "Port_IP_Petrol_server"));

		this.warningTimeField = new JTextField();
		this.warningTimeLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog." + "Czas_od_rozpoczecia_tankowania_do_alarmu_sek"));

		this.startSoundLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog." + "Informuj_dzwiekiem_o_podniesieniu_pistoletu"));
		this.startSoundCombo = new JComboBox(yesNoLabels);

		this.endSoundLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog." + "Informuj_dzwiekiem_o_zakonczeniu_tankowania"));
		this.endSoundCombo = new JComboBox(yesNoLabels);

		// The button is created by the dialog's host and bound to the refresh key definition;
		// pressing it runs loadSettings again.
		this.refreshButton = parent.host.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
		this.refreshButton.bindKeys(PosKeyDefinitions.refreshKey.getKeys(), parent.session, PosKeyDefinitions.refreshKey.getLabel());
		this.refreshButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog." + "Odswiez_parametry"));
		this.refreshButton.addActionListener(new RefreshParamsListener(this, parent));

		// Loading needs only the widgets created above, and the layout step then places those same
		// filled widgets.
		loadSettings();
		buildLayout();
	}

	private void buildLayout()
	{
		JPanel settingsPanel = new JPanel(new SpringLayout());
		settingsPanel.add(this.driverLabel);
		settingsPanel.add(this.deviceCombo);
		settingsPanel.add(this.ipLabel);
		settingsPanel.add(this.ipField);
		settingsPanel.add(this.portLabel);
		settingsPanel.add(this.portField);
		settingsPanel.add(this.warningTimeLabel);
		settingsPanel.add(this.warningTimeField);
		settingsPanel.add(this.startSoundLabel);
		settingsPanel.add(this.startSoundCombo);
		settingsPanel.add(this.endSoundLabel);
		settingsPanel.add(this.endSoundCombo);
		// Twelve components go in as label and value pairs, six rows of two, so adding a setting
		// means adding a pair and raising the row count.
		SpringLayoutGrid.makeCompactGrid(settingsPanel, 6, 2, 10, 10, 10, 10);

		this.panel = new JPanel(new BorderLayout());

		// BorderLayout stretches its centre child, so the left-aligned FlowLayout wrapper keeps
		// the grid at its preferred size at the top left.
		JPanel container = new JPanel(new FlowLayout(FlowLayout.LEFT));
		container.add(settingsPanel);
		this.panel.add(container, BorderLayout.CENTER);

		JPanel bottomPanel = new JPanel(new FlowLayout());
		bottomPanel.add(this.refreshButton);
		this.panel.add(bottomPanel, BorderLayout.SOUTH);
	}

	private void saveSettings(ConfigStore5 settings) throws ConfigurationException
	{
		// The combo is built from a non-empty array and so always has a selection, which keeps the
		// index within driverKeys.
		String deviceType = this.driverKeys[this.deviceCombo.getSelectedIndex()];
		try
		{
			// A failed write of the device type stops the save and is reported; each following
			// key is saved on its own, and a failed write there is skipped.
			settings.setString("PetrolService", "DeviceType", deviceType);
		}
		catch (ConfigException2 e)
		{
			throw new ConfigurationException(e.getMessage());
		}

		// The address and port are stored as typed, with no format check; an empty field stores an
		// empty string.
		String ipAddress = this.ipField.getText();
		try
		{
			settings.setString("PetrolService", "ServerIP", ipAddress);
		}
		catch (ConfigException2 e)
		{
		}

		String portNumber = this.portField.getText();
		try
		{
			settings.setString("PetrolService", "ServerPortNumber", portNumber);
		}
		catch (ConfigException2 e)
		{
		}

		// Text that is not an integer, e.g. "abc" or an empty field, leaves 60; "90" stores 90.
		int delay = 60;
		try
		{
			delay = new Integer(this.warningTimeField.getText()).intValue();
		}
		catch (NumberFormatException e)
		{
		}

		try
		{
			settings.setInt("PetrolService", "VPWarningTime", delay);
		}
		catch (ConfigException2 e)
		{
		}

		// The combo index maps straight to yesNoValues, so index 0 stores true and index 1 stores
		// false.
		boolean startSound = this.yesNoValues[this.startSoundCombo.getSelectedIndex()];
		try
		{
			settings.setBoolean("PetrolService", "PlaySndTankStart", startSound);
		}
		catch (ConfigException2 e)
		{
			// A failed write of either sound flag is printed and the save goes on.
			e.printStackTrace();
		}

		boolean endSound = this.yesNoValues[this.endSoundCombo.getSelectedIndex()];
		try
		{
			settings.setBoolean("PetrolService", "PlaySndTankEnd", endSound);
		}
		catch (ConfigException2 e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Refills every widget from the store, using a default for each missing key; it runs at
	 * construction and again from the refresh button, which discards unsaved edits.
	 */
	final void loadSettings()
	{
		String driverKey = this.settings.getStringOr("PetrolService", "DeviceType", "Spoof");

		// Index 0 is selected first so that an unknown stored key falls back to the first entry;
		// the match ignores case, so "demo" selects index 1.
		this.deviceCombo.setSelectedIndex(0);
		for (int i = 0; i < this.driverKeys.length; i++)
		{
			if (this.driverKeys[i].compareToIgnoreCase(driverKey) != 0)
				continue;
			this.deviceCombo.setSelectedIndex(i);
			break;
		}

		String defaultIP = "";
		String ipAddress = this.settings.getStringOr("PetrolService", "ServerIP", "127.0.0.1");
		this.ipField.setText(ipAddress);

		String portNumber = this.settings.getStringOr("PetrolService", "ServerPortNumber", "7575");
		this.portField.setText(portNumber);

		int defaultDelay = 600;
		// A missing key shows 600, written into the field as decimal text.
		int warningTime = this.settings.getIntOr("PetrolService", "VPWarningTime", defaultDelay);
		this.warningTimeField.setText("" + warningTime);

		boolean startSound = this.settings.getBooleanOr("PetrolService", "PlaySndTankStart", false);
		// True selects the yes entry at index 0 and false the no entry at index 1; a missing key
		// reads as false, so the combo shows no.
		if (startSound)
			this.startSoundCombo.setSelectedIndex(0);
		else
			this.startSoundCombo.setSelectedIndex(1);

		boolean endSound = this.settings.getBooleanOr("PetrolService", "PlaySndTankEnd", false);
		if (endSound)
			this.endSoundCombo.setSelectedIndex(0);
		else
			this.endSoundCombo.setSelectedIndex(1);
	}

	/**
	 * The labels are greyed together with their fields so that disabled rows read as unavailable.
	 */
	public void setNetworkFieldsEnabled(boolean enabled)
	{
		this.ipField.setEnabled(enabled);
		this.ipLabel.setEnabled(enabled);

		this.portField.setEnabled(enabled);
		this.portLabel.setEnabled(enabled);
	}

	@Override
	public JPanel getPanel()
	{
		return this.panel;
	}

	@Override
	public void save() throws ConfigurationException
	{
		// The constructor's store is saved.
		saveSettings(this.settings);
	}

	@Override
	public void refreshEnabled()
	{
	}
}
