/*
 * Parses one inventory line into a name taken from its second field, and a number made from its
 * third field through moveDecimalPoint(-3).
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class InventoryRecord implements NamedValue {


   private String name;
   private INumber value;
   final InventoryFileReader reader;

   InventoryRecord(InventoryFileReader reader, String line) {

      this.reader = reader;

      String array[] = StringUtils.split(line, ",");

      // When splitting on commas gives fewer than two fields, the line is split on semicolons
      // instead.
      if( array.length<2) {
         array = StringUtils.split(line, ";");
      }

      this.name = array[1];
      this.value = TNumbersFactory.createNumber(array[2]).moveDecimalPoint(-3);
   }


   @Override
   public String getName() {

      return this.name;
   }


   @Override
   public INumber getValue() {

      return this.value;
   }


}
