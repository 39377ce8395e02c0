/*
 * Keeps one process-wide set of printer and device handles, each assigned to a printing or payment
 * role. initialize stores the main, additional and cashier-report fiscal printers and passes the
 * work mode to each one that is set. It then picks the cash drawer from configuration and points
 * every other role at the main printer. Each getter returns its role's device, or throws a
 * role-specific exception while the role is unset, so every getter throws until initialize has
 * run. closeAll disconnects and closes the fiscal printers, closing a cashier-report printer only
 * when it is a separate object.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.logging.Level;

import pl.com.galnolix.unifiedpos.CashDrawerDevice;
import pl.com.galnolix.unifiedpos.PosDeviceFactory;
import pl.com.galnolix.unifiedpos.UnifiedPosException;

import unnamed.ConfigException2;
import unnamed.CouponProcessor;
import unnamed.DocumentHandler;
import unnamed.EntryHandler;
import unnamed.ErrorCode3;
import unnamed.AccessException;
import unnamed.FiscalException3;
import unnamed.FiscalPrinter2;
import unnamed.FiscalPrinter3;
import unnamed.FiscalPrinterDriver;
import unnamed.Logger2;
import unnamed.PaymentCallback;
import unnamed.Printer;
import unnamed.PrinterException2;
import unnamed.PrinterMode;
import unnamed.ProcessException;
import unnamed.ReceiptHandledException;
import unnamed.RecordHandler;
import unnamed.ReceiptPrinter2;
import unnamed.SectionParams;

/**
 * Zarządza drukarkami fiskalnymi
 */
public class PrinterManager {


  /**
   * Created on the first getInstance call and never replaced afterwards.
   */
  private static PrinterManager instance = null;
  /**
   * Becomes true inside initVatInvoice, once the VAT invoice role is set, not at the end of
   * initialize.
   */
  private boolean initialized = false;

  // Instancje interfejsów obsługi urządzeń...
  private FiscalPrinter3 mainPrinter = null;  // Drukarka podstawowa
  private FiscalPrinter3 additionalPrinter = null; // Druga drukarka fiskalna
  private FiscalPrinter3 cashierReportPrinter = null; // Drukarka raportów kasjera
  /**
   * Chosen by initDrawer. It stays null when the configured drawer name matches none of the five
   * recognised values, and getDrawerPrinter then throws.
   */
  private CashDrawerDevice drawerPrinter = null;
  private FiscalPrinter2 eftPrinter = null;
  private PaymentCallback prepaidPrinter = null;  
  // wydruki dodatkowe...
  private FiscalPrinterDriver receiptInvoicePrinter = null; // drukarka faktur do paragonu
  private FiscalPrinterDriver vatInvoicePrinter = null; // drukarka faktur VAT
  private Printer couponPrinter = null; // drukarka bonów
  private CouponProcessor bonPrinter = null; // drukarka bonów (inna)
  private DocumentHandler kitchenOrderPrinter = null; // drukarka zamówień kuchennych
  private EntryHandler transportPrinter = null; // drukarka zleceń transportu
  private RecordHandler orderNumberPrinter = null; // drukarka numeru zamówienia
  private ReceiptPrinter2 confirmationPrinter = null; // drukarka potwierdzeń

  /**
   * Zwraca jedyną instancję menedżera drukarek
   */
  public static PrinterManager getInstance() {
    // Creates the instance on first use; every later call returns that same object.
    if (null == instance) {
      instance = new PrinterManager();
    }
    return instance;
  }

  /**
   * Konstruktor
   */
  private PrinterManager() {
  }

