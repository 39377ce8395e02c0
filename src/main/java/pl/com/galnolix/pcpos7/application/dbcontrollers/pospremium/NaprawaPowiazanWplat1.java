/*
 * Finds receipts in the Receipt table with Type 3, ExtType 19 and a null or empty ExternalId,
 * shows how many there are in a small Swing window, and links each one to an earlier receipt by
 * writing a ReceiptToReceipt row of type 18. The constructor runs in a fixed order: configuration,
 * logger, database connection, then the window, because connectDatabase logs through the logger
 * and buildPanels already queries through the open connection. The dbSession field is shared by
 * loadBrokenReceipts and runRepair. The progressBar that buildPanels creates only when the count
 * is above zero is the one runRepair advances.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

import pl.com.galnolix.pos72db.Receipt2;
import pl.com.galnolix.pos72db.ReceiptToReceipt;
import unnamed.ConfigException2;
import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;

/**
 * The frame passes itself to the configuration loader, logger, connection and button listeners, so
 * they all work against this one instance.
 */
public class NaprawaPowiazanWplat1 extends JFrame{
    /**
     * One size drives both setSize and the centering arithmetic in centerWindow.
     */
    private static final Dimension windowSize = new Dimension(400, 200);
    
    // SKŁADOWE
    ConfigLoader configManager = null;
    /**
     * Built before connectDatabase runs, because a missing configuration key there is logged
     * through it.
     */
    AppLogger logManager = null;
    JButton startButton = null;
    JButton exitButton = null;
    /**
     * A single session used first for the count query while the window is built and later by
     * runRepair.
     */
    private DatabaseConnection dbSession = null;
    /**
     * Stays null when buildPanels finds no broken receipts; otherwise its maximum equals that
     * count.
     */
    private JProgressBar progressBar = null;
    
    /**
     * Ustawia konfigurację programu.
     *
     * @param configFile nazwa pliku konfiguracyjnego programu
     */
    private NaprawaPowiazanWplat1(String configFile) {
        // Pobranie konfigurracji z podanego pliku
        initConfig(configFile);
        // Ustawienie loggowania dzienniku pracy
        initLogging();
        // Połączernie z bazą danych
        connectDatabase();
        // Okno aplikacji
        initGui();
    }

    /**
     * Ustawia dane wejściowe.
     *
     * @param configFile - plik konfiguracyjny programu
     */
    private void initConfig(String configFile) {
        // Must complete before connectDatabase, which reads the LocalDatabase section through this
        // loader.
        configManager = new ConfigLoader(this, configFile);
    }

    /**
     * Tworzy obsługę loggowania.
     *
     */
    private void initLogging() {
        // Poczatek działania loggera
        logManager = new AppLogger(this);
    }

    /**
     * Ustawia parametry polaczenia z baza danych.
     */
    private void connectDatabase() {
        try {
            try {
                final String Drivers = configManager.getConfig().getString("LocalDatabase", "Drivers");
                final String ConnectString = configManager.getConfig().getString("LocalDatabase", "ConnectString");
                // The value passed as BackupMask is read from the SerialNo key.
                final String BackupMask = configManager.getConfig().getString("LocalDatabase", "SerialNo");
                final String UserName = configManager.getConfig().getString("LocalDatabase", "UserName");
                final int MaxCursors = configManager.getConfig().getInt("LocalDatabase", "MaxCursors");
                this.dbSession = new DatabaseConnection(this, Drivers, ConnectString, BackupMask, UserName, MaxCursors);
                // Connecting here is what lets buildPanels run its count query during
                // construction.
                this.dbSession.connect();
            } catch (ConfigException2 ex) {
                final String logMessage1 = "[PcPosDb] Brak parametru w pliku konfiguracyjnym";
                logManager.getLogger().log(Level.SEVERE, logMessage1, ex);
                // A missing key is logged as SEVERE and then wrapped in a checked Exception
                // carrying the same message.
                throw new Exception(logMessage1, ex);
            }
        } catch (Throwable ex) {
            // Lets the checked exception leave this undeclared method, so construction fails and
            // main prints the stack trace.
            throw rethrow(ex);
        }
    }

    /**
     * Formatka aplikacji.
     *
     */
    private void initGui() {
        this.setSize(NaprawaPowiazanWplat1.windowSize);
        this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        this.setTitle("EXAMPLECO - Program Naprawczy POS");
        this.setResizable(false);
        // Centering before setVisible means the window first appears at its final position.
        centerWindow();
        this.setEnabled(true);
        this.setVisible(true);
        // The panels are built after the frame is shown, so the count query runs with the window
        // already on screen.
        buildPanels();
        logManager.getLogger().log(Level.INFO, "[Gui] Start gui");
    }

