package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DatabaseType;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StringUtils;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;
import unnamed.Value2;

@SuppressWarnings("all")
public class ReceiptDocumentBuilder {
  static UdrIdFactory idMapper = null;
  private static Integer cachedId = null;
  private static Value2 currentDocument = null;
  private static DocumentHandler activeWriterState = null;
  private static String insertReceiptBillSql = "INSERT INTO ReceiptBill(ReceiptId,PosId,Value,Interest,Fee ,Issuer,Reason,Barcode,Type) VALUES(?,?,?,?, ?,?,?,?,?)";
  private static String selectDescriptionsSql = "SELECT * FROM ReceiptDescription WHERE PosId=:PosId AND ReceiptId=:ReceiptId AND DescType=:DescType ORDER BY Ordinal ";
  private static String selectReceiptToReceiptSql = "SELECT * FROM ReceiptToReceipt WHERE PosId= ? AND RecEiptId = ? ";
  private static String deleteReceiptVatSql = " DELETE FROM ReceiptVat WHERE ReceiptId = ? AND PosId= ? ";
  private static String selectReceiptTypeSql = "SELECT Type , IsActive FROM Receipt WHERE ReceiptId = :dReceiptId AND PosId = :dPosId ";
  static String insertReceiptToReceiptSql = " INSERT INTO ReceiptToReceipt  (ReceiptId,PosId,ReceiptId2,PosId2,Type) VALUES (?,?,?,?,?)";
  static String updateDocNrSql = "UPDATE Receipt SET DocNr = :docNr WHERE ReceiptId = :receiptId";
  static String insertAddReceiptOperatorSql = " INSERT INTO AddReceiptOperator  (ReceiptId,PosId,OperatorId) VALUES (?,?,?)";

  /**
   * Returns the newest RateLog date, or null when the table gives no row. Only the first row of
   * the descending query is read.
   */
  public static CalendarDate getLastRateLogDate(DbConnection connection, boolean closeConnection) throws SqlParseException,
      DataException {
    CalendarDate lastDate = null;
    try {
      String sql = "select Date from RateLog order by Date desc";
      // Sybase needs the Date column in brackets. The same switch appears in every RateLog and
      // ReceiptRateLog statement here.
      if (connection.getDatabaseType() == DatabaseType.SYBASE)
        sql = "select [Date] from RateLog order by [Date] desc";

      RefreshableView rows = SqlDbQueries.openRowIterator(connection, sql, SqlDbQueries.newParamList(), null, false);
      if (rows != null && rows.isReady()) {
        lastDate = DateFactory.fromDate(rows.getModel().getDate("Date"));
      }
      return lastDate;
    } catch (SqlParseException ex) {
      throw ex;
    } catch (DataException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }

  }

  /**
   * Copies the rates of every non-default currency into ReceiptRateLog for one receipt. A list
   * holding only the default currency writes nothing. A default currency within a longer list is
   * skipped, not written.
   */
  public static void applyCurrencyRates(DbConnection connection, boolean closeConnection, int posId, int receiptId,
      ValueList3 currencies) throws SqlParseException, DataException {
    try {
      if (currencies.size() == 1 && ((FieldAccessor) currencies.getItem(0)).getStruct("Currency")
          .getBoolean("IsDefaultCurrency"))
        return;

      for (int idx = 0; idx < currencies.size(); idx++) {
        FieldAccessor currency = ((FieldAccessor) currencies.getItem(idx)).getStruct("Currency");
        if (currency.getBoolean("IsDefaultCurrency"))
          continue;

        // Each row is written with Type 0. The rate date and table number stay null unless the
        // HasRateLog branch sets them.
        int currencyId = getCashDesk().getIntValue(currency.getValue("CurrencyId"));
        BigDecimal rate = currency.getBigDecimal("Rate");
        Date rateDate = null;
        String sellTableNumber = null;
        if (currency.isNull("HasRateLog") && currency.getBoolean("HasRateLog")) {
          rateDate = currency.getDate("Date");
          sellTableNumber = currency.getString("SellTableNumber");
        }
        insertReceiptRateLog(connection, false, posId, receiptId, currencyId, 0, rate, rateDate, sellTableNumber);
      }
    } catch (DataException ex) {
      throw ex;
    } catch (SqlParseException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }

  }

