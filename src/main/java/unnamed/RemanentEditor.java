/*
 * Edits an inventory-count (remanent) document on top of the delivery-document editor, keeping
 * surplus, shortage and balance totals in a RemanentTotals object and pushing them to registered
 * totals listeners. One constructor starts a new document; the other rebuilds a saved one and
 * restores its issue date and stored totals from the record. Item loading, merging and file import
 * each hand this editor to a runnable started on a new thread, so those calls return before the
 * work finishes. Other methods remove unselected lines, detect duplicate products among selected
 * lines, print a report from the totals and save a completion status with operator, shift and
 * warehouse.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa obsługująca interaktywne wystawianie dokumentów typu Remanent.
 */
public class RemanentEditor extends DeliveryDocumentEditor implements DocumentView {

  /**
   * When true, notifyListeners returns at once, so no listener hears of totals changes.
   */
  boolean stopped = false;
  /**
   * Created on the first getLineItems call and reused after that, so every caller shares one
   * adapter over this editor.
   */
  private DocumentItemsAdapter tableModel = null;
  /**
   * Raw list of TotalsListener objects in registration order; a listener added twice is notified
   * twice, and removeTotalsListener drops one occurrence per call because ArrayList.remove(Object)
   * removes the first match.
   */
  private ArrayList listeners = new ArrayList();
  private boolean locked = false;
  private OperatorShiftRecord printSettings;

  /**
   * Java runs this initializer after the superclass constructor returns, so totals is bound to the
   * document object that constructor set; all sums start at zero.
   */
  RemanentTotals totals = new RemanentTotals(document);

  /**
   * Konstruktor użyty przy sporządzaniu nowego remanentu
   */
  RemanentEditor(Value2 ownerId
      , RecordStore2 recordStore
      , ProductTable3 priceList
      , BarcodeFormatStore barcodeConverters
      , ArticleLookup articles
      , Logger2 logger
      , CurrencyCatalog currencies
      , UnitNameSource units
      , VatRateSource vatRates
      , ProductCodeList counters
      , ConfigurableLabel docNumberFormat
      , boolean lockUnitsAndVatRates
      , ReceiptDocumentService dstore
      , TransactionView2 view
      , ProductCatalog4 catalog
      , FieldGroup fields
      , OperatorShiftRecord printSettings
      , boolean importCodeProducts
      , boolean importPartiallyValidLots
      , int roundOutVATIndex
      , Company company
      , boolean softReceipt
      , BatchCalculator batchCalculator
      , String[] filterValues
      , LineFactory lineFactory
      , ReceiptFlags receiptFlags) {
    // New documents pass everything to the superclass along with fixed boolean and null arguments;
    // no totals are restored, so surplus, shortage and balance stay zero until refresh.
    super(ownerId, recordStore, priceList, barcodeConverters, articles, logger, currencies, units, vatRates, counters, docNumberFormat, lockUnitsAndVatRates, dstore, view, catalog, fields, printSettings, receiptFlags, importCodeProducts, importPartiallyValidLots, true, roundOutVATIndex, company, batchCalculator, filterValues, false, lineFactory, false, true, null, false);
  }

  /**
   * Konstruktor wykorzystywany do odbudowy zapisanych remanentów
   */
  RemanentEditor(FieldAccessor source
      , Value2 ownerId
      , RecordStore2 recordStore
      , ProductTable3 priceList
      , BarcodeFormatStore barcodeConverters
      , ArticleLookup articles
      , Logger2 logger
      , CurrencyCatalog currencies
      , UnitNameSource units
      , VatRateSource vatRates
      , ProductCodeList counters
      , ConfigurableLabel docNumberFormat
      , boolean flag
      , ReceiptDocumentService dstore
      , TransactionView2 view
      , ProductCatalog4 catalog
      , FieldGroup fields
      , Company company
      , boolean ignored
      , String[] filterValues
      , OperatorShiftRecord printSettings
      , ProgressLogger orderLogger
      , LineFactory lineFactory) throws DocumentException, DataException {

    // The superclass rebuilds the document from the stored record first; this.document and totals
    // are only usable after it returns.
    super(source, ownerId, recordStore, priceList, barcodeConverters, articles, logger, currencies, units, vatRates, counters, docNumberFormat
        , flag, dstore, view, catalog, fields, company, filterValues, orderLogger, lineFactory, false);

    // Kept for setCompletion, which reads the operator and shift ids from it.
    this.printSettings = printSettings;
    try {
      // The issue date-time is copied only when the field exists and is non-null; it is converted
      // through DateFactory and stored with setBuyerAddress.
      if (source.hasField("IssueDateTime") && source.getDate("IssueDateTime") != null) this.document.setBuyerAddress(DateFactory.fromDate(source.getDate("IssueDateTime")));

      // A missing Value1 or Value2 field leaves the matching total at zero; for example Value1 =
      // 120.50 and Value2 = 20.00 give gains 120.50, losses 20.00 and, through setTotals, a
      // balance of 100.50.
      INumber totalSurplus = TNumbersFactory.ZERO;
      if (source.hasField("Value1")) totalSurplus = TNumbersFactory.createNumber(source.getBigDecimal("Value1"));
      INumber totalShortage = TNumbersFactory.ZERO;
      if (source.hasField("Value2")) totalShortage = TNumbersFactory.createNumber(source.getBigDecimal("Value2"));
      totals.setTotals(totalSurplus, totalShortage);

    } catch (DataException edc) {
      // The localized message replaces the original one, and the DataException's own cause, not
      // the DataException itself, becomes the new cause.
      throw new DocumentException(DeliveryMessages.getInstance().getString("TInventoryDocumentEditor.blad_podczas_przetwarzania_danych_z_bazy"), edc.getCause());
    }
  }

