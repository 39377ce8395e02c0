/*
 * Runs a Swing configuration window. main prepares look and feel, logging, a keyboard reader,
 * parsed arguments and the locale, then builds the frame, whose constructor validates arguments,
 * opens one JDBC connection and builds the menu. The connection, its DatabaseManager wrapper and
 * the ValueStore are created once in initDatabase, registered in ParamConfig, and shared by
 * openConfigWindow, configureUserPanels, openMonitoringEvents and openUserProfiles. Each of these
 * opens one editor and reports failures through showError instead of throwing. dispose closes the
 * connection.
 */
package pl.com.galnolix.paramconfig;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.sql.SQLException;
import java.util.Locale;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import lombok.SneakyThrows;

import pl.com.galnolix.keyboard.KeyboardReader;
import pl.com.galnolix.keyboard.MsrKeyboardReader;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.TableRegistry;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

import unnamed.BaseMainAppFrame;
import unnamed.ComponentFactory;
import unnamed.DeliveryDocumentController;
import unnamed.YesNoOption;
import unnamed.MonitoringManager;
import unnamed.ProfileManager;
import unnamed.ProcessingException;
import unnamed.MonitoringException;
import unnamed.MonitoringObject;
import unnamed.MonitoringFactory;
import unnamed.ModuleProvider;
import unnamed.ModuleListAccessor;
import unnamed.ModuleCollectionHolder;
import unnamed.PosTypeConstants;
import unnamed.WindowFactory;
import unnamed.PrintFormatException;
import unnamed.ButtonTheme;
import unnamed.OutputType;
import unnamed.CardPanelSettings;
import unnamed.LoyaltyPanelProvider;
import unnamed.CardPanelsEditor;
import unnamed.ParamConfigEditor;
import unnamed.DetailedException;
import unnamed.ShiftException;
import unnamed.ValueStore;
import unnamed.SoundEventHandler;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DatabaseManager;
import unnamed.StringUtils;
import unnamed.ObjectStore;
import unnamed.ImageCache;
import unnamed.ImageCacheFactory;
import unnamed.ConfigFactory;
import unnamed.SectionParams;
import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.DataException;

public class TCfMain extends BaseMainAppFrame {

    private static final Font defaultFont = new Font("Arial", Font.PLAIN, 12);
    /**
     * Decides whether initDatabase demands serial.enc; it starts false and the shown code never
     * sets it.
     */
    private static boolean serialCheckRequired = false;

    final AppParams params;
    /**
     * Opened by initDatabase and closed only in dispose; stays null if opening fails.
     */
    private java.sql.Connection connection = null;
    /**
     * Wrapper over the connection; createMenuBar, the constructor and every editor method rely on
     * initDatabase having set it.
     */
    DatabaseManager database = null;
    ValueStore dataStore = null;
    /**
     * main passes the same logger here and as the base logger.
     */
    final Logger2 logger3;
    /**
     * Both items are kept so they can be disabled after the menu is built, when a table check or
     * monitoring set-up fails.
     */
    private JMenuItem monitoringMenuItem;
    private JMenuItem profilesMenuItem;
    private ButtonTheme callback = null;

    @Override
    protected int getButtonSize() {
        return 100;
    }

    @Override
    protected Font getButtonFont() {
        return defaultFont;
    }

    @Override
    protected Font getDialogFont() {
        return defaultFont;
    }

    @Override
    protected Font getDocumentFont() {
        return defaultFont;
    }

    @Override
    protected Font getFieldFont() {
        return defaultFont;
    }

    @Override
    protected ImageIcon getIcon() {
        return new ImageIcon(getClass().getResource("/pl/com/galnolix/paramconfig/ic_settings.png"));
    }

    @Override
    protected boolean isCompact() {
        return false;
    }

    @Override
    protected int getDocumentLimit() {
        return 100;
    }

    @Override
    protected SoundEventHandler getStatusPanel() {
        return null;
    }

    @Override
    protected boolean isIconTextVisible() {
        return true;
    }

    @Override
    protected boolean isFlatButtons() {
        return true;
    }

