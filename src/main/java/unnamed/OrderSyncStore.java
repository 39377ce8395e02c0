package unnamed;

import java.util.HashMap;

/**
 * Postęp importu zamówień od odbiorców wysyłanych częściami (MiniMarketFunctions.openCustomerOrder).
 * Części czytane są z bazy przez ReceiptDocuments.buildDocument (pozycje DocItems, Part,
 * LastPart); dla każdego zamówienia pamiętana jest ostatnia wysłana część (-2 dla zamówienia,
 * którego części nigdy nie importowano, -1 po części ostatniej) i ostatnia odpowiedź serwera.
 */
public class OrderSyncStore {

   private final DbConnection connection;
   private final UdrIdFactory idFactory;
   // liczba pozycji jednej części
   private final int maxItems;
   private final HashMap<String, Integer> lastParts = new HashMap<String, Integer>();
   private final HashMap<String, FieldAccessor> answers = new HashMap<String, FieldAccessor>();
   private final HashMap<String, Boolean> finished = new HashMap<String, Boolean>();

   public OrderSyncStore(DbConnection connection, UdrIdFactory idFactory, int maxItems) {
      this.connection = connection;
      this.idFactory = idFactory;
      this.maxItems = maxItems;
   }

   public int getLastPart(Value2 documentId) {
      Integer part = this.lastParts.get(documentId.asString());
      return part == null ? -2 : part.intValue();
   }

   public void setLastPart(Value2 documentId, int part) {
      this.lastParts.put(documentId.asString(), Integer.valueOf(part));
   }

   /**
    * Część part dokumentu, z pozycjami po lastItemId (najwyższym ReceiptItemId części poprzedniej,
    * -1 gdy brak); closeConnection zamyka połączenie po odczycie.
    */
   public FieldAccessor loadPart(Value2 documentId, int part, int lastItemId, boolean closeConnection) throws DetailedException, SqlParseException, DataException {
      return ReceiptDocuments.buildDocument(documentId, part, this.maxItems, lastItemId, this.connection, this.idFactory, closeConnection);
   }

   /**
    * Zapamiętuje odpowiedź serwera na wysłaną część.
    */
   public void savePart(Value2 documentId, FieldAccessor answer) {
      this.answers.put(documentId.asString(), answer);
   }

   /**
    * Oznacza zamówienie jako zaimportowane w całości.
    */
   public void finish(Value2 documentId) {
      this.finished.put(documentId.asString(), Boolean.TRUE);
   }
}