  @Override
  public ReceiptItemAccessor getLineItems() {
    if (this.tableModel == null) {
      this.tableModel = new DocumentItemsAdapter(this);
    }
    return tableModel;
  }

  /**
   * Returns the surplus (gains) total held in totals, as last set by refresh, recalculate or the
   * rebuilding constructor.
   */
  @Override
  public INumber isValid() {
    return totals.getGains();
  }

  /**
   * Returns the shortage (losses) total from totals.
   */
  @Override
  public INumber getTotalGross() {
    return totals.getLosses();
  }

  /**
   * Returns the balance, gains minus losses, from totals.
   */
  @Override
  public INumber getTotalTax() {
    return totals.getBalance();
  }

  @Override
  public void addTotalsListener(TotalsListener listener) {
    listeners.add(listener);
  }

  /**
   * Walks items from last to first so a removal does not shift indexes still to be visited; each
   * unselected item is removed and the document totals are recalculated right away.
   */
  @Override
  public void removeInactive() {
    boolean isRemoved = false;
    try {
      for (int i = this.document.getItemCount() - 1; i >= 0; i--) {
        if (!this.document.isItemSelected(i)) {
          this.document.removeItem(i, true);
          this.document.recalculateTotals();
          isRemoved = true;
        }
      }
      // Sort indices are reset once, and only if at least one item was removed.
      if (isRemoved) {
        this.document.resetSortIndices();
      }
    } catch (Exception ex) {
      // Errors are printed and swallowed, so items removed before the failure stay removed.
      ex.printStackTrace();
    }
  }

  @Override
  public void removeTotalsListener(TotalsListener listener) {
    listeners.remove(listener);
  }

