/*
 * Presents a fixed-size Swing window for editing the database connection and the three export
 * directories, reading and writing them through the ConfigStore5 obtained from Launcher. The
 * constructor builds the widgets and then fills them from the stored values, splitting the stored
 * JDBC URL back into server, port and database name according to the driver. Button listeners call
 * back into testConnection, testFolders, browseDirectory and saveSettings; the URL and driver are
 * rebuilt from the current fields whenever needed, so tests use unsaved edits. Three parallel
 * arrays indexed by the database type box tie each type to its driver class and URL prefix.
 */
package pl.com.galnolix.pricer;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import unnamed.ConfigException2;
import unnamed.ConfigStore5;

/**
 * Okno konfiguracji systemu Pricer
 */
public class ConfigFrame extends JFrame {
	/**
	 * Used only to check that a file can be created in each directory during the folder test.
	 */
	private PricerSettings		fileChecker;
	private ConfigStore5	settings;
	private Dimension	frameSize	= new Dimension(405, 420);
	private JTextField	userNameField;
	private JTextField	serverAddressField;
	private JTextField	databaseNameField;
	private JTextField	portField;
	private JTextField	serialNoField;
	JTextField			i1DirField;
	JTextField			m1DirField;
	JTextField			r7DirField;
	private JComboBox	databaseTypeBox;
	private JComboBox	overwriteModeBox;
	/**
	 * The URL and, below, the driver exactly as loaded; both are returned unchanged when the type
	 * box shows the unknown entry, so saving does not lose a configuration this window cannot
	 * parse.
	 */
	private String		connectString;
	private String		localDriverName;
	
	/**
	 * Entries of databaseTypes, driverClasses and urlPrefixes line up by position and the combo
	 * box index selects all three, so an entry added to one array must go at the same position in
	 * the others, and the index constants below must be moved to match.
	 */
	private String[]		databaseTypes					= {
		"MSDE",
		"Sybase",
		"ODBC",
		"PostgreSQL",
		"Sybase (sterownik jconn2)",
		"<nieznany>"
	};
	private String[]		driverClasses					= {
		"net.sourceforge.jtds.jdbc.Driver",
		"com.sybase.jdbc3.jdbc.SybDriver",
		"sun.jdbc.odbc.JdbcOdbcDriver",
		"org.postgresql.Driver",
		"com.sybase.jdbc2.jdbc.SybDriver",
		""
	};
	
	/**
	 * Both Sybase entries share one prefix, so the loaded URL alone cannot tell them apart; the
	 * stored driver class decides which entry is selected.
	 */
	private String[]		urlPrefixes						= {
		"jdbc:jtds:sqlserver://",
		"jdbc:sybase:Tds:",
		"jdbc:odbc:",
		"jdbc:postgresql://",
		"jdbc:sybase:Tds:",
		""
	};
	private String[]		overwriteModeLabels				= {
		"po plikach .m1",
		"po plikach .i1"
	};
	private String[]		overwriteModeValues				= { "M1", "I1" };
	
	// indeksy tablim
	private final int		MSDE_INDEX						= 0;
	private final int		SYBASE_INDEX					= 1;
	private final int		ODBC_INDEX						= 2;
	private final int		POSTGRESQL_INDEX				= 3;
	private final int		SYBASE_JCONN2_INDEX				= 4;
	private final int		UNKNOWN_INDEX					= 5;
	private DatabaseGateway databaseChecker;
	
	/**
	 * Tworzy okno i wczytuje ustawienia
	 */
	ConfigFrame() {
		// The three shared objects are fetched before the layout is built, and loadSettings runs
		// last because it writes into the text fields and combo boxes that buildLayout creates;
		// swapping the two calls would throw a NullPointerException.
		fileChecker = Launcher.getSettings();
		settings = Launcher.getConfig();
		databaseChecker = Launcher.getDatabase();
		setIconImage(new ImageIcon(getClass().getResource("/pl/com/galnolix/pricer/icon.png")).getImage());
		buildLayout();
		loadSettings();
	}
	
