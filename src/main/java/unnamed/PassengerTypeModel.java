/*
 * Maps a two-entry selector to the model's passengerType. Position 0 is PASSENGER and position 1
 * is AIRPLANECREW, which matches the order of labels.
 */
package unnamed;

class PassengerTypeModel implements IndexedSelector
  {
    String[] labels;
    final TravelDataModel owner;

    PassengerTypeModel(TravelDataModel owner)
      {
        this.owner = owner;
        this.labels = new String[]
        {
          "Pasażer", "Personel lotniczy"
        };
      }
    @Override
    public StringSource getSource()
      {
        return new PassengerTypeItems(this);
      }
    @Override
    public int getIndex()
      {
        // A null passengerType throws NullPointerException from the switch. Any other constant not
        // listed reports 0.
        switch (this.owner.passengerType)
          {
          case PASSENGER:
            return 0;
          case AIRPLANECREW:
            return 1;
          }
        return 0;
      }
    @Override
    public void setIndex(int selectedIndex)
      {
        // An index other than 0 or 1 leaves passengerType unchanged. For example, after choosing
        // crew, setIndex(-1) still leaves getIndex returning 1.
        if (selectedIndex == 0)
          {
            this.owner.passengerType = PassengerType.PASSENGER;
          }
        else if (selectedIndex == 1)
          {
            this.owner.passengerType = PassengerType.AIRPLANECREW;
          }
      }
  }
