package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class AverageCalculator {
   /**
    * The last entry with a positive quantity is the one returned. Every entry whose quantity is
    * not positive adds its price (CenaPoRab) times IloscMinus, rounded to 4 places, to the total. Returns null when
    * no entry has a positive quantity.
    */
   public static Category2 calculateWeightedAverage(ArrayList entries) {
      Category2 source = null;
      ArrayList removals = new ArrayList<>();
      for (Category2 entry : (ArrayList<Category2>) entries) {
         if (entry.netQuantity().isPositive()) {
            source = entry;
         } else {
            removals.add(entry);
         }
      }
      if (source == null) return null;
      INumber totalValue = TNumbersFactory.ZERO;
      for (Category2 removal : (ArrayList<Category2>) removals) {
         totalValue = totalValue.add(removal.getCenaPoRab().multiply(removal.getIloscMinus()).round(4));
      }
      // Example: non-positive entries 2.5×3 and 1.2×2 give a total of 9.9. With a source quantity
      // of 4, the price is 2.4750.
      INumber avgPrice = totalValue.divideStd(source.netQuantity(), 4);
      source.setCenaPoRab(avgPrice);
      source.setCenaPrzedRab(avgPrice);
      source.setWartosc(totalValue);
      return source;
   }
}
