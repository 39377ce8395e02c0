package pl.com.galnolix.pcpos7.application.main;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.configurable.AbstractDeviceController;
import unnamed.AuxPrinter;
import unnamed.CalendarDate;
import unnamed.CardPrintException;
import unnamed.ChainOperations;
import unnamed.Company;
import unnamed.ConfigException5;
import unnamed.ConfigException6;
import unnamed.ConfigFactory;
import unnamed.CouponPrinter;
import unnamed.Crypto;
import unnamed.DataException2;
import unnamed.DataRecord2;
import unnamed.DataService;
import unnamed.DatabaseMode2;
import unnamed.DateFactory;
import unnamed.DefaultTemplates;
import unnamed.EventLog;
import unnamed.EventLogFactory;
import unnamed.ExtensionModule;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.FiscalPrinter2;
import unnamed.FiscalPrinterDriver;
import unnamed.KitchenPrinter;
import unnamed.LogInitException;
import unnamed.MainComponent;
import unnamed.MatrixPrintEngine;
import unnamed.OrderNumberPrinter;
import unnamed.PlatformService;
import unnamed.PosDatabase;
import unnamed.PosParameters;
import unnamed.PosSessionFactory;
import unnamed.PrepaidPrinter;
import unnamed.PrintEngine;
import unnamed.PrintFormat2;
import unnamed.PrintFormat3;
import unnamed.PrinterException2;
import unnamed.ProcessException;
import unnamed.ReceiptRefundFactory;
import unnamed.RemoteException;
import unnamed.SectionParams;
import unnamed.SerialConfigWriter;
import unnamed.SharedService;
import unnamed.StopWatch;
import unnamed.StoreChainServerCommands;
import unnamed.TemplateStore;
import unnamed.TransportPrinter;
import unnamed.UserProfileController;
import unnamed.ValueList3;
import unnamed.VatInvoicePrinter;
import unnamed.VersionInfo2;
import unnamed.Versions;

public class PosApplication
{
  private static MainComponent mainComponent = null;
  static SharedService sharedService = null;
  private static VersionInfo2 appVersion = Versions.create(7, 6, 62, 157);
  private static UserProfileController userProfileController = null;
  private static EventLog serviceLog = null;
  private static FiscalPrinterDriver cardPrinter = null;
  private static OperatorSession operatorSession = null;
  static AppConfiguration configuration = null;
  private static DataService dataService = null;
  private static PrintEngine documentPrinter1 = null;
  private static PrintEngine documentPrinter2 = null;
  private static MatrixPrintEngine matrixPrinter = null;
  private static PrepaidPrinter cashierEventsHost = null;
  private static EventListenerWrapper cardPaymentPrinter = null;
  private static CouponPrinter barcodeReader2 = null;
  private static KitchenPrinter cardReader2 = null;
  private static TransportPrinter configProvider = null;
  private static OrderNumberPrinter dataExchange = null;
  private static VatInvoicePrinter keyboardUnused = null;
  private static AuxPrinter auxPrinter = null;
  private static PrintEngine a4DocumentPrinter = null;
  private static PrintEngine auxView = null;
  private static PrintEngine backupPort = null;
  private static TemplateStore cardPrinterFormats = null;
  private static ChainOperations chainOperations = null;
  static PosDatabase database = null;
  private static pl.com.galnolix.cashierevents.CashierEventBus cashierEvents = null;
  private static AppEnvironment appEnvironment = null;
  private static AbstractDeviceController deviceController = null;
  private static boolean consoleLogging = false;
  private static ExtensionModule extensionModule = null;
  private static PlatformService platformService = null;

  /**
   * Builds the prepaid service log under <home>/log with the "prepaid_" file prefix. The log is
   * also stored in serviceLog, so the most recent init*Log call decides which log that field
   * holds.
   */
  private EventLog initPrepaidLog()
    throws ConfigException6
  {
    try
    {
      int[] logSize = getLogSizeParams("PrepaidService", "EventLogSize");
      // An unknown level name falls back to FINER instead of failing startup.
      String levelName = configuration.getString("PrepaidService", "BillBird_LogLevel", "FINER");
      Level level;
      try
      {
        level = Level.parse(levelName);
      }
      catch (IllegalArgumentException ex)
      {
        level = Level.FINER;
      }
      // A separator is added only when the home directory does not already end with one, so the
      // path never contains a doubled separator.
      String logDir = configuration.getHomeDirectory() + (configuration.getHomeDirectory().endsWith(File.separator) ? "" : File.separator) + "log";
      File dir = new File(logDir);
      // The directory is created only if it is missing. A failed mkdirs stops initialisation with
      // the directory path in the message.
      if (!dir.exists() && !dir.mkdirs())
      {
        throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nie_udalo_sie_zalozyc_katalogu") + logDir);
      }
      // logSize[0] is the second configured value, in megabytes. The multiplication is done in
      // int, so the clamped range of 1..64 stays far from overflow.
      serviceLog = EventLogFactory.createLog("pl.com.galnolix.pcpos.log (prepaid)", logDir + File.separator + "prepaid_", logSize[0] * 1024 * 1024, logSize[1],
                                             level, consoleLogging, appEnvironment.getLogTarget());
      return serviceLog;
    }
    catch (LogInitException ex)
    {
      throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_logu_serwisu_prepaid"), ex);
    }
  }

