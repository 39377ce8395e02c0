/*
 * Settings page for a setup that uses only a remote database. Constructing it sets the shared mode
 * to OnePos72_Remote and creates one connection panel for the Remote location; the local panel
 * stays null. The combo offers a single entry, and any action on it rebuilds the tab pane through
 * SelectDbTypeListener. Saving first opens a connection from the remote panel's current fields to
 * store a mode marker, then writes the controller class and the remote connection settings to the
 * config.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class RemoteDbPanel implements DbTabPanel {
	private JDialog dialog;
	ConfigStore5 configFile;
	private JComboBox dbTypeCombo;
	private JLabel dbTypeLabel;

	private String[] tabTitles = new String[] { "Zdalna Baza Premium POS ADMINA"
	};
	private JTabbedPane tabs;
	DbConnectionPanel remoteTab;
	DbConnectionPanel localTab;

	private JPanel panel;
	private JButton refreshButton;
	
	/**
	 * The only controller class; save writes it to DbClassFile in the Database section.
	 */
	private String[] driverClasses = new String[] { "pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.TPosPremiumDbController"
	};
	final DatabaseTabs context;

	RemoteDbPanel(DatabaseTabs databaseTabs, JDialog dialog, ConfigStore5 configFile, ToggleListener3 toggle) {
		context = databaseTabs;
		databaseTabs.mode = DbType.OnePos72_Remote;
		
		tabs = new JTabbedPane();

		this.dialog = dialog;
		this.configFile = configFile;
		dbTypeLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Obsluga_bazy"));
		dbTypeCombo = new JComboBox(tabTitles);
		dbTypeCombo.addActionListener(new SelectDbTypeListener(this, databaseTabs));

		remoteTab = new DbConnectionPanel(databaseTabs, this.dialog, this.configFile, toggle, 0, DatabaseLocation.Remote, this);
		localTab = null;
		// Without a keyboard context a plain button is used; otherwise a keyboard button bound to
		// its key definition. Both listener classes perform the same reload.
		if (databaseTabs.context == null) {
			refreshButton = new JButton(MessagesBundle2.getInstance().getString("TDatabaseTabs.Odswiez_parametry"));
			refreshButton.addActionListener(new RefreshRemoteListener(this, databaseTabs));
		}
		else {
			refreshButton = databaseTabs.context.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
			((KeyboardButton) refreshButton).bindKeys(PosKeyDefinitions.bubble.getKeys(), databaseTabs.settings, PosKeyDefinitions.bubble.getLabel());
			refreshButton.setText(MessagesBundle2.getInstance().getString("TDatabaseTabs.Odswiez_parametry"));
			refreshButton.addActionListener(new RefreshRemoteButtonListener(this, databaseTabs));
		}
		// Selects the single combo entry before the layout is built.
		resetDriverSelection(this.configFile);
		buildLayout();
	}

	@Override
	public JPanel getPanel() {
		return panel;
	}

	@Override
	public void refreshEnabled() {
		// Rebuilding the tabs reloads the remote fields from the config, so unsaved edits are
		// replaced on each refresh.
		reloadTabs();
		if (context.stationHandler != null)
			context.stationHandler.setReadConfigEnabled(true);
	}

	/**
	 * Clears the tab pane, reloads the remote panel from the config and adds it back as the only
	 * tab.
	 */
	final void reloadTabs() {
		// Usuwamy wszyskie dotychczasowe zakladki
		tabs.removeAll();

		// Dodajemy wybrane zakladki
		remoteTab.onLocationChanged(DatabaseLocation.Remote);
		tabs.addTab(MessagesBundle2.getInstance().getString("TDatabaseTabs.Baza_zdalna"), remoteTab.getPanel());
	}

	@Override
	public void save() {
		String PosMode;
		try {
			// The connection is opened from the on-screen fields, so the marker reaches the
			// database being configured before its settings are saved. A failure is only printed,
			// and the config is still written below.
			PosMode = "WithSynchronizatoin";
			remoteTab.createConnection().saveDocumentText("", "___PosMode", "Mode", PosMode);
		} catch (DetailedException e) {
			e.printStackTrace();
		} catch (CauseWrappedException e) {
			e.printStackTrace();
		} catch (ShiftException e) {
			e.printStackTrace();
		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		saveSettings(configFile);
		remoteTab.saveSettings();
	}

	@Override
	public DbType getDbType() {
		return DbType.OnePos72_Remote;
	}

	@Override
	public DbConnectionPanel getRemoteTab() {
		return remoteTab;
	}

	@Override
	public DbConnectionPanel getLocalTab() {
		return localTab;
	}

	private void saveSettings(ConfigStore5 configFile) {
		String driverClass = driverClasses[0];
		try {
			configFile.setString("Database", "DbClassFile", driverClass);
		} catch (ConfigException2 e) {
			e.printStackTrace();
		}
	}

	final void resetDriverSelection(ConfigStore5 configFile) {
		dbTypeCombo.setSelectedIndex(0);
	}

	private void buildLayout() {
		JPanel panel1 = new JPanel(new SpringLayout());
		panel1.add(dbTypeLabel);
		panel1.add(dbTypeCombo);
		// One column with one row per component, so the label sits above the combo.
		SpringLayoutGrid.makeCompactGrid(panel1, panel1.getComponentCount(), 1, 1, 1, 1, 1);
		JPanel panel2 = new JPanel(new SpringLayout());
		panel2.add(panel1);
		panel2.add(tabs);
		SpringLayoutGrid.makeCompactGrid(panel2, 2, 1, 1, 1, 1, 1);

		panel = new JPanel(new BorderLayout());

		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel3.add(panel2);
		JPanel panel4 = new JPanel(new FlowLayout());
		panel4.add(refreshButton);

		panel.add(panel3, BorderLayout.CENTER);
		panel.add(panel4, BorderLayout.SOUTH);
	}

	@Override
	public void setListener(TitleProvider listener) {
		// Only the remote panel receives the listener, since this page has no local panel.
		remoteTab.setListener(listener);
	}
}