	// -=============================================
	// -= Definicja Ekranu ========================
	// -=============================================
	void buildLayout() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the window: on a 1920 by 1080 screen the top-left corner lands at (1920-405)/2 =
		// 757 and (1080-420)/2 = 330.
		this.setLocation((screenSize.width - this.frameSize.width) / 2, (screenSize.height - this.frameSize.height) / 2);
		this.setSize(frameSize.width, frameSize.height);
		this.setTitle("Konfiguracja");
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setResizable(false);
		SpringLayout springLayout = new SpringLayout();
		// SpringLayout places only the two panels and three buttons; inside each panel the layout
		// is null and every component carries absolute bounds.
		getContentPane().setLayout(springLayout);
		
		JPanel dbSetupPanel = new JPanel();
		springLayout.putConstraint(SpringLayout.NORTH, dbSetupPanel, 10, SpringLayout.NORTH, getContentPane());
		// The database panel is fixed from 10 to 194 pixels down and from 10 to 385 across,
		// leaving 10 pixels on either side of the 405-wide window.
		springLayout.putConstraint(SpringLayout.SOUTH, dbSetupPanel, 194, SpringLayout.NORTH, getContentPane());
		springLayout.putConstraint(SpringLayout.WEST, dbSetupPanel, 10, SpringLayout.WEST, getContentPane());
		springLayout.putConstraint(SpringLayout.EAST, dbSetupPanel, 385, SpringLayout.WEST, getContentPane());
		dbSetupPanel.setBorder(
				new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				"Konfiguracja połączenie z bazą PcMarket",
				TitledBorder.RIGHT,
				TitledBorder.TOP,
				null,
				null));
		getContentPane().add(dbSetupPanel);
		dbSetupPanel.setLayout(null);
		
		JLabel databaseTypeLabel = new JLabel("Typ bazy danych:");
		databaseTypeLabel.setBounds(18, 26, 86, 14);
		dbSetupPanel.add(databaseTypeLabel);
		
		databaseTypeBox = new JComboBox(databaseTypes);
		databaseTypeBox.setBounds(122, 23, 234, 20);
		dbSetupPanel.add(databaseTypeBox);
		
		JLabel serverAddressLabel = new JLabel("Adres serwera:");
		serverAddressLabel.setBounds(18, 57, 74, 14);
		dbSetupPanel.add(serverAddressLabel);
		
		JLabel databaseNameLabel = new JLabel("Nazwa bazy:");
		databaseNameLabel.setBounds(18, 90, 62, 14);
		dbSetupPanel.add(databaseNameLabel);
		
		JLabel userNameLabel = new JLabel("Nazwa użytkownika:");
		userNameLabel.setBounds(18, 121, 98, 14);
		dbSetupPanel.add(userNameLabel);
		
		serverAddressField = new JTextField();
		serverAddressField.setBounds(122, 54, 113, 20);
		dbSetupPanel.add(serverAddressField);
		serverAddressField.setColumns(10);
		
		JLabel portLabel = new JLabel("Nr portu:");
		portLabel.setBounds(245, 57, 56, 14);
		dbSetupPanel.add(portLabel);
		
		portField = new JTextField();
		portField.setBounds(300, 54, 56, 20);
		dbSetupPanel.add(portField);
		portField.setColumns(10);
		
		databaseNameField = new JTextField();
		databaseNameField.setBounds(122, 87, 234, 20);
		dbSetupPanel.add(databaseNameField);
		databaseNameField.setColumns(10);
		
		userNameField = new JTextField();
		userNameField.setBounds(122, 118, 234, 20);
		dbSetupPanel.add(userNameField);
		userNameField.setColumns(10);
		
		JPanel programSetupPanel = new JPanel();
		springLayout.putConstraint(SpringLayout.NORTH, programSetupPanel, 6, SpringLayout.SOUTH, dbSetupPanel);
		springLayout.putConstraint(SpringLayout.WEST, programSetupPanel, 10, SpringLayout.WEST, getContentPane());
		springLayout.putConstraint(SpringLayout.EAST, programSetupPanel, 0, SpringLayout.EAST, dbSetupPanel);
		
		JLabel serialNoLabel = new JLabel("Numer seryjny:");
		// Although created after the program panel, the serial number row is added to the database
		// panel as its fifth row.
		serialNoLabel.setBounds(18, 152, 98, 14);
		dbSetupPanel.add(serialNoLabel);
		
		serialNoField = new JTextField();
		serialNoField.setBounds(122, 149, 234, 20);
		dbSetupPanel.add(serialNoField);
		serialNoField.setColumns(10);
		programSetupPanel.setBorder(new TitledBorder(null, "Konfiguracja programu", TitledBorder.RIGHT, TitledBorder.TOP, null, null));
		
		getContentPane().add(programSetupPanel);
		programSetupPanel.setLayout(null);
		overwriteModeBox = new JComboBox(overwriteModeLabels);
		overwriteModeBox.setBounds(175, 112, 178, 20);
		overwriteModeBox.setToolTipText(
				"<HTML>Pozwala wybrać sposób nadpisywania plików eksportowych.<br>"
				+ "Pricer po przetworzeniu polecenia usuwa plik .m1, numer kolejnego wolnego można wybrać względem plików .m1 lub .i1. <br>"
				+ "<b>\"po plikach .m1\"</b> - oszczędza miejsce, jednocześnie kasuje informacje o wysłanych żądaniach.<br>"
				+ "<b>\"po plikach .i1\"</b> - zachowuje informacje o wysłanych żądaniach, zapełnia jednak listę wolnych plików.</HTML>");
		programSetupPanel.add(overwriteModeBox);
		
		JLabel label = new JLabel("Sposób nadpisywania plików:");
		label.setBounds(23, 115, 145, 14);
		programSetupPanel.add(label);
		
		JLabel i1DirLabel = new JLabel("Katalog plików *.i1");
		i1DirLabel.setBounds(23, 22, 134, 14);
		programSetupPanel.add(i1DirLabel);
		
		JLabel m1DirLabel = new JLabel("Katalog plików *.m1");
		m1DirLabel.setBounds(23, 53, 145, 14);
		programSetupPanel.add(m1DirLabel);
		
		JLabel r7DirLabel = new JLabel("Katalog plików *.r7");
		r7DirLabel.setBounds(23, 84, 145, 14);
		programSetupPanel.add(r7DirLabel);
		
		i1DirField = new JTextField();
		i1DirField.setBounds(126, 19, 193, 20);
		programSetupPanel.add(i1DirField);
		i1DirField.setColumns(10);
		
		JButton i1BrowseButton = new JButton("...");
		i1BrowseButton.setBounds(329, 18, 24, 23);
		i1BrowseButton.addActionListener(new BrowseI1Listener(this));
		programSetupPanel.add(i1BrowseButton);
		
		m1DirField = new JTextField();
		m1DirField.setBounds(126, 50, 193, 20);
		programSetupPanel.add(m1DirField);
		m1DirField.setColumns(10);
		
		JButton m1BrowseButton = new JButton("...");
		m1BrowseButton.setBounds(329, 49, 24, 23);
		m1BrowseButton.addActionListener(new BrowseM1Listener(this));
		programSetupPanel.add(m1BrowseButton);
		
		r7DirField = new JTextField();
		r7DirField.setBounds(126, 81, 193, 20);
		programSetupPanel.add(r7DirField);
		r7DirField.setColumns(10);
		
		JButton r7BrowseButton = new JButton("...");
		r7BrowseButton.setBounds(329, 80, 24, 23);
		r7BrowseButton.addActionListener(new BrowseR7Listener(this));
		programSetupPanel.add(r7BrowseButton);
		
		JButton saveButton = new JButton("Zapisz");
		// The save button is pinned 355 pixels from the top, and the program panel ends 6 pixels
		// above it, which sets that panel's height.
		springLayout.putConstraint(SpringLayout.NORTH, saveButton, 355, SpringLayout.NORTH, getContentPane());
		springLayout.putConstraint(SpringLayout.SOUTH, programSetupPanel, -6, SpringLayout.NORTH, saveButton);
		springLayout.putConstraint(SpringLayout.EAST, saveButton, 0, SpringLayout.EAST, dbSetupPanel);
		saveButton.addActionListener(new SaveSettingsListener(this));
		getContentPane().add(saveButton);
		
		JButton dbTestButton = new JButton("Test połączenia z bazą");
		// The two test buttons sit 6 pixels under the program panel; the folder test button
		// stretches between the connection test button and the save button.
		springLayout.putConstraint(SpringLayout.NORTH, dbTestButton, 6, SpringLayout.SOUTH, programSetupPanel);
		springLayout.putConstraint(SpringLayout.WEST, dbTestButton, 10, SpringLayout.WEST, getContentPane());
		springLayout.putConstraint(SpringLayout.EAST, dbTestButton, -236, SpringLayout.EAST, getContentPane());
		dbTestButton.addActionListener(new TestConnectionListener(this));
		getContentPane().add(dbTestButton);
		
		JButton folderTestButton = new JButton("Test katalogów Pricer");
		springLayout.putConstraint(SpringLayout.NORTH, folderTestButton, 6, SpringLayout.SOUTH, programSetupPanel);
		springLayout.putConstraint(SpringLayout.WEST, folderTestButton, 6, SpringLayout.EAST, dbTestButton);
		springLayout.putConstraint(SpringLayout.EAST, folderTestButton, -6, SpringLayout.WEST, saveButton);
		folderTestButton.addActionListener(new TestFoldersListener(this));
		getContentPane().add(folderTestButton);
	}
	
	// -=============================================
	// -= FUNKCJE =================================
	// -=============================================
	
	/**
	 * Testuje połączenie z bazą danych
	 */
	final void testConnection() {
		// The URL and driver come from the current, possibly unsaved field values, and the serial
		// number field is passed as the fourth argument; the gateway's answer only chooses which
		// dialog is shown.
		if (databaseChecker.testConnection(
				getDriverClass(), 
				buildConnectString(), 
				userNameField.getText(), 
				serialNoField.getText())) {
				JOptionPane.showMessageDialog(this,
						"Uzyskano połączenie z bazą danych.",
						"Uwaga!",
						JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(this,
					"Błąd przy próbie uzyskania połączenia z bazą danych. Sprawdź parametry.",
					"Uwaga!",
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Testuje zapis do katalogow Pricer
	 */
	final void testFolders() {
		// Directories are checked in the order i1, m1, r7, and the first one that fails stops the
		// test, so at most one error is reported per click.
		if (!fileChecker.canCreateFile(i1DirField.getText())) {
			JOptionPane.showMessageDialog(this,
					"Nie można utworzyć pliku *.i1 w podanym katalogu.",
					"Uwaga!",
					JOptionPane.ERROR_MESSAGE);
		} else if (!fileChecker.canCreateFile(m1DirField.getText())) {
			JOptionPane.showMessageDialog(this,
					"Nie można utworzyć pliku *.m1 w podanym katalogu.",
					"Uwaga!",
					JOptionPane.ERROR_MESSAGE);
		} else if (!fileChecker.canCreateFile(r7DirField.getText())) {
			JOptionPane.showMessageDialog(this,
					"Nie można utworzyć pliku *.r7 w podanym katalogu.",
					"Uwaga!",
					JOptionPane.ERROR_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(this,
					"Test tworzenia plików przebiegł pomyślnie.",
					"Uwaga!",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Wczytuje ustawienia
	 */
	private void loadSettings() {
		// Missing keys fall back to defaults, so on an empty store the window shows the jTDS
		// driver with a local URL and directories under C:\Pricer\PFIFiles.
		int nrDBType = 0;
		final String SECTION = "Database";
		String driver = settings.getStringOr(SECTION, "Drivers", "net.sourceforge.jtds.jdbc.Driver");
		String dbConnectString = settings.getStringOr(SECTION, "ConnectString", "jdbc:jtds:sqlserver://127.0.0.1:52005/pcmarket");
		String user = settings.getStringOr(SECTION, "UserName", "pcmarket");
		String serialNo = settings.getStringOr(SECTION, "SerialNo", "");
		final String LOCAL_SETTINGS_SECTION = "LocalParams";
		String i1Dir = settings.getStringOr(LOCAL_SETTINGS_SECTION, "pfiI1Dir", "C:\\Pricer\\PFIFiles\\DataFiles");
		String m1Dir = settings.getStringOr(LOCAL_SETTINGS_SECTION, "pfiM1Dir", "C:\\Pricer\\PFIFiles\\MessageFiles");
		String r7Dir = settings.getStringOr(LOCAL_SETTINGS_SECTION, "pfiR7Dir", "C:\\Pricer\\PFIFiles\\ResultFiles");
		String overwriteMode = settings.getStringOr(LOCAL_SETTINGS_SECTION, "OverwriteMode", "M1");
		localDriverName = driver;
		connectString = dbConnectString;
		userNameField.setText(user);
		i1DirField.setText(i1Dir);
		m1DirField.setText(m1Dir);
		r7DirField.setText(r7Dir);
		serialNoField.setText(serialNo);
		// ustaw typ bazy zgodnie z parametrami
		nrDBType = UNKNOWN_INDEX;
		databaseTypeBox.setSelectedIndex(nrDBType);
		for (int i = 0; i < driverClasses.length; i++) {
			if (driverClasses[i].compareToIgnoreCase(driver) == 0) {
				nrDBType = i;
				databaseTypeBox.setSelectedIndex(i);
				break;
			}
		}
		// If the stored mode matches neither value, the box keeps its initial selection, the first
		// entry.
		for (int i = 0; i < overwriteModeValues.length; i++) {
			if (overwriteModeValues[i].compareToIgnoreCase(overwriteMode) == 0) {
				overwriteModeBox.setSelectedIndex(i);
				break;
			}
		}
		// wyodrbnij i wyswietl wartosci:
		// serverAddress, databseName, port
		String urlPrefix = urlPrefixes[nrDBType];
		// This local buffer shadows the connectString field, which still holds the raw URL stored
		// above.
		StringBuffer connectString = new StringBuffer(dbConnectString);
		// znajdz prefix
		int startCutPosition = 0;
		// The prefix is removed only when the URL starts with it; otherwise the whole URL is
		// split, so its first colon-separated part lands in the server field.
		if (connectString.indexOf(urlPrefix) == 0) {
			startCutPosition = urlPrefix.length();
		}
		String[] urlParts;
		portField.setText("");
		connectString = connectString.delete(0, startCutPosition);
		urlParts = connectString.toString().split(":");
		serverAddressField.setText(urlParts[0]);
		if (urlParts.length > 1) {
			switch (nrDBType) {
				case MSDE_INDEX:
				case POSTGRESQL_INDEX:
					//jdbc:jtds:sqlserver://127.0.0.1:52005/pcmarket
					//                   :52005/pcmarket
					String[] portAndDbNamePart = urlParts[1].split("/");
					if (portAndDbNamePart.length > 0) {
						portField.setText(portAndDbNamePart[0]);
						if (portAndDbNamePart.length > 1) {
							databaseNameField.setText(portAndDbNamePart[1]);
						}
					}
					break;
				case SYBASE_INDEX:
				case SYBASE_JCONN2_INDEX:
					try {
						// format: jdbc:sybase:Tds:adres:port?ServiceName=nazwa
						// podziel na port i atrybuty
						String[] partsWithoutName = urlParts[1].split("\\?");
						if (partsWithoutName.length > 0) {
							portField.setText(partsWithoutName[0]);
							if (partsWithoutName.length > 1) {
								String[] attributes = partsWithoutName[1].split("=");
								if (attributes.length > 1) {
									databaseNameField.setText(attributes[1]);
								}
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					break;
				case ODBC_INDEX:
					// ODBC: bez portu i nazwy bazy
					portField.setText("");
					databaseNameField.setText("");
					break;
				// An unrecognized driver clears the connection fields; saving later restores the
				// stored URL and driver from the fields kept at load time.
				case UNKNOWN_INDEX:
					portField.setText("");
					databaseNameField.setText("");
					serverAddressField.setText("");
					break;
			}
		}
	}
	
	/**
	 * Zapisuje ustawienia
	 */
	final void saveSettings() {
		try {
			final String SECTION = "Database";
			// Keys and sections match the ones loadSettings reads, so a saved value is what the
			// window shows next time it opens.
			settings.setString(SECTION, "Drivers", getDriverClass());
			settings.setString(SECTION, "ConnectString", buildConnectString());
			settings.setString(SECTION, "UserName", userNameField.getText());
			settings.setString(SECTION, "SerialNo", serialNoField.getText());
			final String LOCAL_SETTINGS_SECTION = "LocalParams";
			settings.setString(LOCAL_SETTINGS_SECTION, "pfiI1Dir", i1DirField.getText());
			settings.setString(LOCAL_SETTINGS_SECTION, "pfiM1Dir", m1DirField.getText());
			settings.setString(LOCAL_SETTINGS_SECTION, "pfiR7Dir", r7DirField.getText());
			settings.setString(LOCAL_SETTINGS_SECTION, "OverwriteMode", getOverwriteMode());
		} catch (ConfigException2 e) {
			JOptionPane.showMessageDialog(this, "Błąd zapisu paramterów", "Uwaga!", JOptionPane.ERROR_MESSAGE);
		}
		setVisible(false);
	}
	
	/**
	 * Zwraca ConnectString sklejony z wpisanych parametrów
	 */
	private String buildConnectString() {
		// A colon is added only for a non-empty port, so an empty port field gives a URL without
		// one.
		String port = new String((portField.getText().length() == 0) ? "" : ":" + portField.getText());
		String databaseName = "";
		switch (this.databaseTypeBox.getSelectedIndex()) {
			case MSDE_INDEX:
				databaseName = "/" + databaseNameField.getText();
				break;
			case SYBASE_JCONN2_INDEX:
			case SYBASE_INDEX:
				databaseName = "?ServiceName=" + databaseNameField.getText();
				break;
			case POSTGRESQL_INDEX:
				databaseName = "/" + databaseNameField.getText();
				break;
			case ODBC_INDEX:
				port = "";
				databaseName = "";
				break;
		}
		// The unknown type has no case in the switch above and bypasses the arrays, returning the
		// URL loaded when the window opened.
		if (databaseTypeBox.getSelectedIndex() == UNKNOWN_INDEX) {
			// Zwroć connectstring sprzed otwarcia okna konfiguracji
			return connectString;
		} else {
			return urlPrefixes[databaseTypeBox.getSelectedIndex()] + serverAddressField.getText() + port + databaseName;
		}
	}
	
	/**
	 * Zwraca klasę drivera dla danej bazy
	 */
	private String getDriverClass() {
		// Mirrors buildConnectString: for the unknown type the loaded driver is returned, so an
		// unrecognized configuration survives a save.
		if (databaseTypeBox.getSelectedIndex() == UNKNOWN_INDEX) {
			return localDriverName;
		} else {
			return driverClasses[databaseTypeBox.getSelectedIndex()];
		}
	}
	
	/**
	 * Zwraca sposób nadpisywania plików eksportowych.
	 */
	private String getOverwriteMode() {
		// The box is filled from overwriteModeLabels, which has as many entries as
		// overwriteModeValues, so the selected index finds its value at the same position.
		return overwriteModeValues[overwriteModeBox.getSelectedIndex()];
	}
	
	/**
	 * Pozwala wybrać nowy katalog
	 * @param destinationField Miejsce docelowe dla wybranego katalogu
	 */
	final void browseDirectory(JTextField destinationField) {
		JFileChooser chooser;
		
		try {
			chooser = new JFileChooser();
			// Only directories can be picked; cancelling leaves the target field as it was, and
			// any exception while showing the chooser becomes an error dialog.
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				destinationField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		} catch(Exception e) {
			JOptionPane.showMessageDialog(this, "Błąd podczas otwierania pliku.", "Uwaga!", JOptionPane.ERROR_MESSAGE);
		}
	}
	
}
