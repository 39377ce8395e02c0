package pl.com.galnolix.pos72db;
import java.util.ArrayList;
import unnamed.DbFactory;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.FieldStruct;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;
import unnamed.DisplayLayout;
import unnamed.PlaceholderFormatter;

public class ReceiptDocumentBuilder {
   static UdrIdFactory idMapper = null;
   private static Integer cachedId = null;
   private static Value2 currentDocument = null;

   private static String selectDescriptionsSql = "SELECT * FROM ReceiptDescription WHERE PosId=:PosId AND ReceiptId=:ReceiptId AND DescType=:DescType ORDER BY Ordinal ";
   private static String selectReceiptToReceiptSql = "SELECT * FROM ReceiptToReceipt WHERE PosId= ? AND RecEiptId = ? ";
   private static String selectReceiptTypeSql = "SELECT Type , IsActive FROM Receipt WHERE ReceiptId = :dReceiptId AND PosId = :dPosId ";
   static String insertReceiptToReceiptSql = " INSERT INTO ReceiptToReceipt  (ReceiptId,PosId,ReceiptId2,PosId2,Type) VALUES (?,?,?,?,?)";
   static String updateDocNrSql = "UPDATE Receipt SET DocNr = :docNr WHERE ReceiptId = :receiptId";
   static String insertAddReceiptOperatorSql = " INSERT INTO AddReceiptOperator  (ReceiptId,PosId,OperatorId) VALUES (?,?,?)";

   // returns the id of the most recent document of type 21, or the null id when there is none
   private static Value2 findLastDocId(final DbConnection connection, final boolean closeConnection) throws SqlParseException {
      // Descending order makes the first row read the newest document, so ReceiptId is taken to
      // grow with each new document.
      String selectSql = "Select ReceiptId, PosId from Receipt where type = :docType order by ReceiptId desc";
      ArrayList params = new ArrayList<>();
      params.add(SqlDbQueries.paramInt("docType", 21));
      FieldAccessor record = SqlDbQueries.readStructOrNull(connection, selectSql, params, new DocumentKeyMapper(), false);
      if (record == null) return idMapper.nullId();
      return record.getValue("DocId");
   }

   /**
    * True only when a type 21 document exists and no ReceiptToReceipt row points at it as
    * ReceiptId2. With no such document it is false.
    */
   public static boolean isUnlinkedReceipt(final DbConnection conn, final boolean closeConnection) throws SqlParseException {
      boolean result = false;
      try {
         Value2 documentId = findLastDocId(conn, false);
         if (documentId.isNull())
            result = false;
         else {
            String selectSql = "Select 1 from ReceiptToReceipt where ReceiptId2 =:receiptId and PosId = :PosId";
            ArrayList params = new ArrayList<>();
            int[] ints = idMapper.getIntArray(documentId);
            // PosId comes from index 0 and ReceiptId from index 1 of the id array, matching the
            // order used in linkReceipt.
            params.add(SqlDbQueries.paramInt("PosId", ints[0]));
            params.add(SqlDbQueries.paramInt("ReceiptId", ints[1]));
            FieldAccessor record = SqlDbQueries.readStructOrNull(conn, selectSql, params, (RowTransformer) null, false);
            if (record == null) result = true;
         }
      } catch (DataException de) {
         throw new SqlParseException(de.getMessage(), de);
      } finally {
         if (closeConnection && conn != null) conn.close();
      }
      return result;
   }

