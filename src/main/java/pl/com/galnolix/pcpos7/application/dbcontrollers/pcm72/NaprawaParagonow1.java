/*
 * Runs a standalone Swing tool that rewrites the line prices of receipts whose header total no
 * longer matches the sum of their lines. main takes the configuration file name as its one
 * argument. The constructor then loads the configuration, sets up logging, builds the database
 * connection from the Database section and shows a window with Od and Do date fields.
 * repairReceipts opens the connection, finds mismatched receipts with readIncorrectReceipts and
 * reads each one's lines with readReceiptItems. It spreads the gap over the lines and writes them
 * with updateReceiptItem, all inside one transaction that is committed at the end or rolled back
 * on any exception.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.WindowConstants;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ConfigException2;
import unnamed.DataException;
import unnamed.DateFactory;
import unnamed.FieldAccessor;
import unnamed.GroupingTransformer;
import unnamed.RefreshableView;
import unnamed.SpringLayoutGrid;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.ConfigException6;

/**
 * Owns the configuration, logger and database connection for the whole run; readIncorrectReceipts,
 * readReceiptItems and updateReceiptItem all work through the one connection that repairReceipts
 * opens.
 */
public class NaprawaParagonow1
  extends JFrame
{
  /**
   * Used both for the initial frame size and for the centering arithmetic in centerWindow.
   */
  private static final Dimension WINDOW_SIZE = new Dimension(300, 200);
  /**
   * Created first, because openDatabaseConnection reads its settings from it.
   */
  ConfigLoader configLoader = null;
  /**
   * Must exist before openDatabaseConnection runs, because that method's error path logs through
   * it.
   */
  LoggerSetup loggerSetup = null;
  private DatabaseConnection databaseConnection = null;
  JButton startButton = null;
  JButton exitButton = null;
  /**
   * Both date fields stay null until buildLayout runs.
   */
  JFormattedTextField fromDateField = null;
  JFormattedTextField toDateField = null;
  
  /**
   * Reached only from main. The order matters: the logger must exist before
   * openDatabaseConnection, which logs a missing parameter, and a configuration error stops
   * construction before buildWindow, so no window appears.
   */
  private NaprawaParagonow1(String configFileName) throws ConfigException6
  {
    createConfigLoader(configFileName);
    createLoggerSetup();
    openDatabaseConnection();
    buildWindow();
  }
  
  private void createConfigLoader(String configFileName)
  {
    this.configLoader = new ConfigLoader(this, configFileName);
  }
  
  private void createLoggerSetup()
  {
    this.loggerSetup = new LoggerSetup(this);
  }
  
  /**
   * Reads four strings and the int MaxCursors from the Database section and hands them to
   * DatabaseConnection; repairReceipts calls open on that object for each run.
   */
  private void openDatabaseConnection() throws ConfigException6
  {
    try
    {
      String str1 = this.configLoader.getConfig().getString("Database", "Drivers");
      String str2 = this.configLoader.getConfig().getString("Database", "ConnectString");
      String str3 = this.configLoader.getConfig().getString("Database", "SerialNo");
      String str4 = this.configLoader.getConfig().getString("Database", "UserName");
      int i = this.configLoader.getConfig().getInt("Database", "MaxCursors");
      
      this.databaseConnection = new DatabaseConnection(this, str1, str2, str3, str4, i);
    }
    catch (ConfigException2 e)
    {
      String str5 = "[PcmDB] Brak parametru w pliku konfiguracyjnym";
      this.loggerSetup.getLogger().log(Level.SEVERE, str5, e);
      // Wraps the configuration error in a plain Exception and throws it through rethrowUnchecked,
      // so it leaves the constructor although only ConfigException6 is declared; main then prints
      // its stack trace. The throw keyword here only tells the compiler this path ends.
      throw rethrowUnchecked(new Exception(str5, e));
    }
  }
  
  private void buildWindow()
  {
    setSize(new Dimension(WINDOW_SIZE.width, WINDOW_SIZE.height));
    // Closing the window ends the JVM.
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    setTitle("GALNOLIX - Program Naprawczy POS");
    setResizable(false);
    // Centering uses WINDOW_SIZE; the pack at the end of buildLayout then sizes the frame to the
    // preferred size of its contents.
    centerWindow();
    setEnabled(true);
    setVisible(true);
    // The frame is already visible when its contents are added; buildLayout ends with pack, which
    // lays them out.
    buildLayout();
    this.loggerSetup.getLogger().log(Level.INFO, "[Gui] Start gui");
  }
  
  private void centerWindow()
  {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int i = screenSize.width;
    int j = screenSize.height;
    
    // On a 1920 x 1080 screen this puts the top-left corner at (810, 440).
    setLocation((i - WINDOW_SIZE.width) / 2, (j - WINDOW_SIZE.height) / 2);
  }
  
  private void buildLayout()
  {
    Container contentPane = getContentPane();
    contentPane.setLayout(new FlowLayout());
    
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
    
    JPanel titlePanel = new JPanel();
    titlePanel.add(new JLabel("Zakres dat naprawianych paragonów:"));
    
    JPanel datesPanel = new JPanel();
    datesPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    
    JPanel datesGrid = new JPanel();
    datesGrid.setLayout(new SpringLayout());
    
    JLabel fromLabel = new JLabel("Od");
    // Only text that parses with the yyyy-MM-dd pattern becomes the field's value; the Do field
    // uses the same pattern.
    this.fromDateField = new JFormattedTextField(new SimpleDateFormat("yyyy-MM-dd"));
    this.fromDateField.setColumns(10);
    
    JLabel toLabel = new JLabel("Do");
    this.toDateField = new JFormattedTextField(new SimpleDateFormat("yyyy-MM-dd"));
    this.toDateField.setColumns(10);
    
    datesGrid.add(fromLabel);
    datesGrid.add(this.fromDateField);
    datesGrid.add(toLabel);
    datesGrid.add(this.toDateField);
    
    // Arranges the four components in two rows and two columns in the order they were added, so
    // each label sits beside its field.
    SpringLayoutGrid.makeCompactGrid(datesGrid, 2, 2, 0, 0, 5, 5);
    
    datesPanel.add(datesGrid);
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    
    this.startButton = new JButton("Start");
    this.startButton.addActionListener(new RepairStartListener(this));
    
    this.exitButton = new JButton("Wyjście");
    this.exitButton.addActionListener(new ExitListener(this));
    
    buttonPanel.add(this.startButton);
    buttonPanel.add(this.exitButton);
    
    mainPanel.add(titlePanel);
    mainPanel.add(datesPanel);
    mainPanel.add(buttonPanel);
    
    contentPane.add(mainPanel);
    
    pack();
  }
  
  /**
   * Expects exactly one argument, the configuration file name; with any other count it only prints
   * a message. Every Throwable from startup, including the wrapped configuration error, is printed
   * rather than propagated.
   */
  public static void main(String[] args)
  {
    try
    {
      if (args.length == 1) {
        new NaprawaParagonow1(args[0]);
      } else {
        System.out.println("Oczekiwany parametr z nazwą pliku konfiguracyjnego");
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Repairs every mismatched receipt between fromDate and toDate in one transaction. Nothing is
   * committed until all receipts are rewritten, so a failure on any receipt rolls back the whole
   * run. It shows a dialog with the count or with an error, and always closes the connection.
   */
  final void repairReceipts(Date fromDate, Date toDate)
  {
    try
    {
      // open must come before beginTransaction; every read and write below goes through this
      // connection.
      this.databaseConnection.open();
      this.databaseConnection.beginTransaction();
      
      // Each element is a ReceiptSummary whose count holds DokId and whose amount holds the header
      // total Razem.
      List receipts = readIncorrectReceipts(fromDate, toDate);
      for (int i = 0; i < receipts.size(); i++)
      {
        ReceiptSummary receipt = (ReceiptSummary)receipts.get(i);
        
        this.loggerSetup.getLogger().log(
          Level.INFO, 
          "Zmiana nr " + (i + 1) + ", dot. paragonu o DokId=" + receipt.count);
        

        INumber headerTotal = receipt.amount;
        
        // Lines come in NrPozycji order; grossTotal holds IloscPlus, changeTotal CenaDet,
        // discountTotal RabatProc and lineCount Stawka.
        List items = readReceiptItems(receipt.count);
        
        // total recomputed from the line prices and VAT rates
        INumber linesTotal = TNumbersFactory.ZERO;
        // Each line adds CenaDet x (1 + rate) x IloscPlus, multiplied further by RabatProc when
        // that is non-zero, rounded to 4 places before summing; the SQL in readIncorrectReceipts
        // sums from CenaPoRab instead.
        for (int m = 0; m < items.size(); m++)
        {
          ReceiptAmounts item = (ReceiptAmounts)items.get(m);
          
          // Stawka is divided by 10000 and rounded half-up to two places: 2300 gives 0.23 and 2350
          // gives 0.24.
          INumber vatRate = TNumbersFactory.createNumber(item.lineCount).divide(
            TNumbersFactory.createNumber(10000), 2, NumberRoundingMode.HALF_UP);
          INumber lineValue = item.changeTotal.multiply(vatRate.add(TNumbersFactory.ONE)).multiply(
            item.grossTotal);
          INumber discountedValue = lineValue;
          if (!item.discountTotal.isZero()) {
            discountedValue = lineValue.multiply(item.discountTotal);
          }
          linesTotal = linesTotal.add(discountedValue.divide(TNumbersFactory.ONE, 4, NumberRoundingMode.HALF_UP));
        }
        // Positive when the recomputed lines exceed the header; for example, lines of 49.20
        // against a header of 49.00 give 0.20.
        INumber difference = linesTotal.subtract(headerTotal);
        
        INumber weightSum = TNumbersFactory.ZERO;
        Object receiptAmounts;
        // Each line's weight, stored in voidTotal, is CenaDet, or CenaDet x RabatProc when
        // RabatProc is non-zero; their sum divides every line's share below.
        for (int n = 0; n < items.size(); n++)
        {
          receiptAmounts = (ReceiptAmounts)items.get(n);
          if (((ReceiptAmounts)receiptAmounts).discountTotal.isZero()) {
            ((ReceiptAmounts)receiptAmounts).voidTotal = ((ReceiptAmounts)receiptAmounts).changeTotal;
          } else {
            ((ReceiptAmounts)receiptAmounts).voidTotal = ((ReceiptAmounts)receiptAmounts).changeTotal.multiply(((ReceiptAmounts)receiptAmounts).discountTotal);
          }
          weightSum = weightSum.add(((ReceiptAmounts)receiptAmounts).voidTotal);
        }
        INumber totalWeight = weightSum;
        
        // spread the difference over the lines in proportion to their value
        INumber localINumber10 = TNumbersFactory.ZERO;
        // Example: two lines of quantity 1 with CenaDet 10 and 30, no RabatProc and a factor of
        // 1.23 total 49.20, so against 49.00 the difference is 0.20. Line one gets 10/40 x 0.20 =
        // 0.05, and 0.05 / 1.23 = 0.0407, so its new price is 9.9593. Line two gets 0.1220, giving
        // 29.8780. refundTotal is the new unit price and depositTotal is that price times
        // IloscPlus, both at 4 places.
        for (int i1 = 0; i1 < items.size(); i1++)
        {
          receiptAmounts = (ReceiptAmounts)items.get(i1);
          
          INumber vatRate = TNumbersFactory.createNumber(((ReceiptAmounts)receiptAmounts).lineCount).divide(
            TNumbersFactory.createNumber(10000), 2, NumberRoundingMode.HALF_UP);
          INumber vatFactor = vatRate.add(TNumbersFactory.ONE);
          
          // Share of the difference for this line, taken back from gross to net by dividing by (1
          // + rate) and to one unit by dividing by the quantity. If every line weight is zero, the
          // divide by totalWeight has no valid result and the whole run rolls back.
          INumber priceCorrection = ((ReceiptAmounts)receiptAmounts).voidTotal.divide(totalWeight, 4, NumberRoundingMode.HALF_UP).multiply(difference).divide(vatFactor, 4, NumberRoundingMode.HALF_UP)
            .divide(((ReceiptAmounts)receiptAmounts).grossTotal, 4, NumberRoundingMode.HALF_UP);
          ((ReceiptAmounts)receiptAmounts).refundTotal = ((ReceiptAmounts)receiptAmounts).voidTotal.subtract(priceCorrection).divide(TNumbersFactory.ONE, 4, 
            NumberRoundingMode.HALF_UP);
          
          ((ReceiptAmounts)receiptAmounts).depositTotal = ((ReceiptAmounts)receiptAmounts).refundTotal.multiply(((ReceiptAmounts)receiptAmounts).grossTotal).divide(TNumbersFactory.ONE, 4, 
            NumberRoundingMode.HALF_UP);
        }
        // Writes start only after every line's new price is computed. The new price goes into
        // CenaDomyslna, CenaPrzedRab and CenaPoRab, RabatProc becomes zero and Wartosc takes
        // depositTotal.
        for (int i2 = 0; i2 < items.size(); i2++)
        {
          receiptAmounts = (ReceiptAmounts)items.get(i2);
          
          updateReceiptItem(receipt.count, ((ReceiptAmounts)receiptAmounts).itemCount, ((ReceiptAmounts)receiptAmounts).refundTotal, ((ReceiptAmounts)receiptAmounts).refundTotal, 
            TNumbersFactory.ZERO, ((ReceiptAmounts)receiptAmounts).refundTotal, ((ReceiptAmounts)receiptAmounts).depositTotal);
          
          // Puts the values read by readReceiptItems next to those just written, one
          // pipe-separated line per item; NewRabatProc is fixed text matching the zero written
          // above.
          StringBuilder logLine = new StringBuilder("");
          logLine.append("NrPozycji=" + ((ReceiptAmounts)receiptAmounts).itemCount + "|");
          logLine.append("OldCenaDomyslna=" + ((ReceiptAmounts)receiptAmounts).netTotal + "|");
          logLine.append("NewCenaDomyslna=" + ((ReceiptAmounts)receiptAmounts).refundTotal + "|");
          logLine.append("OldCenaPrzedRab=" + ((ReceiptAmounts)receiptAmounts).taxTotal + "|");
          logLine.append("NewCenaPrzedRab=" + ((ReceiptAmounts)receiptAmounts).refundTotal + "|");
          logLine.append("OldRabatProc=" + ((ReceiptAmounts)receiptAmounts).discountTotal + "|");
          logLine.append("NewRabatProc=0.0000|");
          logLine.append("OldCenaPoRab=" + ((ReceiptAmounts)receiptAmounts).cashTotal + "|");
          logLine.append("NewCenaPoRab=" + ((ReceiptAmounts)receiptAmounts).refundTotal + "|");
          logLine.append("OldWartosc=" + ((ReceiptAmounts)receiptAmounts).cardTotal + "|");
          logLine.append("NewWartosc=" + ((ReceiptAmounts)receiptAmounts).depositTotal + "|");
          
          this.loggerSetup.getLogger().log(Level.INFO, logLine.toString());
        }
      }
      // One commit covers all receipts; with an empty result it still commits, having changed
      // nothing.
      this.databaseConnection.commitTransaction();
      if (receipts.size() > 0) {
        JOptionPane.showMessageDialog(null, "Znaleziono " + 
          receipts.size() + 
          " niepoprawnych paragonów. Wszystkie zostały naprawione.");
      } else {
        JOptionPane.showMessageDialog(null, "Nie znaleziono niepoprawnych paragonów.");
      }
    }
    catch (Exception e)
    {
      // Any failure in reading, arithmetic or writing ends up here: it is logged with its stack
      // trace and the whole transaction is rolled back.
      this.loggerSetup.getLogger().log(Level.SEVERE, "[PcmDb] Błąd podczas naprawy paragonów", e);
      try
      {
        // A failed rollback is swallowed, so the error dialog in finally is still shown.
        this.databaseConnection.rollbackTransaction();
      }
      catch (Exception ignored) {}finally
      {
        JOptionPane.showMessageDialog(null, "Błąd !! Zajrzyj do logu !!");
      }
    }
    finally
    {
      // Runs on success and failure alike, so each run closes the connection it opened.
      this.databaseConnection.close();
    }
  }
  
  /**
   * Returns, in DokId order, the TypDok 21 receipts in the date range whose stored Razem differs
   * from the line sum rounded to 2 places; the list is empty when nothing matches or the query
   * yields no view.
   */
  private List readIncorrectReceipts(Date fromDate, Date toDate)
    throws SqlParseException, DataException
  {
    ArrayList receipts = new ArrayList();
    try
    {
      StringBuilder sql = new StringBuilder("");
      sql.append("SELECT T1.DokId, NrDok, Data, Razem AS NaglowekPar, ");
      // The line sum is IloscPlus x CenaPoRab x (1 + Stawka / 100 cast to two decimals, then /
      // 100), so Stawka is divided by 100 twice, as the Java divides by 10000.
      sql.append(
        "round(sum(IloscPlus * (CenaPoRab * (1 + cast((Stawka / 100) AS numeric(14, 2)) / 100))), 2) AS LiniePar ");
      sql.append("FROM Dok T1, PozDok T2 ");
      // TypDok 21 and the inclusive BETWEEN on Data define which documents are checked; the Od
      // end is its day's midnight, the Do end the last moment of its day (RepairStartListener).
      sql.append("WHERE (T1.DokId = T2.DokId) AND (TypDok = 21) AND (Data BETWEEN :Data1 AND :Data2) ");
      sql.append("GROUP BY T1.DokId, NrDok, Data, Razem ");
      // HAVING repeats the same expression, so only receipts whose header and rounded line sum
      // differ are returned.
      sql.append(
        "HAVING Razem <> round(sum(IloscPlus * (CenaPoRab * (1 + cast((Stawka / 100) AS numeric(14, 2)) / 100))), 2) ");
      sql.append("ORDER BY DokId ");
      
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramDateTime("Data1", DateFactory.fromDate(fromDate)));
      params.add(SqlDbQueries.paramDateTime("Data2", DateFactory.fromDate(toDate)));
      
      RefreshableView view = SqlDbQueries.openVertIterator(this.databaseConnection.getConnection(), 
        sql.toString(), params, 
        (GroupingTransformer)null, 
        false);
      // With no view the list stays empty, and repairReceipts reports that no incorrect receipts
      // were found.
      if (view != null) {
        while (view.next())
        {
          ReceiptSummary receipt = new ReceiptSummary(this);
          FieldAccessor row = view.getModel();
          
          receipt.count = row.getInteger("DokId");
          receipt.amount = TNumbersFactory.createNumber(row.getBigDecimal("NaglowekPar"));
          
          receipts.add(receipt);
        }
      }
      return receipts;
    }
    catch (DataException e)
    {
      // Both exception types are logged here and rethrown unchanged, so repairReceipts logs them
      // again and rolls back.
      this.loggerSetup.getLogger().log(Level.SEVERE, "[PcmDb] Błąd podczas odczytu niepoprawnych paragonów", e);
      

      throw e;
    }
    catch (SqlParseException e)
    {
      this.loggerSetup.getLogger().log(Level.SEVERE, "[PcmDb] Błąd podczas odczytu niepoprawnych paragonów", e);
      

      throw e;
    }
  }
  
  /**
   * Reads every line of document docId into ReceiptAmounts objects. The old CenaDomyslna,
   * CenaPrzedRab, CenaPoRab and Wartosc values serve only the log, while CenaDet, IloscPlus,
   * RabatProc and Stawka drive the recomputation.
   */
  private List readReceiptItems(int docId)
    throws SqlParseException, DataException
  {
    ArrayList items = new ArrayList();
    try
    {
      StringBuilder sql = new StringBuilder("");
      sql.append("SELECT NrPozycji, IloscPlus, CenaDomyslna, CenaPrzedRab, RabatProc, CenaPoRab, Wartosc, CenaDet, Stawka ");
      sql.append("FROM PozDok ");
      sql.append("WHERE DokId = :DokId ");
      sql.append("ORDER BY NrPozycji ");
      
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("DokId", docId));
      
      RefreshableView view = SqlDbQueries.openVertIterator(this.databaseConnection.getConnection(), 
        sql.toString(), params, 
        (GroupingTransformer)null, 
        false);
      if (view != null) {
        while (view.next())
        {
          ReceiptAmounts item = new ReceiptAmounts(this);
          FieldAccessor row = view.getModel();
          
          item.itemCount = row.getInteger("NrPozycji");
          item.grossTotal = TNumbersFactory.createNumber(row.getBigDecimal("IloscPlus"));
          item.netTotal = TNumbersFactory.createNumber(row.getBigDecimal("CenaDomyslna"));
          item.taxTotal = TNumbersFactory.createNumber(row.getBigDecimal("CenaPrzedRab"));
          item.discountTotal = TNumbersFactory.createNumber(row.getBigDecimal("RabatProc"));
          item.cashTotal = TNumbersFactory.createNumber(row.getBigDecimal("CenaPoRab"));
          item.cardTotal = TNumbersFactory.createNumber(row.getBigDecimal("Wartosc"));
          item.changeTotal = TNumbersFactory.createNumber(row.getBigDecimal("CenaDet"));
          item.lineCount = row.getInteger("Stawka");
          
          items.add(item);
        }
      }
      return items;
    }
    catch (DataException e)
    {
      this.loggerSetup.getLogger().log(Level.SEVERE, "[PcmDb] Błąd podczas odczytu pozycji dla niepoprawnego paragonu", e);
      

      throw e;
    }
    catch (SqlParseException e)
    {
      this.loggerSetup.getLogger().log(Level.SEVERE, "[PcmDb] Błąd podczas odczytu pozycji dla niepoprawnego paragonu", e);
      

      throw e;
    }
  }
  
  /**
   * Overwrites five price columns of the one line matched by DokId and NrPozycji. Only
   * SqlParseException is logged here; a DataException goes straight to repairReceipts.
   */
  private void updateReceiptItem(int docId, int itemNumber, INumber defaultPrice, INumber priceBeforeDiscount, INumber discountPercent, INumber priceAfterDiscount, INumber value)
    throws SqlParseException, DataException
  {
    try
    {
      StringBuilder sql = new StringBuilder("");
      sql.append("UPDATE PozDok ");
      sql.append(
        "SET CenaDomyslna = :CenaDomyslna, CenaPrzedRab = :CenaPrzedRab, RabatProc = :RabatProc, CenaPoRab = :CenaPoRab, Wartosc = :Wartosc ");
      sql.append("WHERE DokId = :DokId AND NrPozycji = :NrPozycji ");
      
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramNumber("CenaDomyslna", defaultPrice));
      params.add(SqlDbQueries.paramNumber("CenaPrzedRab", priceBeforeDiscount));
      params.add(SqlDbQueries.paramNumber("RabatProc", discountPercent));
      params.add(SqlDbQueries.paramNumber("CenaPoRab", priceAfterDiscount));
      params.add(SqlDbQueries.paramNumber("Wartosc", value));
      params.add(SqlDbQueries.paramInt("DokId", docId));
      params.add(SqlDbQueries.paramInt("NrPozycji", itemNumber));
      
      // Uses the same connection as the reads, inside the transaction begun in repairReceipts.
      SqlDbQueries.executeWrite(this.databaseConnection.getConnection(), 
        sql.toString(), params, "", 
        false);
    }
    catch (SqlParseException e)
    {
      this.loggerSetup.getLogger().log(Level.SEVERE, "[PcmDb] Błąd podczas update niepoprawnej ppozycji paragonu", e);
      

      throw e;
    }
  }
  
  // throws a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown)
    throws T
  {
    // At the call site T is inferred as RuntimeException, so the compiler accepts this. The cast
    // is unchecked and erased, so the exception passed in is thrown unchanged.
    throw (T)thrown;
  }
}