  /**
   * Works like initPrepaidLog but writes "bill_" files. It reads the same PrepaidService keys, so
   * both logs share their size and level settings.
   */
  private EventLog initBillLog()
    throws ConfigException6
  {
    try
    {
      int[] logSize = getLogSizeParams("PrepaidService", "EventLogSize");
      // When the key is absent the default is FINEST, but an unparsable value falls back to FINER.
      String levelName = configuration.getString("PrepaidService", "BillBird_LogLevel", "FINEST");
      Level level;
      try
      {
        level = Level.parse(levelName);
      }
      catch (IllegalArgumentException ex)
      {
        level = Level.FINER;
      }
      String logDir = configuration.getHomeDirectory() + (configuration.getHomeDirectory().endsWith(File.separator) ? "" : File.separator) + "log";
      File dir = new File(logDir);
      if (!dir.exists() && !dir.mkdirs())
      {
        throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nie_udalo_sie_zalozyc_katalogu") + logDir);
      }
      serviceLog = EventLogFactory.createLog("pl.com.galnolix.pcpos.log (bill)", logDir + File.separator + "bill_", logSize[0] * 1024 * 1024, logSize[1], level,
                                             consoleLogging, appEnvironment.getLogTarget());
      return serviceLog;
    }
    catch (LogInitException ex)
    {
      throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_logu_serwisu_prepaid"), ex);
    }
  }

  /**
   * General variant: the section supplies the size and level, and logName sets both the log's
   * display name and the file prefix.
   */
  private EventLog initServiceLog(String section, String logName, Level defaultLevel)
    throws ConfigException6
  {
    // Starts empty so the error message still builds if the failure happens before the path is
    // known.
    String logPath = "";
    try
    {
      int[] logSize = getLogSizeParams(section, "EventLogSize");
      String levelName = configuration.getString(section, "LogLevel", defaultLevel.toString());
      Level level;
      try
      {
        level = Level.parse(levelName);
      }
      catch (IllegalArgumentException ex)
      {
        level = defaultLevel;
      }
      String logDir = configuration.getHomeDirectory() + (configuration.getHomeDirectory().endsWith(File.separator) ? "" : File.separator) + "log";
      File dir = new File(logDir);
      if (!dir.exists() && !dir.mkdirs())
      {
        throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nie_udalo_sie_zalozyc_katalogu") + logDir);
      }
      // Assigned before createLog so a LogInitException can report the exact path that failed.
      logPath = logDir + File.separator + logName + "_";
      return EventLogFactory.createLog("pl.com.galnolix.pcpos.log (" + logName + ")", logPath, logSize[0] * 1024 * 1024, logSize[1], level, consoleLogging, appEnvironment.getLogTarget());
    }
    catch (LogInitException ex)
    {
      throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_logu ") + logPath, ex);
    }
  }

  // wynik w kolejności: {druga wartość z konfiguracji, pierwsza wartość z konfiguracji}
  private int[] getLogSizeParams(String section, String key)
  {
    int firstDefault = 64;
    int secondDefault = 2;
    String[] values = configuration.getStringArray(section, key, new String[] {String.valueOf(firstDefault), String.valueOf(secondDefault)});
    int first = firstDefault;
    int second = secondDefault;
    // Anything other than exactly two entries keeps both defaults, including one value, three
    // values, or an empty array.
    if (values.length == 2)
    {
      // If either value fails to parse, the first one may already be overwritten. The range checks
      // below still run on whatever was parsed.
      try
      {
        first = Integer.parseInt(values[0]);
        second = Integer.parseInt(values[1]);
      }
      catch (NumberFormatException ex)
      {
        // pozostają wartości domyślne
      }
      // The first value must stay within 32..512. Anything outside that range falls back to 64
      // rather than being clamped, so 600 becomes 64, not 512.
      if (first < 32)
      {
        first = firstDefault;
      }
      if (first > 512)
      {
        first = firstDefault;
      }
      // The second value must stay within 1..64. Out-of-range values fall back to 2.
      if (second < 1)
      {
        second = secondDefault;
      }
      if (second > 64)
      {
        second = secondDefault;
      }
    }
    // Callers read index 0 as the file size in megabytes and index 1 as the file count. With the
    // defaults this returns {2, 64}, which gives 2 MB files (2 * 1024 * 1024 = 2097152 bytes) with
    // 64 files kept.
    return new int[] {second, first};
  }

