/*
 * Swing form where the user picks a database engine, enters the server address, password and user,
 * and then connects. connect() uses a ConnectionChecker to list databases and opens the
 * DbSelectPanel dialog, whose choice lands in database through setDatabase. saveConfig() then
 * reads the serial number, writes the connection through ConfigWriter and ends the process.
 * ConnectionChecker reads the JDBC settings through buildConnectionString, getDriverName,
 * getEngine and the field accessors.
 */
package pl.com.galnolix.dbpos;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import unnamed.BaseFrame;
import unnamed.ConfigException2;
import unnamed.DbEngineType;
import unnamed.EnumComboBox;
import unnamed.EscapeDialog;
import unnamed.SpringLayoutGrid;

public class ConnectionFrame extends BaseFrame {

    private final ConfigWriter config;
    /**
     * List produced by the last fetchDatabaseList; it is cleared in saveConfig.
     */
    private ArrayList databases = null;
    private JButton connectButton;
    private JButton cancelButton;
    EnumComboBox engineCombo;

    JLabel addressLabel;

    private JLabel engineLabel;

    JLabel loginLabel;
    JLabel passwordLabel;
    JTextField userField;

    JTextField addressField;
    JPasswordField passwordField;

    EscapeDialog dbListDialog = null;

    private DbSelectPanel dbListPanel = null;
    /**
     * Selected database name. Empty means nothing was chosen, and saveConfig does nothing while it
     * stays empty. For Sybase, connect() fills it with the user field text.
     */
    private String database = "";
    /**
     * Filled from the checker in saveConfig and written to the config.
     */
    private String serialNo = "";

    public void setDatabase(String db) {
        database = db;
    }

    public String getDatabase() {
        return database;
    }

    public void setSerialNo(String sn) {
        serialNo = sn;
    }

    public String getSerialNo() {
        return serialNo;
    }

    private String unusedText = "";

    public ConnectionFrame(ConfigWriter config) {
        this.config = config;
        setTitle(Messages.getInstance().getString("TDbposMainFrame.Konfiguracja_polaczenia_do_bazy_PCM"));
        engineLabel = new JLabel(Messages.getInstance().getString("TDbposMainFrame.Typ_bazy_danych"));
        loginLabel = new JLabel(Messages.getInstance().getString("TDbposMainFrame.Login_administratora"));
        passwordLabel = new JLabel(Messages.getInstance().getString("TDbposMainFrame.Haslo_administratora"));
        addressLabel = new JLabel(Messages.getInstance().getString("TDbposMainFrame.Adres_IP_nr_portu"));

        // Maps every engine to its display name so the combo lists all of them.
        EnumMap em = new EnumMap<DbEngineType, String>(DbEngineType.class);
        for (DbEngineType dbname : DbEngineType.values()) {
            em.put(dbname, dbname.getDisplayName());
        }
        engineCombo = new EnumComboBox(DbEngineType.class, em);
        engineCombo.addActionListener(new EngineComboActionListener(this));
        engineCombo.addKeyListener(new EngineComboKeyListener(this));

        addressField = new JTextField();
        addressField.setPreferredSize(new Dimension(300, 20));
        addressField.addKeyListener(new AddressKeyListener(this));
        passwordField = new JPasswordField();
        passwordField.addKeyListener(new PasswordKeyListener(this));
        userField = new JTextField();
        // userField also supplies the Sybase engine and database name in buildConnectionString and
        // connect().
        userField.setText("sa");
        userField.addKeyListener(new UserKeyListener(this));
        connectButton = new JButton(Messages.getInstance().getString("TDbposMainFrame.Polacz"));
        connectButton.addActionListener(new ConnectButtonListener(this));
        cancelButton = new JButton(Messages.getInstance().getString("TDbposMainFrame.Anuluj"));
        cancelButton.addActionListener(new CancelButtonListener(this));

        // pack() sizes the frame from the laid-out components, so the layout must come first.
        layoutComponents();
        pack();
        centerOnScreen();
        setResizable(false);
        initDbListDialog();

        Image iconImage = new ImageIcon(getClass().getResource("/pl/com/galnolix/resources/pyramid.png")).getImage();
        setIconImage(iconImage);
        addWindowListener(new MainWindowListener(this));
    }

