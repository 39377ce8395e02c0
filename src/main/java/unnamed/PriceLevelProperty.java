/*
 * Maps the customer's 1-based default price level to a 0-based list index and back, with the
 * labels supplied by PriceLevelOptions.
 */
package unnamed;

class PriceLevelProperty implements IndexedSelector {
   public PriceLevelProperty(Customer2 customer) {
      this.customer = customer;
   }

   @Override
   public StringSource getSource() {
      return options;
   }

   @Override
   public int getIndex() {
      // Levels 1 to 4 map to indexes 0 to 3; any other level, such as 0 or 7, shows as index 0.
      int level = customer.getDefaultPriceLevel() - 1;
      if ((level >= 0) && (level <= 3))
         return level;
      else
         return 0;
   }

   @Override
   public void setIndex(int level) {
      // Stores the index plus one, so index 2 saves level 3.
      customer.setDefaultPriceLevel(level + 1);
   }

   private StringSource options =  new PriceLevelOptions(this);
   private Customer2 customer = null;
}