  /**
   * Inicjalizuje drukarki
   */
  public void initialize(FiscalPrinter3 main, FiscalPrinter3 additional, FiscalPrinter3 cashierReport, AppResources resources, PrinterMode mode, Logger2 logger, Logger2 errorLogger) {

    // Zainicjuj drukarki podstawową i dodatkową
    mainPrinter = main;
    // The additional and cashier-report printers may be null, but main must not be, because
    // setListener is called on it without a check.
    additionalPrinter = additional;
    cashierReportPrinter = cashierReport;

    // Przekaż tryb pracy do drukarek
    mainPrinter.setListener(mode);
    // The additional and cashier-report printers are optional and may be null.
    if (null != additionalPrinter)
      additionalPrinter.setListener(mode);
    if (null != cashierReportPrinter)
      cashierReportPrinter.setListener(mode);

    // Zainicjuj szufladę i drukarkę EFT
    initDrawer();
    // initDrawer and all the role initialisers read mainPrinter, so they must run after the
    // printer assignments above.
    initEft();

    // Inicjuj drukarkę prepaid
    initPrepaid();

    // Inicjuj dodatkowe wydruki
    initReceiptInvoice();
    initVatInvoice();
    initCoupon();
    initBon();
    initKitchen();
    initTransport();
    initOrderNumber();
    initConfirmation();
  }

  /**
   * Reads the drawer kind from the Application section, key CashDrawer. If that key cannot be
   * read, a warning is logged, the main printer's drawer is used, and the remaining choices are
   * skipped.
   */
  private void initDrawer() {
        // Pobierz nazwę szuflady do użycia...
        String drawerName = "";
        try {
            drawerName = MainApplication.getConfiguration().getString2("Application","CashDrawer");
        } catch (ConfigException2 e) {
            MainApplication.getLogger().log(Level.WARNING, e.getMessage());
            drawerPrinter = new OpenDrawerAdapter(this, mainPrinter);
            return;
        }

        // Zainicjuj szufladę
        try {
            // Names are compared ignoring case, so javapos selects the JavaPOS branch just as
            // JavaPOS does.
            if (drawerName.equalsIgnoreCase("PrimaryFiscalPrinter")) {
                // Korzystaj z szuflady podłączonej do drukarki podstawowej
                drawerPrinter = new OpenDrawerAdapter(this, mainPrinter);
            } else if (drawerName.equalsIgnoreCase("SecondaryFiscalPrinter")) {
                // Korzystaj z szuflady podłączonej do drukarki dodatkowej
                drawerPrinter = new OpenDrawerAdapter(this, additionalPrinter);
            } else if (drawerName.equalsIgnoreCase("IBMUnified")) {
                // Inicjuj urządzenia poprzez natywną bibliotekę IBMUnified
                SectionParams config = unnamed.ConfigFactory.createSectionAccessor(MainApplication.getConfiguration(), "OPOSDevices");
                // The IBMUnified, JavaPOS and COMPort branches all read the OPOSDevices section. A
                // configuration error in any branch goes to the first catch, and a device error to
                // the second. Both show an error and fall back to the main printer's drawer.
                String dllName = MainApplication.getConfiguration().getString2("Application","IBMUnifiedDllPath");
                drawerPrinter = PosDeviceFactory.createNativeDevices(dllName, config).getDrawer();
            } else if (drawerName.equalsIgnoreCase("JavaPOS")) {
                // Inicjuj urządzenia poprzez implementację JavaPOS
                SectionParams config = unnamed.ConfigFactory.createSectionAccessor(MainApplication.getConfiguration(), "OPOSDevices");
                drawerPrinter = PosDeviceFactory.createJavaDevices(config, MainApplication.getLogger()).getDrawer();
            } else if (drawerName.equalsIgnoreCase("COMPort")) {
                // Inicjuj urządzenia poprzez port COM
                SectionParams config = unnamed.ConfigFactory.createSectionAccessor(MainApplication.getConfiguration(), "OPOSDevices");
                drawerPrinter = PosDeviceFactory.createSerialCashDrawer(config, MainApplication.getSerialPort(), MainApplication.getLogger());
            }
        } catch (ConfigException2 e) {
            MainApplication.showError("", MessagesBundle.getInstance().getString("TFiscalPrinterController.Blad_inicjalizacji_szuflady_IBMUnified"), e);
            drawerPrinter = new OpenDrawerAdapter(this, mainPrinter);
        } catch (UnifiedPosException e) {
            MainApplication.showError("", MessagesBundle.getInstance().getString("TFiscalPrinterController.Blad_inicjalizacji_szuflady"), e);
            drawerPrinter = new OpenDrawerAdapter(this, mainPrinter);
        }
    }

