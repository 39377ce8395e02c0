package unnamed;

/**
 * Cursor over a catalog that tracks at most one current record; most navigation and label members
 * return fixed empty values.
 */
class ProductCursor extends AbstractCustomerContext {
   public ProductCursor(ProductCatalog4 source, TransactionView2 wk, FieldGroup form) {
      super(source, wk, form);
   }

   private Value2 currentRecord = null;

   /**
    * Returns an empty string when no record is selected or the customer lookup throws, so callers
    * never get null from here.
    */
   public String getTitle() {
      if (currentRecord == null) return "";
      try {
         String customerName = provider.getCustomerById(currentRecord).getName();
         return customerName;
      }
      catch (CustomerException ex) {ex.printStackTrace();}
      return "";
   }

   public Value2 getRecord() {
      return currentRecord;
   }

   public Customer2 getParent() {
      return null;
   }

   public CustomerInfo2 getChildren() {
      return null;
   }

   public int getCount() {
      return 0;
   }

   public boolean isSelected() {
      return false;
   }

   public void setKey(String key) {
   }

   public StringEditor getLeftLabel() {
      return null;
   }

   public StringEditor getRightLabel() {
      return null;
   }

   /**
    * Replaces the current record with the catalog entry at the given index; a failing lookup
    * leaves the previous record in place.
    */
   public void selectRecord(int index) throws CurrencyListException {
      currentRecord = getCatalog().getRecordAt(index);
   }

   public void applyPrimary(String customerName, PinpadRequest wallet, boolean disabled) {
   }

   public void applySecondary(String inputText, PinpadRequest wallet, boolean enabled) {

   }

   // Only the first record is kept; the other arguments are ignored.
   public void setRecord(Value2 id, Value2 action, boolean success) {
      currentRecord = id;
   }

}
