package unnamed;

/**
 * Display rows for the passenger type list: the labels of the owning selector, in index order.
 */
class PassengerTypeItems implements StringSource
  {
    final PassengerTypeModel owner;

    PassengerTypeItems(PassengerTypeModel owner)
      {
        this.owner = owner;
      }
    @Override
    public String getValue(int position)
      {
        return this.owner.labels[position];
      }
    @Override
    public int count()
      {
        return this.owner.labels.length;
      }
  }