    private void initEft() {
    	// Operacje EFT obsługuje drukarka podstawowa
    	eftPrinter = mainPrinter;
    }

    /**
     * Every role below is given mainPrinter, so a FiscalPrinter3 is assignable to each role's type
     * and one device serves all these roles.
     */
    private void initPrepaid() {
    	prepaidPrinter = mainPrinter;   	
    }
        
    private void initReceiptInvoice() {
    	// Ustal co drukuje faktury z paragonu
    	receiptInvoicePrinter = mainPrinter;   	
    }
    
    private void initVatInvoice() {
    	// Ustal co drukuje faktury VAT
    	vatInvoicePrinter = mainPrinter;
        initialized = true;
    }

    private void initCoupon() {
    	// Ustal co drukuje bony
    	couponPrinter = mainPrinter; 
    }

    private void initBon() {
    	// Ustal co drukuje bony
    	bonPrinter = mainPrinter;    	
    }

    private void initKitchen() {
    	// Ustal co drukuje wydruki kuchenne
    	kitchenOrderPrinter = mainPrinter;
    }

    private void initTransport() {

          // Ustal co drukuje polecenia transportowe
    	  transportPrinter = mainPrinter;
    }

    private void initOrderNumber() {
    	// Ustal co drukuje numery zamówień
    	orderNumberPrinter = mainPrinter;
    }

    private void initConfirmation() {
    	// Ustal co drukuje potwierdzenia
 	  confirmationPrinter = mainPrinter;
    }


  /**
   * Zamyka wszystkie drukarki
   */
  public void closeAll() {
    // Zamknij sesje w drukarce podstawowej
    if (null != mainPrinter)
      closePrinter(mainPrinter);

    // Zamknij sesje w drukarce dodatkowej; a failure at the main printer still lets this one close
    if (null != additionalPrinter)
      closePrinter(additionalPrinter);

    // Zamknij sesje w drukarce raportów kasjera
    if (null != cashierReportPrinter && cashierReportPrinter != mainPrinter && cashierReportPrinter != additionalPrinter)
      closePrinter(cashierReportPrinter);
  }

  /**
   * Disconnects only when the printer reports a connection, then closes it. If disconnect throws,
   * close is skipped for that printer.
   */
  private static void closePrinter(FiscalPrinter3 printer) {
    try {
      if (printer.isConnected())
        printer.disconnect();
      printer.close();
    } catch (PrinterException2 e) {
      // The exception is logged at INFO level and not rethrown, so closeAll goes on to the next
      // printer.
      MainApplication.getLogger().log(Level.INFO, "", e);
    }
  }

  /**
   * Zwraca dodatkową drukarkę fiskalną
   */
  public FiscalPrinter3 getAdditionalPrinter() {
    // The checked AccessException is raised through sneakyThrow, so callers receive it even though
    // this method declares no exception.
    if (null == additionalPrinter) {
      throw sneakyThrow(new AccessException(MessagesBundle.getInstance().getString("TFiscalPrinterController.Drukarka_dodatkowa_nie_zostala_zdefiniowana")));
    }
    return additionalPrinter;
  }

  /**
   * Zwraca drukarkę raportów kasjera
   */
  public FiscalPrinter3 getCashierReportPrinter() throws AccessException {
    // Unlike the additional printer getter, this one declares its AccessException in the normal
    // way.
    if (null == cashierReportPrinter) {
      throw new AccessException(MessagesBundle.getInstance().getString("TFiscalPrinterController.Drukarka_raportow_kasjera_nie_zostala_zdefiniowana"));
    }
    return cashierReportPrinter;
  }

  /**
   * Zwraca główną drukarkę fiskalną
   */
  public FiscalPrinter3 getMainPrinter() throws AccessException {
    if (null == mainPrinter) {
      throw sneakyThrow(new AccessException(MessagesBundle.getInstance().getString("TFiscalPrinterController.Drukarka_podstawowa_nie_zostala_zdefiniowana")));
    }
    return mainPrinter;
  }

