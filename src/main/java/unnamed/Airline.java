/*
 * Holds an airline's code and display name, tied to the TravelDataModel that created it.
 */
package unnamed;

public class Airline
  {
    public String code;
    public String name;
    final TravelDataModel owner;

    protected Airline(TravelDataModel owner)
      {
        this.owner = owner;
      }
  }
