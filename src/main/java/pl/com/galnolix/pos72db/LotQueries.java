package pl.com.galnolix.pos72db;

import unnamed.UdrIdFactory;
import unnamed.DataType4;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.SqlDbQueries;
import unnamed.DbException;
import unnamed.DbConnection;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException2;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DataType;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.Currency3;
import unnamed.DisplayLayout;
import unnamed.PlaceholderFormatter;
import unnamed.Logger2;
import unnamed.DataException;
import unnamed.SqlParseException;

public class LotQueries {

  /**
   * Static and shared by every caller in the process, so the last value set is visible to all
   * threads without synchronisation.
   */
  private static Value2 currentPosition = null;

  /**
   * Zwraca listę wpisów rozchodu towaru z partii w ramach pozycji paragonu. Dopisuje powiązane z wpisem partie towaru Opcjonalnie dodaje parametry
   * opisowe partii
   * 
   * @param id klucz do pozycji paragonu
   * @param idFactory obsługa konwersji kluczy
   * @param session sesja komunikacji z bazą danych
   * @param includeDescriptions flaga włączenia opisów partii
   * @param closeSession flaga zamykania sesji komunikacji z bazą danych w zwalnianiu zasobów
   * @return lista wpisów rozchodu z partii towaru
   */
  public static ValueList3 getLotClearsForItem(Value2 id, UdrIdFactory idFactory, DbConnection session, boolean includeDescriptions,
      boolean closeSession) throws DataException, SqlParseException {
    RefreshableView cursor = null;
    try {
      // budowanie specyfikacji kolumn
      String extraColumns = "";
      if (includeDescriptions) {
        extraColumns = ",(select ParamValue from LotStoreParam lsp where ls.lotid = lsp.lotid and lsp.paramtype = 101) as Description1,"
            + " (select ParamValue from LotStoreParam lsp where ls.lotid = lsp.lotid and lsp.paramtype = 102) as Description2,"
            + " (select ParamValue from LotStoreParam lsp where ls.lotid = lsp.lotid and lsp.paramtype = 103) as Description3,"
            + " (select ParamValue from LotStoreParam lsp where ls.lotid = lsp.lotid and lsp.paramtype = 104) as Description4  ";
      }
      // budowanie zapytania SQL
      String sql = "select lc.*, ls.LotNr, ls.ProductionNr, ls.ProductionDate, ls.ExpireDate,ls.PurchasePrice,ls.ExternalId as LotExternalId "
          + extraColumns + " from LotClear lc" + " left join LotStore ls on (lc.LotId = ls.LotId) " + " where lc.ReceiptItemId = :ReceiptItemId";
      // ustawianie parametrów
      ArrayList paramList = new ArrayList();
      paramList.add(SqlDbQueries.paramInt("ReceiptItemId", idFactory.getIntValue(id)));
      // wykonanie
      cursor = SqlDbQueries.openRowIterator(session, sql, paramList, new LotDetailMapper(idFactory), false);
      StructValue result = new StructValue(DataType4.STRUCT);
      while (cursor.next()) {
        result.add(cursor.getModel());
      }
      return result;
    } finally {
      // The session is closed before the cursor is released; this order is kept in
      // getLotClearHistory as well.
      if (closeSession && session != null) {
        session.close();
      }
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Pobiera profil kontroli partii o podanym identyfikatorze
   * 
   * @param lotProfileId identyfikator profilu
   * @param idFactory fabryka kluczy
   * @param session sesja bazy danych
   * @param closeSession zamknąć sesję SQL
   * @return rekord profilu lub null
   * @throws DbException
   */
  public static FieldAccessor getLotControlProfile(int lotProfileId, UdrIdFactory idFactory, DbConnection session, boolean closeSession) throws DbException {
    String sql = " Select * from LotControlProfile where lotProfileId =:dlotProfileId";
    try {
      ArrayList paramList = SqlDbQueries.newParamList();
      paramList.add(SqlDbQueries.paramInt("dlotProfileId", lotProfileId));
      return SqlDbQueries.readStructOrNull(session, sql, paramList, (RowTransformer) null, false);
    } finally {
      if (closeSession) {
        session.close();
      }
    }
  }

  /**
   * Pobiera listę dostępnych partii towaru przypisanych do wzorca produktu
   * 
   * 
   * @param nID klucz wzorca produktu
   * @param idFactory fabryka kluczy
   * @param session sesja bazy danych
   * @param nNumber cena zakupu do partii
   * @param withDescriptions dołączyć opisy
   * @param closeSession zamknąć sesję SQL
   * @return struktura zawierąjąca listę w polu Lots
   * @see LotRowMapper
   * @throws DbException
   */
  public static FieldAccessor getAvailableLots(Value2 nID, UdrIdFactory idFactory, DbConnection session, INumber nNumber, boolean withDescriptions, boolean closeSession)
      throws DbException, DataException {
    FieldAccessor result = null;
    // Available quantity is Remaining minus Reserved; with 10 remaining and 3 reserved
    // RemainingQuantity is 7, and only lots with a positive result are listed.
    String extraColumns = "select LS.*, (LS.Remaining-LS.Reserved) as RemainingQuantity ";
    if (withDescriptions) {
      extraColumns = extraColumns + ",(select ParamValue from LotStoreParam lsp where ls.lotid = lsp.lotid and lsp.paramtype = 101) as Description1,"
          + " (select ParamValue from LotStoreParam lsp where ls.lotid = lsp.lotid and lsp.paramtype = 102) as Description2,"
          + " (select ParamValue from LotStoreParam lsp where ls.lotid = lsp.lotid and lsp.paramtype = 103) as Description3,"
          + " (select ParamValue from LotStoreParam lsp where ls.lotid = lsp.lotid and lsp.paramtype = 104) as Description4  ";
    }
    String sql = extraColumns + " from LotStore LS " + " where"
        + " ProductId=:ProductId and (Remaining-Reserved)>0  and LS.Status<>0 ";
    if (nNumber != null) {
      sql = sql + " AND  PurchasePrice = :PurchasePrice ";
    }
    sql = sql + " order by Date";
    try {
      ArrayList params = SqlDbQueries.singleConvertedParam("ProductId", nID, idFactory);
      if (nNumber != null) {
        params.add(SqlDbQueries.paramNumber("PurchasePrice", nNumber));
      }
      RefreshableView cursor = SqlDbQueries.openVertIterator(session, sql, params, new LotRowMapper(idFactory), false);
      // Only the first model is read, since LotRowMapper gathers the rows into one structure
      // holding the Lots table.
      if (cursor.next()) {
        result = cursor.getModel();
      }
      cursor.close();
      // When nothing matches, callers still receive a structure with an empty Lots table, never
      // null.
      if (result == null) {
        FieldStruct emptyLots = new FieldStruct();
        emptyLots.setTable("Lots", new StructValue(DataType4.STRUCT));
        result = emptyLots;
      }
      return result;
    } finally {
      if (closeSession) {
        session.close();
      }
    }

  }

  /**
   * Pobiera dla wzorców produktu sumy dostępnych ilości w partiach towaru, pogrupowane po stronie bazy danych
   * 
   * @param nIDs tablica kluczy wzorców produktu
   * @param idFactory fabryka kluczy
   * @param session sesja bazy danych
   * @param closeSession zamknąć sesję SQL
   * @return HashMap
   * @throws DbException
   */
  public static HashMap getRemainingByProduct(Value2[] nIDs, UdrIdFactory idFactory, DbConnection session, boolean closeSession)
      throws DbException, DataException {

    StringBuffer sql = new StringBuffer();
    sql.append("SELECT LS.ProductID, LS.LotNr, LS.ProductionNr, sum((LS.Remaining-LS.Reserved)) as RemainingQuantity")
        .append(" from LotStore LS ");
    sql.append("left join Product on (Product.ProductId = LS.ProductId)");
    // ProductType values 2 and 3 are excluded, and only groups with a nonzero available quantity
    // (Remaining minus Reserved) are returned.
    sql.append("where (Remaining-Reserved)<>0  and LS.Status<>0 and ProductType not in (2,3) ");
    sql.append(" group by LotNr, ProductionNr, LS.ProductID");

    try {
      RefreshableView cursor = SqlDbQueries.openVertIterator(session, sql.toString(), SqlDbQueries.newParamList(), new LotListMapper(idFactory), false);
      HashMap<String, ValueList3> map = new HashMap<String, ValueList3>();
      while (cursor.next()) {
        // Only rows that have the "lots" field are processed; rows without it are skipped.
        if (cursor.getModel().hasField("lots")) {
          // rozpakowanie struktury
          ValueList3 lots = cursor.getModel().getTable("Lots");
          // The key is read from item 0 before the size check below, so an empty Lots table would
          // fail here rather than be skipped.
          String idKey = ((FieldAccessor) lots.getItem(0)).getValue("ProductId").asString();
          // zapisanie dla danego PLU pola
          if (lots.size() > 0) {
            // A product can come back in several groups, one per LotNr and ProductionNr pair, so
            // lists for the same ProductId are concatenated rather than replaced.
            if (map.containsKey(idKey)) {
              StructValue joinList = new StructValue(DataType4.STRUCT);
              // kopiowanie dotychczasowych wpisów
              for (int item = 0; item < map.get(idKey).size(); item++) {
                joinList.add(map.get(idKey).getItem(item));
              }
              // dopisywanie do istniejącej tabeli nowego wpisu
              for (int item = 0; item < lots.size(); item++) {
                joinList.add(lots.getItem(item));
              }
              // modyfikacja wpisu dla danego PLU
              map.put(idKey, joinList);
            } else {
              map.put(idKey, lots);
            }
          }
        }
      }
      cursor.close();
      return map;
    } finally {
      if (closeSession) {
        session.close();
      }
    }
  }

  /**
   * Pobiera dla pozycji paragonu i danej partii wpis wyczyszczenia partii
   * 
   * 
   * @param session sesja bazy danych
   * @param nIDLot klucz dla partii
   * @param nIDReceiptItem klucz dla pozycji paragonu
   * @param n ilość
   * @param now data/czas operacji
   * @param idFactory fabryka kluczy
   * @param closeSession zamknąć sesję SQL
   * @return LotClear
   * @throws Exception
   */
  public static FieldAccessor getLotClear(DbConnection session, Value2 nIDLot, Value2 nIDReceiptItem, INumber n, CalendarDate now,
      UdrIdFactory idFactory, boolean closeSession) {
    try {
      try {
        int[] itemIds = idFactory.getIntArray(nIDReceiptItem);
        int posId = itemIds[0];
        int nReceiptId = itemIds[1];
        int nItemId = itemIds[2];
        int idLot = idFactory.getIntValue(nIDLot);
        String sql = "select * from LotClear where PosId = :dPosId and ReceiptId = :dReceiptId and ReceiptItemId = :dReceiptItemId and LotId=:dLotId";
        ArrayList paramList = SqlDbQueries.newParamList();
        paramList.add(SqlDbQueries.paramInt("dPosId", posId));
        paramList.add(SqlDbQueries.paramInt("dReceiptId", nReceiptId));
        paramList.add(SqlDbQueries.paramInt("dReceiptItemId", nItemId));
        paramList.add(SqlDbQueries.paramInt("dLotId", idLot));
        return SqlDbQueries.readStructOrNull(session, sql, paramList, (RowTransformer) null, false);
      } catch (DbException e) {
        // Only DbException is wrapped here; other failures, including those from idFactory.b,
        // reach the outer catch unchanged.
        throw new Exception(e.getMessage(), e);
      } finally {
        if (closeSession) {
          session.close();
        }
      }
    } catch (Throwable undeclared) {
      // Rethrows the wrapped Exception without declaring it, so callers get a checked Exception
      // from a method whose signature declares none and must catch Throwable or Exception to
      // handle it.
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Pobiera dla konkretnej pozycji paragonu listę wpisów wyczyszczenia partii
   * 
   * @param session sesja bazy danych
   * @param nPosId identyfikator kasy
   * @param nReceiptId identyfikator paragonu
   * @param nItemId identyfikator pozycji paragonu
   * @param closeSession zamknąć sesję SQL
   * @return lista wpisów LotClear
   * @throws Exception
   */
  public static ValueList3 readLotClear(DbConnection session, int nPosId, int nReceiptId, int nItemId, boolean closeSession) {
    try {
      try {
        String sql = " select LotStore.PurchasePrice, LotClear.* from LotClear join LotStore on(LotClear.LotId=LotStore.LotId) "
            + " where LotClear.PosId = :dPosId and LotClear.ReceiptId = :dReceiptId and LotClear.ReceiptItemId = :dReceiptItemId";
        ArrayList paramList = SqlDbQueries.newParamList();
        paramList.add(SqlDbQueries.paramInt("dPosId", nPosId));
        paramList.add(SqlDbQueries.paramInt("dReceiptId", nReceiptId));
        paramList.add(SqlDbQueries.paramInt("dReceiptItemId", nItemId));
        RefreshableView cursor = SqlDbQueries.openRowIterator(session, sql, paramList, (RowTransformer) null, false);
        StructValue result = new StructValue(DataType4.STRUCT);
        while (cursor.next()) {
          result.add(cursor.getModel());
        }
        cursor.close();
        return result;
      } catch (DbException e) {
        throw new Exception(e.getMessage(), e);
      } finally {
        if (closeSession) {
          session.close();
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Pobiera dla konkretnej pozycji paragonu listę partii towaru
   * 
   * @param nID klucz paragonu
   * @param nDocId klucz pozycji paragonu
   * @param idFactory fabryka kluczy
   * @param session sesja SQL
   * @param closeSession zamknąć sesję SQL
   * @return lista wpisów LotStore
   * @throws DbException, DataException2
   */
  public static FieldAccessor getPendingLotsForItem(Value2 nID, Value2 nDocId, UdrIdFactory idFactory, DbConnection session, boolean closeSession)
      throws DbException, DataException2, DataException {
    FieldAccessor result = null;
    String sql = "select LS.*, (LS.Remaining-LS.Reserved) as RemainingQuantity, R.IsPending from LotStore LS"
        + " join Receipt R on (LS.PosId=R.PosId and LS.ReceiptId=R.ReceiptId)" + " where LS.PosId=:dPosId and LS.ReceiptId=:dReceiptId"
        + " and LS.ReceiptItemId=:dReceiptItemId " + " and LS.Status<>0 and IsPending in (" + Integer.toString(0) + ", "
        + Integer.toString(4) + ", " + Integer.toString(2) + ")"
        + " order by Date";

    try {

      int[] receiptIds = idFactory.getIntArray(nID);
      int nPosId = receiptIds[0];
      int nReceiptId = receiptIds[1];
      int nReceiptItemId = idFactory.getIntValue(nDocId);
      ArrayList paramsList = SqlDbQueries.newParamList();
      paramsList.add(SqlDbQueries.paramInt("dPosId", nPosId));
      paramsList.add(SqlDbQueries.paramInt("dReceiptId", nReceiptId));
      paramsList.add(SqlDbQueries.paramInt("dReceiptItemId", nReceiptItemId));
      RefreshableView cursor = SqlDbQueries.openVertIterator(session, sql, paramsList, new LotRowMapper(idFactory), false);
      if (cursor.next()) {
        result = cursor.getModel();
      }
      cursor.close();
      if (result == null) {
        FieldStruct emptyLots = new FieldStruct();
        emptyLots.setTable("Lots", new StructValue(DataType4.STRUCT));
        result = emptyLots;
      }
      return result;
    } finally {
      if (closeSession) {
        session.close();
      }
    }
  }

  /**
   * Pobiera partię towaru o podanym identyfikatorze
   * 
   * @param nLotId lot ID
   * @param idFactory fabryka kluczy
   * @param session sesja SQL
   * @param checkIsPending czy sprawdzać status partii i stan paragonu
   * @param includeDescriptions dołączyć opisy
   * @param closeSession zamknąć sesję SQL
   * @return struktura zawierąjąca listę w polu Lots
   * @throws DbException
   */
  public static FieldAccessor getLotById(Value2 nLotId, UdrIdFactory idFactory, DbConnection session, boolean checkIsPending, boolean includeDescriptions,
      boolean closeSession) throws DbException, DataException {

    FieldAccessor result = null;
    String extraColumns = "select LS.*, (LS.Remaining-LS.Reserved) as RemainingQuantity  ";
    if (includeDescriptions) {
      extraColumns = extraColumns + ",(select ParamValue from LotStoreParam lsp where LS.lotid = lsp.lotid and lsp.paramtype = 101) as Description1,"
          + " (select ParamValue from LotStoreParam lsp where LS.lotid = lsp.lotid and lsp.paramtype = 102) as Description2,"
          + " (select ParamValue from LotStoreParam lsp where LS.lotid = lsp.lotid and lsp.paramtype = 103) as Description3,"
          + " (select ParamValue from LotStoreParam lsp where LS.lotid = lsp.lotid and lsp.paramtype = 104) as Description4  ";
    }
    String sql = extraColumns;
    sql = sql + " FROM LotStore LS ";
    // The Receipt join and the status filters are added only when checkIsPending is set; otherwise
    // the lot is returned whatever its status.
    if (checkIsPending) {
      sql = sql + " JOIN Receipt R ON (LS.PosId = R.PosId AND LS.ReceiptId = R.ReceiptId) ";
    }
    sql = sql + " WHERE LS.LotId = :dLotId ";
    if (checkIsPending) {
      sql = sql + " AND LS.Status <> " + LotStore.DISABLED;
      sql = sql + " AND R.IsPending IN (" + Integer.toString(0) + ", " + Integer.toString(4)
          + ", " + Integer.toString(2) + ") ";
    }
    sql = sql + "order by Date";

    try {
      int nLotIdValue = idFactory.getIntValue(nLotId);
      ArrayList paramsList = SqlDbQueries.newParamList();
      paramsList.add(SqlDbQueries.paramInt("dLotId", nLotIdValue));
      RefreshableView cursor = SqlDbQueries.openVertIterator(session, sql, paramsList, new LotRowMapper(idFactory), false);
      if (cursor.next()) {
        result = cursor.getModel();
      }
      cursor.close();
      if (result == null) {
        FieldStruct emptyLots = new FieldStruct();
        emptyLots.setTable("Lots", new StructValue(DataType4.STRUCT));
        result = emptyLots;
      }
      return result;
    } finally {
      if (closeSession) {
        session.close();
      }
    }
  }

  /**
   * Metoda pobiera wpisy wyczyszczenia partii, które zostały zmodyfikowane w zadanym przedziale czasowym
   * 
   * @param session sesja bazy danych
   * @param timeFrom, timeTo przedział czasowy
   * @return RefreshableView
   */
  public static RefreshableView queryLotClearChanges(DbConnection session, CalendarDate timeFrom, CalendarDate timeTo) throws SqlParseException {
    String sql = "SELECT lc.*,"
        + " (SELECT ExternalId FROM LotStore ls where lc.LotId = ls.LotId) as LotExternalid, "
        + " (SELECT ExternalId FROM ReceiptItem ri where lc.PosId = ri.PosId and lc.ReceiptItemId = ri.ReceiptItemId and lc.ReceiptId = ri.ReceiptId) as ItemExternalId,"
        + " rec.externalId as ReceiptExternalId " + " FROM LotClear lc " + " JOIN Receipt rec ON (lc.PosId = rec.PosId and lc.ReceiptId = rec.ReceiptId)"
        + " WHERE lc.type <> :dtype AND lc.type <> :dtype2 " + " AND rec.type <> :dReceiptType "
        + " AND lc.LastUpdate > :dLastUpdate AND lc.LastUpdate < :dTimeTo ORDER by lc.LastUpdate";
    ArrayList paramList = SqlDbQueries.newParamList();
    paramList.add(SqlDbQueries.paramInt("dtype", LotClear.TYPE_TWO));
    paramList.add(SqlDbQueries.paramInt("dtype2", LotClear.TYPE_NEGATIVE_TWO));
    paramList.add(SqlDbQueries.paramInt("dReceiptType", 20));
    paramList.add(SqlDbQueries.paramDateTime("dLastUpdate", timeFrom));
    paramList.add(SqlDbQueries.paramDateTime("dTimeTo", timeTo));
    // Unlike the other queries this cursor is opened with the last flag true and returned open;
    // the caller must release it.
    return SqlDbQueries.openRowIterator(session, sql, paramList, (RowTransformer) null, true);
  }

  /**
   * Metoda pobiera wpisy partii bez identyfikatora zewnętrznego, zmodyfikowane przed zadanym czasem
   * 
   * 
   * @param session sesja bazy danych
   * @param timeTo górna granica czasu modyfikacji
   * @param closeSession zamknąć sesję SQL
   * @return RefreshableView
   */
  public static RefreshableView queryLotStoreChanges(DbConnection session, CalendarDate timeTo, boolean closeSession) throws SqlParseException {
    StringBuilder sql = new StringBuilder();
    sql.append("SELECT");
    sql.append(" ls.LotId,");
    sql.append(" ls.PosId,");
    sql.append(" ls.ReceiptId,");
    sql.append(" ls.ReceiptItemId,");
    sql.append(" (SELECT ExternalId FROM Product p WHERE ls.ProductId = p.ProductId) AS ProdExtId,");
    sql.append(" (SELECT ExternalId FROM ReceiptItem ri WHERE ls.PosId = ri.PosId AND ls.ReceiptItemId = ri.ReceiptItemId and ls.ReceiptId = ri.ReceiptId) AS ItemExtId,");
    sql.append("(SELECT ExternalId FROM Receipt rec WHERE ls.PosId = rec.PosId AND ls.ReceiptId = rec.ReceiptId) AS ReceiptExtId,");
    sql.append(" (SELECT Creation FROM Receipt rec WHERE ls.PosId = rec.PosId AND ls.ReceiptId = rec.ReceiptId) AS CreationTime,");
    sql.append(" (SELECT ParamValue FROM LotStoreParam lsp WHERE ls.lotid = lsp.lotid AND lsp.paramtype = 101) AS Description1,");
    sql.append(" (SELECT ParamValue FROM LotStoreParam lsp WHERE ls.lotid = lsp.lotid AND lsp.paramtype = 102) AS Description2,");
    sql.append(" (SELECT ParamValue FROM LotStoreParam lsp WHERE ls.lotid = lsp.lotid AND lsp.paramtype = 103) AS Description3,");
    sql.append(" (SELECT ParamValue FROM LotStoreParam lsp WHERE ls.lotid = lsp.lotid AND lsp.paramtype = 104) AS Description4,");
    sql.append(" ls.Status,");
    sql.append(" ls.Date,");
    sql.append(" ls.DocNr,");
    sql.append(" ls.LotNr,");
    sql.append(" ls.ExpireDate,");
    sql.append(" ls.PurchasePrice,");
    sql.append(" ls.VatRate,");
    sql.append(" ls.Quantity,");
    sql.append(" ls.Remaining,");
    sql.append(" ls.ProductionDate,");
    sql.append(" ls.ProductionNr");
    sql.append(" FROM LotStore ls");
    // Only lots not yet given an external id are returned, oldest modification first.
    sql.append(" WHERE ls.ExternalId IS NULL");
    sql.append(" AND ls.LastUpdate <:dTimeTo");
    sql.append(" ORDER BY ls.LastUpdate");

    try {
      ArrayList paramList = SqlDbQueries.newParamList();
      paramList.add(SqlDbQueries.paramDateTime("dTimeTo", timeTo));
      // The cursor is returned open, yet with closeSession set the session is closed in finally
      // before the caller reads it.
      return SqlDbQueries.openRowIterator(session, sql.toString(), paramList, (RowTransformer) null, false);
    } finally {
      if (closeSession) {
        session.close();
      }
    }
  }

  /**
   * Pobiera listę partii towaru o podanym numerze
   * 
   * @param nLotNr nr partii
   * @param reverseOrder czy pobierać tylko partie aktywne z dostępną ilością
   * @param idFactory fabryka kluczy
   * @param session sesja SQL
   * @param closeSession zamknąć sesję SQL
   * @return lista wpisów LotStore w formie tablicy
   */
  public static FieldAccessor[] getLotsByNumber(String nLotNr, boolean reverseOrder, UdrIdFactory idFactory, DbConnection session, boolean closeSession) throws SqlParseException, DataException {
    String order = "";
    if (reverseOrder) {
      order = " and (Remaining-Reserved)>0  and LS.Status<>0  ";
    }
    FieldAccessor[] result = new FieldAccessor[0];
    ArrayList lots = new ArrayList();
    String sql = "select LS.*, (LS.Remaining-LS.Reserved) as RemainingQuantity from LotStore LS where LotNr=:dLotNr  " + order
        + " order by ProductId, Date";
    try {
      ArrayList paramsList = SqlDbQueries.newParamList();
      paramsList.add(SqlDbQueries.paramString("dLotNr", nLotNr));
      RefreshableView cursor = SqlDbQueries.openRowIterator(session, sql, paramsList, new LotMapper(idFactory), false);
      while (cursor.next()) {
        lots.add(cursor.getModel());
      }
      cursor.close();
      result = new FieldAccessor[lots.size()];
      for (int i = 0; i < lots.size(); i++) {
        result[i] = (FieldAccessor) lots.get(i);
      }
      return result;
    } finally {
      if (closeSession) {
        session.close();
      }
    }
  }

  /***
   * Dodaje do bazy danych wpis z parametrem partii
   * 
   * @param session sesja SQL
   * @param nLotId lot ID, do którego dodawany jest param
   * @param iParamType typ parametru do dodania
   * @param sParamValue wartość parametru do dodania
   * @param idFactory fabryka kluczy
   * @param closeSession czy zamknąc sesję
   * @return boolean
   */
  public static boolean createLotClear(DbConnection session, Value2 nLotId, Integer iParamType, String sParamValue, UdrIdFactory idFactory,
      boolean closeSession) throws DataException {
    boolean exists = false;

    try {
      int nLotIdValue = idFactory.getIntValue(nLotId);
      // Nothing is written for a nonpositive lot id, and the method returns false; database errors
      // are printed and also give false.
      if (nLotIdValue > 0) {
        LotStoreParam lotParam = new LotStoreParam();
        lotParam.setLotId(nLotIdValue);
        lotParam.setParamType(iParamType);
        lotParam.setParamValue(sParamValue);

        // closeSession is passed on to save and the session is closed again in finally, so it may
        // be closed twice.
        lotParam.save(false, session, closeSession);

        exists = true;
      }
    } catch (DataException2 e) {
      e.printStackTrace();
    } catch (DbException e) {
      e.printStackTrace();
    } finally {

      if (closeSession) {
        session.close();
      }

    }

    return exists;
  }

  /**
   * Tworzy wpis LotStore. Jeżeli istnieje już taki LotStore dla pozycji paragonu, to zostanie zwrócony zamiast tworzenia nowego
   * 
   * @param session sesja SQL
   * @param iProductId pozycja produktu do utworzenia partii
   * @param sLabel wartość dla szablonu numeru partii
   * @param nPurchasePrice cena zakupu
   * @param nVatRate stawka VAT produktu
   * @param now data i czas utworzenia
   * @param sUserDocNr domyślny nr partii
   * @param nQuantity ilość pozycji paragonu
   * @param sDocNr nr dokumentu paragonu
   * @param nIDItem klucz pozycji paragonu
   * @param bActive czy partia ma być aktywna
   * @param bReverseOrder czy szukać istniejącej partii dla pozycji paragonu
   * @param bSave czy nadać nr partii według formatu numeracji
   * @param idFactory fabryka kluczy
   * @param nIDStoreSrc magazyn
   * @param iFont wartość dla szablonu numeru partii
   * @param iSize wartość dla szablonu numeru partii
   * @param nExpireDate data przydatności
   * @return FieldAccessor
   * @throws Exception
   */
  public static FieldAccessor createLot(DbConnection session, int iProductId, String sLabel, INumber nPurchasePrice, INumber nVatRate, CalendarDate now,
      String sUserDocNr, INumber nQuantity, String sDocNr, Value2 nIDItem, boolean bActive, boolean bReverseOrder, boolean bSave, UdrIdFactory idFactory,
      Value2 nIDStoreSrc, Integer iFont, Integer iSize, CalendarDate nExpireDate) {

    try {

      int nLotId = -1;
      String sLotNr = "";
      FieldStruct result = new FieldStruct();

      try {

        int[] itemIds = idFactory.getIntArray(nIDItem);
        int nPosId = itemIds[0];
        int nReceiptId = itemIds[1];
        int nReceiptItemId = itemIds[2];
        int nStoreIdSrc = idFactory.getIntValue(nIDStoreSrc);
        Value2 idReceiptItem = idFactory.intId(nReceiptItemId);

        int[] aReceipt = new int[2];
        aReceipt[0] = nPosId;
        aReceipt[1] = nReceiptId;
        Value2 nReceiptId2 = idFactory.arrayId(aReceipt);

        ArrayList duplicates = new ArrayList();

        if (bReverseOrder) {
          duplicates = LotStore.findByReceiptItem(session, nReceiptId2, idReceiptItem, idFactory, true, false);
        }

        // When a lot already exists for the receipt item its id and number are returned and
        // nothing new is saved; the lookup only runs when bReverseOrder is set.
        if (duplicates.size() > 0) {
          nLotId = ((LotStore) duplicates.get(0)).getLotId();
          sLotNr = ((LotStore) duplicates.get(0)).getLotNr();
        } else {
          sLotNr = sUserDocNr;

          // Nr partii
          if (bSave) {
            String docNumberFormat = ReceiptDocumentBuilder.getDocNumberFormat(1999, 0, session, false);
            // An empty number format keeps sUserDocNr as the lot number; when a format exists the
            // next number is consumed even if the formatted result is unused elsewhere.
            if (docNumberFormat.length() > 0) {
              int number = ReceiptDocumentBuilder.nextDocumentNumber(1999, DateFactory.now().copy(), session, false, false);

              DisplayLayout placeholderValues = PlaceholderFormatter.createPlaceholderValues();
              // The same sequence number is put into both cursor fields so the format can refer to
              // it in either placeholder.
              placeholderValues.setCursorX(number);
              placeholderValues.setCursorY(number);
              placeholderValues.setAlignment(DateFactory.now());
              if (iFont != null) {
                placeholderValues.setFontSize(iFont);
              }
              if (iSize != null) {
                placeholderValues.setHeight(iSize);
              }
              if (sLabel != null) {
                placeholderValues.setLabel(sLabel);
              }
              sLotNr = PlaceholderFormatter.format(docNumberFormat, placeholderValues);

            }
          }

          LotStore lot = new LotStore();
          lot.setPosId(nPosId);
          lot.setReceiptId(nReceiptId);
          lot.setReceiptItemId(nReceiptItemId);
          lot.setDate(now);
          lot.setDocNr(sDocNr);
          lot.setLotNr(sLotNr);
          lot.setQuantity(nQuantity);
          // A new lot starts with Remaining equal to Quantity and nothing reserved.
          lot.setRemaining(nQuantity);
          lot.setStatus(bActive ? LotStore.ENABLED : LotStore.DISABLED);
          lot.setVatRate(nVatRate);
          lot.setStoreId(nStoreIdSrc);
          lot.setReserved(TNumbersFactory.ZERO);
          lot.setPurchasePrice(nPurchasePrice);
          lot.setProductionNr("");
          lot.setProductId(iProductId);
          lot.setExternalId(null);
          if (nExpireDate != null) {
            lot.setExpireDate(nExpireDate);
          }
          lot.save(true, session, false);

          nLotId = lot.getLotId();
        }
      } catch (Throwable t) {
        // Every failure, including runtime ones, is wrapped with its message before being rethrown
        // undeclared.
        throw new Exception(t.getMessage(), t);
      }

      result.setInteger("LotId", nLotId);
      result.setString("LotNr", sLotNr);

      return result;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Szuka partii towaru do szybkiego rozchodu
   * 
   * @param sLotNr Nr partii towaru
   * @param nPurchasePrice cena zakupu do partii jeżeli partie zrobione z uwzględnieniem cen, nieistotne przy
   *        braku uwzględniania cen przy partiach.
   * @param nIDProduct wzorzec produktu
   * @param idFactory fabryka kluczy
   * @param closeSession zamknąc sesję SQL
   * @return pierwszy rekord towaru spełniający kryteria
   */
  public static FieldAccessor findLot(String sLotNr, INumber nPurchasePrice, Value2 nIDProduct, UdrIdFactory idFactory, DbConnection session,
      boolean closeSession) throws DataException, SqlParseException {
    FieldAccessor result = null;
    String sql = " select LS.*, LS.Remaining as RemainingQuantity" + " from LotStore LS" + " where LotNr=:dLotNr and LS.Status<>0 ";
    if (nPurchasePrice != null) {
      sql = sql + " AND  LS.PurchasePrice=:dLotPrice ";
    }
    sql = sql + " order by Date desc, LotId desc ";

    String sql2 = "select LS.*, LS.Remaining as RemainingQuantity" + " from LotStore LS" + " where ProductId=:dProductId and LS.Status<>0 ";
    if (nPurchasePrice != null) {
      sql2 = sql2 + " AND  LS.PurchasePrice=:dLotPrice ";
    }
    sql2 = sql2 + " order by Date desc, LotId desc";
    try {
      ArrayList paramsList = SqlDbQueries.newParamList();
      RefreshableView cursor = null;
      // sLotNr must not be null; an empty number skips the search by lot number and goes straight
      // to the search by product.
      if (sLotNr.length() > 0) {
        paramsList.add(SqlDbQueries.paramString("dLotNr", sLotNr));
        if (nPurchasePrice != null) {
          paramsList.add(SqlDbQueries.paramNumber("dLotPrice", nPurchasePrice));
        }
        cursor = SqlDbQueries.openRowIterator(session, sql, paramsList, new LotMapper(idFactory), false);
        if (cursor.next()) {
          result = cursor.getModel();
        }
        cursor.close();
      }
      // The fallback returns the newest active lot of the product, ordered by Date then LotId
      // descending, optionally restricted to the purchase price.
      if (result == null) { // Jeżeli nie znaleziono dopasowania po numerze partii towaru
        paramsList.clear();
        paramsList.add(SqlDbQueries.paramInt("dProductId", idFactory.getIntValue(nIDProduct)));
        if (nPurchasePrice != null) {
          paramsList.add(SqlDbQueries.paramNumber("dLotPrice", nPurchasePrice));
        }
        cursor = SqlDbQueries.openRowIterator(session, sql2, paramsList, new LotMapper(idFactory), false);
        if (cursor.next()) {
          result = cursor.getModel();
        }
        cursor.close();
      }
      return result;
    } finally {
      if (closeSession) {
        session.close();
      }
    }
  }

  /**
   * Metoda przypisuje do numerów partii towaru sumę pozostałych ilości z rekordów LotStore
   * 
   * @param lotNrs numery partii
   * @param idFactory fabryka kluczy
   * @param session sesja bazy danych
   * @param closeSession zamknąć sesję SQL
   * @return przypisana mapa
   */
  public static HashMap getRemainingByLotNumbers(String[] lotNrs, UdrIdFactory idFactory, DbConnection session, boolean closeSession) throws SqlParseException, DataException {

    String sql = "select sum(LS.Remaining-LS.Reserved) as RemainingQuantity, LotNr "
        + " from LotStore LS"
        + " where (Remaining-Reserved)<>0  and LS.Status<>0 " + " and LotNr in (";
    for (int i = 0; i < lotNrs.length; i++) {
      // apostrofy w numerze partii są podwajane, aby nie zmieniały zapytania
      String lotNr = String.valueOf(lotNrs[i]).replace("'", "''");
      sql = sql + "'" + lotNr + "'" + (i == lotNrs.length - 1 ? "" : ",");
    }
    // With an empty array the list becomes "in ( NULL )", which keeps the SQL valid and matches no
    // row, giving an empty map.
    if (lotNrs.length == 0) {
      sql = sql + " NULL ";
    }
    sql = sql + ") group by LotNr";
    try {
      ArrayList paramsList = SqlDbQueries.newParamList();
      RefreshableView cursor = SqlDbQueries.openRowIterator(session, sql, paramsList, new LotQuantityMapper(), false);

      HashMap<String, INumber> result = new HashMap<String, INumber>();
      while (cursor.next()) {
        FieldAccessor lot = cursor.getModel();
        // The value is read from column "Quantity" while the query names the sum
        // RemainingQuantity; the result relies on LotQuantityMapper producing that field.
        result.put(lot.getString("LotNr"), TNumbersFactory.createNumber(lot.getBigDecimal("Quantity")));
      }
      cursor.close();
      return result;
    } finally {
      if (closeSession) {
        session.close();
      }
    }
  }

  /**
   * Metoda naprawia błędne rozchody z partii towaru (wpisy LotClear i LotStore) po nieaktywnych paragonach
   * 
   * @param nIDPOS kasa wybrana do przetwarzania
   * @param idFactory fabryka kluczy
   * @param logger obsługa dziennika Loggera
   * @param session sesja bazy danych
   * @param closeSession zamknąc sesję SQL
   */
  public static void repairInvalidLots(Value2 nIDPOS, UdrIdFactory idFactory, Logger2 logger, DbConnection session, boolean closeSession) {
    RefreshableView cursor = null;
    try {
      // Nothing is repaired when either table is absent; the method returns quietly.
      if (!SqlDbQueries.tableExists("LotClear", session, false)) {
        return;
      }
      if (!SqlDbQueries.tableExists("LotStore", session, false)) {
        return;
      }
      // Selects entries whose receipt is of Type 1 and inactive, or of Type 2, limited to the
      // chosen POS.
      String sql = "select * from LotClear lc where exists (select 1 from Receipt r where r.PosId=lc.PosId and r.ReceiptId=lc.ReceiptId and ((r.Type=1 and r.IsActive=0) or (r.Type=2))) and lc.PosId = :dPosId";
      ArrayList clears = new ArrayList();
      ArrayList paramsList = SqlDbQueries.newParamList();
      paramsList.add(SqlDbQueries.paramInt("dPosId", idFactory.getIntValue(nIDPOS)));

      cursor = SqlDbQueries.openRowIterator(session, sql, paramsList, (RowTransformer) null, false);
      while (cursor.next()) {
        FieldAccessor row = cursor.getModel();
        clears.add(new LotClear(row));
      }
      cursor.close();
      // Cleared so the finally block does not close a cursor that was already released.
      cursor = null;

      logger.log(Level.INFO, "Naprawa partii towaru po nieaktywnych paragonach: Znaleziono rekordow LotClear: " + clears.size());

      for (int i = 0; i < clears.size(); i++) {
        LotClear lot = (LotClear) clears.get(i);
        // Negating the cleared quantity reverses the earlier movement, e.g. a LotClear of -2 adds
        // 2 back to Remaining before the entry is deleted.
        LotStore.addRemaining(session, lot.getLotId(), lot.getQuantity().negate(), false);
        // Deletion follows the Remaining correction, so a failure between the two leaves Remaining
        // corrected while the LotClear entry still exists.
        LotClear.deleteLotClear(session, lot.getLotId(), lot.getPosId(), lot.getReceiptId(), lot.getReceiptItemId(), lot.getType(), false);

        logger.log(Level.INFO, "Naprawa partii towaru: Naprawiono partie: LotId=" + lot.getLotId() + ", PosId=" + lot.getPosId() + ", ReceiptId="
            + lot.getReceiptId() + ", ReceiptItemId=" + lot.getReceiptItemId() + ", Quantity=" + lot.getQuantity().toStringFormatted("0.0000"));
      }

      sql = "select * from LotStore lc where exists (select 1 from Receipt r where r.PosId=lc.PosId and r.ReceiptId=lc.ReceiptId and ((r.Type=1 and r.IsActive=0) or (r.Type=2))) and lc.PosId = :dPosId";
      ArrayList stores = new ArrayList();
      paramsList = SqlDbQueries.newParamList();
      paramsList.add(SqlDbQueries.paramInt("dPosId", idFactory.getIntValue(nIDPOS)));

      cursor = SqlDbQueries.openRowIterator(session, sql, paramsList, (RowTransformer) null, false);
      while (cursor.next()) {
        FieldAccessor row = cursor.getModel();
        stores.add(new LotStore(row));
      }
      cursor.close();

      cursor = null;

      logger.log(Level.INFO, "Naprawa partii towaru po nieaktywnych paragonach: Znaleziono rekordow LotStore: " + stores.size());

      // Each LotStore is removed in its own try block, so one failure is logged and the rest are
      // still processed.
      for (int i = 0; i < stores.size(); i++) {
        try {
          LotStore store = (LotStore) stores.get(i);
          // LotClear rows pointing at the lot are deleted before the lot itself so no entries
          // remain referring to a removed LotStore.
          LotClear.deleteByLotId(session, store.getLotId(), false);
          LotStore.deleteById(session, store.getLotId(), false);
          logger.log(Level.INFO, "Naprawa partii towaru: Usunieto LotStore: LotId=" + store.getLotId());
        } catch (Throwable t) {
          if (logger != null) {
            logger.log(Level.SEVERE, "[repairInvalidLots - usuwanie LotStore] " + t.getMessage(), t);
          }
        }

      }
    } catch (Throwable t) {
      // Errors are logged, not rethrown, so the caller is never told whether the repair finished.
      if (logger != null) {
        logger.log(Level.SEVERE, "[repairInvalidLots] " + t.getMessage(), t);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      if (closeSession) {
        session.close();
      }
    }
  }

  /**
   * Metoda zmniejsza zasoby w partii towaru
   * 
   * @param nIDLot partia
   * @param quantity ilość
   * @param bCheckRemaining czy sprawdzac czy tyle mamy remaining
   * @param idFactory fabryka kluczy
   * @param session sesja bazy danych
   * @param closeSession zwolnic sesje SQL
   */
  public static void consumeLot(Value2 nIDLot, INumber quantity, boolean bCheckRemaining, UdrIdFactory idFactory, DbConnection session, boolean closeSession) {
    try {
      boolean bTransaction = false;
      int nLotId = idFactory.getIntValue(nIDLot);
      try {
        // The transaction is only started when the session is not yet connected, and bTransaction
        // records that this method owns it; a session passed in already connected is left to the
        // caller.
        if (!session.isConnected()) {
          session.beginTransaction();
          bTransaction = true;
        }

        if (bCheckRemaining) {
          INumber remain = LotStore.getRemaining(session, nLotId, false);
          // The check compares against Remaining alone as returned by LotStore.getRemaining; with
          // 2.000 remaining and a request of 3.000 it throws before anything is written.
          if (remain.compareTo(quantity) < 0) {
            throw new Exception("Remaining qantity not enough: " + remain.toStringFormatted("0.000") + " < " + quantity.toStringFormatted("0.000")
                + " for LotId=" + nIDLot.toString());
          }
        }

        // The quantity is negated, so consuming 2 units passes -2 to addRemaining.
        LotStore.addRemaining(session, nLotId, quantity.negate(), false);

        if (bTransaction) {
          session.commit();
        }
      } catch (Throwable t) {
        if (bTransaction) {
          // On failure a transaction opened here is not committed; rollbackIfActive is the only
          // cleanup done on that path.
          session.rollbackIfActive();
        }
        throw new Exception(t.getMessage(), t);
      } finally {
        if (closeSession) {
          session.close();
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Metoda koryguje pozostałą ilość w partii o podaną ilość
   * 
   * @param nIDLot partia
   * @param nQuantity ilość
   * @param idFactory fabryka kluczy
   * @param session sesja bazy danych
   * @param closeSession zwolnic sesję SQL
   */
  public static void adjustLotRemaining(Value2 nIDLot, INumber nQuantity, UdrIdFactory idFactory, DbConnection session, boolean closeSession) throws DataException {
    try {
      if (nIDLot.isNull()) {
        return;
      }

      // A null lot key skips the update, but the session is still closed when closeSession is set.
      LotStore.addRemaining(session, idFactory.getIntValue(nIDLot), nQuantity, false);
    } finally {
      if (closeSession) {
        session.close();
      }
    }
  }

  /**
   * Wyszukuje partię o kryteriach podobnych do przekazanych dla dodawanego towaru
   * 
   * @param nIDItem wzorzec produktu
   * @param nPurchasePrice cena zakupu
   * @param nIDStoreSrc magazyn do którego trafi towar
   * @param sLotNr numer partii
   * @param nVatRate stawa VAT
   * @param idFactory fabryka kluczy
   * @param session sesja bazy danych
   * @param closeSession zwolnic sesje SQL
   * @return FieldAccessor (LotStore) lub null gdy nie odnaleziono podobnej partii
   * @throws DbException
   */
  public static FieldAccessor findMatchingLot(Value2 nIDItem, INumber nPurchasePrice, Value2 nIDStoreSrc, String sLotNr, INumber nVatRate,
      UdrIdFactory idFactory, DbConnection session, boolean closeSession) throws DbException, DataException {

    // Every one of the five criteria must match exactly, so a lot is reused only when product, VAT
    // rate, store, number and price are all equal.
    String sql = "SELECT LS.*, LS.Remaining as RemainingQuantity FROM LotStore LS WHERE " + " LS.Status <> " + LotStore.DISABLED + " AND LS.ProductId = :dProductId "
        + " AND LS.VatRate = :dVatRate " + " AND LS.StoreId = :dStoreId " + " AND LS.LotNr = :dLotNr " + " AND LS.PurchasePrice = :dPurchasePrice ";

    ArrayList paramsList = SqlDbQueries.newParamList();
    paramsList.add(SqlDbQueries.paramInt("dProductId", idFactory.getIntValue(nIDItem)));
    paramsList.add(SqlDbQueries.paramNumber("dVatRate", nPurchasePrice));
    paramsList.add(SqlDbQueries.paramInt("dStoreId", idFactory.getIntValue(nIDStoreSrc)));
    paramsList.add(SqlDbQueries.paramString("dLotNr", sLotNr));
    paramsList.add(SqlDbQueries.paramNumber("dPurchasePrice", nVatRate));
    try {
      return SqlDbQueries.readStructOrNull(session, sql, paramsList, new LotMapper(idFactory), false);
    } finally {
      if (closeSession) {
        session.close();
      }

    }
  }

  /**
   * Pobiera aktywne partie z dodatnią pozostałą ilością dla podanych produktów w wybranym magazynie
   * 
   * @param idItem wzorce produktu
   * @param nIDStore magazyn
   * @param idFactory fabryka kluczy
   * @param session sesja bazy danych
   * @return RefreshableView
   */
  public static RefreshableView queryLotsByProducts(Value2[] idItem, Value2 nIDStore, UdrIdFactory idFactory, DbConnection session) throws DataException, SqlParseException {
    String keys = " ";
    // The key list is built by concatenating integer ids; an empty array leaves keys as a single
    // space and produces "IN  ", which the database rejects.
    for (int i = 0; i < idItem.length; i++) {
      if (i == 0) {
        keys = " ( ";
      }
      if (i < idItem.length - 1) {
        keys = keys + idFactory.getIntValue(idItem[i]) + " , ";
      } else {
        keys = keys + idFactory.getIntValue(idItem[i]) + " )";
      }
    }

    String sql = "SELECT LS.*, LS.Remaining as RemainingQuantity FROM LotStore LS WHERE  LS.Status <> "
        + LotStore.DISABLED + " AND LS.Remaining > 0 AND LS.StoreId = :dStoreId  AND ProductId IN "+keys+" " +
            "ORDER BY ProductId, Date, LotId DESC   ";

    ArrayList paramsList = SqlDbQueries.newParamList();
    paramsList.add(SqlDbQueries.paramInt("dStoreId", idFactory.getIntValue(nIDStore)));
    return SqlDbQueries.openRowIterator(session, sql, paramsList, new LotMapper(idFactory), false);
  }

  /**
   * Metoda zapamiętuje klucz pozycji
   * 
   * @param nID pozycja paragonu
   */
  public static void setCurrentPosition(Value2 nID) {
    currentPosition = nID;
  }
  
  public static Value2 getCurrentPosition(){
    return currentPosition;
  }

  /**
   * Dodaje do pozycji paragonu wpis odniesienia do partii towaru (tylko powiązanie, żadnej zmiany w stanie
   * partii).
   * 
   * @param session sesja bazy danych
   * @param nID klucz do partii
   * @param nIDItem klucz do pozycji paragonu
   * @param n ilość
   * @param now data i czas operacji
   * @param idFactory fabryka kluczy
   * @param bSave czy zapamietywac do bazy
   * @param closeSession zamknąć sesję SQL
   */
  public static void addLotClearEntry(DbConnection session, Value2 nID, Value2 nIDItem, INumber n, CalendarDate now, UdrIdFactory idFactory,
      boolean bSave, boolean closeSession) {
    try {

      try {
        int[] itemIds = idFactory.getIntArray(nIDItem);
        int nPosId = itemIds[0];
        int nReceiptId = itemIds[1];
        int nReceiptItemId = itemIds[2];
        int nIDValue = idFactory.getIntValue(nID);
        LotClear lotClear = new LotClear();
        lotClear.setLotId(nIDValue);
        lotClear.setPosId(nPosId);
        lotClear.setReceiptId(nReceiptId);
        lotClear.setReceiptItemId(nReceiptItemId);
        lotClear.setType(LotClear.TYPE_ZERO);
        // The stored quantity is the negation of n, so a sale of 3 units is written as -3;
        // recordLotClearAndConsume below stores n unchanged, so callers must pass the sign each
        // method expects.
        lotClear.setQuantity(n.negate());
        lotClear.setDate(now);
        lotClear.save(bSave, session, false);
      } catch (Throwable t) {
        throw new Exception(t.getMessage(), t);
      } finally {
        if (closeSession) {
          session.close();
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Zapisuje wpis rozchodu dla partii towaru i koryguje pozostałą ilość w partii
   * 
   * @param session sesja bazy danych
   * @param nID partia
   * @param nIDItem klucz do pozycji paragonu
   * @param n ilość towaru
   * @param now data i czas operacji
   * @param idFactory fabryka kluczy
   * @param closeSession zamknąć sesję SQL
   */
  public static void recordLotClearAndConsume(DbConnection session, Value2 nID, Value2 nIDItem, INumber n, CalendarDate now, UdrIdFactory idFactory,
      boolean closeSession) {

    try {
      try {
        int[] itemIds = idFactory.getIntArray(nIDItem);
        int nPosId = itemIds[0];
        int nReceiptId = itemIds[1];
        int nReceiptItemId = itemIds[2];
        int nIDValue = idFactory.getIntValue(nID);
        LotClear lotClear = new LotClear();
        lotClear.setLotId(nIDValue);
        lotClear.setPosId(nPosId);
        lotClear.setReceiptId(nReceiptId);
        lotClear.setReceiptItemId(nReceiptItemId);
        lotClear.setType(LotClear.TYPE_ZERO);
        lotClear.setQuantity(n);
        lotClear.setDate(now);
        // The LotClear is written before Remaining is adjusted; if addRemaining fails the entry
        // may already be saved unless the caller's session rolls back.
        lotClear.save(false, session, false);

        // Remaining changes by n with the same sign as the LotClear entry, so a negative n lowers
        // the lot and a positive n returns goods to it.
        LotStore.addRemaining(session, nIDValue, n, false);
      } catch (Throwable t) {
        throw new Exception(t.getMessage(), t);
      } finally {
        if (closeSession) {
          session.close();
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Pobiera listę partii powiązanych z rozchodem dla konkretnej pozycji paragonu
   * 
   * @param nIDs klucze partii
   * @param pos klucz paragonu
   * @param rec klucz pozycji paragonu
   * @param idFactory fabryka kluczy
   * @param session sesja bazy danych
   * @return lista partii
   * @throws DataException2
   */
  public static ValueList3 getLotClearedLots(Value2[] nIDs, Value2 pos, Value2 rec, UdrIdFactory idFactory, DbConnection session)
      throws DataException2, DataException, SqlParseException {

    String keys = " ";
    // Same list building as in queryLotsByProducts; an empty nIDs array yields invalid SQL.
    for (int i = 0; i < nIDs.length; i++) {
      if (i == 0) {
        keys = " ( ";
      }
      if (i < nIDs.length - 1) {
        keys = keys + idFactory.getIntValue(nIDs[i]) + " , ";
      } else {
        keys = keys + idFactory.getIntValue(nIDs[i]) + " )";
      }
    }
    String sql = "SELECT LotStore.lotid,LotStore.Status,LotStore.DocNr,LotStore.LotNr,LotStore.Date,LotStore.ExpireDate,LotStore.PurchasePrice,LotStore.Quantity,LotStore.Remaining,"
        + "LotStore.ProductionDate,LotStore.ProductionNr,  lotClear.Quantity as LotClearQuantity, ";
    sql = sql + " (SELECT ParamValue FROM LotStoreParam lsp WHERE LotStore.lotid = lsp.lotid AND lsp.paramtype = 101) as Description1, ";
    sql = sql + " (SELECT ParamValue FROM LotStoreParam lsp WHERE LotStore.lotid = lsp.lotid AND lsp.paramtype = 102) as Description2, ";
    sql = sql + " (SELECT ParamValue FROM LotStoreParam lsp WHERE LotStore.lotid = lsp.lotid AND lsp.paramtype = 103) as Description3, ";
    sql = sql + " (SELECT ParamValue FROM LotStoreParam lsp WHERE LotStore.lotid = lsp.lotid AND lsp.paramtype = 104) as Description4  ";
    sql = sql + " FROM LotStore ";
    // The LEFT JOIN behaves as an inner join because the WHERE clause filters on LotClear columns,
    // so lots without a matching entry are dropped.
    sql = sql + " LEFT JOIN LotClear ON (LotStore.lotid = LotClear.LotId)  ";
    sql = sql + " WHERE LotStore.lotid IN " + keys;
    sql = sql + " AND LotClear.PosId = :dPosId AND LotClear.ReceiptId = :dReceiptId AND LotClear.ReceiptItemId = :dReceiptItemId ";
    sql = sql + " AND LotClear.Type = " + LotClear.TYPE_ZERO;
    RefreshableView cursor = null;
    try {
      ArrayList paramsList = new ArrayList();
      // Both POS and receipt id come from the receipt key pos, while the item id comes from rec.
      int pos_value = idFactory.getIntArray(pos)[0];
      int rec_value = idFactory.getIntArray(pos)[1];
      int item_value = idFactory.getIntValue(rec);
      paramsList.add(SqlDbQueries.paramInt("dPosId", pos_value));
      paramsList.add(SqlDbQueries.paramInt("dReceiptId", rec_value));
      paramsList.add(SqlDbQueries.paramInt("dReceiptItemId", item_value));

      cursor = SqlDbQueries.openRowIterator(session, sql, paramsList, (RowTransformer) null, false);
      StructValue result = new StructValue(DataType4.STRUCT);
      while (cursor.next()) {
        result.add(cursor.getModel());
      }
      return result;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

  }

  /**
   * Pobiera listę partii towaru związanych z wybranym jednym PLU
   * 
   * @param nID klucz wzorca produktu
   * @param idFactory fabryka kluczy
   * @param session sesja bazy danych
   * @return lista partii
   */
  public static ValueList3 getLotsByProduct(Value2 nID, UdrIdFactory idFactory, DbConnection session) throws DataException, SqlParseException {
    String sql = "SELECT LotStore.lotid,LotStore.Status,LotStore.DocNr,LotStore.LotNr,LotStore.Date,LotStore.ExpireDate,LotStore.PurchasePrice,LotStore.Quantity,LotStore.Remaining,"
        + "LotStore.ProductionDate,LotStore.ProductionNr, ";
    sql = sql + " (SELECT ParamValue FROM LotStoreParam lsp WHERE LotStore.lotid = lsp.lotid AND lsp.paramtype = 101) as Description1, ";
    sql = sql + " (SELECT ParamValue FROM LotStoreParam lsp WHERE LotStore.lotid = lsp.lotid AND lsp.paramtype = 102) as Description2, ";
    sql = sql + " (SELECT ParamValue FROM LotStoreParam lsp WHERE LotStore.lotid = lsp.lotid AND lsp.paramtype = 103) as Description3, ";
    sql = sql + " (SELECT ParamValue FROM LotStoreParam lsp WHERE LotStore.lotid = lsp.lotid AND lsp.paramtype = 104) as Description4  ";
    sql = sql + " FROM LotStore ";
    sql = sql + " WHERE LotStore.ProductId = :dProductId ";
    RefreshableView cursor = null;
    try {
      ArrayList paramsList = new ArrayList();
      paramsList.add(SqlDbQueries.paramInt("dProductId", idFactory.getIntValue(nID)));
      cursor = SqlDbQueries.openRowIterator(session, sql, paramsList, (RowTransformer) null, false);
      StructValue result = new StructValue(DataType4.STRUCT);
      while (cursor.next()) {
        result.add(cursor.getModel());
      }
      return result;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

  }

  /**
   * Pobiera dla wybranej partii towaru listę operacji rozchodu
   * 
   * @param session sesja bazy danych
   * @param nID klucz partii towaru
   * @param idFactory fabryka kluczy
   * @param closeSession zamknąc sesję SQL
   * @return lista operacji wyczyszczenia partii towaru
   * @throws Exception
   */
  public static ValueList3 getLotClearHistory(DbConnection session, Value2 nID, UdrIdFactory idFactory, boolean closeSession) {
    try {
      RefreshableView cursor = null;
      try {
        int nID_Value = idFactory.getIntValue(nID);

        // Receipt is joined on ReceiptId only, so receipts with the same id on other POS can add
        // extra rows.
        String sql = "SELECT LotClear.LotId, LotClear.Type, LotClear.Quantity, LotClear.Date, LotClear.ReceiptItemId, Receipt.DocNr " + "From LotClear "
            + " JOIN LotStore ON (LotClear.LotId = LotStore.LotId) " + " JOIN Receipt ON (LotClear.ReceiptId = Receipt.ReceiptId) "
            + " WHERE LotClear.LotId=:dLotId ORDER BY LotClear.Date";

        ArrayList paramsList = SqlDbQueries.newParamList();
        paramsList.add(SqlDbQueries.paramInt("dLotId", nID_Value));

        cursor = SqlDbQueries.openRowIterator(session, sql, paramsList, (RowTransformer) null, false);
        StructValue result = new StructValue(DataType4.STRUCT);
        while (cursor.next()) {
          result.add(cursor.getModel());
        }
        return result;
      } catch (DbException e) {
        throw new Exception(e.getMessage(), e);
      } finally {
        if (closeSession && session != null) {
          session.close();
        }
        if (cursor != null) {
          cursor.close();
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }

  }

  /**
   * Pobiera dla wybranej pozycji paragonu listę identyfikatorów partii towaru z wpisów rozchodu
   * 
   * @param session sesja bazy danych
   * @param nPosId kasa wybrana
   * @param nReceiptId paragon wybrany do przetwarzania
   * @param nReceiptItemId pozycja paragonu wybrana do przetwarzania
   * @return lista identyfikatorów partii lub null, gdy brak wpisów
   */
  public static StructValue getLotIdsForItem(DbConnection session, int nPosId, int nReceiptId, int nReceiptItemId) throws DataException {
    ArrayList records = LotClear.listLotDetails(session, nPosId, nReceiptId, nReceiptItemId, true);
    StructValue result = null;
    FieldStruct map = null;
    // Returns null, not an empty list, when the item has no LotClear entries.
    if (records.size() > 0) {
      result = new StructValue(DataType4.STRUCT);
      FieldAccessor rec = null;
      for (int i = 0; i < records.size(); i++) {
        rec = (FieldAccessor) records.get(i);
        map = new FieldStruct();
        map.setInteger("lotId", rec.getInteger("LotId"));
        result.add(map);
      }
      return result;
    }
    return null;
  }

  // rzuca wyjątek bez deklarowania go w sygnaturze metody
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased at run time, so any Throwable, checked or not, leaves the
    // method unchanged; the declared RuntimeException return type only lets callers write "throw
    // sneakyThrow(e)" so the compiler sees the branch end.
    throw (T) thrown;
  }

}