    @Override
    protected boolean isDialogAlwaysOnTop() {
        return false;
    }

    public static void main(String[] args) {

        // The Windows look and feel is applied only if it is among the installed ones; otherwise
        // the default stays, and a failure to set it is printed and ignored.
        String lookAndFeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

        javax.swing.UIManager.LookAndFeelInfo[] lafInfo = javax.swing.UIManager.getInstalledLookAndFeels();
        for (UIManager.LookAndFeelInfo item : lafInfo) {
            if (lookAndFeel.equals(item.getClassName().toString())) {
                try {
                    javax.swing.UIManager.setLookAndFeel(lookAndFeel);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
        Logger2 logger = LoggerFactory.createNullLogger();
        logger.log(Level.INFO, DocumentSelection.getBundle().getString("TCfMain.Rozpoczecie_pracy"));
        logger.log(Level.INFO, DocumentSelection.getBundle().getString("TCfMain.Wersja_JVM") + System.getProperty("java.version"));
        logger.log(Level.INFO, DocumentSelection.getBundle().getString("TCfMain.System_operacyjny")
                + System.getProperty("os.name") + " " + System.getProperty("os.arch"));

        // The reader is added as a KeyEventDispatcher before any window exists, so key events pass
        // through it before reaching components.
        SectionParams keyboardParams = ConfigFactory.createSectionAccessor(new LoggingParams(), "Keyboard");
        KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        MsrKeyboardReader keyReader = new MsrKeyboardReader(kfm, keyboardParams, logger);
        kfm.addKeyEventDispatcher(keyReader);

        AppParams appParams = new AppParams(args);

        // lang=en in any letter case selects English. Any other value, or a missing lang that
        // makes getParam throw, selects Polish, all before the frame is built.
        try {
            final String language = "lang";
            if (appParams.getParam(language).equalsIgnoreCase("en")) {
                Locale.setDefault(Locale.ENGLISH);
            } else {
                Locale.setDefault(new Locale("pl"));
            }
        } catch (Exception e) {
            Locale.setDefault(new Locale("pl"));
        }

        TCfMain frame = null;

        // Argument validation and the database connection run inside the constructor, so on most
        // failures frame is still null and the error goes to a plain dialog. Either way the
        // process exits with status 1.
        try {
            frame = new TCfMain(logger, keyReader, appParams, logger, new LightButtonTheme());
            frame.setVisible(true);
            frame.applyUiEnvironment();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            String msg = DocumentSelection.getBundle().getString("TCfMain.Blad_podczas_uruchamiania_okna_konfiguracji");
            if (frame != null) {
                frame.showError(msg, e.getMessage(), e);
                frame.dispose();
            } else {
                JOptionPane.showMessageDialog(null, msg + ":\n" + e.getMessage(), msg, JOptionPane.ERROR_MESSAGE);
            }
            System.exit(1);
        }

    }

    /**
     * uiEnvironment is created first so the bottom panel and menu bar can be attached to it.
     * initDatabase must precede createMenuBar, which checks monitoring tables through database.
     */
    private TCfMain(Logger2 baseLogger, KeyboardReader keyboardReader, AppParams params, Logger2 logger3, ButtonTheme callback) throws SQLException, MonitoringException, PrintFormatException, DetailedException, SqlParseException, DataException {
        super(baseLogger, keyboardReader);
        this.params = params;
        this.logger3 = logger3;
        setSize(new Dimension(400, 400));
        setLocationRelativeTo(null);
        this.callback = callback;
        uiEnvironment = new DeliveryDocumentController(this, new AcceptAllFilter(this));
        initDatabase();
        uiEnvironment.setBottomPanel(new BackgroundPanel(this));
        uiEnvironment.setMenuBar(createMenuBar());
        // the menu item exists only once the menu bar has been built
        if (!database.tableExists("ProfilKasa")) {
            profilesMenuItem.setEnabled(false);
        }
        uiEnvironment.setComment(DocumentSelection.getBundle().getString("TCfMain.Konfiguracja_PC_POS7"));
    }

    /**
     * Builds one menu with four items in fixed order, each with its own listener. The monitoring
     * item starts disabled when MonitoringManager.checkTables reports no tables.
     */
    private JMenuBar createMenuBar() throws DataException {
        JMenuBar menuBar = new JMenuBar();
        JMenu submenu = new JMenu(DocumentSelection.getBundle().getString("TCfMain.Konfiguracja"));
        submenu.setMnemonic('K');
        menuBar.add(submenu);

        JMenuItem menuItem = new JMenuItem(DocumentSelection.getBundle().getString("TCfMain.Parametry_kas"));
        menuItem.setMnemonic('P');
        menuItem.addActionListener(new OpenGlobalParamsListener(this));

        JMenuItem submenuItem = new JMenuItem(DocumentSelection.getBundle().getString("TCfMain.Panele_uzytkownika"));
        submenuItem.setMnemonic('A');
        submenuItem.addActionListener(new Payload(this));

        JMenuItem submenuItem2 = new JMenuItem(DocumentSelection.getBundle().getString("TCfMain.Przegladanie_zapisow_monitoringu"));
        submenuItem2.setMnemonic('M');
        submenuItem2.addActionListener(new SettingsActionListener(this));
        this.monitoringMenuItem = submenuItem2;
        if (!MonitoringManager.checkTables(database)) {
            this.monitoringMenuItem.setEnabled(false);
        }
        JMenuItem submenuItem3 = new JMenuItem(DocumentSelection.getBundle().getString("TCfMain.Profile_uzytkownikow"));
        submenuItem3.setMnemonic('U');
        submenuItem3.addActionListener(new CashProfileActionListener(this));
        this.profilesMenuItem = submenuItem3;

        submenu.add(menuItem);
        submenu.add(submenuItem);
        submenu.add(submenuItem2);
        submenu.add(submenuItem3);

        return menuBar;
    }

    /**
     * A DetailedException from MonitoringManager only disables the monitoring item and passes null
     * to the editor. ProcessingException and ShiftException get their own titles, and anything
     * else, including a missing workingdir from getParam, falls to the last catch.
     */
    final void openConfigWindow() {
        try {
            MainApplication.setupSerialLog(null, this.logger3, false, false);

            LoggingParams loggerParams = new LoggingParams();
            PrinterConfig printerConfig = new PrinterConfig(OutputType.SinglePrinter, true);
            ToolbarButtons toolbar = new ToolbarButtons(this);
            DbImageStore imageStore = new DbImageStore(database);
            ImageCache imageCache = ImageCacheFactory.create((ObjectStore) imageStore, (BufferedImage) null, logger3);
            MonitoringManager monitoringManager = null;
            try {
                monitoringManager = new MonitoringManager(database);
            } catch (DetailedException ex) {
                if (monitoringMenuItem != null) {
                    monitoringMenuItem.setEnabled(false);
                }
            }
            showTabDialog(new ParamConfigEditor(this, null, dataStore, loggerParams, getLogger(),
                    printerConfig, toolbar, params.getParam("workingdir"), imageCache, monitoringManager, callback), false);
            // This is the frame's Container.validate, not AppParams.validate; with repaint and
            // applyUiEnvironment it refreshes the window once the dialog call returns.
            validate();
            repaint();
            applyUiEnvironment();
        } catch (ProcessingException ex) {
            showError(DocumentSelection.getBundle().getString("TCfMain.Blad_uruchomienia_okna_konfiguracji"), ex.getMessage(), ex);
        } catch (ShiftException ex) {
            showError(DocumentSelection.getBundle().getString("TCfMain.Blad_odczytu_konfiguracji"), ex.getMessage(), ex);
        } catch (Exception e) {
            showError(DocumentSelection.getBundle().getString("TCfMain.Blad_uruchomienia_okna_konfiguracji"), e.getMessage(), e);
        }

    }

    /**
     * Picks positions, edits the panel layout read from the source position psc, then on
     * confirmation copies that layout to every selected position.
     */
    final void configureUserPanels() {
        try {
            final String SUBDIR = "cardPanels";
            final String PANEL_TYPE = "Cp";
            final String LOCAL_CONFIG = "Panels";
            // Local panel files sit under workingdir, passed through
            // StringUtils.addTrailingSeparator, plus "cardPanels"; images come from the database
            // group "CardPanels".
            final String dir = StringUtils.addTrailingSeparator(params.getParam("workingdir"));
            final String location = dir + SUBDIR;
            final DbImageStore remoteImageStore = new DbImageStore(database);
            remoteImageStore.setGroup("CardPanels");
            final ImageCache remoteImageCache = ImageCacheFactory.create((ObjectStore) remoteImageStore, (BufferedImage) null, logger3);
            final boolean dontRestart = false;
            final boolean allowButtonImport = false;
            PosSelectPanel posSelectPanel = new PosSelectPanel(this, dataStore, false, true);
            showTab(posSelectPanel, true);
            String[] posNrs = posSelectPanel.getSelectedIds();
            String psc = posSelectPanel.getSelectedSourceId();
            // A null id array ends the method with nothing written.
            if (posNrs == null) {
                return;
            }
            final MainServiceDelegate serviceCallback = new MainServiceDelegate(this);
            PanelConfigProvider zoneProvider = new PanelConfigProvider(serviceCallback, logger3, posNrs, psc, location,
                    remoteImageCache, PANEL_TYPE, LOCAL_CONFIG, dontRestart, allowButtonImport, callback);
            // Values read from psc go into this object and the same fields are written back below,
            // so each pair must stay matched, for example getGridSizeGrX into fontSize and
            // setGridSizeGrX from fontSize.
            CardPanelSettings buttonSize = new CardPanelSettings();
            buttonSize.type = ParamConfig.readCardPanelLayout(psc);
            buttonSize.columnCount = ParamConfig.getButtonSizeGrX(psc);
            buttonSize.rowCount = ParamConfig.getButtonSizeGrY(psc);
            buttonSize.fontSize = ParamConfig.getGridSizeGrX(psc);
            buttonSize.lineHeight = ParamConfig.getGridSizeGrY(psc);
            CardPanelsEditor cardPanelEditor = new CardPanelsEditor(this, buttonSize, DocumentSelection.getBundle().getString("TCfMain.Konfiguracja_paneli_uzytkownika"),
                    zoneProvider, dir, true, callback, psc);
            showTab(cardPanelEditor, true);

            YesNoOption answer = createDialog(DocumentSelection.getBundle().getString("TCfMain.Zapis_ustawien"),
                    DocumentSelection.getBundle().getString("TCfMain.Konfiguracja_zostanie_zapisana_dla_wszystkich_zaznaczonych_stanowisk"));
            // Only YES writes; each selected position gets all five values and then a reload
            // timestamp for "ALL_PARAMS".
            if (answer == YesNoOption.YES) {
                for (String posNr : posNrs) {
                    ParamConfig.writeCardPanelLayout(posNr, buttonSize.type);
                    ParamConfig.setButtonSizeGrX(posNr, buttonSize.columnCount);
                    ParamConfig.setButtonSizeGrY(posNr, buttonSize.rowCount);
                    ParamConfig.setGridSizeGrX(posNr, buttonSize.fontSize);
                    ParamConfig.setGridSizeGrY(posNr, buttonSize.lineHeight);
                    ParamConfig.setReloadTimestamp(posNr, "ALL_PARAMS");
                }
            }
        } catch (SQLException e) {
            showError(DocumentSelection.getBundle().getString("TCfMain.Blad_tworzenia_polaczenia_z_baza_danych"), e.getMessage(), e);
        } catch (PrintFormatException ex) {
            showError(DocumentSelection.getBundle().getString("TCfMain.Blad_tworzenia_menedzera_konfiguracji"), ex.getMessage(), ex);
        } catch (Exception e) {
            showError(DocumentSelection.getBundle().getString("TCfMain.Blad_uruchomienia_okna_konfiguracji"), e.getMessage(), e);
        }
    }

    /**
     * A DetailedException while creating MonitoringManager only disables the menu item, with no
     * message shown; other failures show an error.
     */
    final void openMonitoringEvents() {
        try {
            showTab(WindowFactory.createWindow(
                    new MonitoringManager(database), this,
                    null, null, new LoyaltyPanelProvider()), false);
        } catch (DetailedException ex) {
            if (this.monitoringMenuItem != null) {
                monitoringMenuItem.setEnabled(false);
            }
        } catch (Exception e) {
            showError(DocumentSelection.getBundle().getString("TCfMain.Blad_uruchomienia_okna_konfiguracji_zdarzeń_monitoringu"), e.getMessage(), e);
        }

    }

    /**
     * As in configureUserPanels, a null selection returns without opening anything; the chosen ids
     * scope the ProfileManager.
     */
    final void openUserProfiles() {
        try {
            MainApplication.setupSerialLog(null, this.logger3, false, true);

            PosSelectPanel posSelectDocumentPanel = new PosSelectPanel(this, dataStore, false, false);
            showTab(posSelectDocumentPanel, true);
            String[] posNrs = posSelectDocumentPanel.getSelectedIds();
            if (posNrs == null) {
                return;
            }
            ProfileManager profileStorage = new ProfileManager(database, posNrs, dataStore);
            showTab(ComponentFactory.createDocumentPanel(this, profileStorage, true, true, null), false);
        } catch (Exception e) {
            showError(DocumentSelection.getBundle().getString("TCfMain.Blad_uruchomienia_okna_konfiguracji_profili_uzytkownikow"), e.getMessage(), e);
        }
    }

    /**
     * The optional serial check, privilege set-up and icon loading come first. params.validate
     * runs before openConnection, so a missing parameter gives the usage message, not a connection
     * error. ParamConfig gets its sources before any editor uses it, and monitoring set-up runs
     * only when its tables exist.
     */
    private void initDatabase() throws SQLException, MonitoringException, PrintFormatException, DetailedException, SqlParseException, DataException {
        if (serialCheckRequired) {
            checkSerialFile();
        }

        PrivilegeController2.initPrivileges();
        PrivilegeController2.initActions();
        IconRegistry.loadIcons("/pl/com/galnolix/pcpos7/application/resources/", 100);

        params.validate();
        connection = openConnection();
        database = SqlDbQueries.createStatementWrapper(connection, 10, "Baza", 0, logger3);
        dataStore = new SimpleConfigManager(database, logger3);
        ParamConfig.setConnectionSource(database);
        ParamConfig.setConfigManager(dataStore);

        if (MonitoringManager.checkTables(database)) {
            initSession();
        }
    }

    /**
     * Builds the monitoring set-up from MainApplication's recorder, storage and filter providers,
     * a fresh TableRegistry, an empty MonitoringObject array and this frame's logger.
     */
    private void initSession() throws MonitoringException, DetailedException, DataException {
        MonitoringManager monitoringManager = new MonitoringManager(database);
        final ModuleListAccessor monitoringRecorders = MainApplication.createMonitoringRecorders();
        final ModuleProvider monitoringcollectionProvider = MainApplication.createMonitoringStorage();
        TableRegistry registry = new TableRegistry();
        ModuleCollectionHolder monitoringFiltersProvider = MainApplication.createMonitoringFilters();
        MonitoringFactory.createBuilder(monitoringManager, PosTypeConstants.posPcPos7Gastronom,
                registry, monitoringRecorders, new MonitoringObject[]{}, monitoringcollectionProvider, monitoringFiltersProvider, this.getLogger());
    }

    /**
     * The connection is closed first; a close failure is only logged, so super.dispose still runs.
     */
    @Override
    public void dispose() {
        if (this.connection != null) {
            try {
                this.connection.close();
            } catch (SQLException ex) {
                logger3.log(Level.WARNING, ex.getMessage(), ex);
            }
        }
        super.dispose();
    }

    /**
     * After validate passes, dblogin and dbpass are present, since the constructor always sets
     * dbpass and fills dblogin from dbname. These reads sit outside the try and are not wrapped.
     * Failures inside, including a missing dbhost for non-ODBC drivers, are rethrown as one
     * Exception with a localized message and the original cause.
     */
    @SneakyThrows
    private java.sql.Connection openConnection() {
        String dbDriverType = params.getParam("dbdriver"),
                dbName = params.getParam("dbname"),
                dbLoginName = params.getParam("dblogin"),
                dbLoginPassword = params.getParam("dbpass");

        String dbDriverClass, dbUrl;

        try {

            if (dbDriverType.equals("MSDE")) {
                String dbInstanceName = params.getParam("dbhost");
                dbDriverClass = "net.sourceforge.jtds.jdbc.Driver";
                dbUrl = "jdbc:jtds:sqlserver://" + dbInstanceName + "/" + dbName;
            } else if (dbDriverType.equals("MARIADB")) {
                String dbInstanceName = params.getParam("dbhost");
                dbDriverClass = "org.mariadb.jdbc.Driver";
                // The MariaDB URL also fixes cp1250 text with a Polish collation.
                dbUrl = "jdbc:mariadb://" + dbInstanceName + "/" + dbName + "?useUnicode=false&characterEncoding=cp1250&connectionCollation=cp1250_polish_ci";
            } else if (dbDriverType.equals("POSTGRESQL")) {
                String dbInstanceName = params.getParam("dbhost");
                dbDriverClass = "org.postgresql.Driver";
                dbUrl = "jdbc:postgresql://" + dbInstanceName + "/" + dbName;
            } else if (dbDriverType.equals("ASA10")) {
                String dbInstanceName = params.getParam("dbhost");
                dbDriverClass = "ianywhere.ml.jdbcodbc.jdbc3.IDriver";
                String dbUserName = dbName;
                String host1 = dbInstanceName;
                String port = "";

                int portIndex = -1;
                //reguła hierarchii znaków: szukaj najpierw ',' potem ':'
                int i = host1.indexOf(",");
                if (i < 0) {
                    i = host1.indexOf(":");
                }
                // A split needs at least one character after the separator: "srv,2638" gives host
                // srv and port 2638, while "srv:" stays whole with an empty port.
                if ((i >= 0) && (i + 1 < host1.length())) {
                    port = host1.substring(i + 1);
                    host1 = host1.substring(0, i);
                }

                // dbname supplies both the ENG and DBN values.
                dbUrl = new String("jdbc:ianywhere:"
                        + "Driver=SQL Anywhere 10"
                        + ";ENG=" + dbUserName
                        + ";DBN=" + dbUserName
                        + ";LINKS=tcpip(HOST=" + host1 + ":PORT=" + port + ")");

                // For ASA10 the login is always dba, replacing dblogin; the password is still
                // dbpass.
                String user_name = "dba";
                dbLoginName = user_name;

            } else {
                // Reached only for ODBC, the one driver value left after validate.
                dbDriverClass = "sun.jdbc.odbc.JdbcOdbcDriver";
                dbUrl = "jdbc:odbc:" + dbName;
            }

            // Loading and instantiating the class lets a JDBC driver register with DriverManager
            // before the connection is requested.
            Class<?> driverClass = Class.forName(dbDriverClass);
            driverClass.newInstance();
            return java.sql.DriverManager.getConnection(dbUrl, dbLoginName, dbLoginPassword);
        } catch (Exception e) {
            throw new Exception(DocumentSelection.getBundle().getString("TCfMain.Blad_polaczenia_z_baza_danych"), e);
        }
    }

    @SneakyThrows
    private void checkSerialFile() {
        final String localDir = StringUtils.addTrailingSeparator(params.getParam("workingdir"));
        File serialFile = new File(localDir + "serial.enc");
        logger3.log(Level.INFO, "serial.enc path: " + serialFile.toString());

        if (!serialFile.exists()) {
            throw new Exception("Brak pliku serializacyjnego 'serial.enc' w katalogu roboczym.");
        }
        MainApplication.setupSerialLog(localDir, this.logger3, true, false);
    }
}