  /**
   * Finds the receipt linked through ReceiptToReceipt and copies that receipt's currency rates
   * onto this receipt. With singlePass, only the first currency row is handled.
   */
  public static void applyLinkedReceiptRates(DbConnection connection, boolean closeConnection, boolean singlePass, int posId,
      int receiptId) throws SqlParseException, DataException {
    try {
      Object entry;
      // These stay 0 when no link row exists. The later queries then look up PosId 0 and ReceiptId
      // 0.
      int linkedPosId = Integer.valueOf(0);
      int linkedReceiptId = Integer.valueOf(0);
      StringBuilder sb = new StringBuilder("");
      sb.append("select PosId2, ReceiptId2 ");
      sb.append("from ReceiptToReceipt ");
      sb.append("where PosId = :PosId and ReceiptId = :ReceiptId ");
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("PosId", posId));
      params.add(SqlDbQueries.paramInt("ReceiptId", receiptId));
      FieldAccessor record = SqlDbQueries.readStructOrNull(connection, sb.toString(), params, null, false);
      Object maxRateDate = entry = null;
      if (record != null) {
        linkedPosId = record.getInteger("PosId2").intValue();
        linkedReceiptId = record.getInteger("ReceiptId2").intValue();
      }
      StringBuilder sb2 = new StringBuilder("");
      sb2.append("select Creation ");
      sb2.append("from Receipt ");
      sb2.append("where PosId = :PosId and ReceiptId = :ReceiptId ");
      ArrayList params1 = new ArrayList();
      params1.add(SqlDbQueries.paramInt("PosId", linkedPosId));
      params1.add(SqlDbQueries.paramInt("ReceiptId", linkedReceiptId));
      // Unlike the link lookup above, this read uses readStruct rather than readStructOrNull.
      record = SqlDbQueries.readStruct(connection, sb2.toString(), params1, null, "", false);
      if (record != null) {
        // The rate log cut-off date is derived from the linked receipt's creation time,
        // normalized, with its month set to 1.
        CalendarDate creationDateTime = StringUtils.normalizeDate(DateFactory.fromDate(record.getDate("Creation")));
        creationDateTime.setMonth(1);
        maxRateDate = creationDateTime.toJavaDate();
      }
      StringBuilder sb3 = new StringBuilder("");
      sb3.append("select RC.CurrencyId as CurrencyId, RC.CurrencyRate as CurrencyRate, C.IsDefault as IsDefault ");
      sb3.append("from ReceiptCurrency RC ");
      sb3.append("join Currency C on C.CurrencyId = RC.CurrencyId ");
      sb3.append("where RC.PosId = :PosId and RC.ReceiptId = :ReceiptId ");
      ArrayList params2 = new ArrayList();
      params2.add(SqlDbQueries.paramInt("PosId", linkedPosId));
      params2.add(SqlDbQueries.paramInt("ReceiptId", linkedReceiptId));
      RefreshableView rates = SqlDbQueries.openRowIterator(connection, sb3.toString(), params2, null, false);
      int currencyId = -1;
      int isDefault = -1;
      Object rate = null;
      Object rateDate = null;
      while (rates != null && rates.isReady()) {
        FieldAccessor rate2 = rates.getModel();
        currencyId = rate2.getInteger("CurrencyId");
        BigDecimal rate3 = rate2.getBigDecimal("CurrencyRate");
        isDefault = rate2.getInteger("IsDefault");
        StringBuilder sb4 = new StringBuilder("");
        if (connection.getDatabaseType() == DatabaseType.SYBASE) {
          sb4.append("select [Date], SellTableNumber ");
          sb4.append("from RateLog ");
          sb4.append("where CurrencyId = :CurrencyId and [Date] <= :Date ");
          sb4.append("order by [Date] desc ");
        } else {
          sb4.append("select Date, SellTableNumber ");
          sb4.append("from RateLog ");
          sb4.append("where CurrencyId = :CurrencyId and Date <= :Date ");
          sb4.append("order by Date desc ");
        }
        ArrayList params3 = new ArrayList();
        params3.add(SqlDbQueries.paramInt("CurrencyId", currencyId));
        params3.add(SqlDbQueries.paramDate("Date", (Date) maxRateDate));
        RefreshableView rateDates = SqlDbQueries.openRowIterator(connection, sb4.toString(), params3, null, false);
        // Both are reset for every currency, so a currency with no rate log entry gets null date
        // and table number instead of the previous currency's values.
        rateDate = null;
        entry = null;
        // newest rate log entry not later than the limit date
        if (rateDates != null && rateDates.isReady()) {
          rateDate = rateDates.getModel().getDate("Date");
          entry = rateDates.getModel().getString("SellTableNumber");
        }
        // Only non-default currencies are written. For each one, the rate log SQL runs for this
        // receipt before the new row is inserted.
        if (isDefault != 1) {
          ReceiptDocumentBuilder.insertReceiptBill(connection, false, posId, receiptId);
          ReceiptDocumentBuilder.insertReceiptRateLog(connection, false, posId, receiptId, currencyId, 0, rate3, (Date) rateDate, (String) entry);
        }
        // Without singlePass the loop runs until the iterator is no longer ready. With singlePass
        // it stops after the first row.
        if (!singlePass)
          continue;
        break;
      }
    } catch (DataException ex) {
      throw ex;
    } catch (SqlParseException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }
  }

  /**
   * Inserts one ReceiptRateLog row. The date and table number may be null. The caller decides
   * whether the connection is closed.
   */
  public static void insertReceiptRateLog(DbConnection connection, boolean closeConnection, int posId, int receiptId,
      int currencyId, int type, BigDecimal rate, Date date, String tableNumber) throws SqlParseException {
    try {
      String sql = "insert into ReceiptRateLog(PosId, ReceiptId, CurrencyId, Type, Rate, Date, TableNumber) values(:PosId, :ReceiptId, :CurrencyId, :Type, :Rate, :Date, :TableNumber)";
      if (connection.getDatabaseType() == DatabaseType.SYBASE)
        sql = "insert into ReceiptRateLog(PosId, ReceiptId, CurrencyId, Type, Rate, [Date], TableNumber) values(:PosId, :ReceiptId, :CurrencyId, :Type, :Rate, :Date, :TableNumber)";

      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("PosId", posId));
      params.add(SqlDbQueries.paramInt("ReceiptId", receiptId));
      params.add(SqlDbQueries.paramInt("CurrencyId", currencyId));
      params.add(SqlDbQueries.paramInt("Type", type));
      params.add(SqlDbQueries.paramBigDecimal("Rate", rate));
      params.add(SqlDbQueries.paramDate("Date", date));
      params.add(SqlDbQueries.paramString("TableNumber", tableNumber));

      SqlDbQueries.executeWrite(connection, sql, params, "", false);
    } catch (SqlParseException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }
  }

  /**
   * Same as insertReceiptRateLog, but keyed by cash counter, cashier and shift in CCRateLog.
   */
  public static void insertCcRateLog(DbConnection connection, boolean closeConnection, int ccId, int cashierId, int shiftId,
      int currencyId, int type, BigDecimal rate, Date date, String tableNumber) throws SqlParseException {
    try {
      String sql = "insert into CCRateLog(CCId, CashierId, ShiftId, CurrencyId, Type, Rate, Date, TableNumber) values(:CCId, :CashierId, :ShiftId, :CurrencyId, :Type, :Rate, :Date, :TableNumber)";
      if (connection.getDatabaseType() == DatabaseType.SYBASE)
        sql = "insert into CCRateLog(CCId, CashierId, ShiftId, CurrencyId, Type, Rate, [Date], TableNumber) values(:CCId, :CashierId, :ShiftId, :CurrencyId, :Type, :Rate, :Date, :TableNumber)";

      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("CCId", ccId));
      params.add(SqlDbQueries.paramInt("CashierId", cashierId));
      params.add(SqlDbQueries.paramInt("ShiftId", shiftId));
      params.add(SqlDbQueries.paramInt("CurrencyId", currencyId));
      params.add(SqlDbQueries.paramInt("Type", type));
      params.add(SqlDbQueries.paramBigDecimal("Rate", rate));
      params.add(SqlDbQueries.paramDate("Date", date));
      params.add(SqlDbQueries.paramString("TableNumber", tableNumber));

      SqlDbQueries.executeWrite(connection, sql, params, "", false);
    } catch (SqlParseException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }
  }

  /**
   * Runs the statement from deleteReceiptRateLogSql for one receipt. Nothing is inserted here.
   */
  public static void insertReceiptBill(DbConnection connection, boolean closeConnection, int posId, int receiptId) throws SqlParseException {
    try {
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("PosId", posId));
      params.add(SqlDbQueries.paramInt("ReceiptId", receiptId));

      SqlDbQueries.executeWrite(connection, ReceiptDocumentBuilder.deleteReceiptRateLogSql(), params, "", false);
    } catch (SqlParseException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }
  }

  /**
   * Builds an in-memory list of Type 20 receipts. Without lastUpdate, only active receipts are
   * listed. With lastUpdate, active and inactive receipts changed after that instant are listed.
   * Synchronized because rows missing a transaction UUID are written back during the read.
   */
  public static synchronized RefreshableView loadReceiptList(DbConnection connection, boolean closeConnection,
      CalendarDate lastUpdate) throws SqlParseException {
    Object stmtBuilded = null;
    try {
      StructValue result = new StructValue(DataType4.STRUCT);
      ArrayList params = new ArrayList();
      StringBuilder sb = new StringBuilder("");
      sb.append("SELECT r.PosId, r.ReceiptId, r.OperatorId, r.TotalToPay, r.IsActive, r.CustomerCard,\n");
      sb.append("(select count(*) from ReceiptItem where r.PosId=PosId and r.ReceiptId=ReceiptId) as IlPozycji,\n");
      sb.append("(select count(*) from ReceiptItem where r.PosId=PosId and r.ReceiptId=ReceiptId and IsStorno=1) as IlPozycjiStorno,\n");
      sb.append("(select Name from Pos where r.PosId=PosId) as PosName,\n");
      sb.append("(select Number from Pos where r.PosId=PosId) as PosNumber\n");
      sb.append("FROM Receipt r\n");
      sb.append("WHERE r.Type = 20\n");
      if (lastUpdate == null)
        sb.append("AND r.IsActive = 1\n");

      if (lastUpdate != null) {
        sb.append("AND r.LastUpdate > :LastUpdate\n");
        params.add(SqlDbQueries.paramDateTime("LastUpdate", lastUpdate));
      }
      // Any failure, including a parse of a malformed description number, is rethrown as
      // SqlParseException.
      RefreshableView rows = SqlDbQueries.openRowIterator(connection, sb.toString(), params, null, false);
      if (rows != null) {
        while (rows.isReady()) {
          FieldAccessor row1 = rows.getModel();
          FieldStruct b = new FieldStruct();
          Integer posId = row1.getInteger("PosId");
          Integer receiptId = row1.getInteger("ReceiptId");
          // The receipt identifier is a composite of PosId and ReceiptId, in that order.
          Value2 receiptRef = ReceiptDocumentBuilder.idMapper.arrayId(new int[] { posId, receiptId });
          b.setInteger("PosId", posId);
          b.setIdentifier("ReceiptId", receiptRef);
          b.setIdentifier("OperatorId", ReceiptDocumentBuilder.idMapper.intId(row1.getInteger("OperatorId")));
          b.setBigDecimal("TotalToPay", row1.getBigDecimal("TotalToPay"));
          b.setInteger("IsActive", row1.getInteger("IsActive"));
          b.setString("CustomerCard", row1.getString("CustomerCard"));
          b.setString("PosName", row1.getString("PosName"));
          b.setInteger("PosNumber", row1.getInteger("PosNumber"));
          HashMap descriptions = Pos72ReceiptDescription.mapDescriptionsByType(connection, posId, receiptId, false);
          String transactionUUID = (String) descriptions.get(46);
          // A missing or empty description type 46 gets a fresh random UUID. It is saved as a
          // description, and the receipt's LastUpdate is bumped so later incremental loads see the
          // change.
          if (transactionUUID == null || transactionUUID.isEmpty()) {
            UUID uuid = UUID.randomUUID();
            Pos72ReceiptDescription transactionUUIDDescr = new Pos72ReceiptDescription();
            transactionUUIDDescr.setDescType(Integer.valueOf(46));
            transactionUUIDDescr.setReceiptId(receiptId);
            transactionUUIDDescr.setPosId(new Integer(posId));
            transactionUUIDDescr.setDescription(uuid.toString());
            transactionUUIDDescr.saveDescription(connection, "", false, new String[] { "" });

            Pos72Receipt pos72Receipt = new Pos72Receipt();
            pos72Receipt.setReceiptId(receiptId);
            pos72Receipt.setPosId(new Integer(posId));
            pos72Receipt.setLastUpdate(DateFactory.now());
            pos72Receipt.save("", connection, false, new String[] {});

            b.setString("TransactionUUID", uuid.toString());
            descriptions.put(46, uuid.toString());
          } else {
            b.setString("TransactionUUID", transactionUUID);
          }
          String tableNumber = (String) descriptions.get(19);
          if (tableNumber != null && tableNumber.length() > 0) {
            // Description 19 must be a decimal integer when present. Otherwise parseInt throws and
            // the whole load fails.
            b.setInteger("GastroTableNumber", new Integer(Integer.parseInt(tableNumber)));
          }
          String description = (String) descriptions.get(10);
          if (description != null) {
            b.setString("Description", description);
          }

          // Description 11 takes precedence. Otherwise types 39, 40 and 41 are joined as "a;b;c",
          // and only when all three are non-empty.
          String key = (String) descriptions.get(11);
          if (key == null || key.isEmpty()) {
            key = (String) descriptions.get(39);
            String key2 = (String) descriptions.get(40);
            String key3 = (String) descriptions.get(41);
            if (key != null && key2 != null && key3 != null
                && !key.isEmpty() && !key2.isEmpty() && !key3.isEmpty())
              b.setString("KitchenOrderNumber", String.format("%s;%s;%s", key, key2, key3));
          } else {
            b.setString("KitchenOrderNumber", key);
          }

          String recEditorInfo = (String) descriptions.get(20);

          // Receipts without description 20, or with fewer than five ';' fields in it, are left
          // out of the result. Field 4 holds the container id. For example, "a;b;c;d;7" gives
          // ContainerId 7.
          if (recEditorInfo == null) {
            System.out.println("Brak RecEditorInfo: PosId=" + posId + ", ReceiptId=" + receiptId);
            continue;
          }
          String[] recEditorInfoSplited = recEditorInfo.split("[;]");
          if (recEditorInfoSplited.length < 5) {
            continue;
          }

          b.setInteger("ContainerId", new Integer(Integer.parseInt(recEditorInfoSplited[4])));

          String applicationType = (String) descriptions.get(35);
          // An empty or missing application type defaults to "PcPos".
          if (applicationType == null || applicationType.length() == 0)
            applicationType = "PcPos";
          b.setString("ApplicationType", applicationType);

          String kitchenComment = (String) descriptions.get(18);
          if (kitchenComment != null && kitchenComment.length() > 0) {
            b.setString("KitchenComment", kitchenComment);
          }

          String driverId = (String) descriptions.get(114);
          if (driverId != null && driverId.length() > 0) {
            b.setIdentifier("DeliveryDriverId",
                ReceiptDocumentBuilder.idMapper.intId(Integer.parseInt(driverId.trim())));
          }

          int stornoCount = 0;
          int itemCount = 0;
          if (row1.isNull("IlPozycji") && row1.getObject("IlPozycji") != null)
            itemCount = row1.getInteger("IlPozycji").intValue();
          if (row1.isNull("IlPozycjiStorno") && row1.getObject("IlPozycjiStorno") != null)
            stornoCount = row1.getInteger("IlPozycjiStorno").intValue();

          b.setInteger("ItemsCounter", new Integer(itemCount));
          b.setInteger("StornoItemsCounter", new Integer(stornoCount));

          String KOS_OrderStatus = (String) descriptions.get(32);

          // When description 32 is empty, it is assembled from types 42, 43 and 44. Here the
          // operator part may be empty, but the status and done message may not.
          if (KOS_OrderStatus == null || KOS_OrderStatus.isEmpty()) {
            String kosStatus = (String) descriptions.get(42);
            String kosOperator = (String) descriptions.get(43);
            String kosZrealizowane = (String) descriptions.get(44);
            if (kosStatus != null && kosOperator != null && kosZrealizowane != null
                && !kosStatus.isEmpty() && !kosZrealizowane.isEmpty())
              KOS_OrderStatus = String.format("%s;%s;%s", kosStatus, kosOperator, kosZrealizowane);
          }
          if (KOS_OrderStatus != null && KOS_OrderStatus.length() > 0) {
            String[] desc = KOS_OrderStatus.split("[;]");
            // Only an exact three-part value is used. The literal "NULL" in part two or three
            // means that field is left unset.
            if (desc.length == 3) {
              b.setString("KOS_OrderStatus", desc[0]);
              if (!desc[1].equals("NULL"))
                b.setString("KOS_OperatorLogin", desc[1]);
              if (!desc[2].equals("NULL"))
                b.setString("KOS_DoneMessage", desc[2]);
            }
          }
          result.add(b);
        }
        // Runs once, after all rows are consumed.
        rows.refresh();
      }

      RefreshableView refreshable = new RecordIterator(result);
      return refreshable;
    } catch (Throwable ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    } finally {
      if (closeConnection)
        connection.close();
    }

  }

  /**
   * The synch id is "a;b;millis…". The key is the first two parts concatenated with no separator.
   * For example, "3;17;1000" gives "317". Fewer than three parts gives null.
   */
  public static String getReceiptKey(String synchId) {
    String[] label = synchId.split(";");
    if (label.length < 3)
      return null;
    return label[0] + label[1];
  }

  /**
   * Part 2 is epoch milliseconds. For example, "3;17;1000" gives one second after the epoch. Fewer
   * than three parts gives null. A non-numeric part throws NumberFormatException.
   */
  public static CalendarDate parseReceiptDate(String synchId) {
    String[] label = synchId.split(";");
    if (label.length < 3)
      return null;
    return DateFactory.fromMillis(Long.parseLong(label[2]));
  }

  /**
   * Reads one active Type 10 receipt on or after operationDate that has a positive or a negative
   * quantity of the product. A parse error is printed, and null is returned.
   */
  public static FieldAccessor findProductQuantity(DbConnection connection, int productId, CalendarDate operationDate,
      boolean positive, boolean closeConnection) {
    String dbQuery = "select Receipt.DocNr, ReceiptItem.Quantity   from ReceiptItem join receipt on (Receipt.ReceiptId=ReceiptItem.ReceiptId)   where Receipt.type=10 and Receipt.OperationDate >= :dOperationDate and Receipt.IsActive=1 and productId=:dProductId and ReceiptItem.Quantity"
        + (positive ? ">" : "<") + "0";
    ArrayList params = new ArrayList();
    params.add(SqlDbQueries.paramInt("dProductId", productId));
    params.add(SqlDbQueries.paramDateTime("dOperationDate", operationDate));
    FieldAccessor result = null;
    try {
      result = SqlDbQueries.readStructOrNull(connection, dbQuery, params, null, false);
    } catch (SqlParseException ex) {
      ex.printStackTrace();
    } finally {
      if (closeConnection)
        connection.close();
    }

    return result;
  }

  /**
   * The receipt identifier must map to an array of PosId then ReceiptId.
   */
  public static CalendarDate getReceiptLastUpdate(Value2 receipt, DbConnection connection, boolean closeConnection)
      throws SqlParseException, DataException {
    CalendarDate lastUpdate = null;
    try {
      int[] id = getCashDesk().getIntArray(receipt);
      String dbQuery = "select LastUpdate from Receipt where PosId = :PosId and ReceiptId = :ReceiptId";
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("PosId", id[0]));
      params.add(SqlDbQueries.paramInt("ReceiptId", id[1]));
      FieldAccessor result = SqlDbQueries.readStructOrNull(connection, dbQuery, params, null, false);

      if (result != null && result.isNull("LastUpdate"))
        lastUpdate = DateFactory.fromDate(result.getDate("LastUpdate"));
    } catch (SqlParseException ex) {
      throw ex;
    } catch (DataException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }
    return lastUpdate;
  }

  /**
   * Deletes description type 94, which isReceiptFlagged reads.
   */
  public static void resetReceiptFlag(Value2 receipt, DbConnection connection, boolean closeConnection) throws SqlParseException {
    try {
      deleteDescriptionByType(connection, receipt, 94, getCashDesk(), false);
    } catch (SqlParseException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }
  }

  /**
   * Reads description type 94. The flag is set only when its text is exactly "1", so a missing
   * description reads as false.
   */
  public static boolean isReceiptFlagged(Value2 receipt, DbConnection connection, boolean closeConnection) throws SqlParseException {
    try {
      String description = readDescriptionText(connection, receipt, 94, getCashDesk(), false);
      return "1".equals(description);
    } catch (SqlParseException ex) {
      throw ex;
    } finally {
      if (closeConnection)
        connection.close();
    }
  }
}