  private void initOperatorSession()
  {
    // The checker takes the shift-check mode, interval and from/to window from the shift settings.
    // The session is then passed to ReceiptRefundFactory, so this must run before refunds are
    // created.
    operatorSession = new OperatorSessionController(getSessionContext().getOperatorStore(), new ShiftStatusChecker(getShiftSettings().getShiftCheckMode(), getShiftSettings().getShiftCheckInterval(), getShiftSettings().getShiftCheckFrom(), getShiftSettings().getShiftCheckTo()));
    ReceiptRefundFactory.setOperatorSession(operatorSession);
  }

  private void initUserProfileController()
  {
    // Only the two PCM72 database modes skip straight to PrivilegeController2, which is backed by
    // the profile store in the database.
    if ((getPosSettings().getDatabaseMode() != DatabaseMode2.PCM72_DBSYNCH) && (getPosSettings().getDatabaseMode() != DatabaseMode2.PCM72_SINGLEDB))
    {
      try
      {
        // In the other modes a failure here is shown to the user, and startup then continues with
        // the database-backed controller instead.
        userProfileController = new PrivilegeController(operatorSession);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_kontrolera_profili_uzytkownikow_Minimarketa"), ex.getMessage(), ex);

        userProfileController = new PrivilegeController2(database.getProfileStore(), operatorSession);
      }
    }
    else
    {
      userProfileController = new PrivilegeController2(database.getProfileStore(), operatorSession);
    }
  }

  /**
   * Config "N" means no barcode, "Y" means after the name, and "BEFORE" means before it, all
   * compared case-insensitively. Any other value reads as NO.
   */
  public static PrintOrder getBarcodeInProductNameMode()
  {
    String barcodeMode = PosApplication.configuration.getString("PrimaryFiscalPrinterParams", "AddBarcodeToProductName", "N");
    if (barcodeMode.equalsIgnoreCase("N"))
    {
      return PrintOrder.NO;
    }
    else if (barcodeMode.equalsIgnoreCase("Y"))
    {
      return PrintOrder.AFTER;
    }
    else if (barcodeMode.equalsIgnoreCase("BEFORE"))
    {
      return PrintOrder.BEFORE;
    }
    return PrintOrder.NO;
  }

  /**
   * Writes the same strings that getBarcodeInProductNameMode reads, so a mode survives a
   * save-and-load round trip.
   */
  public static void setBarcodeInProductNameMode(PrintOrder inBarcodeInProductNameMode)
    throws ConfigException6
  {
    String mode = "N";
    switch (inBarcodeInProductNameMode)
    {
      case NO:
        mode = "N";
        break;
      case AFTER:
        mode = "Y";
        break;
      case BEFORE:
        mode = "BEFORE";
        break;
    }
    configuration.setString("PrimaryFiscalPrinterParams", "AddBarcodeToProductName", mode);
  }

  /**
   * Opens a throwaway session, sends U0..U9 carrying the values 0..9, and expects each one echoed
   * back unchanged. The server version is read before closing, and the timing printed covers both
   * calls.
   */
  public static VersionInfo2 runConnectionTest(String host, int port, int timeout, boolean compressed,
                                                     boolean jsonFormat)
    throws RemoteException
  {
    ChainOperations testConnection = null;
    testConnection = PosSessionFactory.createSession(host, port, null,
                                                        StoreChainServerCommands.getCommands(), timeout,
                                                        compressed, appVersion, jsonFormat);
    testConnection.open();
    FieldStruct request = new FieldStruct();
    for (int i = 0; i < 10; i++)
    {
      request.put("U" + i, new Integer(i));
    }
    final StopWatch sw = DateFactory.createStopWatch();
    sw.start();
    FieldAccessor result = testConnection.test(request, null);
    final VersionInfo2 version = testConnection.getServerVersion();
    sw.stop();
    System.out.println("Czas: " + sw.getElapsedMs() + " ms.");
    testConnection.close();

    // A missing key or a wrong value counts as a bad server reply. A value that cannot be read as
    // an integer is ignored.
    for (int i = 0; i < 10; i++)
    {
      String name = "U" + i;
      if (result.has(name))
      {
        try
        {
          if (result.getInteger(name).intValue() != i)
          {
            throw new RemoteException("Błędna odpowiedź serwera");
          }
        }
        catch (DataException2 ex)
        {
        }
      }
      else
      {
        throw new RemoteException("Błędna odpowiedź serwera");
      }
    }

    return version;
  }

  public static boolean runSelfCheck()
  {
    final RegistrationDialog dialog = new RegistrationDialog(new CloudRegistrar());
    dialog.showDialog();
    return dialog.isRegistered();
  }

