/*
 * Orders Airline objects by code, ignoring case. TravelDataModel sorts its airline list with this
 * comparator and binary-searches it with the same one, so the two always agree on order.
 */
package unnamed;

import java.util.Comparator;

class AirlineComparator implements Comparator
  {
    final TravelDataModel owner;

    AirlineComparator(TravelDataModel owner)
      {
        this.owner = owner;
      }
    public int compareAirlines(Airline item1, Airline item2)
      {
        // A null code on either side throws NullPointerException.
        return item1.code.compareToIgnoreCase(item2.code);
      }
    @Override
    public int compare(Object item1, Object item2)
      {
        return compareAirlines((Airline) item1, (Airline) item2);
      }
  }
