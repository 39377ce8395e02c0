package unnamed;

import com.alee.laf.WebLookAndFeel;
import com.alee.laf.checkbox.WebCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Panel for selecting devices and displaying their parameters.
 * 
 */
class DeviceSelectionPanel implements ConfigTab {

	/**
	 * The store our selection is loaded from and saved to.
	 */
	final ConfigStore5 store;

	/**
	 * The window used to create the buttons.
	 */
	private final PosWindow owner;

	/**
	 * Key bindings for the buttons of this panel.
	 */
	private final ReceiptKeyBindings context;

	/**
	 * The first level key under which our parameters are to be stored.
	 */
	private final String key;

	/**
	 * The second level key under which our parameters are to be stored.
	 */
	private final String subKey;

	/**
	 * The devices available for selection.
	 */
	private final IConfigurableDevice[] devices;

	/**
	 * One check box for each device, in the order of the device list.
	 */
	private final JCheckBox[] checkBoxes;

	/**
	 * A set of compact panels holding the parameters for each device.
	 */
	private final ConfigParamsPanel[] devicePanels;

	/**
	 * The panel we are building in this class.
	 */
	private JPanel panel = null;

	private KeyboardButton refreshButton;

	private final boolean singleSelect;

	/**
	 * The selection is loaded straight after the UI is built, because loading relies on the check
	 * boxes and parameter panels.
	 */
	DeviceSelectionPanel(ConfigStore5 store, PosWindow owner,
			ReceiptKeyBindings context, IConfigurableDevice[] devices,
			String key, String subKey, boolean singleSelect) {
		super();
		this.store = store;
		this.owner = owner;
		this.context = context;
		this.devices = devices;
		this.key = key;
		this.subKey = subKey;
		this.singleSelect = singleSelect;
		// checkBoxes and devicePanels run parallel to devices, index for index.
		this.checkBoxes = new JCheckBox[this.devices.length];
		this.devicePanels = new ConfigParamsPanel[this.devices.length];

		buildUi();

		loadSelection(store);
	}

	private void buildUi() {
		JPanel centerPanel = new JPanel(new SpringLayout());

		JPanel panelDevices = new JPanel(new SpringLayout());

		for (int i = 0; i < devices.length; i++) {

			// Uses WebLaF check boxes, not animated, when that look and feel is installed.
			if (WebLookAndFeel.isInstalled()) {
				WebCheckBox webCheckBox = new WebCheckBox(devices[i]
						.getCfgDeviceName());

				webCheckBox.setOpaque(false);

				webCheckBox.setAnimated(false);
				this.checkBoxes[i] = webCheckBox;
			} else
				this.checkBoxes[i] = new JCheckBox(devices[i].getCfgDeviceName());
			// Each listener gets its device index, used for single-select and enabling.
			this.checkBoxes[i].addItemListener(new DeviceCheckBoxListener(this, i));

			panelDevices.add(this.checkBoxes[i]);
			JTextArea info = new JTextArea(devices[i].getCfgDeviceDescription());
			info.setBackground(new Color(0, 0, 0, 255));
			info.setForeground(Color.DARK_GRAY);
			info.setOpaque(false);
			info.setFont(info.getFont().deriveFont(Font.ITALIC, 11));
			info.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

			panelDevices.add(info);
		}

		// The grid has two cells per device, so row count = components / 2; for example, 3 devices
		// give 6 components and 3 rows.
		SpringLayoutGrid.makeCompactGrid(panelDevices,
				panelDevices.getComponentCount() / 2, 2, 5, 5, 5, 5);

		centerPanel.add(panelDevices);

		// Add a parameter panel for each device that has parameters.
		for (int i = 0; i < devices.length; i++) {
			// A parameter panel exists for every device, so indexes stay aligned, but only devices
			// with parameters get added to the layout.
			devicePanels[i] = new ConfigParamsPanel(
					new DeviceParamsAdapter(this, devices[i]));
			devicePanels[i].setBorder(BorderFactory
					.createTitledBorder(devices[i].getCfgDeviceName()));
			devicePanels[i].setEditorSize(new Dimension(350, 28));
			if (devices[i].getCfgParams().length != 0)
				centerPanel.add(devicePanels[i]);
		}

		// One column, with one row per component added to centerPanel.
		SpringLayoutGrid.makeCompactGrid(centerPanel,
				centerPanel.getComponentCount(), 1, 10, 10, 10, 10);

		panel = new JPanel(new BorderLayout());
		JPanel panelCenter = new JPanel(new FlowLayout(FlowLayout.LEFT));

		panelCenter.add(centerPanel);

		panel.add(panelCenter, BorderLayout.CENTER);

		JPanel continuePanel = new JPanel(new FlowLayout());
		refreshButton = owner.createButton(
				IconRegistry.edit24,
				IconPosition.ICON_ON_LEFT);

		refreshButton.bindKeys(PosKeyDefinitions.refreshKey.getKeyCode(),
				context, PosKeyDefinitions.refreshKey
						.getModifiers());
		refreshButton.setText(MessagesBundle2.getInstance().getString(
				"TConfigurableServicesPan.Odswiez_parametry"));
		refreshButton.addActionListener(new RefreshParamsButtonListener(this));
		continuePanel.add(refreshButton);

		panel.add(continuePanel, BorderLayout.SOUTH);
	}

