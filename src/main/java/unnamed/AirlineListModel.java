/*
 * Links a selector to the model's airline selection. getSource lists the airlines, getIndex finds
 * the selected airline in the code-sorted list, and setIndex stores the airline at a position.
 */
package unnamed;

import java.util.Collections;

class AirlineListModel implements IndexedSelector
  {
    final TravelDataModel owner;

    AirlineListModel(TravelDataModel owner)
      {
        this.owner = owner;
      }
    @Override
    public StringSource getSource()
      {
        return new AirlineListItems(this);
      }
    @Override
    public int getIndex()
      {
        if (this.owner.selectedAirline == null)
          {
            return -1;
          }
        // Correct only while airlines stays sorted by AirlineComparator. A negative result means
        // no airline with that code is in the list.
        return Collections.binarySearch(this.owner.airlines, this.owner.selectedAirline, new AirlineComparator(this.owner));
      }
    @Override
    public void setIndex(int selectedIndex)
      {
        // An index outside the list throws IndexOutOfBoundsException from ArrayList.get and leaves
        // the selection unchanged.
        this.owner.selectedAirline = (Airline) this.owner.airlines.get(selectedIndex);
      }
  }
