/*
 * Orders Airport objects by code, ignoring case. TravelDataModel sorts its airport list and
 * binary-searches it with this comparator, so both steps share one order.
 */
package unnamed;

import java.util.Comparator;

class AirportComparator implements Comparator
  {
    final TravelDataModel owner;

    AirportComparator(TravelDataModel owner)
      {
        this.owner = owner;
      }
    public int compareAirports(Airport item1, Airport item2)
      {
        // A null code on either side throws NullPointerException.
        return item1.code.compareToIgnoreCase(item2.code);
      }
    @Override
    public int compare(Object item1, Object item2)
      {
        return compareAirports((Airport) item1, (Airport) item2);
      }
  }