	/**
	 * Clears every box first, so devices not in the stored list end up unchecked. A stored name
	 * that matches no device is skipped.
	 */
	void loadSelection(ConfigStore5 store) {
		// Load selection
		String[] deviceNames = store.getStringArrayOr(key, subKey,
				new String[] {});
		for (JCheckBox box : checkBoxes) {
			box.setSelected(false);
		}
		for (String deviceName : deviceNames) {
			for (int j = 0; j < devices.length; j++) {
				// Matched by unique name, not display name; only the first match is checked.
				if (devices[j].getCfgDeviceUniqueName().equals(deviceName)) {
					checkBoxes[j].setSelected(true);
					break;
				}
			}
		}
		// Reload params
		for (ConfigParamsPanel panel : devicePanels) {
			panel.refresh();
		}
	}

	/**
	 * Stores the unique names of checked devices in list order. The parameters are saved even if
	 * storing the selection fails, and the failure is then reported to the caller.
	 */
	private void saveSelection(ConfigStore5 store) {
		// Save selection
		ArrayList<String> selectedDevices = new ArrayList<String>();
		for (int i = 0; i < devices.length; i++) {
			if (checkBoxes[i].isSelected()) {
				selectedDevices.add(devices[i].getCfgDeviceUniqueName());
			}
		}
		String[] deviceNames = selectedDevices.toArray(new String[selectedDevices.size()]);
		ConfigException2 failure = null;
		try {
			store.setStringArray(key, subKey, deviceNames);
		} catch (ConfigException2 ex) {
			ex.printStackTrace();
			failure = ex;
		}

		// Save params
		for (ConfigParamsPanel panel : devicePanels) {
			panel.saveChanges();
		}
		if (failure != null) {
			throw new IllegalStateException(failure);
		}
	}
	

	public JPanel getPanel() {
		return panel;
	}

	/**
	 * In single-select mode, selecting a box clears all the others; unchecking leaves the rest
	 * alone.
	 */
	void enforceSingleSelection(int selectedIndex) {
		if (singleSelect && checkBoxes[selectedIndex].isSelected()) {
			for (int i = 0; i < checkBoxes.length; i++) {
				if (i != selectedIndex)
					checkBoxes[i].setSelected(false);
			}
		}
	}

	/**
	 * Enables each parameter panel only when its device is checked.
	 */
	public void refreshEnabled() {
		for (int i = 0; i < devices.length; i++) {
			devicePanels[i].setEnabled(checkBoxes[i].isSelected());
		}
	}

	@Override
	public void save() {
		saveSelection(store);
	}
}