   /**
    * Links the given document to the most recent type 21 document with a ReceiptToReceipt row of
    * link type 11. Returns whatever DbFactory.write returns, and the connection is never closed
    * here, whatever closeConnection says.
    */
   public static int linkReceipt(final Value2 firstDocument, final DbConnection connection, final boolean closeConnection) throws SqlParseException {
      try {
         Value2 secondDocument = findLastDocId(connection, false);
         ArrayList params = new ArrayList<>();
         int[] ints1 = idMapper.getIntArray(firstDocument);
         // If no type 21 document exists, secondDocument is the null id, so what gets inserted
         // depends on what getIntArray gives for that id.
         int[] ints2 = idMapper.getIntArray(secondDocument);
         // The id arrays hold PosId at index 0 and ReceiptId at index 1, while the column order is
         // ReceiptId, PosId, so the indices are swapped deliberately.
         params.add(DbFactory.createParam(1, ints1[1]));
         params.add(DbFactory.createParam(2, ints1[0]));
         params.add(DbFactory.createParam(3, ints2[1]));
         params.add(DbFactory.createParam(4, ints2[0]));
         params.add(DbFactory.createParam(5, 11));
         return DbFactory.write(connection, insertReceiptToReceiptSql, params, "", false);
      } catch (DataException de) {
         throw new SqlParseException(de.getMessage(), de);
      }
   }

   /**
    * The counter comes from the remote document handler when one is set, otherwise it is reserved
    * in the local database. Either way it is written as a number onto headerId and returned as
    * DocNumber and DocCounter.
    */
   private static FieldAccessor nextDocNumberRecord(final DbConnection connection, final Value2 headerId, final DocumentType docType, final int posId, final CalendarDate when,
         final boolean udctInCommonSeries) {
      try {
         try {
            // tu ustalam numer licznika
            int cnt = 0;
            if (getDocumentHandler() != null) {
               try {
                  cnt = getDocumentHandler().process(docType, posId, when, udctInCommonSeries);
               } catch (Exception e) {
                  throw new SqlParseException("[TDbLibDocument.docWrite] Błąd odczytu licznika ze zdalnej bazy: " + e.getMessage(), e);
               }
            } else
               cnt = reserveDocumentCounter(receiptTypeCode(docType), when, connection, false, false);

            // The number is stamped with the current time, not with when, which only chooses the
            // counter.
            String docNr = assignDocumentNumber(connection, docType, posId, cnt, headerId, DateFactory.now(), false);
            FieldStruct result = new FieldStruct();
            result.setString("DocNumber", docNr);
            result.setInteger("DocCounter", Integer.valueOf(cnt));
            return result;
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * Gives a preview of the number the next document would get. It reads the last counter without
    * reserving it and adds one, so two callers may see the same number.
    */
   public static String formatNextDocNumber(final DbConnection connection, final int ticketHeight, final int width, final DocumentType docType, final int pos,
         final CalendarDate when) {
      try {
         try {
            int documentNumber = 0;
            if (getDocumentHandler() != null) {
               try {
                  documentNumber = getDocumentHandler().readLastCounter(docType, pos, when);
               } catch (Exception e) {
                  throw new SqlParseException("[TDbLibDocument.docWrite] Błąd odczytu licznika ze zdalnej bazy: " + e.getMessage(), e);
               }
            } else
               documentNumber = queryDocumentCounter(receiptTypeCode(docType), when, connection, false, false);
            documentNumber++;

            String docNr = generateDocumentNumber(connection, docType, false);
            String result = "";
            // An empty pattern gives an empty result and skips the formatting.
            if (docNr.length() != 0) {
               DisplayLayout placeholders = PlaceholderFormatter.createPlaceholderValues();
               placeholders.setCursorX(documentNumber);
               placeholders.setCursorY(documentNumber);
               placeholders.setAlignment(when);
               placeholders.setFontSize(Integer.valueOf(ticketHeight));
               placeholders.setWidth(width);
               // The height is set only once cachedId is known, otherwise the layout keeps its own
               // default.
               if (cachedId != null) placeholders.setHeight(cachedId.intValue());
               result = PlaceholderFormatter.format(docNr, placeholders);
            }
            return result;
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

	public static FieldAccessor storeDocument(FieldAccessor docHeader, DbConnection connection, String programInfo, Value2 savedDocketId, Value2 userId,
	      DocumentType docType, boolean overwrite, boolean udctInCommonSeries, boolean ignorePaid, Integer fiscalYearId, Integer nSale) throws SqlParseException {
		return writeDocument(docHeader, connection, programInfo, savedDocketId, userId, docType, overwrite, udctInCommonSeries, ignorePaid, fiscalYearId, nSale, null);
	}
	
}
