/*
 * Swing form for one database connection (driver type, server and port, database name, user,
 * serial number), bound to one section of an ExchangeSettingsCache: ExchangeEngine when mode is 1,
 * otherwise Database. populateFields splits a stored driver class and connect string into the
 * fields. buildConnectString and getDriverClass put them back together, and saveToSettings writes
 * the four values back. The arrays urlPrefixes, driverLabels, driverClasses and driverTypeCodes
 * are all indexed by the combo selection, so they must keep the same length and order. The test
 * button runs testConnection, which starts a ConnectionTestTask on a new thread.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72.DatabaseFactory;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;

import unnamed.MessageException;
import unnamed.ShiftException;
import unnamed.PosDocumentService;
import unnamed.SpringLayoutGrid;
import unnamed.DateFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.DetailedException;

/**
 * Panel do definiowania po³aczenia z baz¹ danych
 *
 */
class DatabaseConnectionPanel extends ConfigurablePanel {

    private JButton testButton;
    private JButton cancelButton;
    private JComboBox driverCombo;
    /**
     * Package-visible because CancelChangesListener reads it directly to restore the stored
     * values.
     */
    ExchangeSettingsCache settings;
    // 1 - konfiguracja w sekcji ExchangeEngine, pozostale - w sekcji Database
    private int mode;
    private JFormattedTextField portField;
    private JLabel serverLabel;
    private JLabel databaseTypeLabel;
    private JLabel userLabel;
    private JLabel serialLabel;
    private JLabel portLabel;
    private JLabel databaseNameLabel;
    private JPanel mainPanel = null;
    /**
     * Raw connect string and driver class from the last populateFields call; they are returned as
     * they are only when the custom entry is selected, so an unrecognised configuration is saved
     * back unchanged.
     */
    private String connectString;
    private String driverClass;
    /**
     * Each type code equals its position in the arrays, and CUSTOM_TYPE is the last entry, with an
     * empty prefix and an empty class name.
     */
    private final int MS_SQL_TYPE = 0;
    private final int SYBASE_TYPE = 1;
    private final int ODBC_TYPE = 2;
    private final int POSTGRESQL_TYPE = 3;
    private final int MYSQL_TYPE = 4;
    private final int SYBASE_JCONN2_TYPE = 5;
    private final int CUSTOM_TYPE = 6;
    private String[] urlPrefixes = new String[0];
    private String[] driverLabels = new String[0];
    private String[] driverClasses = new String[0];
    private int[] driverTypeCodes = new int[0];
    private JTextField userField;
    private JTextField serverField;
    private JTextField databaseField;
    private JTextField serialField;
    final ExchangeWindow owner;

