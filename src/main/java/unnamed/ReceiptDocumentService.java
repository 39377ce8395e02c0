/*
 * Declares the store operations a receipt editor relies on. It covers loading, several forms of
 * saving, cancelling and deleting documents. Numbering works through per-type prefixes and number
 * lookups by date. It also covers setting a document's comment, period and status, and resolving
 * item ids for a product and lot.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Persistence operations for receipt documents; most calls report failures as
 * DbException, while importDocument throws ImportException2 instead.
 */
public interface ReceiptDocumentService {
   CalendarDate getDocumentDate(Value2 documentId) throws DbException, DataException, MessageException;

   int getCount() throws DbException;

   /**
    * Sets a quantity against an item id and declares no checked exception.
    */
   void setQuantity(Value2 itemId, INumber quantity);

   FieldAccessor save(FieldAccessor document) throws DbException;

   FieldAccessor save(FieldAccessor document, ArrayList items) throws DbException;

   int findNumber(int type, CalendarDate date) throws DbException;

   String getPrefix(int type) throws DbException;

   FieldAccessor saveWithProgress(FieldAccessor document, ProgressLogger listener) throws DbException;

   FieldAccessor cancel(FieldAccessor document) throws DbException;

   /**
    * ReceiptDocumentBuilder.prepare passes its built sale document here. From the result it reads
    * DocNumber, DocId and, for printed documents, the DocItems rows in order.
    */
   FieldAccessor load(FieldAccessor document) throws DbException;

   RefreshableView openView(Value2 documentId, CalendarDate date) throws DbException;

   void delete(Value2 documentId) throws DbException;

   /**
    * Saves a document together with its items, header, summary, extras, source and target ids and
    * attachments in a single call.
    */
   FieldAccessor saveFull(FieldAccessor document, ArrayList items, FieldAccessor header, FieldAccessor summary, FieldAccessor extras, Value2 sourceId, Value2 targetId, List attachments) throws DbException;

   ImportResult importDocument(Value2 documentId) throws ImportException2, MessageException;

   void setPeriod(Value2 documentId, CalendarDate from, CalendarDate to) throws DbException;

   ItemIdProvider2 resolveItems(Value2 documentId, Value2 productId, Value2 lotId, ValueList3 rows, int mode) throws DbException;

   void setComment(Value2 documentId, String comment) throws DbException;

   /**
    * Takes boxed Integers, so callers may pass null where the other methods need an Value2.
    */
   void updateStatus(Integer documentId, Integer status, Integer type, String description) throws DbException;
}
