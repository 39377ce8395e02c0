/*
 * Parses text of the form "unit;amount". For example, "2;30" gives MONTHS with amount 30. Unit
 * code 1 gives DAYS, 2 gives MONTHS, and any other number gives NONE. The validity is active
 * whenever the unit is not NONE.
 */
package unnamed;

public class Validity {
   public Validity(String text) {
      String[] parts = text.split(";");
      // Text without a ";" fails at parts[1] with ArrayIndexOutOfBoundsException, and non-numeric
      // parts throw NumberFormatException.
      switch (Integer.valueOf(parts[0])) {
      case 1:
         unit = ValidityUnit.DAYS;
         break;
      case 2:
         unit = ValidityUnit.MONTHS;
         break;
      default:
         unit = ValidityUnit.NONE;
      }
      amount = Integer.valueOf(parts[1]);
   }

   public boolean isActive() {
      if (unit == ValidityUnit.NONE)
         return false;
      else
         return true;
   }

   private int amount = 0;
   private ValidityUnit unit = ValidityUnit.NONE;
}