    public void layoutComponents() {
        // create spring panl wiht controls
        JPanel p1 = new JPanel(new SpringLayout());
        // Components are added in label/field pairs so that makeCompactGrid's 4x2 grid puts each
        // label beside its field.
        p1.add(engineLabel);
        p1.add(engineCombo);
        p1.add(addressLabel);
        p1.add(addressField);
        p1.add(passwordLabel);
        p1.add(passwordField);
        p1.add(loginLabel);
        p1.add(userField);

        // make spring apnel lay out
        SpringLayoutGrid.makeCompactGrid(p1, // parent
                4, 2, // rows, cols
                10, 10, // initX, initY
                10, 10); // xPad, yPad

        JPanel p2 = new JPanel(new FlowLayout());
        p2.add(connectButton);
        p2.add(cancelButton);

        // The left-aligned flow wrapper keeps the grid at its preferred size in the CENTER region
        // instead of stretching it.
        JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p3.add(p1);
        getContentPane().add(p3, BorderLayout.CENTER);

        getContentPane().add(p2, BorderLayout.SOUTH);
    }

    public void showFrame() {
        setVisible(true);
    }

    public void exit() {
        setVisible(false);
        // Terminates the JVM; nothing after this call runs.
        System.exit(0);
    }


    public void showError(String title, String error) {
        // The options array replaces the default buttons, leaving only OK.
        String[] options = {"OK"};
        JOptionPane.showOptionDialog(this, error, title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE, null, options, null);
    }

    private void initDbListDialog() {
        // Document-modal dialog owned by the window that contains this frame. It is built once and
        // reused for every connect attempt.
        dbListDialog = new EscapeDialog(findWindow(this), Messages.getInstance().getString("TDbposMainFrame.Baza_PCM"), Dialog.ModalityType.DOCUMENT_MODAL);
        dbListPanel = new DbSelectPanel(new DbListActionListener(this),this);
        dbListDialog.add(dbListPanel);
        dbListDialog.addWindowListener(new DbListDialogListener(this));
    }

    public String buildConnectionString() {
        String s1 = "";
        String s2;
        switch ((DbEngineType) engineCombo.getSelected()) {
            case MSSQL:
                s2 = "/" + getDatabase();
                break;
            case MySQL:
                s2 = "/" + getDatabase() + "?useUnicode=false" + "&characterEncoding=cp1250" + "&connectionCollation=cp1250_polish_ci";
                break;
            case POSTGRESQL:
                if (getDatabase().isEmpty()) {
                    s2 = "/postgres";
                } else {
                    s2 = "/" + getDatabase();
                }
                break;
            case SYBASE:
                s2 = new String("ENG=" + userField.getText() + ";DBN=" + userField.getText() + ";");
                break;
            default:
                s2 = "";
        }
        String s3 = addressField.getText();
        String s4 = "";
        int i = -1;
        i = s3.indexOf(",");
        if (i < 0) {
            i = s3.indexOf(":");
        }
        // The address is split only when something follows the separator. For example, an address
        // of host gives the port as empty, and the URL ends in host: followed by the database
        // suffix.
        if (i >= 0 && i + 1 < s3.length()) {
            s4 = s3.substring(i + 1);
            s3 = s3.substring(0, i);
        }
        String s5 = "";
        if (engineCombo.getSelected() == DbEngineType.SYBASE) {
            s5 = ((DbEngineType) engineCombo.getSelected()).getUrlPrefix() + s2 + new String("LINKS=tcpip(HOST=" + s3 + ":PORT=" + s4 + ')');
        } else {
            s5 = ((DbEngineType) engineCombo.getSelected()).getUrlPrefix() + s3 + ":" + s4 + s2;
        }
        return s5;
    }

    public String getDriverName() {
        return ((DbEngineType) engineCombo.getSelected()).getDriverClass();
    }

    public DbEngineType getEngine() {
        return (DbEngineType) engineCombo.getSelected();
    }

