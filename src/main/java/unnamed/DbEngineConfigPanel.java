/*
 * Swing form for editing a database connection held by a DbConfigHost. loadConfig reads the driver
 * class, JDBC URL, user, password and cursor count from the host and splits the URL into engine
 * type, server, port and database fields. saveConfig goes the other way and rebuilds the URL with
 * buildConnectionString. The small listener classes in this package call its package-visible
 * methods and fields to reload, save, cancel, test the connection and track whether the port can
 * be edited. The driver and URL from the last load are kept, so a driver that matches no known
 * engine is written back unchanged.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.EnumMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Panel konfiguracji silnika.
 *
 */
public class DbEngineConfigPanel extends JPanel {
  /**
   * Flaga określająca czy komponent jest edytowalny.
   */
  private boolean editable = true;

  /**
   * Konstruktor.
   * @param host obiekt konfigurowany.
   * @param editable
   */
  public DbEngineConfigPanel(DbConfigHost host, boolean editable) {
    super(new BorderLayout());
    this.host = host;
    this.editable = editable;
    /*
     * init components
     */
    dbTypeLabel = new JLabel(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Typ_bazy_danych"));
    userLabel = new JLabel(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Nazwa_uzytkownika"));
    dbNameLabel = new JLabel(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Nazwa_bazy"));
    serialLabel = new JLabel(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Nr_seryjny"));
    serverLabel = new JLabel(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Adres_serwera_lub_nazwa_ODBC"));
    portLabel = new JLabel(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Nr_portu"));
    cursorsLabel = new JLabel(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Max_Ilosc_kursorow"));
    /*
     * engine selection combo box
     */
    final EnumMap<DbEngineType, String> labels = new EnumMap<DbEngineType, String>(DbEngineType.class);
    // The labels are the engines' display names, and EnumComboBox.getSelected maps the selected
    // label back to its constant, so display names must stay distinct.
    for (DbEngineType t : DbEngineType.values()) {
      labels.put(t, t.getDisplayName());
    }
    engineCombo = new EnumComboBox<DbEngineType>(DbEngineType.class, labels);
    /*
     * engine selection actionListener for JLabels
     */
    engineCombo.addActionListener(new EngineSelectionListener(this));
    // JSpinner cursorsSpinner definition.
    cursorsSpinner = new BoundedSpinner(4);
    userField = new JTextField();
    passwordField = new JFormattedTextField();
    /*
     * testConnectionButton
     */
    testButton = new JButton(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Sprawdz_polaczenie_z_baza"));
    testButton.addActionListener(new TestConnectionListener3(this));

    // serverField definition.
    serverField = new JTextField();
    serverField.setPreferredSize(new Dimension(300, 20));
    // Key and focus listeners on the server field run updateEditable again, so the port stays
    // locked while the server text holds a backslash instance name.
    serverField.addKeyListener(new FieldKeyListener(this));
    serverField.addFocusListener(new FieldFocusListener3(this));
    dbField = new JTextField();
    portField = new JFormattedTextField();
    portField.setPreferredSize(new Dimension(50, 20));
    refreshButton = new JButton(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Odswiez"));
    refreshButton.addActionListener(new RefreshListener17(this));
    saveButton = new JButton(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Zapisz"));
    saveButton.addActionListener(new SaveListener14(this));
    cancelButton = new JButton(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Anuluj"));
    cancelButton.addActionListener(new CancelListener31(this));

    /*
     * read properties, and fill fields
     */
    loadConfig();
    layoutComponents();

    // Runs after loadConfig, which may unlock the port while parsing an instance URL. It
    // recomputes port editability from the server text and applies the editable flag to the inputs
    // and the save button.
    updateEnabledState();
  }

  /**
   * Ustawia komponenty na panelu.
   */
  private void layoutComponents() {
    // konstruowanie komendy polWlasne zawiera serverowy komponent i komponent
    // z nr portu.
    JPanel polWlasne = new JPanel(new SpringLayout());
    polWlasne.add(serverField);
    polWlasne.add(portLabel);
    polWlasne.add(portField);
    // Lays out one row of three cells: the server field, the port label and the port field.
    SpringLayoutGrid.makeCompactGrid(polWlasne, 1, 3, 1, 1, 1, 1);
    // konstruowanie siatki dla konfiguracji
    JPanel srodek = new JPanel(new SpringLayout());
    srodek.add(dbTypeLabel);
    srodek.add(engineCombo);
    srodek.add(serverLabel);
    srodek.add(polWlasne);
    srodek.add(dbNameLabel);
    srodek.add(dbField);
    srodek.add(userLabel);
    srodek.add(userField);
    srodek.add(serialLabel);
    srodek.add(passwordField);
    srodek.add(cursorsLabel);
    srodek.add(cursorsSpinner);
    // Six rows of two columns, matching the twelve label and input components added above in that
    // order.
    SpringLayoutGrid.makeCompactGrid(srodek, 6, 2, 10, 10, 10, 10);
    JPanel south = new JPanel(new FlowLayout());
    south.add(saveButton);
    south.add(cancelButton);
    south.add(refreshButton);
    south.add(testButton);
    JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT));
    center.add(srodek);
    add(center, BorderLayout.CENTER);
    add(south, BorderLayout.SOUTH);
  }

  /**
   * Buduje URL połączenia dla dowolnego DBENGINA
   * @return
   */
  private String buildConnectionString() {
    // The port part is empty when the port field is blank; otherwise it is ':' plus the port, so
    // '1433' gives ':1433'.
    String portText = (portField.getText().length() == 0) ? new String("") : new String(":" + portField.getText());
    String databaseName = "";

    switch (engineCombo.getSelected()) {
      case ORACLE_SID:
        databaseName = ":" + dbField.getText();
        break;
      case ORACLE_TNS_NAMES:
        databaseName = "/" + dbField.getText();
        break;
      case MSSQL:
        databaseName = "/" + dbField.getText();
        break;
      case SYBASE_JCONN2:
      case SYBASE:
        databaseName = "?ServiceName=" + dbField.getText();
        break;
      case POSTGRESQL:
        databaseName = "/" + dbField.getText();
        break;
      case MySQL:
        // MySQL URLs carry fixed encoding parameters; loadConfig cuts the database name at '?' so
        // they never appear in the field.
        databaseName = "/" + dbField.getText() + "?useUnicode=false&characterEncoding=cp1250&connectionCollation=cp1250_polish_ci";
        break;
      // ODBC and UNKNOW use neither a port nor a database part; UNKNOW also returns early below.
      default:
        databaseName = "";
        portText = "";
    }

    // With no recognised engine, the URL loaded last is returned as it was, so saving leaves an
    // unrecognised configuration intact.
    if (engineCombo.getSelected() == DbEngineType.UNKNOW) {
      return lastUrl;
    }

    String serverName = serverField.getText();
    if (serverName.contains("\\")) {
      // serwer\instancja: nazwa instancji trafia do parametru ";instance="
      String tmp = serverName.replace("\\", databaseName + ";instance=");

      return engineCombo.getSelected().getUrlPrefix() + tmp;
    }

    return engineCombo.getSelected().getUrlPrefix() + serverName + portText + databaseName;
  }

  /**
   * Returns the driver from the last load while UNKNOW is selected, and otherwise the selected
   * engine's driver class.
   */
  private String getDriverClass() {
    if (engineCombo.getSelected() == DbEngineType.UNKNOW) {
      return lastDriver;
    }
    return engineCombo.getSelected().getDriverClass();
  }

  /**
   * Walks up the parent chain to the first Window and returns null when the component is not
   * inside one; callers check for that null.
   */
  final Window findWindow(Component c) {
    return (c == null) ? null : ((c instanceof Window) ? (Window) c : findWindow(c.getParent()));
  }

  private String getPassword() {
    return passwordField.getText();
  }

  private String getUser() {
    return userField.getText();
  }

  /**
   * Blokuje edycję portu, gdy adres serwera zawiera nazwę instancji (znak '\').
   */
  final void updateEditable() {
    // A server with an instance name makes buildConnectionString leave out the port, so the port
    // field is locked; otherwise it follows the panel's editable flag.
    if (serverField.getText().contains("\\")) {
      portField.setEditable(false);
    } else {
      portField.setEditable(editable);
    }
  }

  /**
   * Refills every input from the host. It starts at UNKNOW, selects the engine whose driver class
   * matches, strips that engine's URL prefix, then splits the rest into server, port and database
   * using engine-specific rules.
   */
  final void loadConfig() {
    String cfgDriverClass = host.getDriver();
    String cfgUrl = host.getUrl();
    String cfgUser = host.getUser();
    String cfgPassword = host.getPassword();
    String cfgCursors = host.getCursors();
    // The host supplies the cursor count as text; BoundedSpinner.setValue converts it and raises
    // values below 1 to 1.
    cursorsSpinner.setValue(cfgCursors);
    userField.setText(cfgUser);
    passwordField.setText(cfgPassword);
    // Resetting first means a driver that matches no engine leaves the combo on UNKNOW.
    engineCombo.select(DbEngineType.UNKNOW);
    DbEngineType typ = null;
    // Both Oracle variants share one driver, so the URL decides. 'jdbc:oracle:thin:@db1:1521:ORCL'
    // has three colon-separated parts after '@' (SID), while 'jdbc:oracle:thin:@db1:1521/SVC' has
    // two (TNSNames).
    if (cfgDriverClass.equals(DbEngineType.ORACLE_SID.getDriverClass())
            || cfgDriverClass.equals(DbEngineType.ORACLE_TNS_NAMES.getDriverClass())) {
      String urls[] = cfgUrl.split("[@]");
      // jbd:oracle:pipipipi@serwer
      String[] xx = urls[1].split("[:]");
      if (xx.length == 3) {
        typ = DbEngineType.ORACLE_SID;
        dbNameLabel.setText("SID :");
      } else {
        typ = DbEngineType.ORACLE_TNS_NAMES;
        dbNameLabel.setText("Service Name :");
      }
    }
    // Takes the first engine whose driver class equals the configured one, ignoring case. For
    // Oracle, enum order would pick ORACLE_SID every time, so the variant detected above replaces
    // it.
    for (DbEngineType s : DbEngineType.values()) {
      if (0 == s.getDriverClass().compareToIgnoreCase(cfgDriverClass)) {
        if (typ != null) {
          engineCombo.select(typ);
        } else {
          engineCombo.select(s);
        }
        break;
      }
    }
    // Kept for getDriverClass and buildConnectionString while the engine stays UNKNOW.
    lastDriver = cfgDriverClass;
    lastUrl = cfgUrl;
    String cfgPrefix = engineCombo.getSelected().getUrlPrefix();
    // jesli prefix jest po lewej usun go!
    StringBuffer sb = new StringBuffer(cfgUrl);
    int cfgPrefixLength;
    // The prefix is removed only when the URL starts with it; UNKNOW has an empty prefix, so
    // nothing is removed.
    if (0 == sb.indexOf(cfgPrefix)) {
      cfgPrefixLength = cfgPrefix.length();
    } else {
      cfgPrefixLength = 0;
    }
    // Cleared first, so a URL without a port leaves the field empty; the database field is not
    // cleared here.
    portField.setText("");
    String z = sb.delete(0, cfgPrefixLength).toString();
    String[] zz = null;
    if (cfgDriverClass.equals(DbEngineType.ORACLE_SID.getDriverClass())
            || cfgDriverClass.equals(DbEngineType.ORACLE_TNS_NAMES.getDriverClass())) {

      // The character class splits at colons, slashes, apostrophes, commas and spaces, so both
      // 'db1:1521:ORCL' and 'db1:1521/SVC' become server, port and name.
      zz = z.split("[':', '/']");
      // jbd:oracle:pipipipi@serwer:12222:zzzz
    } else {

      zz = z.split("[:]");
    }
    // Instance form as built by buildConnectionString. 'db1/sales;instance=inst' gives tmpDb
    // ['db1', 'sales;instance=inst'] and instance parts ['db1/sales', 'inst'], which yields server
    // 'db1\inst', database 'sales' and a locked port.
    if (zz[0].contains(";instance=") || (zz.length > 1 && zz[1].contains(";instance="))) {
      String serwerSql = "";
      String tmpDb[] = zz[0].split("/");
      String instanceTmpDb[] = null;
      if (zz.length > 1) {
        instanceTmpDb = zz[1].split(";instance=");
      } else {
        instanceTmpDb = zz[0].split(";instance=");
      }
      if (instanceTmpDb.length > 0) {
        serwerSql += tmpDb[0];
      }
      if (instanceTmpDb.length > 1) {
        serwerSql += "\\" + instanceTmpDb[1];
        portField.setEditable(false);
      } else {
        portField.setEditable(true);
      }
      // Without a '/' in the first part the database field is left as is; text after ';' such as
      // extra parameters is dropped from the database name.
      if (tmpDb.length > 1) {
        String[] tmpDbTmp = tmpDb[1].split(";");
        dbField.setText(tmpDbTmp[0]);
      }
      serverField.setText(serwerSql);
    } else {
      DbEngineType selected = engineCombo.getSelected();
      // Without a port, the colon split leaves a single piece. The lookahead split breaks before
      // the first '/' or '?' and keeps that character, so 'db1/sales' becomes ['db1', '/sales']
      // and the cases below find an empty port. ODBC server text is taken whole.
      if (zz.length == 1 && selected != DbEngineType.ODBC && selected != DbEngineType.UNKNOW) {
        // Bez numeru portu część po nazwie serwera zaczyna się od '/' lub '?'.
        zz = zz[0].split("(?=[/?])", 2);
      }
      serverField.setText(zz[0]);
    }
    if (zz.length > 1) {
      switch (engineCombo.getSelected()) {
        case ORACLE_SID:
          portField.setText(zz[1]);
          dbField.setText((zz.length > 2) ? zz[2] : "");
          break;
        case ORACLE_TNS_NAMES:
          portField.setText(zz[1]);
          dbField.setText((zz.length > 2) ? zz[2] : "");
          break;

        // '5432/sales' gives port '5432' and database 'sales'; '/sales' from the no-port case
        // gives an empty port.
        case MSSQL:
        case POSTGRESQL:
          String[] srv1 = zz[1].split("/");
          if (srv1.length > 0) {
            // ustaw nr portu
            portField.setText(srv1[0]);
            if (srv1.length > 1) {
              dbField.setText(srv1[1]);
            }
          }
          break;
        // '5000?ServiceName=sales' gives port '5000' and database 'sales', the text after '='.
        case SYBASE_JCONN2:
        case SYBASE:
          try {
            String[] srv3 = zz[1].split("\\?");
            if (srv3.length > 0) {
              // ustaw nr portu
              portField.setText(srv3[0]);
              if (srv3.length > 1) {
                String[] dbb = srv3[1].split("=");
                if (dbb.length > 1) {
                  dbField.setText(dbb[1]);
                }
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

          break;
        // '3306/sales?useUnicode=...' gives port '3306' and database 'sales', dropping everything
        // after '?'.
        case MySQL:
          String[] srv2 = zz[1].split("/");
          if (srv2.length > 0) {
            portField.setText(srv2[0]);
            if (srv2.length > 1) {
              String[] dbNameArray = srv2[1].split("[?]");
              dbField.setText(dbNameArray[0]);
            }
          }
          break;
        case ODBC:
          // AccesODBC:\\sasas:port
          portField.setText("");
          dbField.setText("");
          break;
        // Under UNKNOW the whole URL was split at ':', so the pieces are not a server and port.
        // All three fields are emptied, and saving still uses lastUrl.
        case UNKNOW:
          portField.setText("");
          dbField.setText("");
          serverField.setText("");
          break;

      }
    }
  }

  /**
   * Writes all five values back to the host; with UNKNOW selected, the driver and URL are the ones
   * last loaded.
   */
  final void saveConfig() {
    host.setDriver(getDriverClass());
    host.setUrl(buildConnectionString());
    host.setUser(getUser());
    host.setPassword(getPassword());
    host.setCursors(cursorsSpinner.getValue().toString());
  }

  final void showMessage(String message, boolean isError) {
    // When there is no enclosing window, the null parent makes JOptionPane fall back to a default
    // frame.
    JOptionPane.showMessageDialog(findWindow(this), message, "", isError ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Sprawdza połączenie z bazą danych w osobnym wątku.
   */
  void testConnection() {
    // The driver class is loaded before anything else; if it cannot be found, the error is
    // reported and shown, and no test thread starts.
    String driverClass = getDriverClass();
    try {
      Class.forName(driverClass);
    } catch (ClassNotFoundException e) {
      host.reportError(e);
      showMessage(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Blad_odczytu_sterownika_bazy_danych") + driverClass
              + DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Komunikat_bledu") + e.getMessage(), true);
      return;
    }
    // Every input is read here on the calling thread and handed to the task as plain values.
    String dbUrl = buildConnectionString();
    boolean isOracleSid = engineCombo.getSelected() == DbEngineType.ORACLE_SID;
    boolean isOracleTnsNames = engineCombo.getSelected() == DbEngineType.ORACLE_TNS_NAMES;
    String password = getPassword();
    String user = getUser();

    JFrame f = host.getFrame();
    /*
     * Sprawdzenie połączenia z bazą.
     */

    ProgressDialog pd = new ProgressDialog(f, "Test", "", "");
    EventQueueCallback pr = new EventQueueCallback(pd, 0L, false, 0);
    ExecutorService exec = Executors.newSingleThreadExecutor();
    // The connection attempt runs on the executor's worker thread and reports through pr, which
    // drives the progress dialog pd.
    exec.execute(new ConnectionTestTask2(this, pr, isOracleSid, isOracleTnsNames, dbUrl, user, password, pd));
    pr.begin();
    // shutdown does not cancel the submitted task; the task finishes, and then the executor's
    // thread ends.
    exec.shutdown();
  }

  /**
   * Uaktualnia stan edycji komponentów w tej klasie, pól tekstowych.
   */
  private void updateEnabledState() {
    if (portField != null) {
      updateEditable();
    }
    if (userField != null) {
      userField.setEditable(editable);
    }
    if (serverField != null) {
      serverField.setEditable(editable);
    }
    if (dbField != null) {
      // The database field is disabled rather than made read-only, unlike the other text fields.
      dbField.setEnabled(editable);
    }
    if (passwordField != null) {
      passwordField.setEditable(editable);
    }
    if (cursorsSpinner != null) {
      cursorsSpinner.setEnabled(editable);
    }
    // A read-only panel cannot save, while refresh, test and cancel stay available.
    saveButton.setEnabled(editable);
  }
  private JButton testButton;
  private JButton refreshButton;
  private JButton saveButton;
  private JButton cancelButton;
  /**
   * Package-visible, like engineCombo and dbNameLabel, so the listener and task classes in this
   * package can reach it.
   */
  DbConfigHost host;
  EnumComboBox<DbEngineType> engineCombo;
  private JFormattedTextField portField;
  private JLabel serverLabel;
  private JLabel dbTypeLabel;
  private JLabel userLabel;
  private JLabel serialLabel;
  private JLabel portLabel;
  JLabel dbNameLabel;
  private JLabel cursorsLabel;
  private String lastUrl;
  private String lastDriver;
  private BoundedSpinner cursorsSpinner;
  private JTextField userField;
  private JTextField serverField;
  private JTextField dbField;
  private JTextField passwordField;
}
