/*
 * Builds a receipt document on a worker thread: run gathers the device, product table and
 * factory-made contexts from the DocumentService, looks up the company and cashier, then hands
 * everything to DeliveryDocumentFactory.createReceiptFromData. The outcome is left in result or
 * error, and the AwaitableProgress listener is ended on every exit path, so a caller should wait
 * on it before reading getResult and getError.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.Cashier;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ExportTask implements Runnable {

  DocumentView                  result;
  DocumentService               context;
  Logger2                     logger;
  ConfigurableLabel             config;
  FieldAccessor                 store;
  /**
   * Stays null on success; a failed run leaves a DocumentException here and result unset.
   */
  DocumentException             error = null;
  AwaitableProgress             listener;

  /**
   * Null when run failed or has not finished; check getError first.
   */
  public DocumentView getResult() {
    return result;
  }

  public DocumentException     getError() {
    return  error;
  }

  public ExportTask ( DocumentService context, Logger2 logger, ConfigurableLabel config, FieldAccessor store, AwaitableProgress listener ) {
    this.context = context;
    this.logger = logger;
    this.config = config;
    this.store = store;
    this.listener = listener;
  }

  @Override
  public void run () {

    RecordStore2         recordContext   = context.getDevice();
    ProductTable3   productContext  = context.getProductTable();
    BarcodeFormatStore    paymentContext  = DocumentFactory2.createPaymentContext(context);
    ArticleLookup     discountContext = DocumentFactory2.createDiscountContext(context);
    CurrencyCatalog     inventoryContext = DocumentFactory2.createInventoryContext(context);
    UnitNameSource        lineContext     = DocumentFactory2.createLineContext(context);
    VatRateSource          stockContext    = DocumentFactory2.createStockContext(context);
    ProductCodeList         salesContext    = DocumentFactory2.createSalesContext(context);
    // Passed as a fixed false flag into the receipt builder; nothing in this task changes it.
    boolean                  cancelContext   = false;
    ReceiptDocumentService  roundingContext = DocumentFactory2.createRoundingContext(context);
    TransactionView2 transactionView = context.getTransactionView();
    RecordGateway   dataContext = new RecordGateway(context);
    RecordAccess             catalog = new RecordAccess(context);
    boolean                  menuView = AppSettings.getMenuConfig().isDefaultCheckerOption();
    Company                  company;
    Cashier                  cashier;

    // Company and cashier are loaded before building; if either lookup throws, the error is
    // wrapped and the listener ended so the caller is not left waiting, and no receipt is built.
    try {
      company = MainApplication.getDatabase().getDiscounts().getPaymentTotal();
      cashier = MainApplication.getCoreService().getCashier();
    } catch ( ShiftException | DocumentDataException ex ) {
      error = new DocumentException(ex);
      this.listener.end();
      return;
    } catch ( PosOperationException ex) {
      error = new DocumentException(ex);
      this.listener.end();
      return;
    }
    // An empty array is passed to the builder rather than null.
    String[] buffer = new String[0];

    try {
    result = DeliveryDocumentFactory.createReceiptFromData (
      store,
      recordContext,
      productContext,
      paymentContext,
      discountContext,
      logger,
      inventoryContext,
      lineContext,
      stockContext,
      salesContext,
      config,
      cancelContext,
      roundingContext,
      transactionView,
      dataContext,
      catalog,
      company,
      menuView,
      buffer,
      cashier.getSettings(),
      listener,
      DeliveryDocumentFactory.createHandler(context)
    );
    // listener.end() runs on success and on DocumentException, DataException or any other
    // runtime exception, so a waiting caller is released in each case.
    listener.end();
    } catch ( DocumentException ex ) {
      // A DocumentException from the builder is kept as it is.
      ex.printStackTrace();
      error = ex;
      listener.end();
    } catch ( DataException | RuntimeException ex ) {
      ex.printStackTrace();
      // Checked DataException and unchecked exceptions are wrapped, so getError always yields a
      // DocumentException.
      error = new DocumentException(ex);
      listener.end();
    }
  }

}
