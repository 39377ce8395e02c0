package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.ConfigGroup;

/**
 * Reads and writes one named setting of the cashier logged in when this object is built.
 */
class DbStringValue implements ValueHolder {
   private Value2 receipt = null;
   private String columnName = null;

   public DbStringValue(String columnName) {
      // The cashier is captured once, so a later login change is not followed.
      this.receipt = InvoiceDialog.getCurrentReceipt();
      this.columnName = columnName;
   }

   @Override
   public String getValue() {
      if(this.receipt == null) {
         // With no receipt, reads give null and writes do nothing.
         return null;
      } else {
         String rs = null;

         try {
            rs = MainApplication.getDatabase().getCustomers().readField(this.receipt, ConfigGroup.selectDate, this.columnName);
         } catch (Exception e) {
            e.printStackTrace();
         }

         return rs;
      }
   }

   @Override
   public void setValue(String newValue) {
      if(this.receipt != null) {
         try {
            MainApplication.getDatabase().getCustomers().writeField(this.receipt, ConfigGroup.selectDate, this.columnName, newValue);
         } catch (Exception e) {
            throw new IllegalStateException("Cannot write setting " + this.columnName, e);
         }

      }
   }
}