  /**
   * Rejestruje kasę na serwerze sklepowym.
   */
  @SuppressWarnings({"PMD.NcssMethodCount", "PMD.CyclomaticComplexity"})
  public static boolean registerCashRegister(String ip,
                                                   int port,
                                                   int waitTime,
                                                   String accName,
                                                   Integer pos,
                                                   String upgradeKey,
                                                   boolean useJsonFormat,
                                                   boolean useCompression,
                                                   RegistrationCallback out)
  {
    // Held outside the try so the catch block can close a session that is still open after a
    // failure partway through.
    ChainOperations serverSession = null;
    try
    {
      out.reportProgress("Testowanie połączenia z serwerem");
      // Any failure of the connection test, including Errors, ends registration with a generic
      // address/port message and no further steps.
      runConnectionTest(ip, port, waitTime,
                        useCompression, useJsonFormat);
    }
    catch (Throwable ex)
    {
      getAppLog().log(Level.SEVERE, ex.getMessage(), ex);
      out.reportError("Brak połączenia z serwerem, sprawdź adres i port serwera");
      return false;
    }
    try
    {
      out.reportProgress("Rejestrowanie kasy na serwerze");
      serverSession = PosSessionFactory.createSession(ip, port, null,
                                                         StoreChainServerCommands.getCommands(), waitTime,
                                                         useCompression, appVersion, useJsonFormat);
      serverSession.open();
      FieldAccessor serverConfig = serverSession.getServerParams(new FieldStruct());
      String actualKey = serverConfig.getString("KluczHasla");

      // The exchange password is derived from the upgrade key and the key the server returns under
      // "KluczHasla".
      String exchKey = StoreChainServerCommands.makeExchangePassword(upgradeKey, actualKey);
      String serSchemasVer = "";

      FieldStruct params = new FieldStruct();
      params.put("NazwaKonta", accName);
      if (pos != null)
      {
        params.put("NrKasy", pos);
      }
      params.put("ApplicationType", "PcPos7");
      params.put("HasloWymiany", exchKey);
      params.put("NumerUnikatowyEcr", "");
      params.put("IdUrzadzenia", "");
      params.put("NrWersji", appVersion.getVersionString());

      FieldAccessor result = serverSession.register(params);
      boolean regRes = result.getBoolean("WynikRejestracji");
      // The session is closed and cleared right after the call, so the catch block does not close
      // it a second time.
      serverSession.close();
      serverSession = null;

      if (regRes)
      {
        CalendarDate srvTime = DateFactory.toCalendarDate(result.getDateTime("CzasSerwera"));
        String serverAddress = result.getString("AdresSerwera");
        Integer newPos = result.getInteger("NrKasy"); //NOPMD
        int portSeparatorPosition = serverAddress.indexOf(":");
        String serverIp = null;
        int serverPort = 0;
        if (portSeparatorPosition == -1)
        {
          serverIp = serverAddress;
        }
        else
        {
          serverIp = serverAddress.substring(0, portSeparatorPosition);
          serverPort = Integer.parseInt(serverAddress.substring(portSeparatorPosition + 1));
        }
        ValueList3 srvParams = result.getList("ParametrySerializacji");

        String dateUpgrade = null;
        if (result.has("NowaDataUpgrade"))
        {
          result.getString("NowaDataUpgrade");
        }
        ArrayList<String[]> serialList = new ArrayList<String[]>();
        ArrayList<DataRecord2> serialExchangeParams = new ArrayList<DataRecord2>();
        String serverCheckSum = "";
        String serialCheckSum = "";
        // A record with both an empty group and an empty name is not a parameter: its value is the
        // server's checksum for the rest of the list.
        for (int i = 0; i < srvParams.size(); i++)
        {
          FieldAccessor record = (FieldAccessor) srvParams.get(i);
          String section = record.getString("Grupa");
          String name = record.getString("Nazwa");
          String value = record.getString("Wartosc");
          Boolean encrypted = record.getBoolean("CzyChroniony");
          if (!(section.length() == 0 && name.length() == 0))
          {
            String[] recordArray = new String[3];
            recordArray[0] = section;
            recordArray[1] = name;
            recordArray[2] = value;
            serialList.add(recordArray);

            // The value of Serial/SerialNo is kept, because the checksum is computed together with
            // it.
            if (name.equalsIgnoreCase("SerialNo") && section.equalsIgnoreCase("Serial"))
            {
              serialCheckSum = value;
            }

            serialExchangeParams.add(Crypto
              .createRecord(name, value, section, encrypted.booleanValue()));
          }
          else
          {
            serverCheckSum = value;
          }
        }
        // Added after the loop, so it is saved to the database but is not part of the checksum
        // comparison.
        serialExchangeParams.add(
          Crypto
            .createRecord("TrybChmurowy", "1", "CMarket", true));
        String serialConfigChkSum = SerialConfigWriter
          .computeChecksum(serialList, serialCheckSum);
        // The comparison ignores case. On a mismatch nothing is written to the database or the
        // configuration.
        if (!serialConfigChkSum.equalsIgnoreCase(serverCheckSum))
        {
          out.reportError("Dane serializacyjne odczytane z serwera są nieprawidłowe.\n\rSkontatuj się z administratorem systemu");
          return false;
        }
        else
        {
          DataRecord2[] params2 = new DataRecord2[srvParams.size()];
          for (int i = 0; i < serialExchangeParams.size(); i++)
          {
            DataRecord2 record = serialExchangeParams.get(i);
            if (dateUpgrade != null && record.getName().equalsIgnoreCase("DataUpgrade"))
            {
              record = Crypto
                .createRecord(record.getName(), dateUpgrade, record.getGroup(), record.isProtected());
            }
            params2[i] = record;
          }

          //zapis parametrów do bazy
          out.reportProgress("Zapis parametrów serializacji do bazy kasy");
          // Database writes come before the configuration file. A configuration failure is only
          // logged, so the database may already hold the new POS number when the config file does
          // not.
          database.saveSerialParams(params2);
          database.setUpgradeKey(upgradeKey);
          database.setPosNumber(newPos);
          database.setServerTime(srvTime);
          database.setAccountName(accName);

          try
          {
            // The same POS number is written to both the Database and the LocalDatabase sections.
            configuration.setString("Database", "PosName", Integer
              .toString(newPos));
            configuration.setString("LocalDatabase", "PosName", Integer
              .toString(newPos));
            configuration.setBoolean("StoreChainServer", "ServerActive", true);
            configuration.setString("StoreChainServer", "ServerIP", serverIp);
            if (serverPort == 0)
            {
              configuration.setString("StoreChainServer", "ServerPortNumber", "");
            }
            else
            {
              configuration.setInt("StoreChainServer", "ServerPortNumber", serverPort);
            }
            configuration.setBoolean("StoreChainServer", "UseJsonFormat", useJsonFormat);
            configuration.setBoolean("StoreChainServer", "TransmissionCompressed",
                                      useCompression);
            configuration.setBoolean("ExchangeEngine", "Pcm72ViaRemoteServer", true);
          }
          catch (Exception ex)
          {
            getAppLog().log(Level.SEVERE,
                     "Blad zapisu numeru kasy do pliku konfiguracyjnego", ex);
          }
        }
      }
      else
      {
        String errMsg = "Błąd podczas rejestracji kasy";
        if (result.has("ErrorMsg"))
        {
          errMsg = result.getString("ErrorMsg");
        }
        // A rejected registration becomes an exception, so the server's ErrorMsg (or a default
        // text) reaches the user through the catch block below.
        throw new Exception(errMsg);
      }
      out.reportSuccess("Rejestracja kasy wykonana pomyślnie");
      return true;
    }
    catch (Throwable ex)
    {
      if (serverSession != null)
      {
        serverSession.close();
      }
      getAppLog().log(Level.SEVERE, ex.getMessage(), ex);
      out.reportError(ex.getMessage());
      return false;
    }
  }

