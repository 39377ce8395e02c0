/*
 * Customer context that tracks a single selected record id, set by index from the settings list or
 * directly by transfer. getReference turns that id into a customer name; most other lookups,
 * search and note methods are empty or return fixed values.
 */
package unnamed;

class ProductCursor extends AbstractCustomerContext {
   public ProductCursor(ProductCatalog4 source, TransactionView2 wk, FieldGroup form) {
      super(source, wk, form);
   }

   private Value2 currentRecord = null;

   public String getReference() {
      // Before any selection, or when the lookup fails, the reference is an empty string.
      if (currentRecord == null) return "";
      try {
         // Uses the inherited provider.
         return provider.getCustomerById(currentRecord).getName();
      }
      catch (CustomerException ex) {ex.printStackTrace();}
      return "";
   }

   public Value2 getCustomerId() {
      return currentRecord;
   }

   public Customer2 getCustomer() {
      return null;
   }

   public CustomerInfo2 getCustomerInfo() {
      return null;
   }

   public int getDocumentPoints() {
      return 0;
   }

   /**
    * Reports non-empty even before any selection.
    */
   public boolean isEmpty() {
      return false;
   }

   public void setNote(String key) {
   }

   public StringEditor getPointsList() {
      return null;
   }

   public StringEditor getNamesList() {
      return null;
   }

   public void execute(int index) throws CurrencyListException, CustomerException {
      // The index picks an entry from the inherited settings; the id at that position becomes the
      // selection.
      currentRecord = getSettings().getIdAt(index);
   }

   public void findByLicensePlate(String customerName, PinpadRequest wallet, boolean disabled) {
   }

   public void findByNip(String inputText, PinpadRequest wallet, boolean enabled) {

   }

   // Only the first record is kept; the other arguments are ignored.
   public void transfer(Value2 id, Value2 action, boolean success) {
      currentRecord = id;
   }

}
