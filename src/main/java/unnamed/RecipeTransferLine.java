/*
 * Turns one transfer record into a read-only line: name, value, quantity, and income and outcome
 * product endpoints built from the record's id and name fields.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RecipeTransferLine implements LineItem {
   RecipeTransferLine(LoadRecipeTransfersTask parent, FieldAccessor record) throws DataException, DbException {
      this.owner = parent;
      income = null;
      outcome = null;
      name = "";
      value = null;
      quantity = null;
      // Any failed field read throws out of the constructor, so no line is created from a partly
      // read record.
      income = new TransferEndpoint(this.owner, record.getValue("productincomeid"), record.getString("productincomename"));
      outcome = new TransferEndpoint(this.owner, record.getValue("productoutcomeid"), record.getString("productoutcomename"));
      name = record.getString("name");
      // Value and quantity are read as BigDecimal and converted to INumber.
      value = TNumbersFactory.createNumber(record.getBigDecimal("value"));
      quantity = TNumbersFactory.createNumber(record.getBigDecimal("quantity"));
   }

   private TransferEndpoint income;
   private TransferEndpoint outcome;
   private String name;
   private INumber value;
   private INumber quantity;

   public String getName() {

      return name;
   }

   public INumber getValue() {

      return value;
   }

   public INumber getQuantity() {

      return quantity;
   }

   public ProductRef getIncome() {

      return income;
   }

   public ProductRef getOutcome() {

      return outcome;
   }
   /**
    * Passed on to both endpoints.
    */
   final LoadRecipeTransfersTask owner;
}
