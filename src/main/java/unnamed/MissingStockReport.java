/*
 * Builds a user-facing message about items missing from stock from a list of StockShortage
 * entries. The multiple flag chooses between a header with one line per shortage and a single
 * sentence about one item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MissingStockReport {

        private boolean multiple = false;

        private List missingItems = new ArrayList();

        public MissingStockReport(boolean aMultiple, List aItems) {

                multiple = aMultiple;

                // The caller's list is stored as given, so later changes to that list show up in
                // buildMessage.
                missingItems = aItems;

        }

        public boolean isMultiple() {

                return multiple;

        }

        public List getMissingItems() {

                return missingItems;

        }

        /**
         * Each list element must be a StockShortage, or the cast throws ClassCastException. In the
         * single case only element 0 is used, so an empty list throws IndexOutOfBoundsException
         * and any extra elements are ignored.
         */
        public String buildMessage() {

                if (multiple) {

                        StringBuilder message = new StringBuilder("Brak sk\u0142adnik\u00f3w towaru receptury:\n");

                        for (Iterator i = missingItems.iterator(); i.hasNext();) {

                                StockShortage shortage = (StockShortage) i.next();
                                
                                // Each shortage becomes one indented line ending in a newline, so
                                // three shortages give the header plus three lines.
                                message.append("  " + shortage.getName() + " - ilo\u015b\u0107 wymagana = " + shortage.getRequired() + ", ilo\u015b\u0107 dost\u0119pna: " + shortage.getAvailable() + ".\n");

                        }

                        return message.toString();

                } else {

                        StockShortage shortage = (StockShortage) missingItems
                                        .get(0);

                        // Unlike the multi-item form, this text has no trailing period or newline.
                        return "Brak towaru " + shortage.getName()
                                        + " na stanie - ilo\u015b\u0107 wymagana = "
                                        + shortage.getRequired()
                                        + ", ilo\u015b\u0107 dost\u0119pna: " + shortage.getAvailable();

                }

        }

}
