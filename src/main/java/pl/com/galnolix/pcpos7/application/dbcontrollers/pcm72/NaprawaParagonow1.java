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

public class NaprawaParagonow1
  extends JFrame
{
  private static final Dimension WINDOW_SIZE = new Dimension(300, 200);
  ConfigLoader configLoader = null;
  LoggerSetup loggerSetup = null;
  private DatabaseConnection databaseConnection = null;
  JButton startButton = null;
  JButton exitButton = null;
  JFormattedTextField fromDateField = null;
  JFormattedTextField toDateField = null;
  
  /**
   * Order matters: the logger uses the config, and the connection and window both log.
   */
  private NaprawaParagonow1(String paramString) throws ConfigException6
  {
    createConfigLoader(paramString);
    createLoggerSetup();
    openDatabaseConnection();
    buildWindow();
  }
  
  private void createConfigLoader(String paramString)
  {
    this.configLoader = new ConfigLoader(this, paramString);
  }
  
  private void createLoggerSetup()
  {
    this.loggerSetup = new LoggerSetup(this);
  }
  
  /**
   * All five Database keys must be present; if one is missing, the error is logged and rethrown,
   * which aborts the constructor before the window is built.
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
    catch (ConfigException2 localConfigException2)
    {
      String str5 = "[PcmDB] Brak parametru w pliku konfiguracyjnym";
      this.loggerSetup.getLogger().log(Level.SEVERE, str5, localConfigException2);
      // The checked exception is sent out without a throws clause, so callers see it as unchecked.
      throw rethrowUnchecked(new Exception(str5, localConfigException2));
    }
  }
  
  private void buildWindow()
  {
    setSize(new Dimension(WINDOW_SIZE.width, WINDOW_SIZE.height));
    // 3 is EXIT_ON_CLOSE, so closing the window ends the JVM.
    setDefaultCloseOperation(3);
    setTitle("GALNOLIX - Program Naprawczy POS");
    setResizable(false);
    centerWindow();
    setEnabled(true);
    setVisible(true);
    buildLayout();
    this.loggerSetup.getLogger().log(Level.INFO, "[Gui] Start gui");
  }
  
  private void centerWindow()
  {
    Dimension localDimension = Toolkit.getDefaultToolkit().getScreenSize();
    int i = localDimension.width;
    int j = localDimension.height;
    
    setLocation((i - WINDOW_SIZE.width) / 2, (j - WINDOW_SIZE.height) / 2);
  }
  
  private void buildLayout()
  {
    Container localContainer = getContentPane();
    localContainer.setLayout(new FlowLayout());
    
    JPanel localJPanel1 = new JPanel();
    localJPanel1.setLayout(new BoxLayout(localJPanel1, 1));
    
    JPanel localJPanel2 = new JPanel();
    localJPanel2.add(new JLabel("Zakres dat naprawianych paragonów:"));
    
    JPanel localJPanel3 = new JPanel();
    localJPanel3.setLayout(new FlowLayout(1, 5, 5));
    
    JPanel localJPanel4 = new JPanel();
    localJPanel4.setLayout(new SpringLayout());
    
    JLabel localJLabel1 = new JLabel("Od");
    this.fromDateField = new JFormattedTextField(new SimpleDateFormat("yyyy-MM-dd"));
    this.fromDateField.setColumns(10);
    
    JLabel localJLabel2 = new JLabel("Do");
    this.toDateField = new JFormattedTextField(new SimpleDateFormat("yyyy-MM-dd"));
    this.toDateField.setColumns(10);
    
    localJPanel4.add(localJLabel1);
    localJPanel4.add(this.fromDateField);
    localJPanel4.add(localJLabel2);
    localJPanel4.add(this.toDateField);
    
    SpringLayoutGrid.makeCompactGrid(localJPanel4, 2, 2, 0, 0, 5, 5);
    
    localJPanel3.add(localJPanel4);
    
    JPanel localJPanel5 = new JPanel();
    localJPanel5.setLayout(new FlowLayout(1, 5, 5));
    
    this.startButton = new JButton("Start");
    this.startButton.addActionListener(new RepairStartListener(this));
    
    this.exitButton = new JButton("Wyjście");
    this.exitButton.addActionListener(new ExitListener(this));
    
    localJPanel5.add(this.startButton);
    localJPanel5.add(this.exitButton);
    
    localJPanel1.add(localJPanel2);
    localJPanel1.add(localJPanel3);
    localJPanel1.add(localJPanel5);
    
    localContainer.add(localJPanel1);
    
    pack();
  }
  
  public static void main(String[] paramArrayOfString)
  {
    try
    {
      // Exactly one argument is required, the configuration file name; anything else only prints a
      // message.
      if (paramArrayOfString.length == 1) {
        new NaprawaParagonow1(paramArrayOfString[0]);
      } else {
        System.out.println("Oczekiwany parametr z nazwą pliku konfiguracyjnego");
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }
  
  /**
   * Repairs type-21 documents in the date range whose header total does not match their lines,
   * rescaling the line prices to fit the header.
   */
  final void repairReceipts(Date paramDate1, Date paramDate2)
  {
    try
    {
      // Every receipt in the range is updated inside one transaction, so a failure on any line
      // rolls back all the earlier changes too.
      this.databaseConnection.open();
      this.databaseConnection.beginTransaction();
      
      List localList1 = readIncorrectReceipts(paramDate1, paramDate2);
      for (int i = 0; i < localList1.size(); i++)
      {
        ReceiptSummary localReceiptSummary = (ReceiptSummary)localList1.get(i);
        
        this.loggerSetup.getLogger().log(
          Level.INFO, 
          "Zmiana nr " + (i + 1) + ", dot. paragonu o DokId=" + localReceiptSummary.count);
        

        INumber localINumber1 = localReceiptSummary.amount;
        
        List localList2 = readReceiptItems(localReceiptSummary.count);
        
        // total recomputed from the line prices and VAT rates
        INumber localINumber3 = TNumbersFactory.ZERO;
        for (int m = 0; m < localList2.size(); m++)
        {
          ReceiptAmounts localReceiptAmounts2 = (ReceiptAmounts)localList2.get(m);
          
          // Stawka is read as an integer and divided by 10000 with two decimals, so 2300 becomes
          // 0.23; rounding here happens before the multiply.
          INumber localINumber5 = TNumbersFactory.createNumber(localReceiptAmounts2.lineCount).divide(
            TNumbersFactory.createNumber(10000), 2, NumberRoundingMode.HALF_UP);
          // Line value is price times (1 + rate/100) times quantity, e.g. CenaDet 10.00, Stawka
          // 2300 -> 0.23 -> 1.23, quantity 2 gives 24.60.
          INumber localINumber6 = localReceiptAmounts2.changeTotal.multiply(localINumber5.add(TNumbersFactory.ONE)).multiply(
            localReceiptAmounts2.grossTotal);
          INumber localINumber7 = localINumber6;
          // A zero RabatProc leaves the line value unscaled; a nonzero one multiplies it, so
          // RabatProc acts as a factor rather than a percentage here.
          if (!localReceiptAmounts2.discountTotal.isZero()) {
            localINumber7 = localINumber6.multiply(localReceiptAmounts2.discountTotal);
          }
          // Each line is rounded to four decimals before summing, so the total can differ from the
          // SQL check, which rounds only the final sum to two.
          localINumber3 = localINumber3.add(localINumber7.divide(TNumbersFactory.ONE, 4, NumberRoundingMode.HALF_UP));
        }
        // Difference between the recomputed total and the stored header Razem; it is positive when
        // the lines exceed the header.
        INumber localINumber2 = localINumber3.subtract(localINumber1);
        
        INumber localINumber9 = TNumbersFactory.ZERO;
        Object localObject;
        // Net weight of each line, without quantity or VAT, stored in voidTotal; the sum becomes
        // the denominator of the spread below.
        for (int n = 0; n < localList2.size(); n++)
        {
          localObject = (ReceiptAmounts)localList2.get(n);
          if (((ReceiptAmounts)localObject).discountTotal.isZero()) {
            ((ReceiptAmounts)localObject).voidTotal = ((ReceiptAmounts)localObject).changeTotal;
          } else {
            ((ReceiptAmounts)localObject).voidTotal = ((ReceiptAmounts)localObject).changeTotal.multiply(((ReceiptAmounts)localObject).discountTotal);
          }
          localINumber9 = localINumber9.add(((ReceiptAmounts)localObject).voidTotal);
        }
        INumber localINumber8 = localINumber9;
        
        // spread the difference over the lines in proportion to their value
        INumber localINumber10 = TNumbersFactory.ZERO;
        for (int i1 = 0; i1 < localList2.size(); i1++)
        {
          localObject = (ReceiptAmounts)localList2.get(i1);
          
          INumber localINumber11 = TNumbersFactory.createNumber(((ReceiptAmounts)localObject).lineCount).divide(
            TNumbersFactory.createNumber(10000), 2, NumberRoundingMode.HALF_UP);
          INumber localINumber12 = localINumber11.add(TNumbersFactory.ONE);
          
          // Share of the difference for this line, taken back from gross to net by dividing by (1
          // + rate) and to one unit by dividing by the quantity. If every line weight is zero, the
          // divide by localINumber8 has no valid result and the whole run rolls back.
          INumber localINumber13 = ((ReceiptAmounts)localObject).voidTotal.divide(localINumber8, 4, NumberRoundingMode.HALF_UP).multiply(localINumber2).divide(localINumber12, 4, NumberRoundingMode.HALF_UP)
            .divide(((ReceiptAmounts)localObject).grossTotal, 4, NumberRoundingMode.HALF_UP);
          ((ReceiptAmounts)localObject).refundTotal = ((ReceiptAmounts)localObject).voidTotal.subtract(localINumber13).divide(TNumbersFactory.ONE, 4, 
            NumberRoundingMode.HALF_UP);
          
          ((ReceiptAmounts)localObject).depositTotal = ((ReceiptAmounts)localObject).refundTotal.multiply(((ReceiptAmounts)localObject).grossTotal).divide(TNumbersFactory.ONE, 4, 
            NumberRoundingMode.HALF_UP);
        }
        for (int i2 = 0; i2 < localList2.size(); i2++)
        {
          localObject = (ReceiptAmounts)localList2.get(i2);
          
          // The new price goes into CenaDomyslna, CenaPrzedRab and CenaPoRab alike and the
          // discount is zeroed, so a line that had a discount loses it once written.
          updateReceiptItem(localReceiptSummary.count, ((ReceiptAmounts)localObject).itemCount, ((ReceiptAmounts)localObject).refundTotal, ((ReceiptAmounts)localObject).refundTotal, 
            TNumbersFactory.ZERO, ((ReceiptAmounts)localObject).refundTotal, ((ReceiptAmounts)localObject).depositTotal);
          
          // The old and new values are logged for each line so a change can be traced or undone by
          // hand from the log.
          StringBuilder localStringBuilder = new StringBuilder("");
          localStringBuilder.append("NrPozycji=" + ((ReceiptAmounts)localObject).itemCount + "|");
          localStringBuilder.append("OldCenaDomyslna=" + ((ReceiptAmounts)localObject).netTotal + "|");
          localStringBuilder.append("NewCenaDomyslna=" + ((ReceiptAmounts)localObject).refundTotal + "|");
          localStringBuilder.append("OldCenaPrzedRab=" + ((ReceiptAmounts)localObject).taxTotal + "|");
          localStringBuilder.append("NewCenaPrzedRab=" + ((ReceiptAmounts)localObject).refundTotal + "|");
          localStringBuilder.append("OldRabatProc=" + ((ReceiptAmounts)localObject).discountTotal + "|");
          localStringBuilder.append("NewRabatProc=0.0000|");
          localStringBuilder.append("OldCenaPoRab=" + ((ReceiptAmounts)localObject).cashTotal + "|");
          localStringBuilder.append("NewCenaPoRab=" + ((ReceiptAmounts)localObject).refundTotal + "|");
          localStringBuilder.append("OldWartosc=" + ((ReceiptAmounts)localObject).cardTotal + "|");
          localStringBuilder.append("NewWartosc=" + ((ReceiptAmounts)localObject).depositTotal + "|");
          
          this.loggerSetup.getLogger().log(Level.INFO, localStringBuilder.toString());
        }
      }
      // The summary dialog appears only after commit, so a reported success means the rows have
      // been written.
      this.databaseConnection.commitTransaction();
      if (localList1.size() > 0) {
        JOptionPane.showMessageDialog(null, "Znaleziono " + 
          localList1.size() + 
          " niepoprawnych paragonów. Wszystkie zostały naprawione.");
      } else {
        JOptionPane.showMessageDialog(null, "Nie znaleziono niepoprawnych paragonów.");
      }
    }
    catch (Exception localException1)
    {
      this.loggerSetup.getLogger().log(Level.SEVERE, "[PcmDb] Błąd podczas naprawy paragonów", localException1);
      try
      {
        // A failure during rollback is swallowed so the error dialog still appears and the
        // connection is still closed.
        this.databaseConnection.rollbackTransaction();
      }
      catch (Exception localException2) {}finally
      {
        JOptionPane.showMessageDialog(null, "Błąd !! Zajrzyj do logu !!");
      }
    }
    finally
    {
      this.databaseConnection.close();
    }
  }
  
  private List readIncorrectReceipts(Date paramDate1, Date paramDate2)
    throws SqlParseException, DataException
  {
    ArrayList localArrayList = new ArrayList();
    try
    {
      StringBuilder localStringBuilder = new StringBuilder("");
      localStringBuilder.append("SELECT T1.DokId, NrDok, Data, Razem AS NaglowekPar, ");
      localStringBuilder.append(
        "round(sum(IloscPlus * (CenaPoRab * (1 + cast((Stawka / 100) AS numeric(14, 2)) / 100))), 2) AS LiniePar ");
      localStringBuilder.append("FROM Dok T1, PozDok T2 ");
      // TypDok 21 and the inclusive BETWEEN on Data define which documents are checked; the Od
      // end is its day's midnight, the Do end the last moment of its day (RepairStartListener).
      localStringBuilder.append("WHERE (T1.DokId = T2.DokId) AND (TypDok = 21) AND (Data BETWEEN :Data1 AND :Data2) ");
      localStringBuilder.append("GROUP BY T1.DokId, NrDok, Data, Razem ");
      // Only documents whose two-decimal line sum differs from Razem are returned; receipts that
      // already match are never touched.
      localStringBuilder.append(
        "HAVING Razem <> round(sum(IloscPlus * (CenaPoRab * (1 + cast((Stawka / 100) AS numeric(14, 2)) / 100))), 2) ");
      localStringBuilder.append("ORDER BY DokId ");
      
      ArrayList localArrayList1 = new ArrayList();
      localArrayList1.add(SqlDbQueries.paramDateTime("Data1", DateFactory.fromDate(paramDate1)));
      localArrayList1.add(SqlDbQueries.paramDateTime("Data2", DateFactory.fromDate(paramDate2)));
      
      // A null view is treated like an empty result, so the method returns an empty list rather
      // than failing.
      RefreshableView localRefreshableView = SqlDbQueries.openVertIterator(this.databaseConnection.getConnection(), 
        localStringBuilder.toString(), localArrayList1, 
        (GroupingTransformer)null, 
        false);
      if (localRefreshableView != null) {
        while (localRefreshableView.next())
        {
          ReceiptSummary localReceiptSummary = new ReceiptSummary(this);
          FieldAccessor localFieldAccessor = localRefreshableView.getModel();
          
          localReceiptSummary.count = localFieldAccessor.getInteger("DokId");
          localReceiptSummary.amount = TNumbersFactory.createNumber(localFieldAccessor.getBigDecimal("NaglowekPar"));
          
          localArrayList.add(localReceiptSummary);
        }
      }
      return localArrayList;
    }
    catch (DataException localDataException)
    {
      this.loggerSetup.getLogger().log(Level.SEVERE, "[PcmDb] Błąd podczas odczytu niepoprawnych paragonów", localDataException);
      

      throw localDataException;
    }
    catch (SqlParseException localSqlParseException)
    {
      this.loggerSetup.getLogger().log(Level.SEVERE, "[PcmDb] Błąd podczas odczytu niepoprawnych paragonów", localSqlParseException);
      

      throw localSqlParseException;
    }
  }
  
  /**
   * Returns the lines of one document in NrPozycji order, mapping columns onto the fields of
   * ReceiptAmounts.
   */
  private List readReceiptItems(int paramInt)
    throws SqlParseException, DataException
  {
    ArrayList localArrayList = new ArrayList();
    try
    {
      StringBuilder localStringBuilder = new StringBuilder("");
      localStringBuilder.append("SELECT NrPozycji, IloscPlus, CenaDomyslna, CenaPrzedRab, RabatProc, CenaPoRab, Wartosc, CenaDet, Stawka ");
      localStringBuilder.append("FROM PozDok ");
      localStringBuilder.append("WHERE DokId = :DokId ");
      localStringBuilder.append("ORDER BY NrPozycji ");
      
      ArrayList localArrayList1 = new ArrayList();
      localArrayList1.add(SqlDbQueries.paramInt("DokId", paramInt));
      
      RefreshableView localRefreshableView = SqlDbQueries.openVertIterator(this.databaseConnection.getConnection(), 
        localStringBuilder.toString(), localArrayList1, 
        (GroupingTransformer)null, 
        false);
      if (localRefreshableView != null) {
        while (localRefreshableView.next())
        {
          ReceiptAmounts localReceiptAmounts = new ReceiptAmounts(this);
          FieldAccessor localFieldAccessor = localRefreshableView.getModel();
          
          localReceiptAmounts.itemCount = localFieldAccessor.getInteger("NrPozycji");
          localReceiptAmounts.grossTotal = TNumbersFactory.createNumber(localFieldAccessor.getBigDecimal("IloscPlus"));
          localReceiptAmounts.netTotal = TNumbersFactory.createNumber(localFieldAccessor.getBigDecimal("CenaDomyslna"));
          localReceiptAmounts.taxTotal = TNumbersFactory.createNumber(localFieldAccessor.getBigDecimal("CenaPrzedRab"));
          localReceiptAmounts.discountTotal = TNumbersFactory.createNumber(localFieldAccessor.getBigDecimal("RabatProc"));
          localReceiptAmounts.cashTotal = TNumbersFactory.createNumber(localFieldAccessor.getBigDecimal("CenaPoRab"));
          localReceiptAmounts.cardTotal = TNumbersFactory.createNumber(localFieldAccessor.getBigDecimal("Wartosc"));
          localReceiptAmounts.changeTotal = TNumbersFactory.createNumber(localFieldAccessor.getBigDecimal("CenaDet"));
          // Stawka is read as an integer; the repair divides it by 10000 to get the rate fraction.
          localReceiptAmounts.lineCount = localFieldAccessor.getInteger("Stawka");
          
          localArrayList.add(localReceiptAmounts);
        }
      }
      return localArrayList;
    }
    catch (DataException localDataException)
    {
      this.loggerSetup.getLogger().log(Level.SEVERE, "[PcmDb] Błąd podczas odczytu pozycji dla niepoprawnego paragonu", localDataException);
      

      throw localDataException;
    }
    catch (SqlParseException localSqlParseException)
    {
      this.loggerSetup.getLogger().log(Level.SEVERE, "[PcmDb] Błąd podczas odczytu pozycji dla niepoprawnego paragonu", localSqlParseException);
      

      throw localSqlParseException;
    }
  }
  
  private void updateReceiptItem(int paramInt1, int paramInt2, INumber paramINumber1, INumber paramINumber2, INumber paramINumber3, INumber paramINumber4, INumber paramINumber5)
    throws SqlParseException, DataException
  {
    try
    {
      StringBuilder localStringBuilder = new StringBuilder("");
      localStringBuilder.append("UPDATE PozDok ");
      localStringBuilder.append(
        "SET CenaDomyslna = :CenaDomyslna, CenaPrzedRab = :CenaPrzedRab, RabatProc = :RabatProc, CenaPoRab = :CenaPoRab, Wartosc = :Wartosc ");
      localStringBuilder.append("WHERE DokId = :DokId AND NrPozycji = :NrPozycji ");
      
      ArrayList localArrayList = new ArrayList();
      localArrayList.add(SqlDbQueries.paramNumber("CenaDomyslna", paramINumber1));
      localArrayList.add(SqlDbQueries.paramNumber("CenaPrzedRab", paramINumber2));
      localArrayList.add(SqlDbQueries.paramNumber("RabatProc", paramINumber3));
      localArrayList.add(SqlDbQueries.paramNumber("CenaPoRab", paramINumber4));
      localArrayList.add(SqlDbQueries.paramNumber("Wartosc", paramINumber5));
      localArrayList.add(SqlDbQueries.paramInt("DokId", paramInt1));
      localArrayList.add(SqlDbQueries.paramInt("NrPozycji", paramInt2));
      
      SqlDbQueries.executeWrite(this.databaseConnection.getConnection(), 
        localStringBuilder.toString(), localArrayList, "", 
        false);
    }
    catch (SqlParseException localSqlParseException)
    {
      this.loggerSetup.getLogger().log(Level.SEVERE, "[PcmDb] Błąd podczas update niepoprawnej ppozycji paragonu", localSqlParseException);
      

      throw localSqlParseException;
    }
  }
  
  // throws a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown)
    throws T
  {
    // The cast is unchecked under erasure, so the original exception is thrown unchanged.
    throw (T)thrown;
  }
}