    /**
     * Wyśrodkowanie okna programu
     */
    private void centerWindow() {
        Toolkit toolKit = Toolkit.getDefaultToolkit();
        final Dimension screenSize = toolKit.getScreenSize();
        // With a 1920x1080 screen and the 400x200 window, x = (1920 - 400) / 2 = 760 and y = (1080
        // - 200) / 2 = 440.
        final int x = (screenSize.width - windowSize.width) / 2;
        final int y = (screenSize.height - windowSize.height) / 2;
        this.setLocation(x, y);
    }
    /**
     * Konstruuje zawartość głównego panelu
     */
    private void buildPanels() {

        Container mainContainter = this.getContentPane();
        mainContainter.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 25));

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
        
        JPanel lPTitlePanel = new JPanel();
        JLabel title = new JLabel("Naprawa powiązań dokumentów");
        lPTitlePanel.add(title);

        JPanel lPButtonsPanel = new JPanel();
        lPButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 25));
        startButton = new JButton("Start");
        startButton.addActionListener(new StartButtonListener(this));
        exitButton = new JButton("Wyjście");
        exitButton.addActionListener(new ExitButtonListener(this));

        lPButtonsPanel.add(startButton);
        lPButtonsPanel.add(exitButton);

        // Left at 0 when the query throws, so a failed count makes the window behave as if nothing
        // needs repair.
        int ilosc = 0;
        
        try {
            ilosc = loadBrokenReceipts().size();
            System.out.println("Ilość wadliwych dokumentów: " + ilosc);
            logManager.getLogger().log(Level.INFO, "Ilość wadliwych dokumentów: " + ilosc);
        } catch (Exception ex) {
            logManager.getLogger().log(Level.WARNING, ex.getStackTrace().toString());
            logManager.getLogger().log(Level.WARNING, ex.getMessage());
            ex.printStackTrace();
        }
        
        leftPanel.add(lPTitlePanel);
        if (ilosc > 0) {
            // The bar runs from 0 to the count; with 5 receipts runRepair sets 1 through 5, one
            // step per receipt.
            progressBar = new JProgressBar(0, ilosc);
            progressBar.setSize(new Dimension(280, 100));
            progressBar.setStringPainted(true);
            leftPanel.add(progressBar);
            
        } else {
            // With nothing to repair Start is disabled, no progress bar is added, and a dialog
            // says so.
            startButton.setEnabled(false);
            JOptionPane.showMessageDialog(null, "Brak dokumentów do naprawy.");
        }
        leftPanel.add(lPButtonsPanel);

        mainContainter.add(leftPanel);
        // The frame is already visible, so the container has to be revalidated and repainted
        // before the new panel shows.
        mainContainter.repaint();
        mainContainter.revalidate();
        mainContainter.repaint();
        mainContainter.revalidate();
        mainContainter.repaint();
        mainContainter.revalidate();
        mainContainter.repaint();
        mainContainter.revalidate();
        mainContainter.repaint();
        mainContainter.revalidate();
        mainContainter.repaint();
        mainContainter.revalidate();
        mainContainter.repaint();
        mainContainter.revalidate();
        mainContainter.repaint();
        mainContainter.revalidate();
    }

    /**
     * Expects the configuration file name as the first argument and only prints a message without
     * one; anything thrown during construction is caught and printed.
     */
    public static void main(String[] args) {
        try {
            if (args.length > 0) {
                new NaprawaPowiazanWplat1(args[0]);
            } else {
                System.out.println("Oczekiwany parametr z nazwą pliku konfiguracyjnego");
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Odczytanie niepoprawnych dokumentów z bazy danych i naprawa.
     */
    final void runRepair() {
        DbConnection conn = null;
        try {
            // Connects again before reading, since the finally block at the end of this method
            // disconnects the session.
            dbSession.connect();
            conn = dbSession.getConnection();
            
            
            // The query is rerun here, so the list reflects the database when the repair starts
            // rather than the count shown earlier.
            List<Receipt2> receipts = loadBrokenReceipts();
            for (int i = 0; i < receipts.size(); i++) {
                Receipt2 target = receipts.get(i);
                ReceiptToReceipt rec2Rec = new ReceiptToReceipt();
                System.out.println(target.getPosId() + ":" + target.getReceiptId());
                rec2Rec.setPosId(target.getPosId().intValue());
                rec2Rec.setReceiptId(target.getReceiptId().intValue());
                rec2Rec.setType(18);
                // The probe is keyed on the target receipt with type 18; when loadTarget finds
                // such a row the receipt already has a link and only the progress bar moves.
                if (!rec2Rec.loadTarget(conn, false)) {
                    
                    Receipt2 source = null;
                    // Walks backwards on the same PosId: ReceiptId-1, then -2, and so on. It stops
                    // at the first receipt of type 14 whose TotalBrutto compares equal to the
                    // target's, or after ReceiptId 1, leaving the target unlinked.
                    int loopCounter = 1;
                    // Example: for target ReceiptId 10 the lookups are 9, 8, 7 and so on; if 7
                    // matches, the link is saved after three reads.
                    while (target.getReceiptId().intValue() - loopCounter > 0) {
                        source = Receipt2.findByPosAndReceiptId(conn, target.getPosId().intValue(), target.getReceiptId().intValue() - loopCounter, false);
                        if (source.getType().intValue() == 14 && source.getTotalBrutto().compareTo(target.getTotalBrutto()) == 0) {
                            // A fresh record holds the target as PosId/ReceiptId and the matched
                            // type 14 receipt as PosId2/ReceiptId2.
                            rec2Rec = new ReceiptToReceipt();
                            rec2Rec.setPosId(target.getPosId().intValue());
                            rec2Rec.setReceiptId(target.getReceiptId().intValue());
                            rec2Rec.setType(18);
                            rec2Rec.setPosId2(source.getPosId().intValue());
                            rec2Rec.setReceiptId2(source.getReceiptId().intValue());
                            
                            rec2Rec.save(true, conn, false);
                            break;
                        }
                        loopCounter++;
                    }
                    // Both branches advance the bar to i + 1 and pause 20 ms, so the bar counts
                    // every receipt, linked or not.
                    this.progressBar.setValue(i + 1);
                    Thread.sleep(20);
                } else {
                    this.progressBar.setValue(i + 1);
                    Thread.sleep(20);
                }
            }
            
            

            // Reached only when every receipt was processed without an exception.
            JOptionPane.showMessageDialog(null, "Operacja zakończona sukcesem!");

        } catch (Exception ex) {
            logManager.getLogger().log(Level.WARNING, ex.getStackTrace().toString());
            logManager.getLogger().log(Level.WARNING, ex.getMessage());
            try {
                // Rolls back through the session; a failure of the rollback itself is swallowed,
                // and the error dialog in the finally block is shown either way.
                dbSession.rollback();
            } catch (Exception ex1) {
            } finally {
                JOptionPane.showMessageDialog(null, "Błąd !! Zajrzyj do logu !!");
            }
        } finally {
            // Whatever the outcome the connection is closed and the session disconnected, which is
            // why each run must reconnect.
            if (conn != null) {
                conn.close();
            }
            dbSession.disconnect();
        }
    }
    /**
     * Odczytanie niepoprawnych dokumentów z bazy danych.
     */
    private List loadBrokenReceipts() throws SqlParseException, DataException {

        List receipts = new ArrayList();
        try {
            String sqlString = "SELECT * FROM Receipt WHERE Type = 3 AND ExtType = 19 AND (ExternalId IS NULL OR ExternalId = '') ORDER BY ReceiptId";
            ArrayList params = new ArrayList();
            // The query has no parameters, so an empty list is passed.
            RefreshableView rs = SqlDbQueries.openVertIterator(this.dbSession.getConnection(), sqlString, params, null, false);
            // Wczytanie danych wybranych dokumentów
            if (rs != null) {
                while (rs.next()) {
                    FieldAccessor ds = rs.getModel();
                    receipts.add(new Receipt2(ds));
                }
            }
        } catch (DataException ex) {
            logManager.getLogger().log(Level.SEVERE, "[PcPosDb] Błąd podczas odczytu niepoprawnych paragonów", ex);
            throw ex;
        } catch (SqlParseException ex) {
            logManager.getLogger().log(Level.SEVERE, "[PcPosDb] Błąd podczas odczytu niepoprawnych paragonów", ex);
            throw ex;
        }
        return receipts;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable propagates
        // unchanged; the RuntimeException return type lets callers write throw rethrow(ex) to
        // satisfy the compiler.
        throw (T) thrown;
    }
}