    /**
     * Szukanie okna, w ktorym zawiera sie control
     * @param c
     * @return
     */
    private Window findWindow(Component c) {
        return (c == null ? null : (c instanceof Window ? (Window) c : findWindow(c.getParent())));
    }

    public String getPassword() {
        return passwordField.getText();
    }

    public String getUser() {
        return userField.getText();
    }

    final void connect() {
        // Cleared first so the listing connection that ConnectionChecker builds has no database in
        // its URL; PostgreSQL then falls back to /postgres.
        setDatabase("");
        if (engineCombo.getSelected() == DbEngineType.SYBASE) {
            // For Sybase the database equals the user field text, which matches DBN in the URL.
            setDatabase(userField.getText());
            try {
                // Sybase needs jodbc.jar in the working directory; without it an error is shown
                // and no connection is attempted.
                String exDir = System.getProperty("user.dir");
                if (!exDir.endsWith(File.separator)) {
                    exDir += File.separator;
                }
                String filePath = exDir + "jodbc.jar";

                File file = new File(filePath);
                if (!file.exists()) {
                    String title = Messages.getInstance().getString("TDbposMainFrame.Konfiguracja_polaczenia_do_bazy_Sybae");
                    String caption = Messages.getInstance().getString("TDbposMainFrame.Brak_sterownika_ODBC_Sybase");
                    showError(title, caption);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ConnectionChecker connectionChecker = new ConnectionChecker(this);
        // For Sybase the list task has no query, so this call only checks the connection and
        // databases stays null.
        String errorMessage = connectionChecker.fetchDatabaseList();
        if (errorMessage != null) {
            String title = Messages.getInstance().getString("TDbposMainFrame.polaczenie_z_baza_danych");
            showError(title, errorMessage);
            return;
        }

        // Sybase skips the selection dialog. saveConfig() exits the process on success, so
        // the return after it only runs if saving failed, leaving the frame open for another try.
        if (engineCombo.getSelected() == DbEngineType.SYBASE) {

            saveConfig();
            return;
        }

        databases = connectionChecker.getDatabases();
        // Nothing is shown for a null or empty list. The list task reports an empty result as an
        // error, so that case has already returned above.
        if (databases != null && databases.size() > 0) {
            dbListPanel.setDatabases(databases);
            // setVisible blocks on this modal dialog until DbSelectPanel's confirm or cancel sets
            // database and disposes it.
            dbListDialog.setVisible(true);
        }
    }

    final void saveConfig() {
        // An empty database means the user cancelled or chose nothing, so nothing is saved.
        if (getDatabase().isEmpty()) {
            return;
        }
        if (databases != null) {
            // Clears the list object shared with the checker.
            databases.clear();
        }
        setSerialNo("");
        ConnectionChecker connectionChecker = new ConnectionChecker(this);
        String errorMessage = connectionChecker.fetchSerialNumber();
        if (errorMessage != null) {
            String title = Messages.getInstance().getString("TDbposMainFrame.polaczenie_z_baza_danych");
            showError(title, errorMessage);
            return;
        }
        // Stays empty if the konfig table has no SerialNo row.
        setSerialNo(connectionChecker.serialNo);

        try {
            // The stored UserName is dba for Sybase and otherwise the selected database name, not
            // the login field.
            if (engineCombo.getSelected() == DbEngineType.SYBASE) {
                config.saveConnection(getDriverName(), buildConnectionString(),
                        "dba", getSerialNo());
            } else {
                config.saveConnection(getDriverName(), buildConnectionString(),
                        getDatabase(), getSerialNo());
            }
            config.createMarkerFile();
            // The process exits only after saveConnection succeeds; a ConfigException2 keeps the
            // frame open for another try.
            System.exit(0);
        } catch (ConfigException2 e) {
            e.printStackTrace();
            String title = Messages.getInstance().getString("TDbposMainFrame.Konfiguracja");
            String caption = Messages.getInstance().getString("TDbposMainFrame.Blad_zapisu_konfiguracji_polaczenia") + e.getMessage();
            showError(title, caption);
        }
    }
}
