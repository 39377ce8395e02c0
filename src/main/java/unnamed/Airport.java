package unnamed;

/**
 * Holds an airport's code and name, and whether standard VAT applies to it, tied to its owning
 * TravelDataModel.
 */
public class Airport
  {
    public String code;
    public String name;
    public boolean standardVat;
    final TravelDataModel owner;

    protected Airport(TravelDataModel owner)
      {
        this.owner = owner;
      }
  }
