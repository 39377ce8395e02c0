/*
 * Links a selector to the model's airport selection. getSource lists the airports, getIndex
 * locates the selected airport in the code-sorted list, and setIndex stores the airport at a
 * position.
 */
package unnamed;

import java.util.Collections;

class AirportListModel implements IndexedSelector
  {
    final TravelDataModel owner;

    AirportListModel(TravelDataModel owner)
      {
        this.owner = owner;
      }
    @Override
    public StringSource getSource()
      {
        return new AirportListItems(this);
      }
    @Override
    public int getIndex()
      {
        if (this.owner.selectedAirport == null)
          {
            return -1;
          }
        // Relies on airports being sorted by AirportComparator. A negative result means the
        // selected code is not in the list.
        return Collections.binarySearch(this.owner.airports, this.owner.selectedAirport, new AirportComparator(this.owner));
      }
    @Override
    public void setIndex(int selectedIndex)
      {
        // An index outside the list throws IndexOutOfBoundsException from ArrayList.get, and the
        // previous selection stays.
        this.owner.selectedAirport = (Airport) this.owner.airports.get(selectedIndex);
      }
  }
