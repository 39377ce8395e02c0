/*
 * Pattern part holding an item name, printed as ITEMNAME=value. Item-list reading adds it to the
 * data source as a Name CONTAINS condition.
 */
package unnamed;

class ItemName implements IdProvider {
    private String name;
    final Pattern2 owner;


    public ItemName(Pattern2 owner, String aName) {
      this.owner = owner;
      name = aName;
    }

      @Override
    public String getId() {
      return name;
    }

      @Override
    public String toString() {
        return String.format("ITEMNAME=%s", new Object[] { name });
    }
  }
