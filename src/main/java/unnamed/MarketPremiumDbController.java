/*
 * Exposes the point-of-sale premium database through the DbService interface. Most methods open a
 * session on one of three DocumentProviders, delegate to a static data-access helper, and wrap
 * checked failures in DbControllerException. Many write methods, and some reads, also pass the
 * resulting record to RecordSource listeners matched by DbObjectType. The constructor wires the
 * primary, local and auxiliary providers, then reads the station id, receipt counter id, cash
 * register number and configuration flags that later calls forward. Multi-step operations such as
 * createRecordFrom, createLinkedRecord, buildLabel and applyChanges each run on one connection
 * inside an explicit transaction, with saveDocumentRecord as the shared step that chooses the
 * numbering and stock flags for each document header.
 */
package unnamed;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.BarcodeFormatDbController;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.CashRegisters;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.FocusablePanel;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.RecipeDocumentFactory;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.RecipeIngredientDao;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.CustomerCardFormatDao;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumController;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PromotionBook;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.ProductDbLib;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pos72db.ContractDao;
import pl.com.galnolix.pos72db.SqlCategoryDb;
import pl.com.galnolix.pos72db.PosDataAccess;
import pl.com.galnolix.pos72db.CustomerDbFactory;
import pl.com.galnolix.pos72db.ReceiptReader;
import pl.com.galnolix.pos72db.ReceiptItemIndexDao;
import pl.com.galnolix.pos72db.LotClear;
import pl.com.galnolix.pos72db.LotStore;
import pl.com.galnolix.pos72db.Operator;
import pl.com.galnolix.pos72db.Pos72Receipt;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.pos72db.ProductGroupDao;
import unnamed.ReceiptDocuments;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.ReceiptItem;
import pl.com.galnolix.pos72db.SettingKey;
import pl.com.galnolix.pos72db.ReceiptReader;
import pl.com.galnolix.pos72db.DocFormatConfig;
import pl.com.galnolix.pos72db.ReceiptItem2;
import pl.com.galnolix.pos72db.LotQueries;
import pl.com.galnolix.pos72db.StockDb;
import pl.com.galnolix.pos72db.UnitNameDb;
import pl.com.galnolix.pos72db.VatRateDbLib;
import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class MarketPremiumDbController implements DbService {

  /**
   * Written only through the synchronized setClosing; close() sets it to true before closing the
   * primary provider.
   */
  private boolean closing;
  /**
   * Static, so the value is shared by every controller in the process: isPremiumAvailable resolves
   * the initial 2 from configuration once, and the resolved 0 or 1 then holds for all instances.
   */
  private static int premiumMode = 2; // 0-nie posiada funkcji Premium
                                      // 1-posiada funkcje Premium
                                      // 2-sprawdz konfigurację
  private Boolean cachedPremium = null;

  /**
   * When true, writeDocumentItems writes item index text for recipe lots, and both stock repair
   * paths pass updateImportTransaction as false.
   */
  private boolean manualMode;
  /**
   * Taken from the primary provider's getSettings in the constructor and used everywhere to
   * convert between Value2 ids and ints or int arrays; for a document id, getIntArray yields a
   * pair whose first element is used as PosId and second as ReceiptId.
   */
  private UdrIdFactory stockCache;
  /**
   * Read by initLocalConnection from the connection's configuration document; stays null when
   * primarySession.getDocument returns null for connectionName.
   */
  private Value2 posId;
  /**
   * Filled by initReceiptSequence from PosDataAccess.findPrinterIdByType with type 2; most
   * document saves pass it as the user id.
   */
  private Value2 counterId;
  /**
   * True when the constructor received a non-null local provider; getActiveSession, getSessionName
   * and initReceiptSequence also require MainApplication.hasLocalDatabase() before choosing the
   * local side.
   */
  private boolean hasLocalDb;
  private String connectionName; // nazwa połączenia
  /**
   * Static but assigned by every constructor, so the most recently built controller sets the
   * series that createPremiumService and all instances pass to document numbering; before any
   * construction it is 0.
   */
  private static int numberingSeries;
  /**
   * Read once in the constructor from the current cash register's Number field, falling back to 0
   * when that read throws one of the caught exceptions.
   */
  private int cashRegisterNumber; // numer kasy
  /**
   * Set in the constructor to stockCache.intId(1); used as the warehouse for product reads,
   * formula documents, stock adjustment and stock repair.
   */
  private Value2 defaultWarehouse;
  /**
   * From configuration section DefaultLoyaltyService, key DiscountWhilePromotion, defaulting to
   * true; forwarded to ProductDbLib.productReadById.
   */
  private boolean discountWhilePromotion;

  private DocumentProvider primarySession; // połączenie do bazy pospremium
  private ConfigStore5 config; // plik konfiguracyjny
  /**
   * Chosen by getActiveSession only while hasLocalDb is true and the application reports a local
   * database.
   */
  private DocumentProvider localSession;
  /**
   * Used directly by setPeriod when isLocal is true, by setStatus and by applyChanges, independent
   * of the local-database check.
   */
  private DocumentProvider auxSession;
  
  /**
   * Raw list of RecordSource objects; addListener skips an instance already present, and
   * notifyListeners walks it while holding the instance lock.
   */
  private ArrayList listeners;
  /**
   * From configuration section ExchangeEngine, key Pcm72ImportStockQuantity, default false; when
   * true, buildLabel skips the stock adjustment even for active documents.
   */
  private boolean exchangeStockImport; // czy wymiana importuje stany
  /**
   * Built from the configuration; saveDocumentRecord asks it whether a document type should start
   * with value 2 instead of 4 for the value it passes to saveDocument.
   */
  private DocumentTypeFlags documentTypeChecker;
  /**
   * Set by setPremiumListener; writeDocumentItems and the IdExternalReceiptIssue step of
   * createRecordFrom call it without a null check, so it must be set before those paths run.
   */
  private PremiumController premiumListener = null;
  private pl.com.galnolix.pcpos7.application.main.CashRegisterApi settings = null; // ustawienia kontrolera bazy stanowiska
  /**
   * Opened lazily by loadByPrefix when premium is available and refreshed on each later call;
   * otherwise it stays null and null is what productReadById receives.
   */
  PromotionBook premiumSession;

  /**
   * Synchronized like notifyListeners, so the flag write shares the same instance lock.
   */
  synchronized void setClosing( boolean flag ) {
    closing = flag;
  }
  
  DocumentProvider getPrimarySession() {
    return primarySession;
  }

  /**
   * Matches by reference (==), so one instance is registered at most once while two distinct but
   * equal listeners are both kept.
   */
  public void addListener( RecordSource listener ) {
    for( int i = 0; i < listeners.size(); i++ ) {
      RecordSource l = (RecordSource) listeners.get( i );
      if( l == listener )
        return;
    }
    listeners.add( listener );
  }

  /**
   * Passes the id and a fresh primary session to BarcodeFormatDbController.markDeleted, publishes
   * the returned record to BARCODE_FORMAT listeners, and returns it; each listed checked exception
   * becomes DbControllerException with the same message and cause.
   */
  @Override
  public FieldAccessor loadByBarcode( Value2 id ) throws DbControllerException, DbException, RecordFieldException {
    try {
      FieldAccessor rec = BarcodeFormatDbController.markDeleted( id, primarySession.openSession(), true );
      // asCursor wraps the single record as a RefreshableView; notifyListeners hands that cursor
      // to matching listeners or closes it when none match.
      notifyListeners( DataUtils.asCursor( rec ), DbObjectType.BARCODE_FORMAT );
      return rec;
    }
    catch( DetailedException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( TransactionException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( CauseWrappedException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Writes the barcode format with the current session name and write mode NORMAL, then publishes
   * the saved record to BARCODE_FORMAT listeners before returning it.
   */
  @Override
  public FieldAccessor saveRecord( FieldAccessor document ) throws DbControllerException, DbException, RecordFieldException {
    try {
      FieldAccessor savedDoc = BarcodeFormatDbController.write( document, primarySession.openSession(), getSessionName(), getWriteMode(), false, true );
      notifyListeners( DataUtils.asCursor( savedDoc ),
          DbObjectType.BARCODE_FORMAT );
      return savedDoc;
    }
    catch( TransactionException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DetailedException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( CauseWrappedException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }

  }

  /**
   * Builds a Pos72ReceiptDescription from the arguments and saves it on its own primary
   * connection; shiftId is stored through setDescType.
   */
  public void saveReceiptDescription( Integer posId, Integer receiptId,
      Integer shiftId, String description ) throws DbControllerException {
    // Kept null until openSession succeeds, so the finally block closes only a connection that was
    // actually opened.
    DbConnection db = null;

    try {
      db = primarySession.openSession();

      Pos72ReceiptDescription rdesc = new Pos72ReceiptDescription();
      rdesc.setPosId( posId );
      rdesc.setReceiptId( receiptId );
      rdesc.setDescType( shiftId );
      rdesc.setDescription( description );
      rdesc.saveDescription( db, "", false, new String[ 0 ] );

    }
    catch( Exception e ) {
      // Catches every Exception, including runtime ones, so callers only ever see
      // DbControllerException from this method.
      throw new DbControllerException( e.getMessage(), e );
    }
    finally {
      if( db != null )
        db.close();
    }
  }

  /**
   * Hands the id to UnitNameDb.deleteUnitName and publishes the returned record to UNIT_NAME
   * listeners before returning it.
   */
  @Override
  public FieldAccessor loadRecord( Value2 id ) throws DbControllerException, RecordFieldException, TransactionException {
    try {
      FieldAccessor result = UnitNameDb.deleteUnitName( id, primarySession.openSession(), true );
      notifyListeners( DataUtils.asCursor( result ), DbObjectType.UNIT_NAME );
      return result;
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Reads the unit name by id through stockCache; unlike the write and delete paths it notifies no
   * listeners.
   */
  @Override
  public FieldAccessor loadCopy( Value2 rowId ) throws DbControllerException {
    try {
      return UnitNameDb.readById( rowId, primarySession.openSession(), stockCache, true );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Writes the unit name with the current session name and NORMAL mode, then passes the saved
   * record to UNIT_NAME listeners.
   */
  @Override
  public FieldAccessor copyRecord( FieldAccessor newRecord ) throws DbControllerException, TransactionException, RecordFieldException {
    try {
      FieldAccessor result = UnitNameDb.writeUnitName( newRecord, primarySession.openSession(),
          getSessionName(), getWriteMode(), false, true );
      notifyListeners( DataUtils.asCursor( result ), DbObjectType.UNIT_NAME );
      return result;
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DatabaseException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Hands the id to VatRateDbLib.deleteVatRate and publishes the returned record to VAT_RATE
   * listeners.
   */
  @Override
  public FieldAccessor loadByCode( Value2 id ) throws DbControllerException, RecordFieldException, TransactionException {
    try {
      FieldAccessor result = VatRateDbLib.deleteVatRate( id, primarySession.openSession() );
      notifyListeners( DataUtils.asCursor( result ), DbObjectType.VAT_RATE );
      return result;
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Reads a VAT rate by row id; no listeners are notified.
   */
  @Override
  public FieldAccessor loadByName( Value2 rowId ) throws DbControllerException, RecordFieldException {
    try {
      return VatRateDbLib.readVatRateById( rowId, primarySession
          .openSession(), getStockCache(), true );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Saves the VAT rate with the current session name and NORMAL mode and publishes the result to
   * VAT_RATE listeners.
   */
  @Override
  public FieldAccessor updateRecord( FieldAccessor newRecord ) throws DbControllerException, TransactionException, RecordFieldException {
    try {
      FieldAccessor result = VatRateDbLib.saveVatRate( newRecord, primarySession
          .openSession(), getSessionName(), getWriteMode(), false, true );
      notifyListeners( DataUtils.asCursor( result ), DbObjectType.VAT_RATE );
      return result;
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DatabaseException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Although it only reads a category by id, the result is still published to CATEGORY listeners,
   * so they receive read records as well as written ones.
   */
  @Override
  public FieldAccessor loadByNumber( Value2 id ) throws DbControllerException, RecordFieldException, TransactionException {
    try {
      FieldAccessor result = SqlCategoryDb.readCategoryById( id, primarySession
          .openSession(), getStockCache(), true );
      notifyListeners( DataUtils.asCursor( result ), DbObjectType.CATEGORY );
      return result;
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Writes the category with the session name, NORMAL mode and stockCache, then publishes the
   * result to CATEGORY listeners.
   */
  @Override
  public FieldAccessor insertRecord( FieldAccessor newRecord ) throws DbControllerException, RecordFieldException, TransactionException {
    try {
      FieldAccessor result = SqlCategoryDb.writeCategory( newRecord, primarySession
          .openSession(), getSessionName(), getWriteMode(), false, getStockCache(), true );
      notifyListeners( DataUtils.asCursor( result ), DbObjectType.CATEGORY );
      return result;
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbConnectionException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Hands the id to ProductGroupDao.deleteGroup and publishes the returned record to PRODUCT_GROUP
   * listeners.
   */
  @Override
  public FieldAccessor loadByKey( Value2 id ) throws DbControllerException, RecordFieldException, TransactionException {
    try {
      FieldAccessor result = ProductGroupDao.deleteGroup( id, primarySession
          .openSession(), true );
      notifyListeners( DataUtils.asCursor( result ),
          DbObjectType.PRODUCT_GROUP );
      return result;
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException | DbConnectionException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Reads a product group through stockCache; no listeners are notified.
   */
  @Override
  public FieldAccessor loadByGroup( Value2 num ) throws DbControllerException {
    try {
      return ProductGroupDao
          .readByProductId( stockCache,
                  num, primarySession.openSession(), true );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Returns the cursor over all product groups as it is, so closing it is the caller's
   * responsibility.
   */
  @Override
  public RefreshableView createIterator() throws DbControllerException {
    try {
      return ProductGroupDao
          .readAll( stockCache, primarySession.openSession(), true );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Unlike the other write methods, no session name is passed: writeGroup receives true in that
   * position, followed by NORMAL mode.
   */
  @Override
  public FieldAccessor mergeRecord( FieldAccessor newRecord ) throws DbControllerException, RecordFieldException, TransactionException {
    try {
      FieldAccessor result = ProductGroupDao.writeGroup( newRecord, primarySession
          .openSession(), true, getWriteMode(), true );
      notifyListeners( DataUtils.asCursor( result ),
          DbObjectType.PRODUCT_GROUP );
      return result;
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DatabaseException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Refreshes the promotion data, when premium is available, and then reads the product with
   * default warehouse, promotion book, discount flag and extended-premium flag; only
   * DetailedException is wrapped here.
   */
  @Override
  public FieldAccessor loadByPrefix( Value2 productId ) throws DbControllerException, DbException, RecordFieldException {
    try {
      // The first call in the process may resolve the static premiumMode from configuration.
      if( isPremiumAvailable() ) {
        // The first call opens the promotion book; every later call refreshes the same instance in
        // place, so it reflects the database at the time of each product read.
        if( premiumSession == null ) {
          premiumSession = PromotionBook.open( primarySession
              .openSession(), getStockCache(), true );
        }
        else {
          PromotionBook.refresh( primarySession.openSession(),
              premiumSession, getStockCache(), true );
        }
      }

      // premiumSession is null here whenever premium is unavailable; isExtendedPremiumMode reads
      // its configuration only on its first call.
      return ProductDbLib.productReadById( stockCache,
              productId, primarySession
          .openSession(), true, defaultWarehouse, premiumSession,
          discountWhilePromotion, true, null, isExtendedPremiumMode() );
    }
    catch( DetailedException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  public int getCashRegisterNumber() {
    return cashRegisterNumber;
  }

  /**
   * Writes a customer card format with NORMAL mode and stockCache; no listeners are notified.
   */
  public FieldAccessor savePremiumDocument( FieldAccessor doc2Save ) throws DbControllerException, DbException {
    try {
      return CustomerCardFormatDao.writeFormat( primarySession.openSession(), doc2Save,
          getWriteMode(), true, stockCache );
    }
    catch( DetailedException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Hands the id to CustomerCardFormatDao.deleteFormat on a fresh primary session and returns its
   * result without notifying listeners.
   */
  public FieldAccessor findPremiumDocument( Value2 id ) throws DbControllerException {
    try {
      return CustomerCardFormatDao.deleteFormat( primarySession.openSession(), id );
    }
    catch( DetailedException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Hands the id to FocusablePanel.deleteLevel and publishes the result to DISCOUNT_LEVEL
   * listeners.
   */
  @Override
  public FieldAccessor loadBySuffix( Value2 id ) throws DbControllerException, DbException, RecordFieldException, TransactionException {
    FieldAccessor result = null;
    try {
      result = FocusablePanel.deleteLevel(
          primarySession.openSession(), id, stockCache );
      notifyListeners( DataUtils.asCursor( result ),
          DbObjectType.DISCOUNT_LEVEL );
      return result;
    }
    catch( DetailedException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Reads a discount level by id; no listeners are notified.
   */
  @Override
  public FieldAccessor loadByExternalId( Value2 id ) throws DbControllerException {
    try {
      return FocusablePanel.readLevel(
          primarySession.openSession(), id, true, stockCache );
    }
    catch( DetailedException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Writes the level only when its LevelNumber is below 10; for example, 9 is written and
   * published to DISCOUNT_LEVEL listeners, while 10 leaves result null and nothing is written or
   * notified.
   */
  @Override
  public FieldAccessor archiveRecord( FieldAccessor rec ) throws DbControllerException, DbException, TransactionException {
    FieldAccessor result = null;

    try {
      if( rec.getInteger( "LevelNumber" ).intValue() < 10 ) {
        result = FocusablePanel.writeLevel( primarySession.openSession(),
                rec, getWriteMode(), true, stockCache );
        notifyListeners( DataUtils.asCursor( result ),
            DbObjectType.DISCOUNT_LEVEL );
      }
    }
    catch( DetailedException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( RecordFieldException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbConnectionException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    return result;
  }

  /**
   * Hands the id to CustomerDbFactory.deleteCustomerById and publishes the result to CUSTOMER
   * listeners.
   */
  @Override
  public FieldAccessor loadByTaxId( Value2 id ) throws DbControllerException, RecordFieldException, TransactionException {
    try {
      FieldAccessor result = CustomerDbFactory.deleteCustomerById( id, primarySession
              .openSession(),
          true, stockCache );
      notifyListeners( DataUtils.asCursor( result ),
          DbObjectType.CUSTOMER );
      return result;
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbConnectionException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * zapisuje dokument do bazy danych.
   */
  @Override
  public FieldAccessor replaceRecord( FieldAccessor documentRecord,
      ProgressLogger progressMonitor )
      throws DbControllerException, RecordFieldException, DbException, TransactionException {
    // Uses the active provider and passes closeConnection as true, which saveDocumentRecord
    // forwards twice to ReceiptDocuments.saveDocument; this method does not close db itself.
    DbConnection db = getActiveSession().openSession();
    return saveDocumentRecord( documentRecord, getCounterId(),
        getPosId(), db, true, progressMonitor );
  }

  /**
   * zapisuje dokument oraz jego pozycje do bazy danych w jednej transakcji
   */
  @Override
  public FieldAccessor prepareRecord( FieldAccessor documentRecord,
      ArrayList formulas, ProgressLogger progressMonitor )
      throws DbControllerException, RecordFieldException, DbException {
    // Runs the header save, the item and formula writes and the premium batch on one connection
    // inside one transaction, committing only after writeDocumentItems returns.
    DbConnection db = getActiveSession().openSession();
    try {
      try {
        db.beginTransaction();
        // A new empty list is passed as documentRefList; counterId is used as the user id and
        // posId as the station id.
        FieldAccessor result = writeDocumentItems( documentRecord,
            formulas, getCounterId(), getPosId(),
            new ArrayList(), progressMonitor, db );
        db.commit();
        return result;
      }
      catch( DatabaseException t ) {
        db.rollback();
        throw new DbControllerException( t );
      }
      catch( DbConnectionException t ) {
        db.rollback();
        throw new DbControllerException( t );
      }
      catch( DbControllerException t ) {
        db.rollback();
        // A DbControllerException already carries its message, so after rollback it is rethrown
        // unchanged, not wrapped again.
        throw t;
      }
      catch( DbException t ) {
        db.rollback();
        throw new DbControllerException( t );
      }
      catch( RecordFieldException t ) {
        db.rollback();
        throw new DbControllerException( t );
      }
      catch( DetailedException t ) {
        db.rollback();
        throw new DbControllerException( t );
      }
      catch( TransactionException t ) {
        db.rollback();
        throw new DbControllerException( t );
      }
      catch( DataException t ) {
        db.rollback();
        throw new DbControllerException( t );
      }
    }
    catch( DbConnectionException e ) {
      // The outer catches wrap DbConnectionException or SQLException that escape the inner block,
      // such as one raised by rollback itself.
      throw new DbControllerException( e );
    }
    catch( SQLException e ) {
      throw new DbControllerException( e );
    }
    finally {
      // Closes the connection on every path, including after a successful commit.
      if( db != null )
        db.close();
    }
  }

  /**
   * Saves the header, then, unless item writing is disabled, creates recipe documents for each
   * formula and links them to the saved document, then hands all created receipts to the premium
   * controller. It uses the caller's connection and transaction and never commits.
   */
  private FieldAccessor writeDocumentItems( FieldAccessor documentRecord,
      ArrayList formulas, Value2 userId,
      Value2 stationId,
      List documentRefList, ProgressLogger progressMonitor, DbConnection db )
      throws DbControllerException, DetailedException, DbException, RecordFieldException, DataException, TransactionException {
    // closeConnection is false so the same connection stays usable for the steps that follow.
    FieldAccessor savedDocument = saveDocumentRecord(
        documentRecord, userId, stationId, db, false,
        progressMonitor );

    Value2 documentId = savedDocument.getValue( "DocId" );
    ArrayList saveReceiptIds = new ArrayList();

    boolean disableWriteDocItems = false;
    // The field must be present and true to disable item work; a missing field means items are
    // written.
    if( documentRecord.hasField( "DisableWriteDocItems" )
        && documentRecord
            .getBoolean( "DisableWriteDocItems" ) ) {
      disableWriteDocItems = true;
    }

    if( disableWriteDocItems == false ) {
      // Maps each saved item's ItemId to its SavedReceiptItemId; a formula receipt status of 3,
      // autoboxed to Integer 3, finds the entry of the item whose ItemId is 3, or null if there is
      // none.
      HashMap mapGeneratedItemIds = new HashMap();
      ValueList3 generatedItems = savedDocument.getTable( "DocItems" );

      for( int i = 0; i < generatedItems.size(); i++ ) {
        FieldAccessor item = (FieldAccessor) generatedItems.getItem( i );
        mapGeneratedItemIds.put( item.getInteger( "ItemId" ),
            item.getValue( "SavedReceiptItemId" ) );
      }

      Iterator i2 = formulas.iterator();
      while( i2.hasNext() ) {
        FormulaDocument f = (FormulaDocument) i2.next();
        // Each returned element is later cast to LineEntry; all of them also go into
        // saveReceiptIds for the premium batch.
        ArrayList l = RecipeDocumentFactory
            .createDocuments( f, false, db, stationId, getSessionName() );
        Value2 refId = f.getReceipt().getCode();
        saveReceiptIds.addAll( l );

        // Links the formula's receipt, identified by its code, to the saved document, passing 20
        // as the link code.
        ReceiptDocuments
            .linkReceipts( refId, documentId,
                20,
                db, getStockCache() );

        int lpId = f.getReceipt().getStatus();

        if( manualMode ) {
          // Acts as a found flag: it becomes 1 after the first matching lot, and the loop then
          // breaks, so at most one index text is written per formula.
          int lotIndex = 0;
          Iterator i3 = l.iterator();
          while( i3.hasNext() ) {
            LineEntry r = (LineEntry) i3.next();
            if( r.getLot() != null ) {
              // A line matches when it has a lot and its location compares equal to the formula's
              // receipt code.
              if( f.getReceipt().getCode().compareTo( r.getLocation() ) == 0 ) {

                // The item code is built from the line's location, its lot index, its name and the
                // current time; its barcode becomes the stored text.
                ItemCode desc = RecordFactory
                    .createItemCode( r.getLocation(),
                        r.getLot().getIndex().intValue(), r.getName(),
                        DateFactory.now(), null );
                // lpAuxId is null when no saved item had an ItemId equal to the formula receipt
                // status.
                Value2 lpAuxId = (Value2) mapGeneratedItemIds
                    .get( lpId );
                // Stores the barcode as index text with code 16 against the saved document and
                // that item, on the shared connection.
                ReceiptItemIndexDao
                    .saveItemIndexText( desc.getBarcode(),
                        16, documentId,
                        lpAuxId, db,
                        getStockCache(), false );
                lotIndex = 1;
              }
            }
            if( lotIndex == 1 )
              break;
          }
        }
      }
    }

    // Built from the saved document id and the caller's reference list; the batch is saved even
    // when item writing was disabled, in which case saveReceiptIds is empty.
    DocumentReference r = new DocumentReference( documentId, "", true,
        documentRefList );
    premiumListener.saveBatch( r, saveReceiptIds, true,
        db );

    return savedDocument;
  }

  /**
   * Saves a premium document and its formula documents, saves a second document from
   * shiftNumberDelta, links the two and copies lot clears between them. It optionally writes a
   * pay-in and deactivates another document, all in one transaction on a primary connection. It
   * returns the second document's record with ResultWZ, and ResultPayIn when a pay-in was given.
   */
  @Override
  public FieldAccessor createRecordFrom(
      FieldAccessor premiumDocument, ArrayList vatDocuments,
      FieldAccessor shiftNumberDelta, FieldAccessor premiumShift,
      FieldAccessor deltaPayInDocument, Value2 taxmanDocId,
      Value2 deliverySalesDocId, List documentRefList,
      ProgressLogger progressMonitor )
      throws DbControllerException, DbException {
    DbConnection db = getPrimarySession().openSession();
    FieldStruct result = null;

    try {
      beginTransaction( db );

      int[] uniqueIndex = null;

      // When the shift's TransactionUUID resolves to position and receipt ids, that receipt's
      // document reference is updated with the station id.
      if( premiumShift != null ) {
        uniqueIndex = Pos72ReceiptDescription
            .findPosAndReceiptIds( db, premiumShift.getString( "TransactionUUID" ),
                false );

        if( uniqueIndex != null ) {
          ReceiptDocumentBuilder
              .updateReceiptDocRef( db, getPosId(),
                  getStockCache()
                      .arrayId( uniqueIndex ),
                  false, false );

        }
      }

      // With a premium controller set, the document is first rewritten with a reference to that
      // controller's current transaction.
      if( premiumListener != null ) {
        premiumDocument = ReceiptDocuments
            .applyReference( premiumDocument,
                premiumListener.getTransaction() );
      }

      // save premium document
      FieldAccessor premiumDoc = writeDocumentItems(
          premiumDocument, vatDocuments,
          getPosId(), getPosId(), documentRefList, progressMonitor,
          db );
      Value2 premiumDocId = premiumDoc.getValue( "DocId" );

      // Saved with a null station id; the result is turned into a mutable FieldStruct so
      // ResultPayIn and ResultWZ can be added later.
      FieldStruct pos72DocumentRecord = DataUtils.toMutable( saveDocumentRecord(
          shiftNumberDelta, getPosId(), null, db,
          false, progressMonitor ) );
      Value2 posDocId = pos72DocumentRecord.getValue( "DocId" );
      Value2 shiftId = pos72DocumentRecord
          .getValue( "ShiftId" );

      String wzNumber = pos72DocumentRecord
          .getString( "DocNumber" );
      // Links the new document to the premium document with link code 17.
      ReceiptDocuments.linkReceipts( posDocId,
              premiumDocId, 17,
              db, getStockCache() );

      // Must run after both documents exist, because it reads the ReceiptItem rows of the new
      // document and the LotClear rows of the premium one.
      clearLotLinks( db, posDocId, premiumDocId );

      // The pay-in record gets the new document's id and number as its reason, then it is written
      // with the station id, the shift id from the saved document and the license's B2B flag.
      if( deltaPayInDocument != null ) {
        FieldStruct pos72PayInRecord = DataUtils
            .toMutable( deltaPayInDocument );
        pos72PayInRecord
            .set( "ReasonDocId", posDocId );
        pos72PayInRecord.set( "ReasonDescription",
            wzNumber );

        boolean isB2bAvailable = MainApplication
            .getInstance().getLicense()
            .isB2bAvailable();

        pos72DocumentRecord
            .set( "ResultPayIn", ReceiptDocumentBuilder
                .cashTransferWriteDispatch( pos72PayInRecord, getSessionName(),
                    getPosId(), shiftId, db, true, false,
                    false, isB2bAvailable ) );
      }

      if( taxmanDocId != null ) {
        ReceiptDocumentBuilder.deactivateDocument( taxmanDocId, db );
      }
      // Both presence and a non-null value are required before the external receipt issue is
      // marked inactive through the premium controller.
      if( shiftNumberDelta.hasField( "IdExternalReceiptIssue" ) && shiftNumberDelta.getValue( "IdExternalReceiptIssue" ) != null )
        premiumListener.setActive( shiftNumberDelta.getValue( "IdExternalReceiptIssue" ), false );
      
      // Holds the saved premium document; the caller receives it inside the returned record.
      pos72DocumentRecord.set( "ResultWZ", premiumDoc );
      commitTransaction( db );
      result = pos72DocumentRecord;

    }
    catch( Throwable e ) {

      // Any Throwable, including a failure from commitTransaction, triggers rollback and is
      // wrapped in DbControllerException.
      rollbackTransaction( db );
      throw new DbControllerException( e );
    }
    finally {
      if( db != null )
        db.close();
    }
    return result;
  }
    
  /**
   * Metoda przepisuje powiązania partii (LotClear) dokumentu Premium na
   * pozycje dokumentu o tym samym towarze i ilości.
   */
  private void clearLotLinks( DbConnection dbPrimary, Value2 posDocId, Value2 premiumDocId ) throws DbException, RecordFieldException, DataException {
    // Both documents' ids are split into a pair: index 0 is used as PosId and index 1 as ReceiptId
    // in the queries below.
    int docPosId = getStockCache().getIntArray( posDocId )[ 0 ];
    int docReceiptId = getStockCache().getIntArray( posDocId )[ 1 ];

    int premPosId = getStockCache().getIntArray( premiumDocId )[ 0 ];
    int premReceiptId = getStockCache().getIntArray( premiumDocId )[ 1 ];

    // Reads every LotClear row of the premium document with the ProductId of its receipt item,
    // ordered by ReceiptItemId.
    String queryPremiumLotClear = "select lc.*, "
        + "(select ProductId from ReceiptItem ri where ri.PosId=lc.PosId and ri.ReceiptId=lc.ReceiptId and ri.ReceiptItemId=lc.ReceiptItemId) as ProductId "
        + " from LotClear lc where lc.PosId=:dPosId and "
        + "lc.ReceiptId=:dReceiptId order by ReceiptItemId";

    // Reads product, quantity and item id of every item of the new document, in item order.
    String queryPos72Document = "select ProductId, Quantity, ReceiptItemId from receiptItem "
        + "where PosId=:dPosId and ReceiptId=:dReceiptId order by ReceiptItemId";

    ArrayList queryParams = SqlDbQueries.newParamList();
    queryParams.add( SqlDbQueries.param( "dPosId",
        premPosId ) );
    queryParams.add( SqlDbQueries.param( "dReceiptId",
        premReceiptId ) );

    ArrayList aux2 = SqlDbQueries.newParamList();
    aux2.add( SqlDbQueries.param( "dPosId", docPosId ) );
    aux2.add( SqlDbQueries.param( "dReceiptId",
        docReceiptId ) );

    ArrayList lotClearList = new ArrayList();
    RefreshableView lotClearCursor = SqlDbQueries
        .openRowIterator( dbPrimary, queryPremiumLotClear,
            queryParams, (RowTransformer) null, false );
    // The premium entries are loaded fully into memory so that one cursor is closed before the
    // second one opens and the list can be consumed entry by entry.
    while( lotClearCursor.next() )
      lotClearList.add( lotClearCursor.getModel() );
    lotClearCursor.close();

    RefreshableView pos72DocCursor = SqlDbQueries
        .openRowIterator( dbPrimary,
            queryPos72Document, aux2,
            (RowTransformer) null, false );
    while( pos72DocCursor.next() ) {
      FieldAccessor rItem = pos72DocCursor.getModel();
      int itemProdId = DataUtils
          .toInt( rItem.getObject( "ProductId" ) );
      int docItemId = DataUtils
          .toInt( rItem.getObject( "ReceiptItemId" ) );
      INumber itemQuantity = TNumbersFactory.createNumber( rItem.getBigDecimal( "Quantity" ) );

      // Each item takes the first remaining entry with the same product and equal absolute
      // quantity; for example, two entries of product 5 with quantity -2 and two items of product
      // 5 with quantity 2 pair up first with first and second with second.
      for( int i = 0; i < lotClearList.size(); i++ ) {
        FieldAccessor premiumLotClear = (FieldAccessor) lotClearList.get( i );
        int premItemProdId = DataUtils.toInt( premiumLotClear.getObject( "ProductId" ) );
        INumber premItemQuantity =
              TNumbersFactory.createNumber( premiumLotClear.getBigDecimal( "Quantity" ) );

        if( ( itemProdId == premItemProdId && itemQuantity.abs().compareTo( premItemQuantity.abs() ) == 0 ) ) {
          LotClear lc = new LotClear( premiumLotClear );
          lc.setPosId( docPosId );
          lc.setReceiptId( Integer.valueOf( docReceiptId ) );
          lc.setReceiptItemId( Integer.valueOf( docItemId ) );
          // The copy keeps the premium entry's other fields but is rekeyed to the new document's
          // item, typed TYPE_NEGATIVE_TWO and given the item's own quantity, including its sign.
          lc.setType( LotClear.TYPE_NEGATIVE_TWO );
          lc.setQuantity( itemQuantity );
          lc.save( true, dbPrimary, false );
          // Removing the used entry ensures it cannot match another item; the break follows at
          // once, so shifting indexes does not disturb the loop.
          lotClearList.remove( i );
          break;
        }
      }

    }
    pos72DocCursor.close();
  }

  /**
   * Derives the flags for ReceiptDocuments.saveDocument from the document type and marker fields,
   * saves the header on the given connection, then publishes the result to DOCUMENT listeners. The
   * checked failures listed become DbControllerException, and nothing is notified in that case.
   */
  public FieldAccessor saveDocumentRecord( FieldAccessor headerRecord,
      Value2 userId,
      Value2 stationId, DbConnection db, boolean closeConnection,
      ProgressLogger progressMonitor )
      throws DbControllerException, RecordFieldException, TransactionException {
    FieldAccessor result = null;

    try {

      // Auto-unboxing of DocumentType means a record without this value fails here before any
      // save.
      int type = headerRecord.getInteger( "DocumentType" );

      // cr starts at 4 and becomes 2 for types the DocumentTypeFlags accept; the later checks may
      // override it.
      int cr = 4;
      if( documentTypeChecker.accepts( type ) )
        cr = 2;

      boolean updateDocNumber = true;

      // Handed to saveDocument as its stock switch (updateWarehouse): off for these types and
      // also for PcmUpdate or reprint; any one of these flags is enough.
      if( type == 1006
          || type == 1003
          || type == 1012
          || type == 31
          || type == 33 ) {
        updateDocNumber = false;
      }

      // Only the presence of PcmUpdate matters, not its value; it sets cr to 0.
      if( headerRecord.hasField( "PcmUpdate" ) ) {
        updateDocNumber = false;
        cr = 0;
      }

      // Checked after PcmUpdate, so a record carrying both fields ends with cr 2.
      if( headerRecord.hasField( "IsPending" ) ) {
        cr = 2;
      }

      // Unlike PcmUpdate, this flag counts only when its value is true.
      if( headerRecord.hasField( "PonownyWydruk" ) ) {
        if( headerRecord
            .getBoolean( "PonownyWydruk" ) ) {
          updateDocNumber = false;
        }
      }

      // Whether an updated document's records are cleared and rewritten (saveDocument's
      // getItemsFromDatabase), first match wins: disabled items mean no; types 33, 1003 and
      // 1012 mean no; with lot tracking on, only type 1018, or a saved document whose lot
      // can be removed, is rewritten. Type 1003 is caught by the earlier branch, so the 1018/1003
      // test only ever matches 1018.
      boolean updateStock = true;
      if( headerRecord.hasField( "DisableWriteDocItems" )
          && headerRecord
              .getBoolean( "DisableWriteDocItems" ) ) {
        updateStock = false;
      }
      else if( type == 33
          || type == 1003
          || type == 1012 ) {
        updateStock = false;
      }
      else if( MainApplication.getDatabase().getConfig()
          .isEnabled() ) {
        updateStock = false;

        if( type == 1018
            || type == 1003 ) {
          updateStock = true;
        }
        else {
          if( headerRecord.hasField( "DocId" )
              && headerRecord
                  .getValue( "DocId" ) != null
              && !headerRecord
                  .getValue( "DocId" ).isNull() ) {
            if( ReceiptDocuments
                .isLotRemovable( db,
                    headerRecord.getValue(
                        "DocId" ),
                    getStockCache() ) )
              updateStock = true;
          }
        }

      }
      
      // ExtType defaults to 0 and is passed as readNumberString's type, with the document type as
      // its counter value.
      int extType = 0;
      if( headerRecord.hasField( "ExtType" ) )
        extType = headerRecord.getInteger( "ExtType" );

      // closeConnection fills both connection-closing positions, and the lot-tracking
      // configuration flag is read again for its own argument.
      result = ReceiptDocuments
          .saveDocument( headerRecord, userId,
              stationId, readNumberString( type, extType, db, false ), db,
              getSessionName(), getStockCache(),
              cr, "", updateDocNumber,
              cashRegisterNumber, closeConnection,
              closeConnection, progressMonitor,
              numberingSeries,
              updateStock,
              MainApplication.getDatabase().getConfig()
                  .isEnabled(),
              false );
    }
    catch( TransactionException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( RecordFieldException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( CauseWrappedException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbConnectionException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    // Reached only after a successful save, so listeners never see a failed document.
    notifyListeners( DataUtils.asCursor( result ),
        DbObjectType.DOCUMENT );
    return result;
  }

  /**
   * Metoda odczytuje dokument z bazy danych
   */
  @Override
  public FieldAccessor loadWithWaiter( Value2 docId,
      ProgressLogger progressMonitor )
      throws DbControllerException {
    // Builds the full document on a fresh primary session; no listeners are notified.
    try {
      return ReceiptDocuments
          .buildDocument( docId,
              primarySession.openSession(), getStockCache(), false, true,
              progressMonitor );
    }
    catch( RecordFieldException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DetailedException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  @Override
  public FieldAccessor loadWithProgress( Value2 docId,
      ProgressLogger progressMonitor )
      throws DbControllerException {
    // Same inputs as loadWithWaiter but builds the summary form of the document.
    try {
      return ReceiptDocuments
          .buildDocumentSummary( docId,
              primarySession.openSession(), getStockCache(), false, true,
              progressMonitor );
    }
    catch( RecordFieldException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Delegates the search to ReceiptDocuments.findReceipts and closes the connection in finally,
   * after the list is returned; any Exception is wrapped.
   */
  @Override
  public List findAll( ServiceEntry query ) throws DbControllerException {
    DbConnection db = null;

    try {
      db = primarySession.openSession();
      return ReceiptDocuments.findReceipts( query, db );
    }
    catch( Exception e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    finally {
      if( db != null ) {
        db.close();
      }
    }
  }

  @Override
  public FieldAccessor loadByLink(
      Value2 documentNumber ) throws DbControllerException {
    try {
      // Builds the contract document for the given number; only the three listed exceptions are
      // wrapped.
      return ReceiptDocuments
          .buildContractDocument( documentNumber,
              primarySession.openSession(), getStockCache(), true );
    }
    catch( RecordFieldException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DetailedException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Odczyt licznika dokumentów od początku roku przekazanej daty
   */
  @Override
  public int getSequence( int type,
      CalendarDate date )
      throws DbControllerException {
    try {
      // Any date is moved to January 1 of its year, so a date in June and one in December of the
      // same year read the same counter; if this step fails, the stack trace is printed and the
      // original date is used.
      date = DateFactory
          .of( date.getYear(), 1, 1 );
    }
    catch( DateException e ) {
      e.printStackTrace();
    }
    try {
      // The second argument, 0, is forwarded unchanged; other failures get a prefixed message from
      // the bundle.
      return ReceiptDocumentBuilder
          .queryDocumentCounter( type, 0, date,
              primarySession.openSession(), true, true );
    }
    catch( DbControllerException e ) {
      throw new DbControllerException(
          "[TMiniMarketDbController:<init>]" + getLogPrefix()
              + Messages.getBundle().getString( "TMiniMarketDbController.blad_odczytu_licznika_dokumentow" ),
          e );
    }
    catch( DbException e ) {
      throw new DbControllerException(
          "[TMiniMarketDbController:<init>]" + getLogPrefix()
              + Messages.getBundle().getString( "TMiniMarketDbController.blad_odczytu_licznika_dokumentow" ),
          e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Odczyt liczby wszystkich dokumentów
   */
  @Override
  public int getRecordCount() throws DbControllerException {
    try {
      // Counts all receipts on a fresh primary session, prefixing any error message with the
      // method tag and log prefix.
      return ReceiptDocumentBuilder
          .countReceipts( primarySession.openSession(),
              true );
    }
    catch( DbControllerException e ) {
      throw new DbControllerException(
          "[TMiniMarketDbController:<readTotalMinimarketDocCount>]" + getLogPrefix()
              + e.getMessage(),
          e );
    }
    catch( DbException e ) {
      throw new DbControllerException(
          "[TMiniMarketDbController:<readTotalMinimarketDocCount>]" + getLogPrefix()
              + e.getMessage(),
          e );
    }
  }

  @Override
  public String getSequenceText( int counterValue )
      throws DbControllerException, DbException {
    // counterValue goes in the first position with 0 as the type, on a session that
    // readNumberString asks to close.
    return readNumberString( counterValue, 0,
        primarySession.openSession(), true );
  }

  /**
   * Thin wrapper over getDocNumberFormat; a RecordFieldException is converted using its message
   * alone.
   */
  String readNumberString( int counterValue,
      int type, DbConnection db,
      boolean closeConnection )
      throws DbControllerException {

    try {
      return ReceiptDocumentBuilder
          .getDocNumberFormat( counterValue, type, db,
              closeConnection );
    }
    catch( DbException e ) {
      throw new DbControllerException( e
          .getMessage(), e );
    }
    catch( RecordFieldException e ) {
      throw new DbControllerException( e.getMessage() );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }

  }

  @Override
  public RefreshableView createFilteredIterator( int[] documentTypes,
      CalendarDate beginDate,
      CalendarDate endDate, boolean closeConnection,
      DocumentDateType tabDate,
      Value2 warehouseId, Integer status,
      FilterSettings comparator )
      throws DbControllerException {
    try {
      // Builds the filtered receipt cursor with stockCache; closeConnection comes straight from
      // the caller, and the false before the comparator is fixed here.
      return ReceiptDocuments
          .buildReceiptQuery( primarySession
                      .openSession(),
              documentTypes, beginDate, endDate,
              closeConnection, getStockCache(),
              tabDate, warehouseId, status, false,
              comparator );
    }
    catch( DbException e ) {
      throw new DbControllerException( e
          .getMessage(), e );
    }
    catch( RecordFieldException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  @Override
  public RefreshableView createKindIterator( int numOfDays,
      CalendarDate dateNow,
      CalendarDate dateBegin, DocumentDateType tabDate,
      Value2 warehouseId, FilterSettings comparator )
      throws DbControllerException {
    try {
      // Builds the date-window search cursor; every Exception, not only checked database ones, is
      // wrapped.
      return ReceiptDocuments
          .buildReceiptSearchQuery( primarySession
                      .openSession(),
              numOfDays, dateNow, dateBegin, getStockCache(),
              tabDate, warehouseId, comparator );
    }
    catch( Exception e ) {
      throw new DbControllerException( e
          .getMessage(), e );
    }
  }

  /*-------------------------*/
  /* static factory methods */
  /* ------------------- */

  public static MarketPremiumDbController create(
      DocumentProvider local,
      DocumentProvider primary,
      DocumentProvider auxiliary,
      ConfigStore5 config,
      UdrIdFactory stockMap,
      boolean manualMode,
      String connName,
      boolean updateDocNumber,
      int series ) throws DbControllerException {
    // Exposes the package-private constructor to callers outside the package with the same
    // arguments.
    return new MarketPremiumDbController( local,
        primary,
        auxiliary,
        config,
        stockMap,
        manualMode, connName, updateDocNumber,
        series );
  }

  public static DataStore2 createPremiumService(
      ConfigStore5 config, boolean unique )
      throws DbControllerException {
    try {
      // Passes the static numberingSeries, which is whatever the most recently built controller
      // set, or 0 if none has been built.
      return new PremiumNumberService( config, unique,
          numberingSeries,
          MainApplication
              .getInstance().getNumberingSettings() );
    }
    catch( ServiceInitException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * The order of steps matters: connectionName and the providers are assigned before
   * initLocalConnection reads the connection document, and stockCache is assigned before
   * initReceiptSequence and the cash register read use it.
   */
  MarketPremiumDbController( DocumentProvider local,
      DocumentProvider primary,
      DocumentProvider auxiliary,
      ConfigStore5 config,
      UdrIdFactory stockMap,
      boolean manualMode,
      String connectionName,
      boolean updateDocNumber,
      int numberingSeries )
      throws DbControllerException, RecordFieldException {
    this.connectionName = connectionName;

    // Assigning through this still sets the static field shared by all instances.
    this.numberingSeries = numberingSeries;
    this.config = config;

    this.primarySession = primary;
    this.localSession = local;
    this.auxSession = auxiliary;
    // Only the presence of a local provider is recorded here; the application's local-database
    // status is checked on each use.
    this.hasLocalDb = localSession != null;
    this.stockCache = this.primarySession
        .getSettings();

    this.listeners = new ArrayList();

    initLocalConnection( updateDocNumber );
    initReceiptSequence();

    try {
      // The cash register read uses getActiveSession, so it reaches the local database when one is
      // active.
      DbConnection db = getActiveSession().openSession();

      this.cashRegisterNumber = CashRegisters.readCurrent( db, false )
          .getInteger( "Number" );
      db.close();
    }
    catch( RecordFieldException e ) {
      // Each listed failure prints its stack trace and falls back to register number 0, so
      // construction still completes.
      e.printStackTrace();
      this.cashRegisterNumber = 0;
    }
    catch( DetailedException e ) {
      e.printStackTrace();
      this.cashRegisterNumber = 0;
    }
    catch( DbException e ) {
      e.printStackTrace();
      this.cashRegisterNumber = 0;
    }
    catch( DataException e ) {
      e.printStackTrace();
      this.cashRegisterNumber = 0;
    }

    this.defaultWarehouse = getStockCache()
        .intId( 1 );
    // Configuration flags are read once here; later configuration changes do not reach an existing
    // controller.
    this.exchangeStockImport = config.getBooleanOr(
        "ExchangeEngine", "Pcm72ImportStockQuantity",
        false );

    this.discountWhilePromotion = config.getBooleanOr(
        "DefaultLoyaltyService",
        "DiscountWhilePromotion", true );

    this.documentTypeChecker = new DocumentTypeFlags( config );

  }

  public void setManualMode( boolean flag ) {
    this.manualMode = flag;
  }

  /**
   * Reads the configuration document named by connectionName from the primary provider and takes
   * its PosId. UnsatisfiedLinkError, which the JVM raises when a native method cannot be linked,
   * is wrapped with a localized message.
   */
  private void initLocalConnection(
      boolean updateDocNumber )
      throws DbControllerException {
    try {
      FieldAccessor connConfig = primarySession
          .getDocument( connectionName );

      if( connConfig != null )
        this.posId = connConfig.getValue( "PosId" );
    }
    catch( UnsatisfiedLinkError e ) {
      throw new DbControllerException(
          "[TMiniMarketDbController:initLocalConnection]" + getLogPrefix()
              + Messages.getBundle().getString( "TMiniMarketDbController.blad_podczas_laczenia_z_baza_pospremium" )
              + ": " + e.getMessage(),
          e );
    }
    catch( RecordFieldException e ) {
      throw new DbControllerException(
          "[TMiniMarketDbController:<init>]" + getLogPrefix()
              + Messages.getBundle().getString(
                  "TMiniMarketDbController.blad_podczas_pobierania_stanowiska_kasowego_z_bazy_pospremium" )
              + ": " + e.getMessage(),
          e );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Uses the same rule as getActiveSession; both ask MainApplication on every call, so the chosen
   * side follows the application's current local-database status.
   */
  String getSessionName() throws TransactionException {
    if( this.hasLocalDb
        && MainApplication.hasLocalDatabase() ) {
      return this.localSession.getName();
    }
    else {
      return this.primarySession.getName();
    }
  }

  Value2 getPosId() {
    return this.posId;
  }

  Value2 getCounterId() {
    return this.counterId;
  }

  String getLogPrefix() {
    return "[MarketPremium]";
  }

  UdrIdFactory getStockCache() {
    return this.stockCache;
  }

  // metoda powiadamia nasłuchujących danego rodzaju danych; gdy brak
  // nasłuchujących, zamyka kursor
  synchronized void notifyListeners( RefreshableView rows,
      DbObjectType descriptor ) {
    // Matching compares each listener's getSettings result to the descriptor by identity; every
    // matching listener receives the same cursor instance.
    boolean hasListeners = false;
    for( int i = 0; i < listeners.size(); i++ ) {
      RecordSource l = (RecordSource) listeners.get( i );
      if( l.getSettings() == descriptor ) {
        hasListeners = true;
        l.addListener( rows );
      }
    }
    // Closing the cursor here when no listener matches lets callers publish every result without
    // tracking whether anyone listens.
    if( hasListeners == false )
      rows.close();
  }

  public void close() {
    setClosing( true );
    this.primarySession.close();

  }

  /**
   * Returns the local provider only when both hasLocalDb and the application's local-database
   * check are true; otherwise it returns the primary provider.
   */
  private DocumentProvider getActiveSession() {
    if( this.hasLocalDb
        && MainApplication.hasLocalDatabase() ) {
      return this.localSession;
    }
    else {
      return this.primarySession;
    }
  }

  private DocumentProvider getAuxSession() {
    return this.auxSession;
  }

  /**
   * Always NORMAL; every write method in this class that takes a write mode gets it from here.
   */
  private DatabaseUpdateMode getWriteMode() throws DbException {
    return DatabaseUpdateMode.NORMAL;
  }

  private boolean isPremiumAvailable() {
    // Resolves the static value 2 once: if the price-change schedule setting is on, the mode
    // becomes 1 and later calls return true without reading the configuration; if it is off, the
    // mode becomes 0 and later calls return false.
    if( premiumMode == 2 ) {
      if( ApplicationSettings.getUseHarmonogramZmianCen( this.config ) ) {
        premiumMode = 1; // sprawdzono dziala premium
      }
      else {
        premiumMode = 0; // sprawdzono nie dziala premium
      }
    }
    if( premiumMode == 1 ) { // 1 - premium dziala
      return true;
    }
    return false;
  }

  private boolean isExtendedPremiumMode() {
    // Unboxes the cached Boolean, so the configuration is read once per instance and the first
    // answer sticks.
    if( cachedPremium == null ) {
      cachedPremium = ApplicationSettings.isHarmonogramOnPcm72On( config );
    }
    return cachedPremium;
  }

  /**
   * Passing null clears the field and also hands null to ReceiptDocuments.
   */
  public void setPremiumListener( PremiumController listener ) {
    this.premiumListener = listener;
    // The listener is also registered with ReceiptDocuments, so both use the same instance.
    ReceiptDocuments.setPospremiumController( premiumListener );
  }

  /**
   * Takes over the settings of the terminal's database controller (MiniMarketDatabase).
   */
  public void applySettings( pl.com.galnolix.pcpos7.application.main.CashRegisterApi settings ) {
    this.settings = settings;
  }

  /**
   * Nazwa połączenia tego kontrolera, przekazywana kontrolerowi bazy stanowiska (MiniMarketDatabase).
   */
  public String getConnectionInfo() {
    return connectionName;
  }

  @Override
  public RefreshableView createIdIterator( int[] productIds )
      throws DbControllerException, TransactionException {
    try {
      // Searches receipts on the active provider for the given product ids, passing counterId as
      // the second argument.
      return ReceiptQueries
          .findReceipts( getActiveSession().openSession(), getCounterId(),
              productIds, this.stockCache );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( RecordFieldException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  @Override
  public FieldAccessor loadDetail( Value2 rowId )
      throws DbControllerException, DbException {
    // No wrapping here: exceptions from buildEdiDocument propagate as declared.
    return ReceiptQueries
        .buildEdiDocument( primarySession.openSession(), rowId,
            this.stockCache, true );
  }

  @Override
  public void setPeriod( Value2 rowId, CalendarDate authorId,
      CalendarDate date,
      boolean isLocal )
      throws DbControllerException, RecordFieldException, DbException {
    DbConnection db = null;

    // isLocal selects the auxiliary provider; otherwise the active provider is used. authorId and
    // date are then forwarded to updateDeliveryDateTime with stockCache.
    if( isLocal ) {
      db = getAuxSession().openSession();
    }
    else {
      db = getActiveSession().openSession();
    }

    try {
      ReceiptDocuments
          .updateDeliveryDateTime( db, rowId,
              this.stockCache, authorId, date,
              true );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( RecordFieldException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  public void updateReceiptDescription( Value2 docId,
      String preview )
      throws DbControllerException {
    DbConnection db = null;
    Pos72Receipt rcp = null;

    try {
      db = getActiveSession().openSession();

      // The id pair comes from a new UdrIdFactoryProvider instance, not stockCache; for example,
      // an id that maps to [3, 120] loads receipt 120 of position 3.
      rcp = Pos72Receipt
          .load( db,
              UdrIdFactoryProvider.create().getIntArray( docId )[ 0 ],
              UdrIdFactoryProvider.create().getIntArray( docId )[ 1 ], false );
      rcp.setPreview( preview );
      // Besides the new preview, the status is set to -1 before saving.
      rcp.setStatus( Integer.valueOf( -1 ) );
      rcp.save( "", db, false, new String[ 0 ] );

    }
    catch( Exception e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    finally {
      if( db != null ) {
        db.close();
      }
    }
  }
  
  /**
   * Copies a service document into a new document with a mapped type and moves each source item's
   * lots onto the matching new item. It returns MpDocNumber, MpId and ItemIdTab, a table pairing
   * each new item id (MpItemId) with its source item id (MwItemId).
   */
  @Override
  public FieldAccessor createLinkedRecord(
      Value2 serviceDocumentId,
      Value2 authorId,
      Value2 warehouseId,
      boolean detailedDocNr,
      boolean isActive,
      int signType,
      ValueList3 docDesc, int status )
      throws DbControllerException, DbException {

    FieldStruct rtable = new FieldStruct();

    // A single primary connection carries the read, the copy and all lot moves, and is closed in
    // finally on every path.
    DbConnection dbPrimary = primarySession
        .openSession();
    try {

      FieldAccessor serviceDocument = ReceiptDocuments
          .buildDocument( serviceDocumentId,
              dbPrimary, getStockCache(), false, false, null );
      String mwDocNumber = serviceDocument
          .getString( "DocNumber" );
      String mpDocNumber = serviceDocument
          .getString( "ExternalDocNumber" );

      // When ExternalDocNumber is null or differs from DocNumber and authorId is given, the work
      // is handed to buildLabel, which uses its own connection and transaction; the result then
      // holds only that number, the source id and an empty item table.
      if( ( mpDocNumber == null
          || !mwDocNumber.equalsIgnoreCase( mpDocNumber ) )
          && authorId != null ) {
        // detailedDocNr fills buildLabel's isActive position, true its commitStock, signType its
        // docStatus, and no batch number is given.
        rtable.set( "MpDocNumber", buildLabel( serviceDocumentId,
            authorId, detailedDocNr, true, signType, docDesc, null ) );
        rtable.set( "MpId", serviceDocumentId );
        rtable.set( "ItemIdTab", new StructValue( DataType4.STRUCT ) );
        return rtable;
      }

      // The transaction starts only after the early return, so that path never begins one on this
      // connection.
      beginTransaction( dbPrimary );

      int[] serviceDocIndex = getStockCache()
          .getIntArray( serviceDocumentId );

      // Source items are listed before the copy is saved; later they are paired with the new
      // document's items by list position.
      List receiptItems = ReceiptItem
          .listByReceipt( dbPrimary,
              serviceDocIndex[ 0 ],
              serviceDocIndex[ 1 ], true, false );

      int mwDocType = serviceDocument.getInteger( "DocumentType" );
      // For the state update, 1024 and 1023 are kept and every other type becomes 1002; for
      // example, a source of type 1001 is recorded with 1002.
      if( mwDocType == 1024 ) {
        mwDocType = 1024;
      }
      else if( mwDocType != 1023 ) {
        mwDocType = 1002;
      }

      ReceiptQueries
          .updateReceiptState( dbPrimary,
              serviceDocumentId, getStockCache(),
              4, 0, authorId, mwDocType,
              false );

      int docType = serviceDocument.getInteger( "DocumentType" );
      // The new document's type maps 1023 to 1002 and 1024 to 1001, and leaves other types
      // unchanged; for example, 1002 stays 1002.
      if( docType == 1023 ) {
        docType = 1002;
      }
      else if( docType == 1024 ) {
        docType = 1001;
      }

      Value2 srcDoc = serviceDocument
          .getValue( "docId" );
      CalendarDate srcDate = DateFactory
          .fromDate( serviceDocument.getDate( "DeliveryDateTime" ) );
      // The new number is formatted with the new document type as counter value, before the save.
      String nr = readNumberString( docType, 0, dbPrimary, false );

      // DocId, ExternalId and later DocNumber are removed from the copy, so these values are not
      // carried over from the source.
      FieldStruct cols = DataUtils.toMutable( serviceDocument );
      cols.remove( "DocId" );
      cols.remove( "ExternalId" );
      cols.set( "DocumentType", Integer.valueOf( docType ) );

      // With neither authorId nor warehouseId given, the warehouse comes from the source's
      // StoreId, parsed to an int; in every other case warehouseId is set as given, even when it
      // is null.
      if( authorId == null
          && warehouseId == null ) {
        cols
            .set( "wareHouseId",
                UdrIdFactoryProvider.create().intId(
                    TNumbersFactory.createNumber(
                        serviceDocument.getValue(
                            "StoreId" ).toString() )
                .asInt() ) );
      }
      else {
        cols.set( "wareHouseId", warehouseId );
      }

      cols.remove( "DocNumber" );

      cols.set( "Status", Integer.valueOf( 0 ) );
      cols.set( "IsActive", Boolean.valueOf( true ) );

      // Without an author, the first active operator of type 3 becomes the operator, or null when
      // none is found.
      if( authorId == null ) {
        Operator u = Operator
            .findActiveByType( dbPrimary, 3, false );
        if( u != null ) {
          cols.set( "OperatorId",
              UdrIdFactoryProvider.create().intId(
                  u.getOperatorId() ) );
        }
        else {
          cols.set( "OperatorId", (Value2) null );
        }
      }
      else {
        cols
            .set( "OperatorId", authorId );
      }

      cols.set( "CustomerDocumentNumber", "" );

      ValueList3 items = serviceDocument.getTable( "DocItems" );

      StructValue receiptItems2 = new StructValue( DataType4.STRUCT );
      // edit item related info
      for( int i = 0; i < items.size(); i++ ) {
        FieldAccessor item = (FieldAccessor) items.getItem( i );

        FieldStruct cols2 = DataUtils.toMutable( item );

        ItemCode irecord = RecordFactory
            .createItemCode( srcDoc, UdrIdFactoryProvider.create().toInt( cols2.getValue( "receiptitemid" ) ),
                mwDocNumber, srcDate, null );
        cols2.set( "ItemRelatedInfo", irecord.getBarcode() );
        receiptItems2.add( cols2 );
      }

      cols.remove( "DocItems" );
      cols.set( "DocItems", receiptItems2 );

      // A single connected-document row points back at the source with type 0.
      StructValue des = new StructValue( DataType4.STRUCT );
      FieldStruct descRec = new FieldStruct();
      descRec.set( "DocId", serviceDocumentId );
      descRec.set( "Type", Integer.valueOf( 0 ) );
      des.add( descRec );
      cols.set( "ConnectedDocumentTable", des );

      StructValue descTab = new StructValue( DataType4.STRUCT );

      // docDesc is iterated without a null check, so callers must pass a list, possibly empty;
      // each entry's Desc becomes Description.
      for( int i = 0; i < docDesc.size(); i++ ) {
        FieldAccessor desc = (FieldAccessor) docDesc.getItem( i );
        FieldStruct newDesc = new FieldStruct();
        newDesc.set( "Type", desc.getInteger( "Type" ) );
        newDesc.set( "Description", desc.getString( "Desc" ) );
        descTab.add( newDesc );
      }
      cols.set( "Descriptions", descTab );

      // doNotImport is false when lot tracking is enabled and true otherwise; it is passed where
      // saveDocumentRecord passes its updateStock flag.
      boolean doNotImport = true;

      if( MainApplication.getDatabase()
          .getConfig().isEnabled() ) {
        doNotImport = false;
      }

      FieldAccessor mwDocument = ReceiptDocuments
          .saveDocument( cols, getCounterId(),
              null, nr, dbPrimary,
              getSessionName(), getStockCache(),
              4, "", true, cashRegisterNumber, false,
              false, null, numberingSeries,
              doNotImport,
              MainApplication.getDatabase()
                  .getConfig().isEnabled(),
              false );

      int[] mwDocId = getStockCache()
          .getIntArray( mwDocument.getValue( "DocId" ) );

      rtable.set( "MpDocNumber",
          mwDocument.getString( "DocNumber" ) );
      rtable.set( "MpId",
          mwDocument.getValue( "DocId" ) );

      StructValue itemtable = new StructValue( DataType4.STRUCT );

      // The new document's items are indexed in parallel with the source items, so the copy must
      // keep their order and have at least as many items.
      List mwReceiptItems = ReceiptItem
          .listByReceipt( dbPrimary,
              mwDocId[ 0 ], mwDocId[ 1 ], true, false );

      for( int i = 0; i < receiptItems
          .size(); i++ ) {
        // The source item's receipt item id is wrapped as a Value2 and used as the item key for
        // the lot lookups below.
        Integer receiptLotStoreIndex = ( (ReceiptItem) receiptItems
            .get( i ) ).getReceiptItemId();
        Value2 warSrc = getStockCache()
            .intId( receiptLotStoreIndex
                .intValue() );

        ArrayList rdLots = LotStore
            .findByReceiptItem( dbPrimary, serviceDocumentId,
                warSrc, getStockCache(), true, false );
        int mwReceiptItemId = ( (ReceiptItem) mwReceiptItems
            .get( i ) ).getReceiptItemId();
        FieldStruct itemCols = new FieldStruct();
        itemCols.set( "MpItemId",
            this.stockCache
                .intId( mwReceiptItemId ) );
        itemCols.set( "MwItemId",
            this.stockCache
                .intId( receiptLotStoreIndex.intValue() ) );

        // When any joined LotStore and LotClear rows exist for the source item they are moved
        // together; otherwise the fallback below moves the LotStore rows alone.
        ArrayList jointRdLots = readJointLots( dbPrimary,
            serviceDocumentId, warSrc, getStockCache(), true, false );
        if( jointRdLots.size() > 0 ) {
          for( int rdl = 0; rdl < jointRdLots.size(); rdl++ ) {
            LotStore mwLot = LotStore
                .findById( dbPrimary,
                    ( (ReceiptItem) receiptItems
                        .get( i ) )
                    .getLotId().intValue(), false );
            // The source item's lot is looked up again on each pass; when it exists with status 0
            // the current entry is skipped.
            if( mwLot != null
                && mwLot.getStatus() == 0 ) {
              continue;
            }

            JointLot rec = (JointLot) jointRdLots
                .get( rdl );
            LotClear rec2 = rec.lotClear;
            LotStore rec3 = rec.lotStore;
            // A lot store belonging to this very source item is re-pointed to the new item and
            // enabled; any other lot store has the clear quantity returned to it through
            // consumeLot with the negated amount.
            boolean isRaw = LotStore
                .matchesReceipt( rec3, serviceDocumentId, warSrc,
                    this.stockCache );
            
            // The old clear is deleted by its full key first, because the rekeyed copy is saved
            // under the new document's key.
            LotClear
                .deleteLotClear( dbPrimary,
                    rec2
                        .getLotId(), rec2.getPosId(), rec2.getReceiptId()
                        .intValue(), rec2.getReceiptItemId()
                        .intValue(), rec2.getType(),
                    false );
            if( isRaw ) {
              rec3.setPosId( Integer.valueOf( mwDocId[ 0 ] ) );
              rec3.setReceiptId( Integer.valueOf( mwDocId[ 1 ] ) );
              rec3.setReceiptItemId( Integer.valueOf( mwReceiptItemId ) );
              rec3.setLotNr( (String) null );
              rec3.setStatus( LotStore.ENABLED );
              rec3.save( true,
                  dbPrimary, false );
            }
            else {
              LotQueries
                  .consumeLot( this.stockCache
                      .intId( rec3.getLotId() ),
                      rec2.getQuantity().negate(), false, this.stockCache,
                      dbPrimary, false );
            }
            // The clear is rekeyed to the new item, typed TYPE_ZERO, stamped with the current time
            // and saved.
            rec2.setPosId( mwDocId[ 0 ]
                );
            rec2.setReceiptId( Integer.valueOf(
                mwDocId[ 1 ] ) );
            rec2.setReceiptItemId( Integer.valueOf(
                mwReceiptItemId ) );
            rec2
                .setType( LotClear.TYPE_ZERO );
            CalendarDate d = DateFactory.now();
            rec2.setDate( d );
            rec2.setLastUpdate( d );
            rec2.save( false,
                dbPrimary, false );
          }
        }
        else {
          // Fallback: each lot store is moved and enabled, and if no clear exists for its new key
          // a TYPE_ZERO clear with the store's date and quantity is created.
          for( int rdl = 0; rdl < rdLots
              .size(); rdl++ ) {
            LotStore mwLot = LotStore
                .findById( dbPrimary,
                    ( (ReceiptItem) receiptItems
                        .get( i ) )
                    .getLotId().intValue(), false );
            if( mwLot != null
                && mwLot.getStatus() == 0 ) {
              continue;
            }

            LotStore ite = (LotStore) rdLots
                .get( rdl );
            ite.setPosId( Integer.valueOf( mwDocId[ 0 ] ) );
            ite.setReceiptId( Integer.valueOf( mwDocId[ 1 ] ) );
            ite.setReceiptItemId( Integer.valueOf( mwReceiptItemId ) );
            ite.setLotNr( (String) null );
            ite.setStatus( LotStore.ENABLED );
            ite.save( true,
                dbPrimary, false );

            LotClear lc = LotClear
                .findLotClear( dbPrimary,
                    ite.getPosId().intValue(),
                    ite.getReceiptId().intValue(), ite.getReceiptItemId()
                        .intValue(), ite.getLotId(),
                    false );
            if( lc == null ) {
              LotClear lotClear = new LotClear();
              lotClear.setDate( ite.getDate() );
              lotClear.setLotId( ite.getLotId() );
              lotClear.setPosId( mwDocId[ 0 ] );
              lotClear.setQuantity( ite.getQuantity() );
              lotClear
                  .setReceiptId( Integer.valueOf( mwDocId[ 1 ] ) );
              lotClear.setReceiptItemId( Integer.valueOf( mwReceiptItemId ) );
              lotClear
                  .setType( LotClear.TYPE_ZERO );
              lotClear.save( false,
                  dbPrimary,
                  false );
            }
          }
        }

        // One pair is added per source item, whether or not that item had lots.
        itemtable.add( itemCols );
      }
      rtable.set( "ItemIdTab", itemtable );
      commitTransaction( dbPrimary );
      return rtable;
    }
    catch( TransactionException e ) {
      // Each failure rolls back the transaction, prints the stack trace and is wrapped; a failure
      // to begin the transaction also passes through these catches.
      rollbackTransaction( dbPrimary );
      e.printStackTrace();
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( RecordFieldException e ) {
      rollbackTransaction( dbPrimary );
      e.printStackTrace();
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( Exception e ) {
      rollbackTransaction( dbPrimary );
      e.printStackTrace();
      throw new DbControllerException( e.getMessage(), e );
    }
    finally {
      if( dbPrimary != null ) {
        dbPrimary.close();
      }
    }
  }

  /**
   * Reads LotStore rows joined to their LotClear rows for one document and item key, and returns
   * them as JointLot pairs. The third key bound is stockMap.toInt(warehouseId); callers pass the
   * wrapped item id there.
   */
  private ArrayList readJointLots( DbConnection dbPrimary,
      Value2 docId,
      Value2 warehouseId, UdrIdFactory stockMap,
      boolean closeCursor, boolean closePrimaryConn ) throws Exception {
    RefreshableView cursor = null;
    ArrayList result = null;
    try {
      String sqlAux =
          "SELECT LotStore.*,  "
              + " LotClear.LotId as lotClearLotid, LotClear.PosId as lotClearPosId, LotClear.ReceiptItemId as lotClearReceiptItemId, LotClear.ReceiptId as lotClearReceiptId, LotClear.Type as lotClearType, LotClear.Quantity as lotClearQuantity ";
      String sql1 =
          sqlAux + " FROM LotStore ";
      String sql2 = sql1
          + " JOIN LotClear ON (LotStore.LotId = LotClear.lotId) ";
      String sql3 = sql2
          + " WHERE LotClear.posId = :posId AND LotClear.receiptId = :receiptId AND LotClear.receiptItemId = :receiptItemId ";
      String sql = sql3
          + " ORDER BY LotClear.ReceiptItemId asc";

      ArrayList params = SqlDbQueries.newParamList();

      int[] processedDocId = stockMap
          .getIntArray( docId );
      int processedWarehouseId = stockMap
          .toInt( warehouseId );

      // The document id is split so that its first element binds posId and its second receiptId.
      params.add( SqlDbQueries.param( "posId", processedDocId[ 0 ] ) );
      params.add( SqlDbQueries.param( "receiptId", processedDocId[ 1 ] ) );
      params.add( SqlDbQueries
          .param( "receiptItemId", processedWarehouseId ) );

      cursor = SqlDbQueries
          .openRowIterator( dbPrimary, sql, params,
              (RowTransformer) null, false );
      result = new ArrayList();
      while( cursor.next() ) {
        FieldAccessor src = cursor.getModel();
        LotStore rec1 = new LotStore(
            src );
        // The clear half is rebuilt from the aliased columns, so only key, type and quantity are
        // set on it.
        LotClear rec2 = new LotClear();
        rec2.setLotId( src.getInteger(
            "lotClearLotId" ).intValue() );
        rec2.setPosId( src.getInteger( "lotClearPosId" )
            .intValue() );
        rec2.setReceiptId( src.getInteger( "lotClearReceiptId" ) );
        rec2.setReceiptItemId( src.getInteger( "lotClearReceiptItemId" ) );
        rec2.setType( src.getInteger( "lotClearType" ).intValue() );
        rec2.setQuantity( TNumbersFactory.createNumber( src.getBigDecimal( "LotClearQuantity" ) ) );
        result.add( new JointLot( this, rec1, rec2 ) );
      }

    }
    catch( DbException e ) {
      // DbException is rewrapped as a plain Exception, which createLinkedRecord's generic catch
      // then handles.
      throw new Exception( e.getMessage(), e );
    }
    finally {
      if( cursor != null ) {
        cursor.close();
      }
      // Callers pass false, so the shared connection stays open for the rest of their transaction.
      if( closePrimaryConn )
        dbPrimary.close();
    }
    return result;
  }

  /**
   * Within one transaction, marks the document pending with the given status and employee and, for
   * types 1001, 1002 and 1023, makes sure every lot store has a clear. It then replaces listed
   * descriptions, optionally creates the final number, adjusts stock and returns the document
   * number.
   */
  @Override
  public String buildLabel( Value2 documentId,
      Value2 employeeId, boolean isActive,
      boolean commitStock, int docStatus,
      ValueList3 descTab, String batchNumber )
      throws DbControllerException, RecordFieldException, DbException {

    String mpDocNumber = "";
    DbConnection dbPrimary = getActiveSession()
        .openSession();

    try {
      beginTransaction( dbPrimary );

      ReceiptQueries
          .updateReceiptPending( dbPrimary, documentId, this.stockCache, docStatus,
              employeeId, false );

      int[] mwDocId = getStockCache()
          .getIntArray( documentId );
      Pos72Receipt rcp = Pos72Receipt
          .load( dbPrimary, mwDocId[ 0 ], mwDocId[ 1 ],
              false );

      // Lot clear handling and the batch description apply only to types 1001, 1002 and 1023.
      if( rcp.getType().intValue() == 1001 || rcp.getType().intValue() == 1002
          || rcp.getType().intValue() == 1023 ) {
        List mwReceiptItems =
            ReceiptItem
                .listByReceipt( dbPrimary,
                    mwDocId[ 0 ],
                    mwDocId[ 1 ],
                    false, false );

        for( int i = 0; i < mwReceiptItems
            .size(); i++ ) {
          Integer mwReceiptLotStoreIndex = ( (ReceiptItem) mwReceiptItems
              .get( i ) ).getReceiptItemId();
          Value2 warSrc = getStockCache()
              .intId( mwReceiptLotStoreIndex
                  .intValue() );

          ArrayList rdLots = LotStore
              .findByReceiptItem( dbPrimary,
                  documentId,
                  warSrc, getStockCache(), false, false );

          for( int rdl = 0; rdl < rdLots
              .size(); rdl++ ) {

            LotStore lotStoreTransaction =
                (LotStore) rdLots
                    .get( rdl );

            LotClear lotClear = LotClear
                .findLotClear( dbPrimary,
                    lotStoreTransaction.getPosId()
                        .intValue(),
                    lotStoreTransaction.getReceiptId()
                        .intValue(), lotStoreTransaction.getReceiptItemId()
                        .intValue(), lotStoreTransaction
                            .getLotId(),
                    false );
            boolean causes2Transfer = false;

            // A TYPE_TWO clear is deleted, the store's remaining quantity is reset to its full
            // quantity, and a new TYPE_ZERO clear is written below in its place.
            if( lotClear != null
                && lotClear.getType() == LotClear.TYPE_TWO ) {

              LotClear
                  .deleteLotClear( dbPrimary,
                      lotClear.getLotId(),
                      lotClear.getPosId(), lotClear.getReceiptId()
                          .intValue(), lotClear.getReceiptItemId()
                          .intValue(), lotClear.getType(),
                      false );
              // This reset reaches the database only if the store is saved below, which happens
              // just for a disabled store.
              lotStoreTransaction.setRemaining( lotStoreTransaction.getQuantity() );
              lotClear = null;
              causes2Transfer = true;
            }

            // Also covers stores that had no clear at all: one TYPE_ZERO clear with the store's
            // date and quantity is created.
            if( lotClear == null ) {
              LotClear newLotClear =
                  new LotClear();
              newLotClear.setDate(
                  lotStoreTransaction.getDate() );
              newLotClear.setLotId( lotStoreTransaction.getLotId() );
              newLotClear
                  .setPosId( lotStoreTransaction.getPosId()
                      .intValue() );
              newLotClear
                  .setQuantity(
                      lotStoreTransaction.getQuantity() );
              newLotClear.setReceiptId( lotStoreTransaction
                  .getReceiptId() );
              newLotClear.setReceiptItemId( lotStoreTransaction
                  .getReceiptItemId() );
              newLotClear.setType( LotClear.TYPE_ZERO );
              newLotClear.save( false,
                  dbPrimary, false );
            }
            if( lotStoreTransaction.getStatus() == LotStore.DISABLED
                && causes2Transfer ) {
              lotStoreTransaction
                  .setStatus( LotStore.ENABLED );
              lotStoreTransaction
                  .save( true, dbPrimary, false );
            }
          }
        }

        // The batch number is written as description type 0 only when that description is null or
        // empty, so existing text is kept.
        if( batchNumber != null
            && batchNumber.length() > 0 ) {
          String t = ReceiptDocumentBuilder
              .readDescriptionText( dbPrimary, documentId,
                  0, getStockCache(),
                  false );
          if( t == null || t.length() == 0 ) {
            ReceiptDocumentBuilder.writeReceiptDescription( dbPrimary, documentId,
                documentId, 0,
                batchNumber, false, false );
          }
        }
      }
      // Defaults to the receipt's current number; commitStock replaces it with the number from
      // createDocument.
      mpDocNumber = rcp.getDocNr();
      final int issueDocId = ReceiptDocumentBuilder
          .readDocumentTypeCode( dbPrimary, documentId, false );

      // The format is read with the document type code as counter value, before the descriptions
      // and numbering change.
      String dirtyDocNumber = readNumberString( issueDocId, 0, dbPrimary, false );

      // wh is the first element of the document's id pair wrapped as an id; createDocument
      // receives it, not defaultWarehouse.
      int[] warehouseIndex = this.stockCache
          .getIntArray( documentId );
      Value2 wh = this.stockCache
          .intId( warehouseIndex[ 0 ] );

      if( descTab != null ) {
        for( int i = 0; i < descTab
            .size(); i++ ) {
          FieldAccessor nextDesc = (FieldAccessor) descTab
              .getItem( i );
          // For each listed type, the existing description is deleted before the new text is
          // written.
          ReceiptDocumentBuilder
              .deleteDescriptionByType( dbPrimary, documentId,
                  nextDesc.getInteger( "Type" ).intValue(),
                  getStockCache(), false );
          ReceiptDocumentBuilder
              .writeDocumentDescription( dbPrimary, documentId,
                  nextDesc.getInteger( "Type" ).intValue(),
                  nextDesc.getString( "Desc" ), "", false, false );
        }
      }

      if( commitStock == true ) {
        mpDocNumber = ReceiptDocuments.createDocument( dbPrimary, documentId,
                issueDocId, wh, dirtyDocNumber,
                this.stockCache,
                this.cashRegisterNumber, false, numberingSeries );
      }

      if( isActive && !this.exchangeStockImport ) {
        boolean is2reset = true;
        // Type 1009 adjusts stock with is2reset false; every other type passes true.
        if( issueDocId == 1009 ) {

          is2reset = false;

        }
        StockUpdater
            .adjustForDocument( documentId, this.defaultWarehouse,
                dbPrimary, getStockCache(), is2reset, false, false );

      }

      commitTransaction( dbPrimary );

    }
    catch( RecordFieldException e ) {
      rollbackTransaction( dbPrimary );
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbException e ) {
      rollbackTransaction( dbPrimary );
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DetailedException e ) {
      rollbackTransaction( dbPrimary );
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( TransactionException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( Exception e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    finally {
      dbPrimary.close();
    }
    return mpDocNumber;
  }

  /**
   * Picks the provider with the same rule as getActiveSession and reads the id for type 2; a
   * DbException is wrapped.
   */
  private void initReceiptSequence() throws DbControllerException, RecordFieldException {
    try {
      if( this.hasLocalDb && MainApplication.hasLocalDatabase() ) {
        this.counterId = PosDataAccess
                .findPrinterIdByType(
                getStockCache(),
                this.localSession.openSession(),
                2,
                true,
                MainApplication.hasLocalDatabase() );
      }
      else {
        this.counterId = PosDataAccess
            .findPrinterIdByType( getStockCache(),
                this.primarySession.openSession(),
                2, true,
                MainApplication.hasLocalDatabase() );

      }

    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  @Override
  public RefreshableView createDateListIterator(
      CalendarDate date )
      throws DbControllerException, RecordFieldException {
    try {
      // Queries pending receipts for the date on the active provider.
      return ReceiptDocuments.queryPendingReceipts( getActiveSession().openSession(),
              getStockCache(), date, true );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  @Override
  public RefreshableView createDateRangeIterator( CalendarDate date )
      throws DbControllerException {
    try {

      // Queries contracts for the date; every Exception is wrapped.
      return ReceiptDocuments.queryContracts( getActiveSession().openSession(),
              getStockCache(), date, true );
    }
    catch( Exception e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  @Override
  public RefreshableView createKindListIterator( int id )
      throws DbControllerException {
    try {
      // Lists pending receipts for the given id on the active provider.
      return ReceiptDocuments
          .findPendingReceipts( getActiveSession().openSession(),
              id, true );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( RecordFieldException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Metoda odczytuje identyfikatory dokumentów powiązanych z dokumentem
   */
  @Override
  public Value2[] findIds( Value2 documentId,
      boolean doCheckConnection,
      int documentType )
      throws DbControllerException {

    try {
      ValueList3 list = ReceiptDocumentBuilder
          .readLinkedReceipts( documentId, getActiveSession().openSession(),
              this.stockCache, documentType, doCheckConnection,
              true );
      // An empty result yields a one-element array holding stockCache.nullId(), so callers never
      // get an empty array; three linked documents yield their three DocIds in list order.
      if( list.size() > 0 ) {
        Value2[] result = new Value2[ list.size() ];
        for( int i = 0; i < list
            .size(); i++ ) {
          result[ i ] = ( (FieldAccessor) list.getItem( i ) )
              .getValue( "DocId" );
        }
        return result;
      }
      else {
        return new Value2[] { this.stockCache.nullId() };
      }
    }
    catch( RecordFieldException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  @Override
  public FieldAccessor findByText(
      String docName )
      throws DbControllerException {
    try {
      // Looks up a document by its number on a fresh primary session.
      return ReceiptDocuments
          .findDocumentByNumber( docName,
              primarySession.openSession(), this.stockCache, false, true );
    }
    catch( RecordFieldException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DetailedException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  @Override
  public FieldAccessor saveWithProgress(
      FieldAccessor documentRecord,
      ProgressLogger progressMonitor )
      throws DbControllerException, DbException, RecordFieldException, TransactionException {
    FieldAccessor resultDoc = null;
    FieldStruct table = new FieldStruct();
    try {
      // Applies the pending document with false as its last argument, then repairs stock for the
      // record's WarehouseId on a second connection from the active provider.
      resultDoc = ReceiptDocuments.applyPendingDocument( documentRecord,
                      getActiveSession().openSession(), getStockCache(), false );

      DbConnection db = getActiveSession().openSession();
      boolean updateImportTransaction = true;
      
      // Manual mode turns updateImportTransaction off for the repair.
      if( manualMode )
        updateImportTransaction = false;
      
      StockRenovationRepair.repairStocks( db,
          documentRecord.getValue( "WarehouseId" ), getStockCache(),
          true, progressMonitor,
          updateImportTransaction );

    }
    catch( Exception e ) {
      throw new DbControllerException( e.getMessage(), e );
    }

    // Listeners are notified only after both the apply and the repair succeed.
    notifyListeners( DataUtils.asCursor( resultDoc ),
        DbObjectType.DOCUMENT );
    return resultDoc;
  }

  @Override
  public void setSequence( int type,
      CalendarDate date, int documentCount )
      throws DbControllerException {
    try {
      // Same January 1 normalisation as getSequence, so the whole year shares one counter.
      date = DateFactory.of(
          date.getYear(), 1, 1 );
    }
    catch( DateException e ) {
      e.printStackTrace();
    }
    try {
      ReceiptDocumentBuilder
          .saveDocumentCounter( type, 0, date,
              documentCount, this.primarySession
                  .openSession(),
              true, true );
    }
    catch( DbControllerException e ) {
      throw new DbControllerException(
          "[TMiniMarketDbController:<init>]" + getLogPrefix()
              + Messages.getBundle().getString(
                  "TMiniMarketDbController.blad_zapisu_licznika_dokumentow" ),
          e );
    }
    catch( DbException e ) {
      throw new DbControllerException(
          "[TMiniMarketDbController:<init>]" + getLogPrefix()
              + Messages.getBundle().getString(
                  "TMiniMarketDbController.blad_zapisu_licznika_dokumentow" ),
          e );
    }
    catch( DatabaseException | DataException e ) {
      throw new DbControllerException(
          "[TMiniMarketDbController:<init>]" + getLogPrefix()
              + Messages.getBundle().getString(
                  "TMiniMarketDbController.blad_zapisu_licznika_dokumentow" ),
          e );
    }
  }

  @Override
  public RefreshableView createIteratorFor( int docType,
      Value2 productId )
      throws DbControllerException, RecordFieldException, DbException {
    try {
      // Type 2 returns transfer patterns for the product; any other type returns income
      // ingredients and ignores productId.
      if( docType == 2 ) {
        return RecipeIngredientDao
            .queryTransferPatterns( productId, getActiveSession()
                        .openSession(),
                true );

      }
      else {
        return RecipeIngredientDao
            .queryIncomeIngredients( getActiveSession().openSession(), true );
      }
    }
    catch( DetailedException e ) {
      throw new DbControllerException(
          "[TMiniMarketDbController:<init>]" + getLogPrefix()
              + Messages.getBundle().getString(
                  "TMiniMarketDbController.blad_odczytu_listy_formul" ),
          e );
    }
  }

  @Override
  public FieldAccessor cloneRecord(
      FieldAccessor additionalFields )
      throws DbControllerException, DbException, TransactionException {
    try {
      // The shift id comes from the given record; the formula document is applied with posId,
      // defaultWarehouse and the session name.
      Value2 shiftId = additionalFields
          .getValue( "ShiftId" );

      return ReceiptDocuments
          .applyFormulaDocument( additionalFields, getPosId(), shiftId,
              defaultWarehouse,
              getActiveSession().openSession(), getSessionName(),
              getStockCache(), true );
    }
    catch( RecordFieldException e ) {

      e.printStackTrace();
      throw new DbControllerException(
          e
              .getLocalizedMessage(),
          e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  @Override
  public FieldAccessor loadByOwner( Value2 docId )
      throws DbControllerException {
    try {

      // Any Throwable is printed and wrapped.
      return ReceiptReader.readFormulaById( docId,
          getActiveSession().openSession(), true );
    }
    catch( Throwable e ) {

      e.printStackTrace();
      throw new DbControllerException( e.getMessage(), e );
    }

  }

  @Override
  public FieldAccessor restoreRecord(
      FieldAccessor documentRecord )
      throws DbControllerException, DbException, RecordFieldException, TransactionException {
    FieldAccessor result = null;
    FieldStruct table = new FieldStruct();
    try {
      // Same call as in saveWithProgress but with true as the last argument and no stock repair;
      // the result is then published to DOCUMENT listeners.
      result = ReceiptDocuments
          .applyPendingDocument( documentRecord,
              getActiveSession().openSession(), getStockCache(), true );
    }
    catch( TransactionException e ) {

      throw new DbControllerException( e.getMessage(), e );
    }
    catch( CauseWrappedException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbConnectionException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    notifyListeners( DataUtils.asCursor( result ),
        DbObjectType.DOCUMENT );

    return result;
  }

  @Override
  public RefreshableView createAllIterator() throws DbControllerException {
    try {
      // Loads all contracts on the active provider; failures are wrapped with their localized
      // message.
      return ContractDao
          .loadAllContracts( getActiveSession().openSession(), getStockCache(), true );
    }
    catch( Exception e1 ) {
      e1.printStackTrace();
      throw new DbControllerException(
          e1
              .getLocalizedMessage(),
          e1 );
    }
  }

  @Override
  public RefreshableView createDateIterator(
      Value2 lastDocId, CalendarDate date )
      throws DbControllerException {
    try {
      // Loads active contracts for the date, starting from lastDocId.
      return ContractDao
          .loadActiveContracts( getActiveSession().openSession(), getStockCache(),
              lastDocId, date, true );
    }
    catch( Exception e ) {
      e.printStackTrace();
      throw new DbControllerException( e
          .getLocalizedMessage(), e );
    }
  }

  @Override
  public void setProgressListener( ProgressLogger monitor )
      throws DbControllerException {
    try {
      // Runs the stock repair for defaultWarehouse, reporting through the given monitor; manual
      // mode turns updateImportTransaction off.
      boolean updateImportTransaction = true;
      if( manualMode )
        updateImportTransaction = false;

      StockRenovationRepair.repairStocks(
          getActiveSession().openSession(), defaultWarehouse,
          getStockCache(), true, monitor,
          updateImportTransaction );

    }
    catch( DbException e ) {

      e.printStackTrace();
      throw new DbControllerException( e
          .getLocalizedMessage(), e );
    }
    catch( RecordFieldException e ) {

      e.printStackTrace();
      throw new DbControllerException( e
          .getLocalizedMessage(), e );
    }
    catch( DataException e ) {

      e.printStackTrace();
      throw new DbControllerException( e.getLocalizedMessage(), e );
    }
  }

  @Override
  public FieldAccessor findRecordByDate( CalendarDate date,
      Value2 productId )
      throws DbControllerException, DbException, RecordFieldException {
    // Exceptions from findVatRate propagate unwrapped.
    return ReturnVatRateLookup
        .findVatRate( getActiveSession().openSession(), date,
            productId, getStockCache() );
  }

  /**
   * Converts begin failures into TransactionException, which callers such as applyChanges handle
   * separately.
   */
  private static void beginTransaction( DbConnection db )
      throws TransactionException {
    try {
      db.beginTransaction();
    }
    catch( DatabaseException e ) {
      throw new TransactionException(
          e
              .getMessage(), e );
    }
    catch( DbConnectionException e ) {
      throw new TransactionException(
          e
              .getMessage(), e );
    }
  }

  /**
   * Commit errors are printed and rethrown, so callers do not report success; rollback errors
   * are printed, not thrown.
   */
  private static void commitTransaction( DbConnection db ) throws DbControllerException {
    try {
      db.commit();
    }
    catch( SQLException e ) {
      e.printStackTrace();
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbConnectionException e ) {
      e.printStackTrace();
      throw new DbControllerException( e.getMessage(), e );
    }
  }

  /**
   * Never throws: failures are printed only, so the caller's original exception is the one that
   * propagates.
   */
  private static void rollbackTransaction( DbConnection db ) {
    try {
      db.rollback();
    }
    catch( SQLException e ) {
      e.printStackTrace();
    }
    catch( DbConnectionException e ) {
      e.printStackTrace();
    }
  }

  @Override
  public void closeRecord( Value2 documentId )
      throws DbControllerException, RecordFieldException, DbException {

    DbConnection db = getActiveSession()
        .openSession();

    try {
      // Sets pending status 2 on the active provider's connection, which is closed in finally.
      ReceiptDocuments.setPendingStatus( db,
          documentId,
          2, this.stockCache, false );

    }
    catch( RecordFieldException e ) {
      rollbackTransaction( db );
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbException e ) {

      rollbackTransaction( db );
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    finally {
      db.close();
    }
  }

  @Override
  public void setStatus(
      Value2 documentId,
      int documentType )
      throws DbControllerException, DbException {

    DbConnection db = this.getAuxSession()
        .openSession();

    try {
      // The documentType argument is what setPendingStatus receives as the status, on the
      // auxiliary provider's connection.
      ReceiptDocuments.setPendingStatus( db,
          documentId,
          documentType, this.stockCache, true );

    }
    catch( RecordFieldException e ) {
      rollbackTransaction( db );
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbException e ) {

      rollbackTransaction( db );
      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DataException e ) {
      throw new DbControllerException( e.getMessage(), e );
    }
    finally {
      db.close();
    }
  }

  @Override
  public FieldAccessor getSetting(
      SettingKey receiptId )
      throws DbControllerException, RecordFieldException, DbException {
    DbConnection db = this.getActiveSession()
        .openSession();

    try {
      return DocFormatConfig
          .readConfigEntry( db, receiptId, true );
    }
    catch( DbException e ) {
      // A DbException is printed and turned into a null result, so callers must handle null.
      e.printStackTrace();
      return null;
    }
    finally {
      if( db != null )
        db.close();
    }
  }

  /**
   * Rewrites a document on the auxiliary connection in one transaction: it saves two headers,
   * clears lot data when tracking is on, and rebuilds items from DocItems2 while trimming any
   * beyond the highest id. It also saves discrepancy headers and applies stock changes for
   * descTab, logging success or failure with the document's number, date and id.
   */
  @Override
  public void applyChanges(
      FieldAccessor headerRecord,
      FieldAccessor headerRecord2,
      FieldAccessor[] headerRecords,
      int overriddenDocType, ValueList3 descTab,
      ProgressLogger progressMonitor )
      throws DbControllerException, DataException, DbException {
    // Read once before the transaction; the lot cleanup step later reads the same setting again.
    boolean useLotRemove = MainApplication
        .getDatabase().getConfig().isEnabled();

    // Number, date and id are captured up front so the failure log can report them even if a save
    // changes the record.
    String documentNumberCopy =
        headerRecord.getString( "DocNumber" );
    Date docOperationDate =
        headerRecord.getDate( "OperationDate" );
    Value2 docId = headerRecord
        .getValue( "DocId" );

    DbConnection db = this.getAuxSession()
        .openSession();

    try {
      MarketPremiumDbController.beginTransaction( db );

      // headerRecord2 is saved before headerRecord, both with counterId as user, no station, and
      // the shared connection kept open.
      saveDocumentRecord( headerRecord2, getCounterId(),
          null, db, false, progressMonitor );

      Integer docType = headerRecord.getInteger( "DocumentType" );

      saveDocumentRecord( headerRecord, getCounterId(),
          null, db, false, progressMonitor );

      // With lot tracking on, the document's lot store links and receipt details are removed
      // before the items are rebuilt.
      if( MainApplication.getDatabase()
          .getConfig().isEnabled() ) {
        LotStore.clearReceiptLinks( db, docId,
            getStockCache(), false );
        ReceiptDocuments
            .deleteReceiptDetails( docId, db,
                getStockCache() );
      }

      String docItems2 = "DocItems2";

      if( headerRecord.hasField( docItems2 ) ) {
        int itemNumber = 0;
        ValueList3 itemtab =
            headerRecord
                .getTable( docItems2 );

        for( int i = 0; i < itemtab
            .size(); i++ ) {
          FieldAccessor itemRecord = (FieldAccessor) itemtab
              .getItem( i );
          Integer receiptId = null;
          // Only types 33 and 1003 reuse the item's existing ReceiptItemId; other types pass null.
          if( ( docType.intValue() == 33
              || docType.intValue() == 1003 )
              && itemRecord
                  .getValue( "ReceiptItemId" ) != null ) {
            receiptId = UdrIdFactoryProvider
                .create().toInt(
                    itemRecord.getValue(
                        "ReceiptItemId" ) );
          }

          ReceiptItem2 item =
              ReceiptDocuments
                  .buildItemRecord( itemRecord, docId, docType.intValue(),
                      db, "",
                      getStockCache(), Integer.valueOf( numberingSeries ),
                      Integer.valueOf( this.cashRegisterNumber ),
                      new HashMap(), false,
                      receiptId );
          // Tracks the highest item id built; for example, items 1, 2 and 3 leave itemNumber at 3.
          if( item.getReceiptItemId()
              .intValue() > itemNumber )
            itemNumber = item
                .getReceiptItemId().intValue();

          if( useLotRemove == true ) {

            ReceiptDocuments
                .updateLotClearQuantities( headerRecord,
                    itemRecord
                        .getTable( "LotStoreTable" ),
                    docId, docType.intValue(), item, db, getStockCache(), Integer.valueOf(
                        getStockCache()
                            .toInt( defaultWarehouse ) ) );

          }

        }

        // For types 33 and 1003, items numbered above the highest rebuilt id are deleted, so with
        // items 1 to 3 rebuilt an old item 4 is removed; nothing is deleted when itemNumber stays
        // 0.
        if( ( docType.intValue() == 33 || docType.intValue() == 1003 )
            && itemNumber > 0 ) {
          ReceiptDocuments
              .deleteReceiptItemsAfter( docId, itemNumber, db,
                  UdrIdFactoryProvider
                      .create() );
        }
      }

      // Each discrepancy header is saved on the same connection and logged at SEVERE with its
      // number and id.
      for( int i = 0; i < headerRecords.length; i++ ) {
        saveDocumentRecord( headerRecords[ i ], getCounterId(), null, db, false,
            progressMonitor );

        String number =
            headerRecords[ i ].getString( "DocNumber" );
        Value2 id =
            headerRecords[ i ].getValue( "DocId" );

        String msg =
            "Aktualizacja dokumentu rozbieżności | Numer "
                + number
                + " | Identyfikator w bazie lokalnej: "
                + id + " |";
        MainApplication
            .getLogger()
            .log( Level.SEVERE, msg );

      }

      // descTab is applied as the items of a document of the overridden type to defaultWarehouse;
      // the log then lists the ProductIds whose IsActive is 1, for example 4 and 9 as "4;9" after
      // the trailing separator is cut.
      if( descTab.size() > 0 ) {
        FieldStruct docFlags =
            new FieldStruct();
        docFlags.set( "DocItems", descTab );
        docFlags.set( "DocumentType",
            Integer.valueOf( overriddenDocType ) );
        StockDb.applyDocument( docFlags,
            defaultWarehouse, db,
            this.stockCache, false, false );
        String productsId = "";

        for( int i = 0; i < descTab
            .size(); i++ ) {
          FieldAccessor item = (FieldAccessor) descTab.getItem( i );
          int isActive =
              item.getInteger( "IsActive" ).intValue();
          if( isActive == 1 ) {
            productsId +=
                item.getValue( "ProductId" )
                    + ";";
          }
        }
        if( productsId.length() > 0 )
          productsId =
              productsId.substring( 0,
                  productsId.length() - 1 );
        String msg =
            "Aktualizacja dokumentu | Zmiana stanu magazynowego produktów ["
                + productsId + "]";
        MainApplication
            .getLogger()
            .log( Level.SEVERE, msg );

      }

      // The success message is logged only after the commit succeeds.
      MarketPremiumDbController.commitTransaction( db );
      logUpdateFinished( documentNumberCopy, docOperationDate, docId );

    }
    catch( RecordFieldException e ) {

      e.printStackTrace();
      logUpdateFailed( documentNumberCopy, docOperationDate, docId );
      MarketPremiumDbController
          .rollbackTransaction( db );

      throw new DbControllerException( e.getMessage(), e );
    }
    catch( DbControllerException e ) {
      e.printStackTrace();
      logUpdateFailed( documentNumberCopy, docOperationDate, docId );
      MarketPremiumDbController
          .rollbackTransaction( db );

      throw new DbControllerException( e.getMessage(), e );
    }
    catch( TransactionException e ) {
      e.printStackTrace();
      logUpdateFailed( documentNumberCopy, docOperationDate, docId );
      return;
    }
    catch( DbException e ) {
      e.printStackTrace();
      logUpdateFailed( documentNumberCopy, docOperationDate, docId );
      throw new DbControllerException( e.getMessage(), e );
    }
    finally {
      if( db != null ) {
        db.close();
      }
    }
  }

  /**
   * Logs at SEVERE with the number, issue date and local id captured at the start of applyChanges.
   */
  private void logUpdateFailed( String documentNumber, Date operationDate, Value2 docId ) {
    MainApplication
        .getLogger()
        .log( Level.SEVERE,
            "Aktualizacja dokumentu zakończona niepoprawnie | Numer " + documentNumber
                + " | Data wystawienia: " + operationDate
                + " | Identyfikator w bazie lokalnej: " + docId + " | " );
  }

  /**
   * The success message is also logged at SEVERE, so it appears under the same level filter as the
   * failure message.
   */
  private void logUpdateFinished( String documentNumber, Date operationDate, Value2 docId ) {
    MainApplication
        .getLogger()
        .log( Level.SEVERE,
            "Aktualizacja dokumentu zakończona | Numer " + documentNumber
                + " | Data wystawienia: " + operationDate
                + " | Identyfikator w bazie lokalnej: " + docId + " | " );
  }
}
