package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Persistence operations for receipt documents; most calls report failures as
 * DocumentServiceException, while importDocument throws RepositoryException instead.
 */
public interface ReceiptDocumentService {
   CalendarDate getDocumentDate(Value2 documentId) throws DocumentServiceException;

   int getCount() throws DocumentServiceException;

   void setQuantity(Value2 itemId, INumber quantity);

   FieldAccessor save(FieldAccessor document) throws DocumentServiceException;

   /**
    * Items are passed as a raw ArrayList, so element types are not checked at compile time.
    */
   FieldAccessor save(FieldAccessor document, ArrayList items) throws DocumentServiceException;

   int findNumber(int type, CalendarDate date) throws DocumentServiceException;

   String getPrefix(int type) throws DocumentServiceException;

   FieldAccessor saveWithProgress(FieldAccessor document, ProgressListener listener) throws DocumentServiceException;

   FieldAccessor cancel(FieldAccessor document) throws DocumentServiceException;

   FieldAccessor load(FieldAccessor document) throws DocumentServiceException;

   RefreshableView openView(Value2 documentId, CalendarDate date) throws DocumentServiceException;

   void delete(Value2 documentId) throws DocumentServiceException;

   /**
    * Saves header, summary, extras, source and target ids and attachments together with the items
    * in one call.
    */
   FieldAccessor saveFull(FieldAccessor document, ArrayList items, FieldAccessor header, FieldAccessor summary, FieldAccessor extras, Value2 sourceId, Value2 targetId, List attachments) throws DocumentServiceException;

   ImportResult importDocument(Value2 documentId) throws RepositoryException;

   void setPeriod(Value2 documentId, CalendarDate from, CalendarDate to) throws DocumentServiceException;

   /**
    * The mode argument selects how rows are matched; its values are defined by the implementation.
    */
   ItemIdProvider resolveItems(Value2 documentId, Value2 productId, Value2 lotId, ValueList3 rows, int mode) throws DocumentServiceException;

   void setComment(Value2 documentId, String comment) throws DocumentServiceException;

   /**
    * Takes boxed Integers, so callers may pass null where the other methods need an Value2.
    */
   void updateStatus(Integer documentId, Integer status, Integer type, String description) throws DocumentServiceException;
}
