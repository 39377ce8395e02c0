/*
 * Edits one database connection for a location (Remote, Local or Exchange), kept in the config
 * section chosen by getSectionName under the keys Drivers, ConnectString, UserName and SerialNo.
 * loadSettings picks the database type by matching the stored driver class, then splits the stored
 * JDBC URL into server, port and database name fields. buildConnectString and getDriverClass
 * rebuild those values from what is on screen. Four parallel arrays, indexed by the type combo's
 * selection, hold the display name, driver class, type code and URL prefix. createConnection uses
 * the on-screen values, not the saved ones.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DbConnectionPanel implements ConfigTab {
	DbConnectionPanel(DatabaseTabs databaseTabs, JDialog dialog, ConfigStore5 configFile, ToggleListener3 toggle2, int store, DatabaseLocation location,
			DbTabPanel tabOwner) {
		context = databaseTabs;
		backupLabel = null;
		backupField = null;
		this.location = location;
		this.tabOwner = tabOwner;
		// Each type code equals its index in the arrays below (MSSQL 0 through unknown 6). The
		// literal case labels in loadSettings and buildConnectString depend on these exact values.
		typePostgres = 3;
		typeMysql = 4;
		typeSybaseJconn = 5;
		typeUnknown = 6;
		dbTypeNames = new String[0];
		driverClasses = new String[0];
		dbTypeCodes = new int[0];
		typeSybase = 1;
		typeOdbc = 2;
		typeMssql = 0;
		urlPrefixes = (new String[] { "jdbc:jtds:sqlserver://", "jdbc:sybase:Tds:", "jdbc:odbc:", "jdbc:postgresql://", "jdbc:mariadb://", "jdbc:sybase:Tds:", "" });
		panel = null;
		listener = null;
		this.dialog = dialog;
		this.configFile = configFile;
		parentWindow = toggle2;
		dbTypeLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Typ_bazy_danych"));
		userLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Nazwa_uzytkownika"));
		dbNameLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Nazwa_bazy"));
		serialLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Nr_seryjny"));
		serverLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Adres_serwera_luba_nazdwa_ODBC"));
		portLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Nr_portu"));
		// Exchange differs from the other locations only in the MySQL display name; the driver
		// classes and codes are the same.
		if (location == DatabaseLocation.Exchange) {
			dbTypeNames = (new String[] { "MSSQL", "Sybase", "ODBC", "PostgreSQL", "MySQL", MessagesBundle2.getInstance().getString("TDatabaseTabs.Sybase_sterownik_jconn2"),
					MessagesBundle2.getInstance().getString("TDatabaseTabs.nieznany") });
			driverClasses = (new String[] { "net.sourceforge.jtds.jdbc.Driver", "com.sybase.jdbc3.jdbc.SybDriver",
					"sun.jdbc.odbc.JdbcOdbcDriver", "org.postgresql.Driver", "org.mariadb.jdbc.Driver", "com.sybase.jdbc2.jdbc.SybDriver", "" });
			dbTypeCodes = (new int[] { typeMssql, typeSybase, typeOdbc, typePostgres, typeMysql, typeSybaseJconn, typeUnknown });
		}
		else {
			dbTypeNames = (new String[] { "MSSQL", "Sybase", "ODBC", "PostgreSQL", "MySQL / MariaDB",
					MessagesBundle2.getInstance().getString("TDatabaseTabs.Sybase_sterownik_jconn2"), MessagesBundle2.getInstance().getString("TDatabaseTabs.nieznany") });
			driverClasses = (new String[] { "net.sourceforge.jtds.jdbc.Driver", "com.sybase.jdbc3.jdbc.SybDriver",
					"sun.jdbc.odbc.JdbcOdbcDriver", "org.postgresql.Driver", "org.mariadb.jdbc.Driver", "com.sybase.jdbc2.jdbc.SybDriver", "" });
			dbTypeCodes = (new int[] { typeMssql, typeSybase, typeOdbc, typePostgres, typeMysql, typeSybaseJconn, typeUnknown });
		}
		// Only the Local location gets a backup path row. buildLayout and saveSettings test these
		// fields for null.
		if (location == DatabaseLocation.Local) {
			backupLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Katalog_backupu_na_serwerze"));
			backupField = new JTextField(40);
		}
		userField = new JTextField();
		serialField = new JFormattedTextField();
		dbTypeCombo = new JComboBox(dbTypeNames);
		// Without a keyboard context a plain Swing button is used. Otherwise a keyboard button is
		// bound to one of two key definitions, chosen by whether store is 0.
		if (databaseTabs.context == null) {
			checkButton = new JButton(MessagesBundle2.getInstance().getString("TDatabaseTabs.Sprawdz_polaczenie_z_baza"));
			checkButton.addActionListener(new TestConnectionListener(this, databaseTabs));
		}
		else {
			KeyboardButton b = databaseTabs.context.createButton(IconRegistry.choose24, IconPosition.ICON_ON_LEFT);
			if (store == 0)
				b.bindKeys(PosKeyDefinitions.customerOrderListUpdate.getKeys(), databaseTabs.settings, PosKeyDefinitions.customerOrderListUpdate.getLabel());
			else
				b.bindKeys(PosKeyDefinitions.giftCardCheck.getKeys(), databaseTabs.settings, PosKeyDefinitions.giftCardCheck.getLabel());
			b.setText(MessagesBundle2.getInstance().getString("TDatabaseTabs.Sprawdz_polaczenie_z_baza"));
			b.addActionListener(new TestConnectionButtonListener(this, databaseTabs));
			checkButton = b;
		}

		serverField = new JTextField();
		serverField.setPreferredSize(new Dimension(300, 28));
		serverField.addKeyListener(new SlashGuardKeyListener(this, databaseTabs));
		serverField.addFocusListener(new PathFieldFocusListener(this, databaseTabs));

		dbNameField = new JTextField();
		portField = new JFormattedTextField();
		portField.setPreferredSize(new Dimension(50, 28));
		if (databaseTabs.context == null) {
			refreshButton = new JButton(MessagesBundle2.getInstance().getString("TDatabaseTabs.Odswiez_parametry"));
			refreshButton.addActionListener(new RefreshActionListener3(this, databaseTabs));
		}
		else {
			KeyboardButton b = databaseTabs.context.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
			if (store == 0)
				b.bindKeys(PosKeyDefinitions.returnToReceiptAlt.getKeys(), databaseTabs.settings, PosKeyDefinitions.returnToReceiptAlt.getLabel());
			else
				b.bindKeys(PosKeyDefinitions.invoiceToReceiptAlt.getKeys(), databaseTabs.settings, PosKeyDefinitions.invoiceToReceiptAlt.getLabel());
			b.setText(MessagesBundle2.getInstance().getString("TDatabaseTabs.Odswiez_parametry"));
			b.addActionListener(new RefreshActionListenerB(this, databaseTabs));
			refreshButton = b;
		}

		// The fields are filled from the config before the layout is built, so the first display
		// already shows the saved values.
		loadSettings(configFile);
		buildLayout();
	}

	private void buildLayout() {
		// Counts grid rows beyond the four fixed label/field pairs. The serial row appears for
		// every location except Local, and the backup row only for Local. Each location therefore
		// adds exactly one row, which gives five rows.
		int backupRows = 0;
		JPanel panelS1 = new JPanel(new SpringLayout());
		panelS1.add(serverField);
		panelS1.add(portLabel);
		panelS1.add(portField);
		// Server, port label and port share one row, so together they fill the single cell beside
		// the server label.
		SpringLayoutGrid.makeCompactGrid(panelS1, 1, 3, 1, 1, 1, 1);

		JPanel panelS = new JPanel(new SpringLayout());
		panelS.add(dbTypeLabel);
		panelS.add(dbTypeCombo);
		panelS.add(serverLabel);
		panelS.add(panelS1);
		panelS.add(dbNameLabel);
		panelS.add(dbNameField);
		panelS.add(userLabel);
		panelS.add(userField);
		if (location != DatabaseLocation.Local) {
			panelS.add(serialLabel);
			panelS.add(serialField);
			backupRows++;
		}

		if (backupLabel != null && backupField != null) {
			panelS.add(backupLabel);
			panelS.add(backupField);
			// The backup path is read here and not in loadSettings, so a refresh does not reload
			// it.
			String path = DatabaseTabs.getBackupPath(configFile);
			backupField.setText(path);
			backupRows++;
		}
		SpringLayoutGrid.makeCompactGrid(panelS, 4 + backupRows, 2, 10, 10, 10, 10);

		JPanel panel2 = new JPanel(new FlowLayout());
		panel2.add(checkButton);
		panel2.add(refreshButton);

		panel = new JPanel(new BorderLayout());
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel1.add(panelS);
		panel.add(panel1, BorderLayout.CENTER);
		panel.add(panel2, BorderLayout.SOUTH);
	}

	/**
	 * Writes the on-screen values to the location's section. Each key has its own try block, so a
	 * failure writing one key does not prevent the others from being written.
	 */
	private void saveSettings(ConfigStore5 configFile2) {
		String s = getSectionName();
		if (backupField != null)
			try {
				DatabaseTabs.setBackupPath(configFile2, backupField.getText());
			} catch (ConfigException2 e) {
				e.printStackTrace();
			}
		String driverClass = getDriverClass();
		try {
			configFile2.setString(s, "Drivers", driverClass);
		} catch (ConfigException2 configexception) {
		} catch (Exception exception) {
		}
		// For the unknown type this writes back, unchanged, the URL loaded earlier.
		String dbConnectString = buildConnectString();
		try {
			configFile2.setString(s, "ConnectString", dbConnectString);
		} catch (ConfigException2 configexception1) {
		} catch (Exception exception1) {
		}
		String userName = getUserName();
		try {
			configFile2.setString(s, "UserName", userName);
		} catch (ConfigException2 configexception2) {
		}
		String serialNo = getSerialNo();
		try {
			configFile2.setString(s, "SerialNo", serialNo);
		} catch (ConfigException2 configexception3) {
		} catch (Exception exception2) {
		}
	}

	/**
	 * Reads the four keys of the location's section and spreads them over the fields. A key that
	 * fails to read leaves an empty string, which selects the unknown type and an empty URL.
	 */
	final void loadSettings(ConfigStore5 configFile2) {
		String s = getSectionName();
		if (location == DatabaseLocation.Exchange) {
			String dllPath = "";
			try {
				dllPath = configFile2.getString2(s, "DllPath");
			} catch (ConfigException2 configexception) {
			}
			if (dllPath.length() == 0)
				try {
					configFile2.getString2("LocalDatabase", "DllPath");
				} catch (ConfigException2 configexception1) {
				}
		}
		String driver = "";
		try {
			driver = configFile2.getString2(s, "Drivers");
		} catch (ConfigException2 configexception2) {
		} catch (Exception exception) {
		}
		String connectString = "";
		try {
			connectString = configFile2.getString2(s, "ConnectString");
		} catch (ConfigException2 configexception3) {
		} catch (Exception exception1) {
		}
		String userName = "";
		try {
			userName = configFile2.getString2(s, "UserName");
		} catch (ConfigException2 configexception4) {
		}
		String serialNo = "";
		try {
			serialNo = configFile2.getString2(s, "SerialNo");
		} catch (ConfigException2 configexception5) {
		}
		userField.setText(userName);
		serialField.setText(serialNo);
		// Preselect the unknown type so that a driver class missing from the list still leaves a
		// valid selection. A case-insensitive match below overrides it.
		int unknownIndex = 0;
		for (int j = 0; j < dbTypeCodes.length; j++)
			if (dbTypeCodes[j] == typeUnknown) {
				unknownIndex = j;
				break;
			}

		dbTypeCombo.setSelectedIndex(unknownIndex);
		// The unknown entry's driver class is empty, so an empty or missing Drivers value also
		// ends on the unknown type.
		for (int i = 0; i < driverClasses.length; i++)
			if (driverClasses[i].compareToIgnoreCase(driver) == 0) {
				dbTypeCombo.setSelectedIndex(i);
				break;
			}

		// Kept verbatim so the unknown type can write back exactly what was read.
		savedDriver = driver;
		savedConnectString = connectString;
		String prefix = urlPrefixes[dbTypeCombo.getSelectedIndex()];
		StringBuffer buf = new StringBuffer(connectString);
		int cutPos = 0;
		if (buf.indexOf(prefix) == 0)
			cutPos = prefix.length();
		portField.setText("");
		String ar[] = buf.delete(0, cutPos).toString().split(":");
		// Handles the named SQL Server instance form server/db;instance=NAME, which
		// buildConnectString writes when the server field holds a backslash. Example:
		// srv/pos;instance=INST gives ar1 = srv, pos;instance=INST and ar2 = srv/pos, INST. The
		// server field becomes srv\INST and the database pos.
		if (ar[0].contains(";instance=") || ar.length > 1 && ar[1].contains(";instance=")) {
			String srv = "";
			String ar1[] = ar[0].split("/");
			String ar2[];
			if (ar.length > 1)
				ar2 = ar[1].split(";instance=");
			else
				ar2 = ar[0].split(";instance=");
			if (ar2.length > 0)
				srv = srv + ar1[0];
			if (ar2.length > 1) {
				srv = srv + "\\" + ar2[1];
				// The port is made read-only for a named instance because buildConnectString
				// leaves the port out when the server contains a backslash.
				portField.setEditable(false);
			}
			else {
				portField.setEditable(true);
			}
			// The database name is read only when a '/' precedes it.
			if (ar1.length > 1) {
				ar1 = ar1[1].split(";");
				dbNameField.setText(ar1[0]);
			}
			serverField.setText(srv);
		}
		else {
			int code = dbTypeCodes[dbTypeCombo.getSelectedIndex()];
			// Example: srv/pos splits into srv and /pos, and srv?ServiceName=pos into srv and
			// ?ServiceName=pos. The lookahead keeps the delimiter, and the limit of 2 keeps any
			// later '/' or '?' in the tail. ODBC names and unknown URLs stay whole.
			if (ar.length == 1 && code != typeOdbc && code != typeUnknown) {
				// Without a port the part after the server name starts with '/' or '?'.
				ar = ar[0].split("(?=[/?])", 2);
			}
			serverField.setText(ar[0]);
		}
		// The tail after the first ':' is parsed by type code. Codes 0, 3 and 4 use
		// port/db?params; 1 and 5 use port?ServiceName=db; 2 clears port and database; 6 also
		// clears the server.
		if (ar.length > 1)
			switch (dbTypeCodes[dbTypeCombo.getSelectedIndex()]) {
			case 0:
			case 3:
			case 4:
				// For the tail /pos the port comes out empty and the database is pos. For
				// 5432/pos?x=1 the port is 5432, and the '?' split drops the parameters from the
				// name.
				String ar2[] = ar[1].split("/");
				if (ar2.length > 0) {
					portField.setText(ar2[0]);
					if (ar2.length > 1) {
						ar2 = ar2[1].split("[?]");
						dbNameField.setText(ar2[0]);
					}
				}
				break;

			case 1:
			case 5:
				try {
					// Example: 5000?ServiceName=pos gives port 5000 and, after splitting on '=',
					// database pos.
					ar2 = ar[1].split("\\?");
					if (ar2.length > 0) {
						portField.setText(ar2[0]);
						if (ar2.length > 1) {
							String ar3[] = ar2[1].split("=");
							if (ar3.length > 1)
								dbNameField.setText(ar3[1]);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			case 2:
				portField.setText("");
				dbNameField.setText("");
				break;

			// The unknown type shows no parsed fields; saving takes its URL and driver from the
			// saved copies.
			case 6:
				portField.setText("");
				dbNameField.setText("");
				serverField.setText("");
				break;
			}
	}

	/**
	 * Maps the location to its config section name. An unmatched location yields an empty name.
	 */
	private String getSectionName() {
		switch (location) {
		default:
			break;

		case Remote:
			return "Database";

		case Local:
			return "LocalDatabase";

		case Exchange:
			return "ExchangeEngine";
		}
		return "";
	}

	@Override
	public JPanel getPanel() {
		return panel;
	}

	@Override
	public void save() {
		saveSettings();
	}

	public void saveSettings() {
		saveSettings(configFile);
	}

	/**
	 * Turns the parent window off first unless this is the Exchange location. The driver class is
	 * loaded up front, so a missing driver is logged, shown, and ends the method before any dialog
	 * or thread is created.
	 */
	final void testConnection() {
		if (location != DatabaseLocation.Exchange)
			parentWindow.onToggle(false);
		String driverClass = getDriverClass();
		try {
			Class.forName(driverClass);
		} catch (ClassNotFoundException classnotfoundexception) {
			context.registry.log(Level.SEVERE, classnotfoundexception.getMessage(), classnotfoundexception);
			showMessage((new StringBuilder(MessagesBundle2.getInstance().getString("TDatabaseTabs.Blad_podczas_odczytu_sterownika_bazy_danych")))
					.append(driverClass).append(MessagesBundle2.getInstance().getString("TDatabaseTabs.Komunikat_bledu")).append(classnotfoundexception.getMessage()).toString(),
					true);
			return;
		}
		// The connection task runs on a new thread and receives this panel and an awaiter wrapping
		// the progress dialog. await is then called on the current thread, and a RequestException
		// from it is only printed.
		ConnectProgressDialog d = new ConnectProgressDialog(context, dialog, 1);
		AwaitableProgress awaiter = new EventQueueCallback(d, 100L, false, 0);
		DatabaseConnectionTask dct = new DatabaseConnectionTask(DbConnectionPanel.this, awaiter);
		new Thread(dct).start();
		try {
			awaiter.await();
		} catch (RequestException requestexception) {
			requestexception.printStackTrace();
		}
	}

	final String getSerialNo() {
		return serialField.getText();
	}

	final String getUserName() {
		return userField.getText();
	}

	final String getServerName() {
		return serverField.getText();
	}

	final String getDatabaseName() {
		return dbNameField.getText();
	}

	/**
	 * Exchange and the OnePcm72/TwoPcm72 tab types open through createSimpleDb, differing only in
	 * the last flag (false for Exchange, true otherwise). All other cases use
	 * openDatabaseByDriver, with a flag set only for the Local location. Every route takes its
	 * driver, URL, user and serial from the fields.
	 */
	PosDocumentService createConnection() throws MessageException, ShiftException, DetailedException {
		Object connection = null;
		PosDocumentService service;
		if (location == DatabaseLocation.Exchange)
			service = pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72.DatabaseFactory.createSimpleDb(getDriverClass(), buildConnectString(), getUserName(), getSerialNo(),
					UdrIdFactoryProvider.create(), context.controller, false);
		else if (tabOwner.getDbType() == DbType.OnePcm72 || tabOwner.getDbType() == DbType.TwoPcm72)
			service = pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72.DatabaseFactory.createSimpleDb(getDriverClass(), buildConnectString(), getUserName(), getSerialNo(),
					UdrIdFactoryProvider.create(), context.controller, true);
		else
			service = pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb.openDatabaseByDriver(UdrIdFactoryProvider.create(), getDriverClass(),
					buildConnectString(), getUserName(), getSerialNo(), null, location == DatabaseLocation.Local);
		return service;
	}

	final String buildConnectString() {
		String portStr;
		if (portField.getText().length() == 0)
			portStr = new String("");
		else
			portStr = new String((new StringBuilder(":")).append(portField.getText()).toString());
		String dbNameStr = "";
		switch (dbTypeCodes[dbTypeCombo.getSelectedIndex()]) {
		case 0:
			dbNameStr = "/" + dbNameField.getText();
			break;

		case 1:
		case 5:
			dbNameStr = (new StringBuilder("?ServiceName=")).append(dbNameField.getText()).toString();
			break;

		case 3:
			dbNameStr = (new StringBuilder("/")).append(dbNameField.getText()).toString();
			break;

		// MySQL under Exchange also carries fixed encoding parameters after the database name;
		// other locations get the name alone.
		case 4:
			if (location == DatabaseLocation.Exchange)
				dbNameStr = (new StringBuilder("/")).append(dbNameField.getText()).append("?useUnicode=false&characterEncoding=cp1250&connectionCollation=cp1250_polish_ci")
						.toString();
			else
				dbNameStr = (new StringBuilder("/")).append(dbNameField.getText()).toString();
			break;

		// ODBC and any other code keep only prefix and server, so the port and database fields are
		// ignored.
		case 2:
		default:
			portStr = "";
			dbNameStr = "";
			break;
		}
		// The unknown type returns the URL read by loadSettings, whatever the fields now hold.
		if (dbTypeCodes[dbTypeCombo.getSelectedIndex()] == typeUnknown)
			return savedConnectString;
		String serverStr = "";
		serverStr = serverField.getText();
		String connectStr = "";
		if (serverStr.contains("\\")) {
			connectStr = serverStr.replace("\\", (new StringBuilder(String.valueOf(dbNameStr))).append(";instance=").toString());
			connectStr = urlPrefixes[dbTypeCombo.getSelectedIndex()] + connectStr;
		}
		else {
			connectStr = (new StringBuilder(String.valueOf(urlPrefixes[dbTypeCombo.getSelectedIndex()]))).append(serverStr).append(portStr).append(dbNameStr).toString();
		}
		return connectStr;
	}

	/**
	 * The unknown type returns the driver class read by loadSettings, so a driver outside the list
	 * survives a save.
	 */
	final String getDriverClass() {
		if (dbTypeCodes[dbTypeCombo.getSelectedIndex()] == typeUnknown)
			return savedDriver;
		else
			return driverClasses[dbTypeCombo.getSelectedIndex()];
	}

	void setListener(TitleProvider listener2) {
		listener = listener2;
	}

	@Override
	public void refreshEnabled() {
		refresh();
	}

	public void refresh() {
	}

	/**
	 * Ignores the given location and reloads the fields from the config, replacing edits not yet
	 * saved.
	 */
	void onLocationChanged(DatabaseLocation location2) {
		loadSettings(configFile);
	}

	/**
	 * The backup path field and the refresh button are left unchanged.
	 */
	public void enableFields(boolean enabled) {
		serverField.setEnabled(enabled);
		portField.setEnabled(enabled);
		dbTypeCombo.setEnabled(enabled);
		dbNameField.setEnabled(enabled);
		userField.setEnabled(enabled);
		serialField.setEnabled(enabled);
		checkButton.setEnabled(enabled);
	}

	/**
	 * Without a keyboard context a standard message dialog is shown over the owning dialog, and
	 * info is not used. Otherwise info chooses between an info and a warning message.
	 */
	final void showMessage(String msg, boolean info) {
		if (context.context == null)
			JOptionPane.showMessageDialog(dialog, msg);
		else if (info)
			context.context.showInfo("", msg);
		else
			context.context.showWarning("", msg);
	}

	private JLabel serverLabel;
	private JLabel dbTypeLabel;
	private JLabel userLabel;
	private JLabel serialLabel;
	private JLabel portLabel;
	private JLabel dbNameLabel;
	private JTextField userField;
	JTextField serverField;
	private JTextField dbNameField;
	private JTextField serialField;
	private JLabel backupLabel;
	private JTextField backupField;
	private JComboBox dbTypeCombo;
	private final int typeMssql;
	private final int typeSybase;
	private final int typeOdbc;
	private final int typePostgres;
	private final int typeMysql;
	private final int typeSybaseJconn;
	private final int typeUnknown;
	private String dbTypeNames[] = new String[0];
	private String driverClasses[] = new String[0];
	private int dbTypeCodes[] = new int[0];
	/**
	 * Raw ConnectString and Drivers values from the last load, returned only while the unknown
	 * type is selected.
	 */
	private String savedConnectString;
	private String savedDriver;
	private String urlPrefixes[] = {
		"jdbc:jtds:sqlserver://", "jdbc:sybase:Tds:", "jdbc:odbc:", "jdbc:postgresql://", "jdbc:mariadb://", "jdbc:sybase:Tds:", ""
	};
	JFormattedTextField portField;
	private JButton checkButton;
	private JButton refreshButton;
	JPanel panel;
	ConfigStore5 configFile;
	ToggleListener3 parentWindow;
	TitleProvider listener;
	private JDialog dialog;
	DatabaseLocation location;
	private DbTabPanel tabOwner;
	final DatabaseTabs context;
}
