/*
 * A plain value object for one missing stock item, holding its available quantity, required
 * quantity and name. The constructor is package-private, and MissingStockReport reads these values
 * when building its message.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class StockShortage {

        private INumber available = TNumbersFactory.ZERO;

        private INumber required = TNumbersFactory.ZERO;

        private String name = "";

        /**
         * Values are stored as given, with no null or range checks.
         */
        StockShortage(INumber aAvailable, INumber aRequired, String aName) {

                available = aAvailable;

                required = aRequired;

                name = aName;

        }

        public INumber getAvailable() {

                return available;

        }

        public INumber getRequired() {

                return required;

        }

        public String getName() {

                return name;

        }

}
