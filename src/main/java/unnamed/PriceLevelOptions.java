/*
 * A fixed list of four localized price-level names from CustomerMessages. They are indexed 0 to 3
 * to match the index that PriceLevelProperty computes, and any other index gives an empty string.
 */
package unnamed;

class PriceLevelOptions implements StringSource {
   PriceLevelOptions(PriceLevelProperty property) {
      this.property = property;
   }

   @Override
   public int count() {
      return 4;
   }

   @Override
   public String getValue(int index) {
      switch (index) {
      case 0:
         return CustomerMessages.getInstance().getString(
               "TCustomerPropertyPriceLevel.detaliczny");
      case 1:
         return CustomerMessages.getInstance().getString(
               "TCustomerPropertyPriceLevel.hurtowy");
      case 2:
         return CustomerMessages.getInstance().getString(
               "TCustomerPropertyPriceLevel.nocny");
      case 3:
         return CustomerMessages.getInstance().getString(
               "TCustomerPropertyPriceLevel.dodatkowy");
      }
      return "";
   }

   final PriceLevelProperty property;
}