  private void initReceiptSettings()
  {
    boolean sellOffLine = true;
    try
    {
      // Sales count as off-line unless FiscalOnLine is "Y", ignoring case. When the key is missing
      // the default is off-line.
      sellOffLine = configuration.getRequiredString("Application", "FiscalOnLine").compareToIgnoreCase("Y") != 0;
    }
    catch (ConfigException6 ex)
    {
      // nie zdefiniowano parametru a za domyślny przyjęto wartość true
    }

    boolean packageInFirstLineModeAllowed = true;
    try
    {
      // Only "Y" allows the mode, but a missing key also leaves it allowed.
      packageInFirstLineModeAllowed = configuration.getRequiredString("Application", "PackageInFirstLineAllowed").compareToIgnoreCase("Y") == 0;
    }
    catch (ConfigException6 ex)
    {
      // nie zdefiniowano parametru a za domyślny przyjęto wartość true
    }

    PrintOrder printBarcodeMode = PosApplication.getBarcodeInProductNameMode();

    boolean drawerOpenAllowed = false;
    // Opening the drawer is permitted only in gastronomy or licensed mode. Otherwise it stays
    // false whatever the parameter says.
    if (isGastronomyOrLicensed())
    {
      drawerOpenAllowed = PosParameters.getInstance().isDrawerOpenAllowed();
    }

    boolean fullytoprint = PosParameters.getInstance().isFullPrintEnabled();

    this.cardPrinter = FiscalPrinterFactory.create(sellOffLine, getPosSettings().getReceiptLayout(),
                                                      packageInFirstLineModeAllowed,
                                                      getDemoLimit(),
                                                      printBarcodeMode, drawerOpenAllowed, fullytoprint);
  }

