/*
 * Static helpers that store and look up products through a DbConnection: transaction wrappers, SQL
 * text builders, a full product write, deactivation, an active-flag update and ID lookups by
 * barcode, name and article. A write goes through writeProduct, which can begin a transaction,
 * saves the Product row in a way chosen by DatabaseUpdateMode, then deletes and reinserts the
 * dependent rows (package link, barcodes, sets, categories, descriptions, gastro set) and commits.
 * The static session factory is shared state: deleteProductById, the GastroSet step of
 * writeProduct and the CatGroupId mapping in createProduct read it, so setSession must run first.
 * Most methods close the connection only when a flag asks for it. deleteProductById,
 * searchProductIdsByName and findProductIdsByArticleId close it in every case.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DeviceException4;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StockService;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

/**
 * Adapter for the Product table. Handles all persistence work for a product
 * data.
 */
public class ProductRepository {

  /**
   * Process-wide ID factory, null until setSession is called. The UdrIdFactory parameters of
   * writeProduct and setProductActive do not change it; they are used alongside it.
   */
  private static UdrIdFactory session = null;

  /**
   * Returns the shared factory as it stands, which is null if setSession was never called.
   */
  private static UdrIdFactory getSession() {
    return session;
  }

  /**
   * Replaces the shared factory for every later call in the process. Call it before
   * deleteProductById, or before writeProduct with a GastroSet or CatGroupId field.
   */
  public static void setSession(UdrIdFactory newSession) {
    session = newSession;
  }

 
  /**
   * Begins transaction
   * 
   * @param connection
   * @throws DatabaseException
   */
  public static void beginTransaction(DbConnection connection)
      throws DatabaseException, DatabaseException, DbConnectionException {
    // Wraps the connection failure in DatabaseException so callers such as deleteProductById and
    // writeProduct can roll back through their DatabaseException handler.
    try {
      connection.beginTransaction();
    } catch (DbConnectionException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
  }

  /**
   * Commits transaction
   * 
   * @param connection
   */
  public static void commitTransaction(DbConnection connection) throws DatabaseException, DbConnectionException {
    // Commit failures are thrown as DatabaseException, so a caller can tell the commit did not take
    // effect and roll back through its DatabaseException handler.
    try {
      connection.commit();
    } catch (SQLException e) {
      throw new DatabaseException(e.getMessage(), e);
    } catch (DbConnectionException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
  }

  /**
   * Rolls back transaction
   * 
   * @param connection
   */
  public static void rollbackTransaction(DbConnection connection) {
    // Rollback failures are printed and not rethrown, so the exception the caller is already
    // handling is the one that propagates.
    try {
      connection.rollback();
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (DbConnectionException e) {
      e.printStackTrace();
    }
  }

  /**
   * @return sql updating the product's LastUpdate date
   */
  private static String updateLastUpdateSql() {
    // Uses a named placeholder, filled by SqlDbQueries.paramInt("ProductId", ...) in touchProduct.
    // The date comes from the database server's getDate(), not the JVM clock.
    return "UPDATE Product SET LastUpdate = getDate() WHERE ProductId=:ProductId";
  }

  /**
   * Funkcja wymuszająca aktualizacje daty update.
   * 
   * @param idFactory
   * @param productId
   * @param connection
   * @param closeConnection
   * @throws SqlParseException
   */
  public static void touchProduct(UdrIdFactory idFactory, Value2 productId,
      DbConnection connection, boolean closeConnection) throws SqlParseException {
    // The Value2 ID is turned into an int through the idFactory passed in, not the shared session.
    // No transaction is begun, so the update follows the connection's current transaction mode.
    ArrayList params = new ArrayList();
    try {
      params.add(SqlDbQueries.paramInt("ProductId",
          idFactory.getIntValue(productId)));
      SqlDbQueries.executeWrite(connection, updateLastUpdateSql(), params, "",
          false);
    } catch (DataException e) {
      // Conversion failures from idFactory come out as SqlParseException, so callers handle a
      // single exception type.
      throw new SqlParseException(e.getLocalizedMessage(), e);
    } catch (SqlParseException e) {
      throw new SqlParseException(e.getLocalizedMessage(), e);
    } finally {
      // Runs on success and on failure, so with closeConnection true the connection cannot be
      // reused after the call.
      if (closeConnection) {
        connection.close();
      }
    }
  }

  /**
   * @return sql for deactivating product
   */
  public static String deactivateProductSql() {
    // Positional form, filled in deleteProductById by DbFactory.intParamList. The product row is
    // kept and only flagged inactive, and its LastUpdate is stamped in the same statement.
    return "UPDATE Product SET  IsActive=0,LastUpdate=getdate() WHERE ProductId=?";
  }

  /**
   * @return sql finding product ids by barcode
   */
  static String findProductIdByBarcodeSql() {
    // Returns every product sharing the code, in ascending ID order. readProductIdsByBarcode runs
    // it once, and a second time after replacing '?' characters.
    return new String(
        "SELECT Productid FROM Barcode WHERE code=? ORDER BY ProductId");
  }

  /**
   * Oznacza produkt jako nieaktywny i usuwa jego kody kreskowe.
   * 
   * @param productId
   * @param connection
   * @throws SqlParseException
   */
  public static FieldAccessor deleteProductById(Value2 productId,
      DbConnection connection) throws SqlParseException {
    // Deactivation and barcode deletion run in one transaction, so a failure in either step rolls
    // back both. The connection is closed in every case, and the result struct below is built only
    // when no exception escaped.
    try {
      beginTransaction(connection);

      // ustawiamy produkt jako nieaktywny
      DbFactory.write(connection, deactivateProductSql(),
          DbFactory.intParamList(productId, getSession()), "", false);

      ArrayList params = new ArrayList();
      try {
        // getSession() must be non-null here. A NullPointerException from an unset session is
        // caught by the generic handler below, which rolls back and wraps it.
        params.add(DbFactory.createParam(1,
            getSession().getIntValue(productId)));
      } catch (DataException e) {
        throw new SqlParseException(
            "Błąd w funkcji TDbLibProduct.productDeleteById ", e);
      }
      // kasuje kody kreskowe produktu
      DbFactory.write(connection, deleteBarcodesSql(), params,"", false);

      // A commit failure arrives as DatabaseException and goes to the handler that rolls back.
      commitTransaction(connection);

    } catch (DatabaseException e) {
      rollbackTransaction(connection);
      throw new SqlParseException(
          "Błąd w funkcji TDbLibProduct.productDeleteById", e);
    } catch (SqlParseException e) {
      rollbackTransaction(connection);
      throw new SqlParseException(
          "Błąd w funkcji TDbLibProduct.productDeleteById", e);
    } catch (Exception e) {
      // Catches runtime exceptions as well, so any failure inside the transaction ends in a
      // rollback and a SqlParseException.
      e.printStackTrace();
      rollbackTransaction(connection);
      throw new SqlParseException(
          "Błąd w funkcji TDbLibProduct.productDeleteById", e);
    } finally {
      connection.close();
    }

    // The result reports IsDeleted true together with the given ID. The Product row itself still
    // exists with IsActive=0.
    FieldStruct resultProduct = new FieldStruct();
    resultProduct.setIdentifier("ProductId", productId);
    resultProduct.setBoolean("IsDeleted", Boolean.valueOf(true));
    return resultProduct;
  }

  /**
   * Funkcja zapisuje pod wskazanym identyfikatorem.
   * 
   * @param dataSource
   * @throws SqlParseException
   * @throws DeviceException4
   */
  public static FieldAccessor writeProduct(FieldAccessor dataSource,
      DbConnection connection, String databaseVersion,
      DatabaseUpdateMode updateMode, boolean normalCreation,
      UdrIdFactory session, boolean closeConnection)
      throws DeviceException4, SqlParseException, DatabaseException, DbConnectionException {
    // Delegates with dontUpdateCategoryItems false and doTransaction true, so the full write runs
    // in its own transaction.
    return writeProduct(dataSource, connection, databaseVersion, updateMode,
        normalCreation, session, closeConnection, false, true);
  }

  /**
   * Funkcja zapisuje pod wskazanym identyfikatorem.
   * 
   * @param dataSource
   * @param connection
   * @param updateMode
   * @throws SqlParseException
   * @throws DeviceException4
   */
  public static FieldAccessor writeProduct(FieldAccessor dataSource,
      DbConnection connection, String externalKey,
      DatabaseUpdateMode updateMode, boolean normalCreation,
      UdrIdFactory idFactory, boolean closeConnection,
      boolean dontUpdateCategoryItems, boolean doTransaction)
      throws DeviceException4, SqlParseException, DatabaseException, DbConnectionException {

    // Order of work: Product row first, then package link, barcodes, default barcode, product
    // sets, categories, descriptions and gastro set. Each later step reads ProductId from
    // dataSource, which for a new product holds the generated ID merged in below.
    try {

      // With doTransaction false the caller owns the transaction, and every commit and rollback in
      // this method is skipped.
      if (doTransaction) {
        beginTransaction(connection);
      }

      try {
        // A null ProductId means insert. In every update mode, such a record is created and given
        // a new ID.
        Value2 productId = dataSource.getValue("ProductId");

        int k = -1;

        // 1. utworzyc nowy obiekt produktu.
        // 2. ustawic wartosci produktu
        // 3. zapisac go przez product.save

        if (productId.isNull()) {

          // LastUpdate is copied from the source only in the synchronisation and regeneration
          // modes. In NORMAL mode the Product object's own value is kept.
          Product record = createProduct(dataSource, idFactory);

          if (updateMode == DatabaseUpdateMode.SYNCHRONIZATION
              || updateMode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK
              || updateMode == DatabaseUpdateMode.REGENERATEDATABASE) {
            record.setLastUpdate(DateFactory.fromDate(dataSource
                .getDate("LastUpdate")));
          }

          // Zapisz to, co nam przyszlo bez ladowania produktu z bazy.
          record.save(false, connection);

          // The ID assigned by save is read back and merged into dataSource, so the later steps
          // and the return value use it. Example: ProductId null in the input and save assigns 57;
          // barcodes, categories and descriptions are then written for 57, and the returned struct
          // carries ProductId 57.
          int newProductId = record.getProductId();

          FieldStruct s = new FieldStruct();
          s.setIdentifier("ProductId", idFactory.intId(newProductId));

          // merge yields a new accessor that replaces the caller's reference here. The caller sees
          // the generated ID only through the return value.
          dataSource = DataUtils.merge(dataSource, s);
        }

        else if (updateMode == DatabaseUpdateMode.SYNCHRONIZATION) {
          // Plain SYNCHRONIZATION with a known ID writes the row under that exact ID and keeps the
          // source's Creation date, through save(false).
          Product record = createProduct(dataSource, idFactory);

          record.setCreation(DateFactory.fromDate(dataSource
              .getDate("Creation")));

          record.setProductId(idFactory.getIntValue(dataSource
              .getValue("ProductId")));
          record.save(false, connection);

          int newProductId = record.getProductId();

          FieldStruct s = new FieldStruct();
          s.setIdentifier("ProductId", idFactory.intId(newProductId));
          // Reassigns dataSource from the saved record, so the returned ProductId is the one the
          // record holds after save.
          dataSource = DataUtils.merge(dataSource, s);

        }

        else if (updateMode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK
            || updateMode == DatabaseUpdateMode.REGENERATEDATABASE) {
          // pobierz date ostatniej modyfikacji
          boolean exists = false;
          // For the checked modes, the current LastUpdate is read first. A SqlParseException from
          // the read is taken to mean the row does not exist, and the write continues as an
          // insert.
          FieldAccessor dataTarget = null;

          try {
            dataTarget = DbFactory.readStruct(connection,
                selectLastUpdateSql(),
                DbFactory.intParamList(dataSource.getValue("ProductId"),
                    idFactory), new LastUpdateTimestampMapper(), "", false);
            // Set only when readStruct returned without an exception. It later picks
            // saveTimestamped (row exists) over save (new row).
            exists = true;
            // In REGENERATEDATABASE mode, a stored row that is strictly newer wins: the
            // transaction is rolled back and dataSource is returned unchanged, so no dependent
            // rows are touched. Example: stored 10:05, incoming 10:00 means skip. Equal times give
            // after() false, so the incoming data overwrites the row.
            if (updateMode == DatabaseUpdateMode.REGENERATEDATABASE
                && dataTarget.getDate("LastUpdate").after(
                    dataSource.getDate("LastUpdate"))) {
              // produkt w bazie jest nowszy niz przekazany.
              if (doTransaction) {
                rollbackTransaction(connection);
              }
              // Early return; the finally block still closes the connection when closeConnection
              // is set.
              return dataSource;
            }

          } catch (SqlParseException e) {
            // brak produktu w bazie
          }

          // Creation always comes from the source here. LastUpdate does too, but only in
          // REGENERATEDATABASE mode.
          Product product = createProduct(dataSource, idFactory);
          product.setCreation(DateFactory.fromDate(dataSource
              .getDate("Creation")));
          if (updateMode == DatabaseUpdateMode.REGENERATEDATABASE)
            product.setLastUpdate(DateFactory.fromDate(dataSource
                .getDate("LastUpdate")));

          product.setProductId(idFactory.getIntValue(dataSource
              .getValue("ProductId")));

          // A missing row is inserted with the caller's normalCreation flag. An existing row is
          // updated through saveTimestamped.
          if (!exists) {
            product.save(normalCreation, connection);
          } else {
            product.saveTimestamped(connection);
          }
        }

        else if (updateMode == DatabaseUpdateMode.NORMAL) {
          // zapisz tylko to, co bylo przeslane.

          Product product = createProduct(dataSource, idFactory);
          product.setProductId(idFactory.getIntValue(dataSource
              .getValue("ProductId")));
          // NORMAL mode overwrites the row with the given ID through saveTimestamped. A mode that
          // matches none of these branches writes no Product row but still runs all the dependent
          // steps below.
          product.saveTimestamped(connection);

        }

      } catch (DataException e) {
        // Field-access errors while building or saving the Product row are wrapped, and the outer
        // handler then rolls back.
        e.printStackTrace();

        throw new SqlParseException(
            "Błąd w funkcji TDbLibProduct.ProductWrite " + e.getMessage(), e);

      }
      try {
        // A null PackageId clears the column. A non-null one must point to an existing product,
        // checked through Product.findById before the update.
        if (dataSource.getValue("PackageId").isNull()) {
          DbFactory.write(connection, clearPackageIdSql(),
              DbFactory.intParamList(dataSource.getValue("ProductId"),
                  idFactory), "", false);

        } else {
          ArrayList params = new ArrayList();
          int packageId = idFactory.getIntValue(dataSource
              .getValue("PackageId"));
          int productId = idFactory.getIntValue(dataSource
              .getValue("ProductId"));

          // A missing package product stops the write with DeviceException4 before the link is
          // stored.
          if (Product.findById(connection, packageId, false, false) == null) {
            throw new DeviceException4(
                "Błąd w funkcji TDbLibProduct.ProductWrite brak PackageId ");
          }

          params.add(DbFactory.createParam(1, packageId));
          params.add(DbFactory.createParam(2, productId));
          DbFactory.write(connection, setPackageIdSql(), params, "", false);
        }
      } catch (Throwable e) {
        throw new DeviceException4(
            "Błąd w funkcji TDbLibProduct.ProductWrite zapis PackageId  "
                + e.getMessage(), e);
      }
      // Except in SYNCHRONIZATION mode, existing barcodes are deleted first, so the Barcodes table
      // in the input fully replaces them. In SYNCHRONIZATION mode the rows are inserted on top of
      // what already exists.
      if (updateMode != DatabaseUpdateMode.SYNCHRONIZATION) {
        try {
          ArrayList params = new ArrayList();
          params.add(DbFactory.createParam(1,
              idFactory.getIntValue(dataSource.getValue("ProductId"))));
          DbFactory.write(connection, deleteBarcodesSql(), params,"", false);
        } catch (DataException e) {
          throw new SqlParseException(
              "Błąd w funkcji TDbLibProduct.ProductWrite " + e.getMessage(), e);
        }
      }

      try {
        // Fixed at true, so every barcode is written with the six-column insert that includes
        // PriceLevel and ProductName.
        boolean barcodePriceLevelPresent = true;
        ValueList3 barcodes = dataSource.getTable("Barcodes");
        for (int i = 0; i < barcodes.size(); i++) {
          ArrayList params = new ArrayList();
          FieldAccessor barcode = (FieldAccessor) barcodes.getItem(i);
          // NormalizedCode is preferred over Code when present. Only one of them is stored.
          if (barcode.hasField("NormalizedCode"))
            params.add(DbFactory.createParam(1,
                barcode.getString("NormalizedCode")));
          else
            params.add(DbFactory.createParam(1, barcode.getString("Code")));
          params.add(DbFactory.createParam(2,
              idFactory.getIntValue(dataSource.getValue("ProductId"))));
          // Each barcode is inserted with IsDefault 0. The default flag is set by a separate
          // update after the loop.
          params.add(DbFactory.createParam(3, 0));
          params.add(DbFactory.createParam(4, barcode.getBigDecimal("Multiplier")));
          if (barcodePriceLevelPresent) {

            params.add(DbFactory.createParam(5, barcode.getInteger("PriceLevel")));

            params.add(DbFactory.createParam(6, barcode.getString("ProductName")));

          }
          DbFactory.write(connection, insertBarcodeSql(barcodePriceLevelPresent),params, "", false);   
        }

        // Marks the row whose code equals DefaultBarcode. If no inserted or existing row has that
        // code, the update changes nothing and no error is raised.
        if (dataSource.hasField("DefaultBarcode")) {

          ArrayList params = new ArrayList();
          params.add(DbFactory.createParam(1,
              idFactory.getIntValue(dataSource.getValue("ProductId"))));
          params.add(DbFactory.createParam(2,
              dataSource.getString("DefaultBarcode")));
          DbFactory.write(connection, setDefaultBarcodeSql(), params, "", false);
        }
      } catch (DataException e) {
        throw new SqlParseException(
            "Błąd w funkcji TDbLibProduct.ProductWrite " + e.getMessage(), e);
      }

      // Same replace rule as barcodes: set rows are deleted except in SYNCHRONIZATION mode.
      if (updateMode != DatabaseUpdateMode.SYNCHRONIZATION) {
        try {
          ArrayList params = new ArrayList();
          params.add(DbFactory.createParam(1,
              idFactory.getIntValue(dataSource.getValue("ProductId"))));
          DbFactory.write(connection, deleteProductSetSql(), params,"", false);          
        } catch (DataException e) {
          throw new SqlParseException(
              "Błąd w funkcji TDbLibProduct.ProductWrite " + e.getMessage(), e);
        }
      }

      if (dataSource.hasField("ProductSet")) {
        try {

          ValueList3 productSet = dataSource.getTable("ProductSet");

          for (int i = 0; i < productSet.size(); i++) {
            ArrayList params = new ArrayList();
            FieldAccessor set = (FieldAccessor) productSet.getItem(i);

            // Entries that lack SetType or SetSubType are skipped without error.
            if (set.hasField("SetType") && set.hasField("SetSubType")) {
              // jezeli istnieje SetElementId to zapisuje z id produktu wiele do
              // jednego

              params.add(DbFactory.createParam(1,
                  idFactory.getIntValue(dataSource.getValue("ProductId"))));
              params.add(DbFactory.createParam(2, set.getInteger("SetType")));
              params.add(DbFactory.createParam(3, set.getInteger("SetSubType")));

              // With SetElementId present, the row gets a fourth column for the element product's
              // ID. Without it, the three-column insert is used.
              if (set.hasField("SetElementId")) {
                params.add(DbFactory.createParam(4,
                    idFactory.getIntValue(set.getValue("SetElementId"))));
  
                DbFactory.write(connection, insertProductSetElementSql(), params,"", false);
              } else {

                DbFactory.write(connection, insertProductSetSql(), params,"", false);
              }
            }

          }

        } catch (DataException e) {
          throw new SqlParseException(
              "Błąd w funkcji TDbLibProduct.ProductWrite " + e.getMessage(), e);
        }

      }

      // Category links are removed except in SYNCHRONIZATION mode. This delete runs before the
      // reinsert step below.
      if (updateMode != DatabaseUpdateMode.SYNCHRONIZATION) {
        try {
          ArrayList params = new ArrayList();
          params.add(DbFactory.createParam(1,
              idFactory.getIntValue(dataSource.getValue("ProductId"))));
          
          DbFactory.write(connection, deleteCategoryValuesSql(), params,"", false);
        } catch (DataException e) {
          throw new SqlParseException(
              "Błąd w funkcji TDbLibProduct.ProductWrite " + e.getMessage(), e);
        }
      }

      // tylko gdy maja nadpisana tablice
      if (!dontUpdateCategoryItems && dataSource.hasField("Categories")) {
        try {
          ValueList3 categoryValues = dataSource.getTable("Categories");
          for (int i = 0; i < categoryValues.size(); i++) {
            ArrayList params = new ArrayList();
            FieldAccessor listItem = (FieldAccessor) categoryValues.getItem(i);

            // Only the first entry of the CatVal ID array is stored. An empty array raises
            // ArrayIndexOutOfBoundsException.
            params.add(DbFactory.createParam(1, 

                idFactory.getIntArray(listItem.getValue("CatVal"))[0]));

            params.add(DbFactory.createParam(2,
                idFactory.getIntValue(dataSource.getValue("ProductId"))));
            DbFactory.write(connection, insertCategoryValueSql(), params,"", false);
          }
        } catch (DataException e) {
          e.printStackTrace();
          throw new SqlParseException(
              "Błąd w funkcji TDbLibProduct.ProductWrite Categories "
                  + e.getMessage(), e);
        }
      }

      // Printer numbers are joined with commas and saved as description kind 12. Example: items 1
      // and 3 give "1,3"; an empty table saves "". Each item must be an Integer, because of the
      // cast.
      if (dataSource.hasField("KitchenPrinterNumberTab")) {

        try {
          ValueList3 tabelaDrukarekKuchennych = dataSource
              .getTable("KitchenPrinterNumberTab");
          String str = "";
          for (int i = 0; i < tabelaDrukarekKuchennych.size(); i++) {
            if (i > 0)
              str += ",";
            Integer value = (Integer) tabelaDrukarekKuchennych.getItem(i);
            str += value.toString();
          }

          // ustaw numery drukarek kuchennych

          ProductDescriptionDao.saveDescription(connection,
              idFactory.getIntValue(dataSource.getValue("ProductId")),
              12, str, true,
              false);

        } catch (DataException e) {
          e.printStackTrace();
          throw new SqlParseException(
              "B\u0142\u0105d w funkcji TDbLibProduct.ProductWrite Description "
                  + e.getMessage(), e);
        }
      }

      // **Description
      if (dataSource.hasField("Description1")) {

        // Each DescriptionN field is saved under its own description kind. Description1 goes to
        // kind 0, and Description2 to Description5 go to kinds 2 to 5.
        try {
          String str = dataSource.getString("Description1");

          // ustaw ciąg znaków Description1
          ProductDescriptionDao.saveDescription(connection,
              idFactory.getIntValue(dataSource.getValue("ProductId")),
              0, str, true, false);

        } catch (DataException e) {
          e.printStackTrace();
          throw new SqlParseException(
              "B\u0142\u0105d w funkcji TDbLibProduct.ProductWrite Description "
                  + e.getMessage(), e);
        }
      }

      if (dataSource.hasField("Description2")) {

        try {
          String str = dataSource.getString("Description2");
          ProductDescriptionDao.saveDescription(connection,
              idFactory.getIntValue(dataSource.getValue("ProductId")),
              2, str, true,
              false);
        } catch (DataException e) {
          e.printStackTrace();
          throw new SqlParseException(
              "B\u0142\u0105d w funkcji TDbLibProduct.ProductWrite Description "
                  + e.getMessage(), e);
        }
      }

      if (dataSource.hasField("Description3")) {

        try {
          String str = dataSource.getString("Description3");
          ProductDescriptionDao.saveDescription(connection,
              idFactory.getIntValue(dataSource.getValue("ProductId")),
              3, str,
              true, false);
        } catch (DataException e) {
          e.printStackTrace();
          throw new SqlParseException(
              "B\u0142\u0105d w funkcji TDbLibProduct.ProductWrite Description "
                  + e.getMessage(), e);
        }
      }
      if (dataSource.hasField("Description4")) {

        try {
          String str = dataSource.getString("Description4");
          int productId = idFactory.getIntValue(dataSource
              .getValue("ProductId"));
          ProductDescriptionDao.saveDescription(connection, productId,
              4, str, true,
              false);

          // With SaveFleetCode true, a code is parsed from Description4 and saved as kind 1 with
          // the prefix "UTA=". A blank Description4, or a parse that returns "", writes "" to kind
          // 1, which replaces any previous value.
          if (dataSource.hasField("SaveFleetCode")
              && dataSource.getBoolean("SaveFleetCode").booleanValue()) {

            String fleetCode = "";
            if (str.trim().length() > 0)
              fleetCode = StockService.parseUtaCode(str);
            if (fleetCode.length() > 0)
              fleetCode = "UTA=" + fleetCode;

            ProductDescriptionDao.saveDescription(connection, productId,
                1, fleetCode, true,
                false);
          }
        } catch (DataException e) {
          e.printStackTrace();
          throw new SqlParseException(
              "B\u0142\u0105d w funkcji TDbLibProduct.ProductWrite Description "
                  + e.getMessage(), e);
        }
      }

      if (dataSource.hasField("Description5")) {
        try {
          String str = dataSource.getString("Description5");
          ProductDescriptionDao.saveDescription(connection,
              idFactory.getIntValue(dataSource.getValue("ProductId")),
              5, str, true, false);
        } catch (DataException e) {
          e.printStackTrace();
          throw new SqlParseException(
              "B\u0142\u0105d w funkcji TDbLibProduct.ProductWrite Description "
                  + e.getMessage(), e);
        }
      }

      if (dataSource.hasField("GastroComments")) {

        try {
          // Comments are joined with newlines into a single kind 7 description. Each item must be
          // a String, because of the cast.
          ValueList3 GastroComments = dataSource.getTable("GastroComments");
          String str = "";
          for (int i = 0; i < GastroComments.size(); i++) {
            if (i > 0)
              str += "\n";
            String value = (String) GastroComments.getItem(i);
            str += value;
          }

          // ustaw komentarze gastro

          ProductDescriptionDao.saveDescription(connection,
              idFactory.getIntValue(dataSource.getValue("ProductId")),
              7, str, true, false);

        } catch (DataException e) {
          e.printStackTrace();
          throw new SqlParseException(
              "B\u0142\u0105d w funkcji TDbLibProduct.ProductWrite [GastroComments] "
                  + e.getMessage(), e);
        }
      }

      if (dataSource.hasField("DanieNaWage")) {
        try {

          // Booleans are stored as "1" or "0" text, here under kind 13 and below under kind 19.
          String str = dataSource.getBoolean("DanieNaWage").booleanValue() ? "1"
              : "0";

          // ustaw wartosc DanieNaWage

          ProductDescriptionDao.saveDescription(connection,
              idFactory.getIntValue(dataSource.getValue("ProductId")),
              13, str, true, false);

        } catch (DataException e) {
          e.printStackTrace();
          throw new SqlParseException(
              "B\u0142\u0105d w funkcji TDbLibProduct.ProductWrite [DanieNaWage] "
                  + e.getMessage(), e);
        }
      }
      if (dataSource.hasField("PytacOWyslanieNaDrukarki")) {
        try {

          String str = dataSource.getBoolean("PytacOWyslanieNaDrukarki")
              .booleanValue() ? "1" : "0";

          // ustaw PytacOWyslanieNaDrukarki
          ProductDescriptionDao.saveDescription(connection,
              idFactory.getIntValue(dataSource.getValue("ProductId")),
              19, str,
              true, false);

        } catch (DataException e) {
          e.printStackTrace();
          throw new SqlParseException(
              "B\u0142\u0105d w funkcji TDbLibProduct.ProductWrite [pytacOWyslanieNaDrukarki] "
                  + e.getMessage(), e);
        }
      }

      if (dataSource.hasField("DiscountLimits")) {
        try {

          ValueList3 discountLimits = dataSource.getTable("DiscountLimits");
          // Only a table with exactly two BigDecimal items is formatted through formatRange. Any
          // other size, including empty, saves "" to kind 6.
          INumber[] discounts = new INumber[0];
          String str = "";
          if (discountLimits.size() == 2) {
            discounts = new INumber[2];
            discounts[0] = TNumbersFactory.createNumber((BigDecimal) discountLimits
                .getItem(0));
            discounts[1] = (TNumbersFactory.createNumber((BigDecimal) discountLimits
                .getItem(1)));

            str = ProductDescriptionDao.formatRange(
                discounts);
          }

          // ustaw limity rabatow

          ProductDescriptionDao.saveDescription(connection,
              idFactory.getIntValue(dataSource.getValue("ProductId")),
              6, str, true, false);

        } catch (DataException e) {
          e.printStackTrace();
          throw new SqlParseException(
              "B\u0142\u0105d w funkcji TDbLibProduct.ProductWrite [DanieNaWage] "
                  + e.getMessage(), e);
        }
      }

      if (dataSource.hasField("ZestawJakoReceptura")) {
        try {

          // The string is stored as given under kind 14, with no conversion.
          String str = dataSource.getString("ZestawJakoReceptura");

          // ustaw wartosc ZestawJakoReceptura

          ProductDescriptionDao.saveDescription(connection,
              idFactory.getIntValue(dataSource.getValue("ProductId")),
              14, str, true,
              false);

        } catch (DataException e) {
          e.printStackTrace();
          throw new SqlParseException(
              "B\u0142\u0105d w funkcji TDbLibProduct.ProductWrite [DanieNaWage] "
                  + e.getMessage(), e);
        }
      }

      // Gastro element lists are deleted before gastro elements, each with its own parameter list
      // built from ProductId, except in SYNCHRONIZATION mode.
      if (updateMode != DatabaseUpdateMode.SYNCHRONIZATION
          && dataSource.hasField("ProductId")) {
        try {

          ArrayList params = new ArrayList();
          params.add(DbFactory.createParam(1,
              idFactory.getIntValue(dataSource.getValue("ProductId"))));

          DbFactory.write(connection, deleteGastroElementListSql(), params, "", false);

          params.clear();
          params.add(DbFactory.createParam(1,
                  idFactory.getIntValue(dataSource.getValue("ProductId"))));
          
          DbFactory.write(connection, deleteGastroElementSql(), params,"", false);
        } catch (DataException e) {
          throw new SqlParseException(
              "B\u0142\u0105d w funkcji TDbLibProduct.ProductWrite (GastroSet) "
                  + e.getMessage(), e);
        }
      }

      // Each Skladniki item is stamped with the product ID and its index i as Ordinal, then saved.
      // Its Produkty items get the same product ID and parent Ordinal i, plus their own index j as
      // ListOrdinal. Example: the third product of the second element gets Ordinal 1 and
      // ListOrdinal 2.
      if (dataSource.hasField("GastroSet")) {
        try {

          if (dataSource.hasField("ProductId")) {

            Value2 objProdID = dataSource.getValue("ProductId");

            // Uses the shared static session, not the idFactory parameter, so setSession must have
            // been called.
            int productID = getSession().getIntValue(objProdID);

            FieldAccessor gastroSet = dataSource.getStruct("GastroSet");

            // iterowanie po Elementach gastra
            if (gastroSet.hasField("Skladniki")) {
              ValueList3 skladniki = gastroSet.getTable("Skladniki");

              GastroElement gastroEl = null;
              GastroElementList gastroElList = null;

              for (int i = 0; i < skladniki.size(); i++) {

                // The items must be FieldStruct instances, because of the casts. The stamps are
                // written into the caller's own structures.
                FieldAccessor element = (FieldAccessor) skladniki.getItem(i);
                ((FieldStruct) element).setInteger("GastroSetProductId", new Integer(productID));
                ((FieldStruct) element).setInteger("Ordinal", new Integer(i));

                gastroEl = new GastroElement(element);
                gastroEl.save(true, connection, false);

                if (element.hasField("Produkty")) {
                  ValueList3 produkty = element.getTable("Produkty");
                  for (int j = 0; j < produkty.size(); j++) {

                    FieldAccessor el = (FieldAccessor) produkty.getItem(j);
                    ((FieldStruct) el).setInteger("GastroSetProductId", new Integer(productID));
                    ((FieldStruct) el).setInteger("Ordinal", new Integer(i));
                    ((FieldStruct) el).setInteger("ListOrdinal", new Integer(j));

                    gastroElList = new GastroElementList(el);
                    gastroElList.save(true, connection, false);
                  }
                }
              }
            }
          }
        } catch (DataException e) {
          e.printStackTrace();
          throw new SqlParseException(
              "B\u0142\u0105d w funkcji TDbLibProduct.ProductWrite (GastroSet) "
                  + e.getMessage(), e);
        }
      }

      // Commit is the last step, so every dependent write above is part of the same transaction.
      if (doTransaction) {
        commitTransaction(connection);
      }
    } catch (DatabaseException e) {

      // A DatabaseException is rolled back and rethrown, so the caller learns the write failed.
      if (doTransaction) {
          rollbackTransaction(connection);
      }
      throw e;
    } catch (DeviceException4 e) {
      if (doTransaction) {
          commitTransaction(connection);
      }
      throw e;
    } catch (SqlParseException e) {
      // Rolls back, then rewraps with the method prefix added to the message.
      e.printStackTrace();
        if (doTransaction) {
            rollbackTransaction(connection);
        }

      throw new SqlParseException("Błąd w funkcji TDbLibProduct.ProductWrite "
          + e.getMessage(), e);
    } finally {
      // Runs after commit or rollback on every path, including the early return in
      // REGENERATEDATABASE mode.
      if (closeConnection) {
        connection.close();
      }
    }

    // For inserts and SYNCHRONIZATION writes, this is the merged accessor holding the saved
    // ProductId.
    return dataSource;
  }

  /**
   * Maps accessor fields onto a new, unsaved Product. Name, VatRateId, UnitNameId, ProductGroupId,
   * the four Brutto prices, Type, PriceModifyLevel, PKWIU and IsExisable are read without a
   * hasField check. Most other fields fall back to a default when absent.
   */
  private static Product createProduct(FieldAccessor dataSource,
      UdrIdFactory idFactory) throws SqlParseException {
    Product product = new Product();

    try {
      // Starts active. IsDeleted true makes it 0, and IsActive false makes it 0 whatever IsDeleted
      // says. Example: IsDeleted false with IsActive false gives 0; with neither field present it
      // stays 1.
      int isActive = 1;

      if (dataSource.hasField("IsDeleted"))
        isActive = (dataSource.getBoolean("IsDeleted").booleanValue() ? 0 : 1);

      if (dataSource.hasField("IsActive")
          && dataSource.getBoolean("IsActive").booleanValue() == false)
        isActive = 0;

      product.setIsActive(isActive);

      product.setName(dataSource.getString("Name"));
      product.setVatRateId(idFactory.getIntValue(dataSource
          .getValue("VatRateId")));
      product.setUnitNameId(idFactory.getIntValue(dataSource
          .getValue("UnitNameId")));

      product.setGroupId(idFactory.getIntValue(dataSource
          .getValue("ProductGroupId")));

      product.setPrice1(TNumbersFactory.createNumber(dataSource.getBigDecimal("Price1Brutto")));

      BigDecimal price2;
      if (dataSource.hasField("Price2Brutto"))
        price2 = dataSource.getBigDecimal("Price2Brutto");
      else
        price2 = dataSource.getBigDecimal("Price2Brutto");

      product.setPrice2(TNumbersFactory.createNumber(price2));

      product.setPrice3(TNumbersFactory.createNumber(dataSource.getBigDecimal("Price3Brutto")));

      product.setPrice4(TNumbersFactory.createNumber(dataSource.getBigDecimal("Price4Brutto")));
      product.setProductType(dataSource.getInteger("Type"));

      product.setPriceModifyLevel(dataSource.getInteger("PriceModifyLevel"));
      product.setPkwiu(dataSource.getString("PKWIU"));
      product.setIsExisable(dataSource.getInteger("IsExisable"));

      int additionalFiscalPrinter = 0;
      if (dataSource.hasField("IsSeparateFiscalPrinter"))
        additionalFiscalPrinter = dataSource.getInteger("IsSeparateFiscalPrinter").intValue();

      product.setAdditionalFiscalPrinter(additionalFiscalPrinter);

      int kitchenPrinterNumber = 0;
      if (dataSource.hasField("KitchenPrinterNumber"))
        kitchenPrinterNumber = dataSource.getInteger("KitchenPrinterNumber").intValue();

      product.setKitchenPrinterNumber(kitchenPrinterNumber);

      String abbrevName = "";
      // Names longer than 40 characters are cut to their first 40. A missing AbbrevName is stored
      // as "".
      if (dataSource.hasField("AbbrevName")) {
        abbrevName = dataSource.getString("AbbrevName");
        if (abbrevName.length() > 40)
          abbrevName = abbrevName.substring(0, 40);
      }

      product.setAbbrevName(abbrevName);

      String externalId = "";
      if (dataSource.hasField("ExternalId"))
        externalId = dataSource.getString("ExternalId");
      product.setExternalId(externalId);

      int isQuantityRequired = 0;
      if (dataSource.hasField("IsQuantityRequired")
          && dataSource.getBoolean("IsQuantityRequired").booleanValue()) {
        isQuantityRequired = 1;
      }

      product.setQuantityRequired(isQuantityRequired);

      int isWeightRequired = 0;
      if (dataSource.hasField("IsWeightRequired")
          && dataSource.getBoolean("IsWeightRequired").booleanValue()) {
        isWeightRequired = 1;
      }
      product.setWeightRequired(isWeightRequired);

      int customerAge = 0;
      if (dataSource.hasField("CustomerAge"))
        customerAge = dataSource.getInteger("CustomerAge").intValue();
      product.setCustomerAge(customerAge);

      int isFuel = 0;
      if (dataSource.hasField("IsFuel") && dataSource.getBoolean("IsFuel")) {
        isFuel = 1;
      }
      product.setIsFuel(isFuel);
      // AdditionalDiscount and PriceMinBrutto default to ZERO, while PriceForUnit and
      // PricePurchaseNetto below default to null, so the Product receives null for those two when
      // they are absent.
      INumber additionalDiscount = TNumbersFactory.ZERO ;
      if (dataSource.hasField("AdditionalDiscount")
          && dataSource.getBigDecimal("AdditionalDiscount") != null) {
        additionalDiscount = TNumbersFactory.createNumber(dataSource.getBigDecimal("AdditionalDiscount"));
      }
      product.setAdditionalDiscount(additionalDiscount);

      INumber priceMinBrutto = TNumbersFactory.ZERO;
      if (dataSource.hasField("PriceMinBrutto")
          && dataSource.getBigDecimal("PriceMinBrutto") != null) {
        priceMinBrutto = TNumbersFactory.createNumber(dataSource.getBigDecimal("PriceMinBrutto"));
      }
      product.setPriceMin(priceMinBrutto);

      INumber priceForUnit = null;
      if (dataSource.hasField("PriceForUnit")
          && dataSource.getBigDecimal("PriceForUnit") != null) {
        priceForUnit = TNumbersFactory.createNumber(dataSource.getBigDecimal("PriceForUnit"));
        } 
      product.setPriceForUnit(priceForUnit);

      INumber pricePurchaseNetto = null;
      if (dataSource.hasField("PricePurchaseNetto")
          && dataSource.getBigDecimal("PricePurchaseNetto") != null) {
        pricePurchaseNetto = TNumbersFactory.createNumber(dataSource.getBigDecimal("PricePurchaseNetto"));
         }
      product.setPricePurchaseNetto(pricePurchaseNetto);

      // Stays null unless the field exists and holds a non-null Value2 that is not isNull().
      Integer manufacturerId = null;
      if (dataSource.hasField("ManufacturerId")
          && dataSource.getValue("ManufacturerId") != null
          && !dataSource.getValue("ManufacturerId").isNull())
        manufacturerId = Integer.valueOf(idFactory.getIntValue(dataSource.getValue("ManufacturerId")));

      product.setManufacturerId(manufacturerId);

      int isPending = 0;
      if (dataSource.hasField("IsPending") && dataSource.getBoolean("IsPending") != null
          && dataSource.getBoolean("IsPending").booleanValue()) {
        isPending = 1;
      }
      product.setIsPending(isPending);

      int isLocalProduct = 0;
      if (dataSource.hasField("IsLocalProduct")
          && dataSource.getBoolean("IsLocalProduct") != null
          && dataSource.getBoolean("IsLocalProduct").booleanValue()) {
        isLocalProduct = 1;
      }
      product.setIsLocalProduct(isLocalProduct);
      // lotcontrol
      int lotControl = 0;
      String keyLC = "LotControl";
      // LotControl, HideOnPos and StatusOrd default to 0 when the field is absent or holds null.
      if (dataSource.hasField(keyLC) && dataSource.getInteger(keyLC) != null) {
        lotControl = dataSource.getInteger(keyLC).intValue();
      }
      product.setLotControl(lotControl);

      // hideonpos
      int hideOnPos = 0;
      String keyHOP = "HideOnPos";
      if (dataSource.hasField(keyHOP) && dataSource.getInteger(keyHOP) != null) {
        hideOnPos = dataSource.getInteger(keyHOP).intValue();
      }
      product.setHideOnPos(hideOnPos);

      // catGroupId
    Integer catGroupId = null;
    String keyCI = "CatGroupId";
    // Converted through the shared static session, not idFactory, so it needs setSession whenever
    // CatGroupId has a value.
    if (dataSource.hasField(keyCI) && dataSource.getObject(keyCI) != null && !dataSource.getValue(keyCI).isNull())
      catGroupId = session.getIntValue(dataSource.getValue(keyCI));

      product.setCatGroupId(catGroupId);

      // quantityInBullPack
      INumber quantityInBullPack = TNumbersFactory.ZERO;

      String keyQuantity = "QuantityInBullPack";
      if (dataSource.hasField(keyQuantity) && dataSource.getBigDecimal(keyQuantity) != null)
          quantityInBullPack = TNumbersFactory.createNumber(dataSource.getBigDecimal(keyQuantity));

      product.setQuantityInBullPack(quantityInBullPack);

      // statusOrd
      int statusOrd = 0;
      String keyStatusOrd = "StatusOrd";
      if (dataSource.hasField(keyStatusOrd) && dataSource.getInteger(keyStatusOrd)!=null )
          statusOrd = dataSource.getInteger(keyStatusOrd).intValue();
      product.setStatusOrd(statusOrd);

      // Article identifier
      Integer articleId = null;
      String keyStructArticle = "ArticleId";
      // A non-null top-level ArticleId wins. Otherwise ArticleId is taken from a nested "article"
      // struct. With neither, it stays null.
      if (dataSource.hasField(keyStructArticle) && dataSource.getInteger(keyStructArticle) != null)
          articleId = dataSource.getInteger(keyStructArticle);
      else if (dataSource.hasField("article") && dataSource.getStruct("article").hasField("ArticleId"))
          articleId = dataSource.getStruct("article").getInteger("ArticleId");
      product.setArticleId(articleId);

      // GrupaGTU
      String grupaGTU = "";
      // GrupaGTU and KodCN become "" when absent or null, never null.
      if (dataSource.hasField("GrupaGTU") && dataSource.getObject("GrupaGTU") != null)
          grupaGTU = dataSource.getString("GrupaGTU");
      
      product.setGrupaGTU(grupaGTU);

      // KodCN
      String kodCN = "";
      if (dataSource.hasField("KodCN") && dataSource.getObject("KodCN") != null)
          kodCN = dataSource.getString("KodCN");
      
      product.setKodCN(kodCN);

    } catch (DataException e) {
        // Any field conversion failure aborts the whole mapping, and no partial Product is
        // returned.
        throw new SqlParseException(
            "Błąd w funkcji createProduct " + e.getMessage(), e);
      }

      return product;
    }

    /**
     * @return sql inserting a product set entry with its element
     */
    private static String insertProductSetElementSql() {
    // Four positional values: main product, SetType, SetSubType and element product, filled in
    // that order by writeProduct.
    return "INSERT INTO ProductSet(MainProductId,SetType,setSubType,SetElementId) VALUES(?,?,?,?)";
  }

  /**
     * @return sql inserting a product set entry
     */
    private static String insertProductSetSql() {
    return "INSERT INTO ProductSet(MainProductId,SetType,setSubType) VALUES(?,?,?)";
  }

  /**
     * @return sql deleting the product's barcodes
     */
    public static String deleteBarcodesSql() {
    return "DELETE FROM Barcode WHERE ProductId= ?";
  }

  /**
     * @return sql clearing the product's PackageId
     */
    public static String clearPackageIdSql() {
    return "UPDATE Product SET  PackageId=null WHERE ProductId=?";
  }

  /**
     * @return sql assigning a category value to the product
     */
    private static String insertCategoryValueSql() {
    // Parameter 1 is the category value ID and parameter 2 is the product ID, the reverse of most
    // other statements here.
    return "INSERT INTO  ProductCategoryValue("
        + " CategoryValueId,ProductId" + ") VALUES("
        + "?,?" + ")";
  }

  /**
     * @return sql reading the product's LastUpdate date
     */
    private static String selectLastUpdateSql() {
    // Read through LastUpdateTimestampMapper in writeProduct to compare against the incoming
    // LastUpdate.
    return "Select LastUpdate from Product WHERE ProductId=?";
  }

  /**
     * @return sql setting the product's PackageId
     */
    public static String setPackageIdSql() {
    // Parameter 1 is the package ID and parameter 2 is the product being updated.
    return "UPDATE Product SET  PackageId=? WHERE ProductId=?";
  }

  /**
     * @return sql inserting a barcode, with price level and product name when
     *         requested
     */
    public static String insertBarcodeSql(boolean barcodePriceLevelPresent) {
    // The six-column form also writes PriceLevel and ProductName, and the caller must add
    // parameters 5 and 6 to match.
    if ( barcodePriceLevelPresent )
    {
      return "INSERT INTO Barcode(Code,ProductId,IsDefault,Multiplier,PriceLevel,ProductName) VALUES(?,?,?,?,?,?)";
    }
    else
    {
      return "INSERT INTO Barcode(Code,ProductId,IsDefault,Multiplier) VALUES(?,?,?,?)";
    }    
  }

  /**
     * @return sql marking a barcode as the product's default one
     */
    public static String setDefaultBarcodeSql() {
    // Matches on both product and code, so only that product's row with this code is flagged.
    return "UPDATE Barcode SET  IsDefault=1 WHERE ProductId=? and Code=?";
  }

  /**
     * @return sql deleting the product's set entries
     */
    public static String deleteProductSetSql() {
    return "DELETE FROM ProductSet WHERE MainProductId= ?";
  }
  /**
   * @return sql deleting the gastro set's element lists
   */
  public static String deleteGastroElementListSql() {
    return "DELETE FROM GastroElementList WHERE GastroSetProductId= ?";
  }
  /**
   * @return sql deleting the gastro set's elements
   */
  public static String deleteGastroElementSql() {
    return "DELETE FROM GastroElement WHERE GastroSetProductId= ?";
  }

  /**
     * @return sql deleting the product's category values
     */
    public static String deleteCategoryValuesSql() {
    return "DELETE FROM ProductCategoryValue WHERE ProductId= ?";
  }

  /**
   * Ustawia flage isActive produktu.
   */
  public static void setProductActive(Value2 productId, boolean active, DbConnection connection, UdrIdFactory session, boolean closeConnection) throws SqlParseException {
    try {
      // Unlike deactivateProductSql, this sets only isActive and leaves LastUpdate unchanged. It
      // works in both directions.
      String query = "update Product set isActive = :isActive where ProductId = :productId";
      ArrayList params = new ArrayList();
      params.add( SqlDbQueries.paramInt( "isActive", active ? 1 : 0 ) );
      params.add( SqlDbQueries.paramInt( "productId", session.getIntValue( productId ) ) );
      SqlDbQueries.executeWrite( connection, query, params, "", false );
    } catch (DataException ex) {
      throw new SqlParseException( ex.getMessage(), ( Throwable ) ex );
    } finally {
      if ( closeConnection )
      {
        // Checks for null before closing, so a null connection with closeConnection true does not
        // fail in the finally block.
        if(connection!=null){
          connection.close();
        }
      }
    }
  }

  /**
   * Looks up an exact code first. If nothing matches and the code contains '?', every '?' becomes
   * '0' and the lookup runs once more. Example: "59?012?" is retried as "5900120". With required
   * true and still no match, it throws. Otherwise it returns an empty array.
   */
  public static Value2[] readProductIdsByBarcode(String barcode, DbConnection connection, UdrIdFactory idFactory, boolean required, boolean closeConnection) throws SqlParseException, DataException {
    ArrayList params = new ArrayList();
    ArrayList<Value2> products = new ArrayList<Value2>();
    params.add( DbFactory.createParam( 1, barcode ) );
    try {
      RefreshableView dis = DbFactory.readIterator(connection,
    		  findProductIdByBarcodeSql(),params, (RowTransformer)null, false);
      while(dis.next())
      {
          Value2 product = idFactory.intId(DataUtils.toInt(dis.getModel().getObject("productid")));
          products.add( product );

      }
      // The first reader is closed before a second one is opened on the same connection.
      dis.close();

      // '?' w kodzie zastepowane jest '0' i szukane ponownie
      if ( products.size() == 0 && barcode.contains( new String( "?" ) ) ) {
        barcode = barcode.replace( '?', '0' );
        // The parameter list is rebuilt with the rewritten code, so the retry does not keep the
        // original value.
        params.clear();
        params.add( DbFactory.createParam( 1, barcode ) );

        RefreshableView dis2 = DbFactory.readIterator(connection,
        		  findProductIdByBarcodeSql(),params, (RowTransformer)null, false);
        while(dis2.next())
        {
            Value2 product = idFactory.intId(DataUtils.toInt(dis2.getModel().getObject("productid")));
            products.add( product );

        }
        dis2.close();
      }
      if ( products.size() == 0 && required )
      { throw new SqlParseException(
          "[TDbLibProduct:readProductIdByBarcode] Wystapil blad przy odczycie Barcode z bazy: " + barcode );
      }
      // Copies the IDs into an array in query order, which is ascending product ID.
      Value2[] productTab = new Value2[ products.size() ];
      for ( int i = 0; i < products.size(); i++ )
        productTab[ i ] = products.get( i );
      return productTab;
    } catch ( SqlParseException e ) {
      throw new SqlParseException( e.getMessage(), ( Throwable ) e );
    }
    catch (DataException e) {
      throw new SqlParseException( e.getMessage(), e );
    } finally {
      // Closes only when asked, including when the required lookup found nothing and threw.
      if ( closeConnection) connection.close();
    }
  }

  /**
   * Returns active products whose name contains the text anywhere, sorted by Name when order is
   * "name" and by Productid for any other value, ascending or descending. The connection is always
   * closed.
   */
  public static Value2[] searchProductIdsByName(String productName, String order, boolean asc, DbConnection connection,
      UdrIdFactory idFactory, boolean includeDeleted, boolean includeArticle) throws SqlParseException, DataException {

    ArrayList params = new ArrayList();
    ArrayList<Value2> products = new ArrayList<Value2>();

    String orderField = "Productid";
    if ( "name".equals( order ) )
      orderField = "Name";

    // Wraps the text in '%' wildcards. Example: "cola" becomes "%cola%". Any '%' or '_' already in
    // the text also acts as a wildcard.
    params.add( DbFactory.createParam( 1, "%" + productName + "%" ) );

    // Only the fixed words Name or Productid and ASC or DESC are joined into the SQL. The name
    // text goes in as a bound parameter.
    String sql = "SELECT Productid FROM Product WHERE Name LIKE ? AND IsActive=1 ORDER BY "
        + orderField + " " + (asc ? "ASC" : "DESC");

    try {
        RefreshableView dataReader = DbFactory.readIterator(connection, sql, params, (RowTransformer)null, false);

        while(dataReader.next())
        {
            products.add(idFactory.intId(DataUtils.toInt(dataReader.getModel().getObject("productid"))));
        }
        dataReader.close();
        return products.toArray( new Value2[products.size()] );

    } catch (Exception e) {
      throw new SqlParseException( e.getMessage(), e );
    } finally {
      connection.close();
    }


  }

  /**
   * Returns the IDs of all products linked to the article, in ascending ID order, through a named
   * dArticleId parameter. The connection is always closed, whatever the outcome.
   */
  public static Value2[] findProductIdsByArticleId(Integer articleId, DbConnection connection,
      UdrIdFactory idFactory) throws SqlParseException, DataException {
    ArrayList params = new ArrayList();
    ArrayList<Value2> products = new ArrayList<Value2>();
    params.add( SqlDbQueries.paramInteger( "dArticleId", articleId ) );

    try {
      RefreshableView reader= SqlDbQueries.openRowIterator(connection, "SELECT Productid FROM Product WHERE articleId=:dArticleId ORDER BY ProductId", params, (RowTransformer)null, false);
            while(reader.next())
            {
                products.add( idFactory.intId(DataUtils.toInt(reader.getModel().getObject("productid"))) );
            }
      reader.close();

      // An article with no products yields an empty array, not an exception.
      return products.toArray( new Value2[products.size()] );
    } catch (Exception e) {
      throw new SqlParseException(e.getMessage(), e);
    } finally {
      connection.close();
    }
  }

}