    DatabaseConnectionPanel( final ExchangeWindow owner, ExchangeSettingsCache settings, int mode ) {
	this.owner = owner;
	this.settings = settings;
	this.mode = mode;
	// Entry i of each array describes the same driver; both Sybase entries share one URL prefix
	// and differ only in driver class.
	urlPrefixes = new String[]{ "jdbc:jtds:sqlserver://", "jdbc:sybase:Tds:", "jdbc:odbc:", "jdbc:postgresql://", "jdbc:mariadb://", "jdbc:sybase:Tds:", "" };
	driverLabels = new String[]{ "MS SQL", "Sybase", "ODBC", "PostgreSQL", "MySQL", MessageBundle.getInstance().getString( "TWindowDataExchange.Sybase_sterownik_jconn2" ), MessageBundle.getInstance().getString( "TWindowDataExchange.Nieznany" ) };
	driverClasses = new String[]{ "net.sourceforge.jtds.jdbc.Driver", "com.sybase.jdbc3.jdbc.SybDriver", "sun.jdbc.odbc.JdbcOdbcDriver", "org.postgresql.Driver", "org.mariadb.jdbc.Driver", "com.sybase.jdbc2.jdbc.SybDriver", "" };
	driverTypeCodes = new int[]{ MS_SQL_TYPE, SYBASE_TYPE, ODBC_TYPE, POSTGRESQL_TYPE, MYSQL_TYPE, SYBASE_JCONN2_TYPE, CUSTOM_TYPE };
	databaseTypeLabel = new JLabel( MessageBundle.getInstance().getString( "TWindowDataExchange.TypBazyDanych" ) );
	userLabel = new JLabel( MessageBundle.getInstance().getString( "TWindowDataExchange.Nazwa_uzytkownika" ) );
	databaseNameLabel = new JLabel( MessageBundle.getInstance().getString( "TWindowDataExchange.Nazwa_bazy" ) );
	serialLabel = new JLabel( MessageBundle.getInstance().getString( "TWindowDataExchange.Nr_seryjny_nie_dotyczy_wersji_demo" ) );
	serverLabel = new JLabel( MessageBundle.getInstance().getString( "TWindowDataExchange.Adres_serwera_lub_nazwa_ODBC" ) );
	portLabel = new JLabel( MessageBundle.getInstance().getString( "TWindowDataExchange.Nr_portu" ) );
	userField = new JTextField();
	serialField = new JFormattedTextField();
	driverCombo = new JComboBox( driverLabels );
	testButton = new JButton( MessageBundle.getInstance().getString( "TWindowDataExchange.Sprawdz_polaczenie_z_baza" ) );
	testButton.addActionListener( new TestConnectionListener( this, owner ) );
	serverField = new JTextField();
	serverField.setPreferredSize( new Dimension( 300, 20 ) );
	databaseField = new JTextField();
	portField = new JFormattedTextField();
	portField.setPreferredSize( new Dimension( 50, 20 ) );
	cancelButton = new JButton( MessageBundle.getInstance().getString( "TWindowDataExchange.Anuluj_zmiany" ) );
	// Reverts the form to the values in settings, dropping any edits made since the last save.
	cancelButton.addActionListener( new CancelChangesListener( this, owner ) );
	JPanel hostPanel = new JPanel( new SpringLayout() );
	hostPanel.add( serverField );
	hostPanel.add( portLabel );
	hostPanel.add( portField );
	SpringLayoutGrid.makeCompactGrid( hostPanel, 1, 3, 1, 1, 1, 1 );
	JPanel formPanel = new JPanel( new SpringLayout() );
	formPanel.add( databaseTypeLabel );
	formPanel.add( driverCombo );
	formPanel.add( serverLabel );
	formPanel.add( hostPanel );
	formPanel.add( databaseNameLabel );
	formPanel.add( databaseField );
	formPanel.add( userLabel );
	formPanel.add( userField );
	formPanel.add( serialLabel );
	formPanel.add( serialField );
	SpringLayoutGrid.makeCompactGrid( formPanel, 5, 2, 10, 10, 10, 10 );
	mainPanel = new JPanel( new BorderLayout() );
	JPanel centerPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
	centerPanel.add( formPanel );
	mainPanel.add( centerPanel, BorderLayout.CENTER );
	// Runs after every field and the combo exist, since populateFields writes into all of them.
	populateFields( this.settings );
	add( mainPanel, BorderLayout.CENTER );
    }

    /**
     * Lista przycisków do wyœwietlenia
     * 
     * @return Lista przycisków
     */
    @Override
    public List getButtons() {
	// Only the test button is offered to the caller.
	return Arrays.asList( new JButton[]{ testButton } );
    }

    /**
     * Wykonaj przeinicjowanie panelu
     */
    @Override
    public void reload() {
	populateFields( settings );
    }

    /**
     * Wykonaj zapis panelu
     */
    @Override
    public void save() {
	saveToSettings( settings );
    }

    /**
     * Nawi¹¿ po³¹czenie z baz¹ danych
     * 
     * @return Po³¹czenie z baz¹ danych
     * @throws MessageException Nie mo¿na nawi¹zaæ po³aczenia
     * @throws ShiftException Blad sprawdzania poprawnosci bazy
     */
    PosDocumentService createConnection() throws MessageException, ShiftException, DetailedException {
	PosDocumentService connection = null;
	// Both branches pass the form's current values, not the saved ones, so a test can check edits
	// before they are saved.
	if( mode == 1 ) {
	    connection = DatabaseFactory.createSimpleDb( getDriverClass(), buildConnectString(), getUserName(), getSerialNumber(), UdrIdFactoryProvider.create(), DateFactory.now(), false );
	} else {
	    connection = PosPremiumDb.openDatabaseByDriverDefault( UdrIdFactoryProvider.create(), getDriverClass(), buildConnectString(), getUserName(), getSerialNumber(), null );
	}
	return connection;
    }