  /**
   * Calls each listener in registration order with the three values as given, on the calling
   * thread.
   */
  public void notifyListeners(INumber value, INumber base, INumber gross) {
    if (stopped) {
      return;
    }
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      TotalsListener listener = (TotalsListener) it.next();
      listener.onTotalsChanged(value, base, gross);
    }
  }

  @Override
  public void loadItems(
      Value2[] productIds
      , AbortableRequest progContext
      , FinalStateMode finalQuantity
      , boolean ignoreMask
      , boolean ignoreZeroStocks
      , boolean importStocksAndPrices
      , Logger2 sectionLogger
      , List lotsProductLabels
      , boolean setDocMode
      , boolean mergeIntoDocument) {

    // The loader gets this editor and every option and runs on a new thread, so this method
    // returns before any item is loaded.
    InventoryDocumentLoader inventoryImport = new InventoryDocumentLoader(
        this
        , productIds
        , progContext
        , finalQuantity
        , ignoreMask
        , ignoreZeroStocks
        , importStocksAndPrices
        , sectionLogger
        , lotsProductLabels
        , setDocMode
        , mergeIntoDocument);
    new Thread(inventoryImport).start();
  }

  /**
   * Wraps this editor in a DocumentInfoAdapter, which getSummary returns as its ImportResult.
   */
  private ImportResult buildTask()
  {
    return new DocumentInfoAdapter(this);
  }

  /**
   * The report receives the totals, ownerContext and a title made of name, the localized number
   * text and the document caption; any printing exception is rethrown as FormatException with the
   * same message.
   */
  @Override
  public void sendToPrinter(PrintService2 printer, String name, PrintFormat3 style, AwaitableProgress progContext, StockCountMode specificOptions) throws FormatException
  {
    try {
      printer.printTemplate(style, new InventoryReportData(totals, ownerContext, name + DeliveryMessages.getInstance().getString("TInventoryDocumentEditor.nr") + document.getCaption(), specificOptions), false, progContext);
    } catch (Exception ex) {
      throw new FormatException(ex.getMessage(), ex);
    }
  }

  /**
   * Rebuilds gains, losses and balance from all document items, then notifies listeners; on an
   * error the trace is printed and no listener is called.
   */
  @Override
  public void refresh() {
    try {
      totals.recalculate();
      notifyListeners(totals.getGains(), totals.getLosses(), totals.getBalance());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Zeruje sumy remanentu i powiadamia słuchaczy.
   */
  @Override
  public void recalculate() {
    // setTotals also recomputes the balance, so all three values are zero when listeners receive
    // them.
    totals.setTotals(TNumbersFactory.ZERO, TNumbersFactory.ZERO);
    notifyListeners(totals.getGains(), totals.getLosses(), totals.getBalance());
  }

  /**
   * Metoda sprawdza, czy na remanencie są pozycje do zbicia.
   *
   * @return <code>true</code> jeżeli wśród zaznaczonych pozycji powtarza się ten sam kod lub wystąpił błąd.
   */
  @Override
  public boolean isLoaded() {
    try {
      HashSet ids = new HashSet();
      // Example: selected lines with products A, B, A return true on reaching the third line,
      // while A, B, C return false after the loop.
      for (int pos = 0; pos < this.document.getItemCount(); pos++) {
        if (this.document.isItemSelected(pos)) {
          // Duplicates are checked by the line's product, only among selected items.
          String id = getLineItems().getProduct(pos).getProductId().asString();
          if (ids.contains(id)) return true;
          else ids.add(id);
        }
      }
    } catch (Exception e) {
      // Any failure is logged as severe and answered with true, the same result as a duplicate.
      logger.log(Level.SEVERE, "Błąd przy sprawdzaniu czy są pozycje do zbicia na remanencie: " + e.getMessage(), e);
      return true;
    }
    return false;
  }

  @Override
  public void setContext(AbortableRequest context) {
    // The merger runs on a new thread with this editor and the given context, so the call returns
    // at once.
    DocumentItemMerger process = new DocumentItemMerger(this, context);
    new Thread(process).start();
  }

  @Override
  public ImportResult getSummary() throws DocumentException {
    try {
      return buildTask();
    } catch (Exception ex) {
      // The cause of the caught exception, not the exception itself, is passed on.
      throw new DocumentException(ex.getMessage(), ex.getCause());
    }
  }

  /**
   * The parameter named logger is the progress request handed to the loader, and isNetQuantities
   * becomes its fromFile flag, choosing file quantities over catalog stock; the import runs on a
   * new thread.
   */
  @Override
  public void applySummary(ImportResult remanent, ArrayList notFound, AbortableRequest logger, boolean isNetQuantities) {
    RemanentLoader loader = new RemanentLoader(
        this
        , logger
        , remanent
        , notFound
        , isNetQuantities
    );
    new Thread(loader).start();
  }

  @Override
  public ProductCodeList getHeader() throws DataException {
    // Returns the counters list given to the constructor, with no database access.
    return this.counters;
  }

  /**
   * Zapisuje status dokumentu (IsPending = 4) wraz z operatorem, zmianą i magazynem.
   *
   * @param context postęp operacji
   * @throws DocumentException gdy zapis się nie powiedzie
   */
  @Override
  public void setCompletion(ProgressLogger context) throws DocumentException {
    // DocId is the document's item id and WarehouseId the inherited warehouseId field; documentDao
    // writes the struct in one call that reports progress to context.
    FieldStruct params = new FieldStruct();
    params.setIdentifier("DocId", this.document.getItemId());
    params.setIdentifier("OperatorId", printSettings.getOperatorId());
    params.setIdentifier("ShiftId", printSettings.getShiftId());
    params.setIdentifier("WarehouseId", warehouseId);
    params.setInteger("IsPending", Integer.valueOf(4));

    try {
      this.documentDao.saveWithProgress(params, context);
    } catch (Exception ex) {
      // Any failure of the save reaches the caller wrapped in DocumentException.
      throw new DocumentException(ex);
    }
  }

  /**
   * Passes the value straight to setPriceLevel.
   */
  @Override
  public void setInventoryMode(Integer priceLevel) {
    setPriceLevel(priceLevel);
  }

  @Override
  public int getInventoryKind() {
    // A null inventory type maps to 0.
    return getInventoryType() == null ? 0 : getInventoryType().intValue();
  }

  @Override
  public int getStatusFlag() {
    // Returns the document's sequence number.
    return document.getSequenceNo();
  }

}