  private void initA4Printer()
    throws ConfigException6
  {
    // Only DocumentPrinter1 and DocumentPrinter2 are accepted here. Any other name stops
    // initialisation.
    String documentPrinter = configuration.getString("Printers", "A4Documents", "DocumentPrinter1");
    if (documentPrinter.equalsIgnoreCase("DocumentPrinter1"))
    {
      a4DocumentPrinter = documentPrinter1;
    }
    else if (documentPrinter.equalsIgnoreCase("DocumentPrinter2"))
    {
      a4DocumentPrinter = documentPrinter2;
    }
    else
    {
      throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowy_typ_drukarki_dokumentow") + documentPrinter);
    }
  }

  private void initPreliminaryBillPrinter()
    throws ConfigException6
  {
    // MatrixPrinter and FiscalPrinter are valid names that leave auxView unset, so
    // getPreliminaryBillPrinter returns null for them.
    String documentPrinter = configuration.getString("Printers", "PreliminaryBillPrinter", "MatrixPrinter");
    if (documentPrinter.equalsIgnoreCase("DocumentPrinter1"))
    {
      auxView = documentPrinter1;
    }
    else if (documentPrinter.equalsIgnoreCase("DocumentPrinter2"))
    {
      auxView = documentPrinter2;
    }
    else if (documentPrinter.equalsIgnoreCase("MatrixPrinter") || documentPrinter
      .equalsIgnoreCase("FiscalPrinter"))
    {
      // poprawna wartość, bez drukarki dokumentów do przypisania
    }
    else
    {
      throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowy_typ_drukarki_rachunkow_wstepnych") + documentPrinter);
    }
  }

  private void initFundsPrinter()
    throws ConfigException6
  {
    // MatrixPrinter leaves backupPort unset, so getFundsPrinter returns null in that case.
    String documentPrinter = configuration.getString("Printers", "FundsPrinter", "DocumentPrinter1");
    if (documentPrinter.equalsIgnoreCase("DocumentPrinter1"))
    {
      backupPort = documentPrinter1;
    }
    else if (documentPrinter.equalsIgnoreCase("DocumentPrinter2"))
    {
      backupPort = documentPrinter2;
    }
    else if (documentPrinter.equalsIgnoreCase("MatrixPrinter"))
    {
      // poprawna wartość, bez drukarki dokumentów do przypisania
    }
    else
    {
      throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowy_typ_drukarki_raportow_stanu_kasy") + documentPrinter);
    }
  }

  public static PrintEngine getPreliminaryBillPrinter()
  {
    return PosApplication.auxView;
  }

  public static PrintEngine getFundsPrinter()
  {
    return PosApplication.backupPort;
  }

  private void initCardPaymentPrinter()
    throws ConfigException6
  {
    String cardPrinter = PosApplication.configuration.getString("Printers", "CardPayment", "FiscalPrinter");
    boolean b4x1dot5inchReceiptPrinter = PosApplication.configuration.getBoolean("DocumentPrinter", "UseMatrixPrinter", false);
    try
    {
      FiscalPrinter2 pcc;
      // The fiscal printer supplies its own card slip printer. Any other name must select a
      // document printer, which is then combined with templates.
      if (cardPrinter.equalsIgnoreCase("FiscalPrinter"))
      {
        pcc = PosApplication.cardPrinter.getCardPaymentPrinter();
      }
      else
      {
        // Stored templates override these defaults when present.
        PrintFormat3 tmpl80 = PosApplication.cardPrinterFormats.getTemplate("CardPayment", DefaultTemplates.getCardPaymentTemplate());
        PrintFormat3 tmplA4 = PosApplication.cardPrinterFormats.getTemplate("CardPaymentDocument", DefaultTemplates.getCardPaymentDocumentTemplate());

        PrintFormat2 catlux80 = PosApplication.cardPrinterFormats.getTextTemplate("TxtCardPayment");
        PrintFormat2 catluxA4 = PosApplication.cardPrinterFormats.getTextTemplate("TxtCardPaymentDocument");

        PrintEngine pe = null;
        if (cardPrinter.equalsIgnoreCase("DocumentPrinter1"))
        {
          pe = PosApplication.documentPrinter1;
        }
        else if (cardPrinter.equalsIgnoreCase("DocumentPrinter2"))
        {
          pe = PosApplication.documentPrinter2;
        }
        if (pe == null)
        {
          throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowy_typ_drukarki_kart_platniczych") + cardPrinter);
        }
        else
        {
          pcc = DefaultTemplates.createCardPaymentPrinter(pe, PosApplication.matrixPrinter, tmpl80, tmplA4,
                                                               catlux80, catluxA4, false,
                                                               b4x1dot5inchReceiptPrinter);
        }
      }
      cardPaymentPrinter = new EventListenerWrapper(this, pcc);
    }
    catch (CardPrintException ex)
    {
      throw new ConfigException6(ex.getMessage(), ex);
    }
    catch (Throwable ex)
    {
      throw new ConfigException6(ex.getMessage());
    }
  }