    /**
     * Utwórz s³ownik po³aczenia korzystaj¹c z danych z formularza
     * 
     * @return S³ownik po³aczenia
     */
    private String buildConnectString() {
	// A non-empty port gets a leading colon: "1433" becomes ":1433", and an empty field adds
	// nothing.
	String port = portField.getText().length() == 0 ? new String( "" ) : new String( ":" + portField.getText() );
	String path;
	switch( driverTypeCodes[driverCombo.getSelectedIndex()] ) {
	    case MS_SQL_TYPE:
		path = "/" + databaseField.getText();
		break;
	    case SYBASE_TYPE:
	    case SYBASE_JCONN2_TYPE:
		path = "?ServiceName=" + databaseField.getText();
		break;
	    case POSTGRESQL_TYPE:
	    case MYSQL_TYPE:
		path = "/" + databaseField.getText();
		break;
	    case CUSTOM_TYPE:
		// Dla CUSTOM_TYPE adres URL jest brany w calosci z zapamietanej
		// konfiguracji, pola formularza sa pomijane
		port = "";
		path = "";
		break;
	    // ODBC lands here, so its URL is the prefix plus the server field alone, for example
	    // "jdbc:odbc:" followed by the DSN name.
	    default:
		port = "";
		path = "";
		break;
	}
	// The custom entry ignores the port and path built above and returns the stored string.
	if( driverTypeCodes[driverCombo.getSelectedIndex()] == CUSTOM_TYPE ) {
	    return connectString;
	} else {
	    return urlPrefixes[driverCombo.getSelectedIndex()] + serverField.getText() + port + path;
	}
    }

    /**
     * Zwróæ nazwê klasy sterownika JDBC do nawi¹zania po³aczenia
     * 
     * @return Nazwa klasy sterownika
     */
    private String getDriverClass() {
	// For the custom entry the stored class name is used, since its slot in driverClasses is
	// empty.
	if( driverTypeCodes[driverCombo.getSelectedIndex()] == CUSTOM_TYPE ) {
	    return driverClass;
	} else {
	    return driverClasses[driverCombo.getSelectedIndex()];
	}
    }

    /**
     * Zwróæ numer seryjny do nawi¹zania po³aczenia
     * 
     * @return Numer seryjny
     */
    private String getSerialNumber() {
	return serialField.getText();
    }

    /**
     * Zwróæ nazwê u¿ytkownika do nawi¹zania po³aczenia
     * 
     * @return Nazwa u¿ytkownika
     */
    private String getUserName() {
	return userField.getText();
    }

    /**
     * Wype³nij formularz w³asciwycmi danymi
     * 
     * @param settings Parametry, które musz¹ zostaæ wyœwietlone
     */
    final void populateFields( ExchangeSettingsCache settings ) {
	String section = "Database";
	if( mode == 1 ) {
	    section = "ExchangeEngine";
	}
	// A missing Drivers key falls back to the jTDS class, which selects the MS SQL entry.
	String driverName = settings.getStringOrDefault( section, "Drivers", "net.sourceforge.jtds.jdbc.Driver" );
	String connectValue = settings.getStringOrDefault( section, "ConnectString", "" );
	String userName = settings.getStringOrDefault( section, "UserName", "" );
	String serialNo = settings.getStringOrDefault( section, "SerialNo", "" );
	userField.setText( userName );
	serialField.setText( serialNo );
	// The custom entry is preselected first, so a driver name matching no known class is shown as
	// unknown.
	int defaultIndex = 0;
	for( int index = 0; index < driverTypeCodes.length; index++ ) {
	    if( driverTypeCodes[index] == CUSTOM_TYPE ) {
		defaultIndex = index;
		break;
	    }
	}
	driverCombo.setSelectedIndex( defaultIndex );
	// Case-insensitive match, first hit wins; an empty driver name only matches the custom entry's
	// empty class.
	for( int index = 0; index < driverClasses.length; index++ ) {
	    if( driverClasses[index].compareToIgnoreCase( driverName ) == 0 ) {
		driverCombo.setSelectedIndex( index );
		break;
	    }
	}
	// Kept so that the custom branch of buildConnectString and getDriverClass can return them
	// unchanged.
	driverClass = driverName;
	connectString = connectValue;
	String prefix = urlPrefixes[driverCombo.getSelectedIndex()];
	StringBuffer buffer = new StringBuffer( connectValue );
	int prefixLength;
	// The prefix is stripped only when the URL starts with it; otherwise the whole string is
	// parsed. The custom entry's empty prefix always matches at 0 and strips nothing.
	if( buffer.indexOf( prefix ) == 0 ) {
	    prefixLength = prefix.length();
	} else {
	    prefixLength = 0;
	}
	// The port is cleared before parsing, so a URL without a port leaves it empty.
	portField.setText( "" );
	// Example: "srv:1433/pos" after the prefix splits into "srv" and "1433/pos"; the server field
	// always takes the text before the first colon.
	String[] parts = buffer.delete( 0, prefixLength ).toString().split( ":" );
	serverField.setText( parts[0] );
	if( parts.length > 1 ) {
	    String[] pathParts;
	    switch( driverTypeCodes[driverCombo.getSelectedIndex()] ) {
		case MS_SQL_TYPE:
		case POSTGRESQL_TYPE:
		case MYSQL_TYPE:
		    // "1433/pos" gives port "1433" and database "pos"; with no slash, only the port is
		    // set.
		    pathParts = parts[1].split( "/" );
		    if( pathParts.length > 0 ) {
			portField.setText( pathParts[0] );
			if( pathParts.length > 1 ) {
			    databaseField.setText( pathParts[1] );
			}
		    }
		    break;
		case CUSTOM_TYPE:
		    // Dla CUSTOM_TYPE adres URL jest brany w calosci z
		    // zapamietanej konfiguracji, wiec pola formularza
		    // sa czyszczone
		    portField.setText( "" );
		    databaseField.setText( "" );
		    serverField.setText( "" );
		    break;
		case SYBASE_TYPE:
		case SYBASE_JCONN2_TYPE:
		    try {
			// "5000?ServiceName=pos" gives port "5000", then the text after "=" gives database
			// "pos". A failure is printed and stops parsing, leaving the fields set so far.
			pathParts = parts[1].split( "\\?" );
			if( pathParts.length > 0 ) {
			    portField.setText( pathParts[0] );
			    if( pathParts.length > 1 ) {
				String[] queryParts = pathParts[1].split( "=" );
				if( queryParts.length > 1 ) {
				    databaseField.setText( queryParts[1] );
				}
			    }
			}
		    } catch( Exception e ) {
			e.printStackTrace();
		    }
		    break;
		// ODBC has no port or database, so only the server field keeps a value.
		case ODBC_TYPE:
		    portField.setText( "" );
		    databaseField.setText( "" );
		    break;
	    }
	}
    }

