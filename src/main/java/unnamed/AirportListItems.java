/*
 * Presents the owning model's airport list as text rows for a selector. Each row is the code
 * padded to five columns, a space, then the name: "ABC" and "North" give "ABC   North".
 */
package unnamed;

class AirportListItems implements StringSource
  {
    final AirportListModel owner;

    AirportListItems(AirportListModel owner)
      {
        this.owner = owner;
      }
    @Override
    public String getValue(int position)
      {
        Airport airport = (Airport) this.owner.owner.airports.get(position);
        // Codes longer than five characters are kept whole, so the name shifts right.
        return String.format("%-5s %s", new Object[]
          {
            airport.code, airport.name
          });
      }
    @Override
    public int count()
      {
        return this.owner.owner.airports.size();
      }
  }