  private void initPrepaidPrinter()
    throws ConfigException6
  {
    String prepaidPrinter = PosApplication.configuration.getString("Printers", "Prepaid", "FiscalPrinter");
    boolean b4x1dot5inchReceiptPrinter = PosApplication.configuration.getBoolean("DocumentPrinter", "UseMatrixPrinter", false);
    try
    {
      // Needs cardPrinter to be created first, so initReceiptSettings must run before this method.
      if (prepaidPrinter.equalsIgnoreCase("FiscalPrinter"))
      {
        cashierEventsHost = PosApplication.cardPrinter.getPrepaidPrinter();
      }
      else
      {
        PrintFormat3 tmpl80 = PosApplication.cardPrinterFormats.getTemplate("PrepaidBill", DefaultTemplates.getPrepaidBillTemplate());
        PrintFormat3 tmpl80Prepaid = PosApplication.cardPrinterFormats.getTemplate("PrepaidPrepaid", DefaultTemplates.getPrepaidTemplate());
        PrintFormat3 tmpl80Voucher = PosApplication.cardPrinterFormats.getTemplate("PrepaidEVoucher", DefaultTemplates.getEVoucherTemplate());

        PrintFormat2 catlux80Bill = PosApplication.cardPrinterFormats.getTextTemplate("TxtPrepaidBill");
        PrintFormat2 catlux80Prepaid = PosApplication.cardPrinterFormats.getTextTemplate("TxtPrepaidPrepaid");
        PrintFormat2 catlux80Voucher = PosApplication.cardPrinterFormats.getTextTemplate("TxtPrepaidEVoucher");

        PrintEngine pe = null;
        if (prepaidPrinter.equalsIgnoreCase("DocumentPrinter1"))
        {
          pe = PosApplication.documentPrinter1;
        }
        else if (prepaidPrinter.equalsIgnoreCase("DocumentPrinter2"))
        {
          pe = PosApplication.documentPrinter2;
        }
        if (pe == null)
        {
          throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowy_typ_drukarki_prepaid") + prepaidPrinter);
        }
        else
        {
          cashierEventsHost = DefaultTemplates.createPrepaidPrinter(pe, PosApplication.matrixPrinter,
                                                                            tmpl80,
                                                                            tmpl80Prepaid,
                                                                            tmpl80Voucher,
                                                                            catlux80Bill,
                                                                            catlux80Prepaid,
                                                                            catlux80Voucher,
                                                                            false, false,
                                                                            b4x1dot5inchReceiptPrinter);
        }
      }
    }
    catch (ProcessException ex)
    {
      throw new ConfigException6(ex.getMessage(), ex);
    }
  }

  private void initCouponsPrinter()
    throws ConfigException6
  {
    String voucherPrinter = PosApplication.configuration.getString("Printers", "CouponsPayment", "FiscalPrinter");
    try
    {
      if (voucherPrinter.equalsIgnoreCase("FiscalPrinter"))
      {
        PosApplication.barcodeReader2 = PosApplication.cardPrinter.getCouponPrinter();
      }
      else
      {
        PrintFormat3 tmpl80 = PosApplication.cardPrinterFormats.getTemplate("Coupon", DefaultTemplates
          .getCouponTemplate());

        PrintEngine pe = null;
        if (voucherPrinter.equalsIgnoreCase("DocumentPrinter1"))
        {
          pe = PosApplication.documentPrinter1;
        }
        else if (voucherPrinter.equalsIgnoreCase("DocumentPrinter2"))
        {
          pe = PosApplication.documentPrinter2;
        }
        // Printing uses the company data when it is available. If reading it fails, null is passed
        // on.
        final HashMap<String,PrintFormat3> templateMap = new HashMap<String,PrintFormat3>();
        templateMap.put("Coupon", tmpl80);
        Company companyInfo = null;
        try
        {
          companyInfo = database.getCompanyDao().getCompany();
        }
        catch (ConfigException5 exCompany)
        {
          ;
        }
        SectionParams sectionParams = ConfigFactory
          .getSection(getConfiguration(),
                               "PrimaryFiscalPrinterParams");
        // The templates and company data are read before the printer name is checked, so an
        // unknown name still reads from the database first.
        if (pe == null)
        {
          throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowy_typ_drukarki_zlecen_tranportu") + voucherPrinter);
        }
        else
        {
          PosApplication.barcodeReader2 = DefaultTemplates.createCouponPrinter(pe, templateMap,
                                                                           true, sectionParams,
                                                                           companyInfo);
        }
      }
    }
    catch (Throwable ex)
    {
      throw new ConfigException6(ex.getMessage());
    }
  }

