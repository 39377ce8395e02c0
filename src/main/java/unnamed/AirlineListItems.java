/*
 * Presents the owning model's airline list as text rows for a selector. Each row is the code
 * left-justified in five columns, a space, then the name: "AB" and "Alpha" give "AB    Alpha".
 */
package unnamed;

class AirlineListItems implements StringSource
  {
    final AirlineListModel owner;

    AirlineListItems(AirlineListModel owner)
      {
        this.owner = owner;
      }
    @Override
    public String getValue(int position)
      {
        Airline airline = (Airline) this.owner.owner.airlines.get(position);
        // Codes longer than five characters are not cut, so they push the name to the right.
        return String.format("%-5s %s", new Object[]
          {
            airline.code, airline.name
          });
      }
    @Override
    public int count()
      {
        return this.owner.owner.airlines.size();
      }
  }