  /**
   * Zwraca drukarkę do obsługi szuflady
   */
  public CashDrawerDevice getDrawerPrinter() throws PrinterException2 {
    // Unset only when the drawer name was not recognised. The exception carries an ErrorInfo with
    // OPERATION_NOT_POSSIBLE and empty text.
    if (drawerPrinter == null)
      throw new ReceiptHandledException(MessagesBundle.getInstance().getString("TFiscalPrinterController.Szuflada_nie_zostala_zdefiniowana"), new ErrorInfo(this, ErrorCode3.OPERATION_NOT_POSSIBLE, ""));
    return drawerPrinter;
  }

  /**
   * Zwraca drukarkę do obsługi operacji EFT
   */
  public FiscalPrinter2 getEftPrinter() throws FiscalException3 {
    // This and the role getters below can only find null before initialize runs, because
    // initialize fills each of them from the main printer.
    if (null == eftPrinter) {
      throw new FiscalException3(MessagesBundle.getInstance().getString("TFiscalPrinterController.Drukarka_EFT_nie_zostala_zdefiniowana"));
    }
    return eftPrinter;
  }
  
  public PaymentCallback getPrepaidPrinter() throws ProcessException {
	    if (null == prepaidPrinter) {
	      throw new ProcessException(MessagesBundle.getInstance().getString("TFiscalPrinterController.Drukarka_prepaid_nie_zostala_zdefiniowana"));
	    }
	    return prepaidPrinter;
   }
  
  /**
   * These role getters use fixed message texts instead of MessagesBundle keys.
   */
  public FiscalPrinterDriver getReceiptInvoicePrinter() throws PrinterException2 {
    if (null == receiptInvoicePrinter) {
      throw new PrinterException2("Drukarka faktur do paragonu nie została zdefiniowana");
    }
    return receiptInvoicePrinter;
  }  
  
  public FiscalPrinterDriver getVatInvoicePrinter() throws PrinterException2 {
    if (null == vatInvoicePrinter) {
      throw new PrinterException2("Drukarka faktur VAT nie została zdefiniowana");
    }
    return vatInvoicePrinter;
  }

  public Printer getCouponPrinter() throws PrinterException2 {
    if (null == couponPrinter) {
      throw new PrinterException2("Drukarka bonów nie została zdefiniowana");
    }
    return couponPrinter;
  }

  public CouponProcessor getBonPrinter() throws PrinterException2 {
	    if (null == bonPrinter) {
	      throw new PrinterException2("Drukarka bonów nie została zdefiniowana");
	    }
	    return bonPrinter;
  }
  
  public DocumentHandler getKitchenOrderPrinter() throws PrinterException2 {
	    if (null == kitchenOrderPrinter) {
	      throw new PrinterException2("Drukarka zamówień kuchennych nie została zdefiniowana");
	    }
	    return kitchenOrderPrinter;
  }
  
  public EntryHandler getTransportPrinter() throws PrinterException2 {
	    if (null == transportPrinter) {
	      throw new PrinterException2("Drukarka zlecen transportu nie została zdefiniowana");
	    }
	    return transportPrinter;
  }
  
  public RecordHandler getOrderNumberPrinter() throws PrinterException2 {
	    if (null == orderNumberPrinter) {
	      throw new PrinterException2("Drukarka numeru zamówienia nie została zdefiniowana");
	    }
	    return orderNumberPrinter;
  }
  
  public ReceiptPrinter2 getConfirmationPrinter() throws PrinterException2 {
	    if (null == confirmationPrinter) {
	      throw new PrinterException2("Drukarka potwierdzeń nie została zdefiniowana");
	    }
	    return confirmationPrinter;
  }

  /**
   * Zgłasza wyjątek kontrolowany bez deklarowania go w sygnaturze metody
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at run time, so the throwable passes through
    // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(...), which
    // ends that path for the compiler.
    throw (T) thrown;
  }
}