    /**
     * Wyœwietl komunikat
     * 
     * @param title Tytu³ okna z komunikatem
     * @param message Treœæ komunikatu
     * @param isError Czy jest to b³¹d
     */
    final void showMessage( String title, String message, boolean isError ) {
	// The dialog is centred on this panel; isError picks the error icon instead of the information
	// icon.
	JOptionPane.showMessageDialog( DatabaseConnectionPanel.this, message, title, isError ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE );
    }

    /**
     * Sprawdü po³¹czenie z baz¹ danych
     */
    final void testConnection() {
	String driver = getDriverClass();
	// In mode 1 the driver class must load before a test starts; if it does not, an error naming
	// the class is shown and no thread is started.
	if( mode == 1 ) {
	    try {
		Class.forName( driver );
	    } catch( ClassNotFoundException e ) {
		showMessage( MessageBundle.getInstance().getString( "TWindowDataExchange.Blad" ), MessageBundle.getInstance().getString( "TWindowDataExchange.Blad_odczytu_sterownika_bazy_danych" ) + driver + MessageBundle.getInstance().getString( "TWindowDataExchange.Komunikat_bledu" ) + e.getMessage(), true );
		return;
	    }
	}

	ConnectionTestTask task = new ConnectionTestTask( this );
	// The connection attempt runs off the event thread, so the window stays responsive while the
	// database answers.
	new Thread( task ).start();
    }

    /**
     * Zapisz w³asciwoœci w obiekcie s³ownika
     * 
     * @param settings
     */
    private void saveToSettings( ExchangeSettingsCache settings ) {
	String section = "Database";
	if( mode == 1 ) {
	    section = "ExchangeEngine";
	}
	// Each value is written in its own try block, so one failing write does not stop the others;
	// a failure is reported once all values have been tried.
	Exception failure = null;
	String driver = getDriverClass();
	try {
	    settings.setValue( section, "Drivers", driver );
	} catch( Exception e ) {
	    failure = e;
	}
	// For the custom entry this writes back the stored connect string, not one built from the
	// fields.
	String connect = buildConnectString();
	try {
	    settings.setValue( section, "ConnectString", connect );
	} catch( Exception e ) {
	    failure = e;
	}
	String userName = userField.getText();
	try {
	    settings.setValue( section, "UserName", userName );
	} catch( Exception e ) {
	    failure = e;
	}
	String serialNo = getSerialNumber();
	try {
	    settings.setValue( section, "SerialNo", serialNo );
	} catch( Exception e ) {
	    failure = e;
	}
	// Each catch overwrites failure, so only the last error's message is shown.
	if( failure != null ) {
	    showMessage( MessageBundle.getInstance().getString( "TWindowDataExchange.Blad" ), failure.getMessage(), true );
	}
    }

    /**
     * Zniszcz panel
     */
    @Override
    public void dispose() {
    }
}