  private void initKitchenPrinter2()
    throws ConfigException6
  {
    String kitchenPrinterX = PosApplication.configuration.getString("Printers", "KitchenDocuments", "KitchenServer");
    try
    {
      // Only FiscalPrinter and ServerAndPrinter assign a kitchen printer. The default,
      // KitchenServer, leaves cardReader2 unset.
      if (kitchenPrinterX.equalsIgnoreCase("FiscalPrinter") || kitchenPrinterX
        .equalsIgnoreCase("ServerAndPrinter"))
      {
        PosApplication.cardReader2 = PosApplication.cardPrinter.getKitchenPrinter();
      }
    }
    catch (Throwable ex)
    {
      throw new ConfigException6(ex.getMessage());
    }
  }

  private void initTransportPrinter()
    throws ConfigException6
  {
    String voucherPrinter = PosApplication.configuration.getString("Printers", "TransportPrinter", "FiscalPrinter");
    if (voucherPrinter.equalsIgnoreCase("FiscalPrinter"))
    {
      try
      {
        PosApplication.configProvider = PosApplication.cardPrinter.getTransportPrinter();
      }
      catch (PrinterException2 ex)
      {
        throw new ConfigException6(ex.getMessage(), ex);
      }
    }
    else
    {
      PrintFormat3 tmpl = null;
      // sprawdzenie konfiguracji wielkości drukowania grafiki z konfiguracji drukarki zlecen na transport
      String graphicTemplateSize = this
        .getCurrentOperation()
          .getString("DocumentPrinter", "GraphicTemplateSize", "A4");
      // The 80 mm template is used only for an exact, case-sensitive "80mm". Any other value
      // selects the A4 template.
      if (graphicTemplateSize.equals("80mm"))
      {
        tmpl = PosApplication.cardPrinterFormats.getTemplate("TransportOrder", DefaultTemplates
          .getTransportOrder80Template());
      }
      else
      {
        tmpl = PosApplication.cardPrinterFormats.getTemplate("TransportOrder", DefaultTemplates
          .getTransportOrderTemplate());
      }
      PrintEngine pe = null;
      if (voucherPrinter.equalsIgnoreCase("DocumentPrinter1"))
      {
        pe = PosApplication.documentPrinter1;
      }
      else if (voucherPrinter.equalsIgnoreCase("DocumentPrinter2"))
      {
        pe = PosApplication.documentPrinter2;
      }
      final HashMap<String,PrintFormat3> templateMap = new HashMap<String,PrintFormat3>();
      templateMap.put("TransportOrder", tmpl);
      Company companyInfo = null;
      try
      {
        companyInfo = database.getCompanyDao().getCompany();
      }
      catch (ConfigException5 exCompany)
      {
        ;
      }
      SectionParams sectionParams = ConfigFactory
        .getSection(getConfiguration(),
                             "PrimaryFiscalPrinterParams");
      if (pe == null)
      {
        throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowy_typ_drukarki_zlecen_tranportu") + voucherPrinter);
      }
      else
      {
        PosApplication.configProvider = DefaultTemplates.createTransportPrinter(pe, templateMap, true, sectionParams, companyInfo);
      }
    }
  }

  private void initOrderNumberPrinter()
    throws ConfigException6
  {
    // The default is "No-printer", and every value except FiscalPrinter leaves dataExchange unset.
    String vouchersPrinter = PosApplication.configuration.getString("Printers", "OrderNumber", "No-printer");
    try
    {
      if (vouchersPrinter.equalsIgnoreCase("FiscalPrinter"))
      {
        PosApplication.dataExchange = PosApplication.cardPrinter.getOrderNumberPrinter();
      }
    }
    catch (Throwable ex)
    {
      throw new ConfigException6(ex.getMessage());
    }
  }

  private void initVatInvoicePrinter()
  {
    String invoicePrinter = PosApplication.configuration.getString("Printers", "VATInvoice", "DocumentPrinter1");
    // A failure here only shows an error and leaves the field null. Startup is not stopped.
    if (invoicePrinter.equalsIgnoreCase("FiscalPrinter"))
    {
      try
      {
        PosApplication.keyboardUnused = PosApplication.cardPrinter.getVatInvoicePrinter();
      }
      catch (PrinterException2 ex)
      {
        showError("Błąd inicjalizacji drukarki faktur VAT", ex.getMessage(), ex);
        PosApplication.keyboardUnused = null;
      }
    }
    else
    {
      // For any other printer name this field stays null.
      PosApplication.keyboardUnused = null;  // wydruki VAT Invoice nie na drukarce paragonowej, tylko na dowolnej innej
    }
  }

  private void initAuxPrinter()
    throws ConfigException6
  {
    try
    {
      // Depends on cardPrinter having been created by initReceiptSettings.
      auxPrinter = cardPrinter.getAuxPrinter();
    }
    catch (PrinterException2 ex)
    {
      throw new ConfigException6(ex.getMessage(), ex);
    }
  }

}
