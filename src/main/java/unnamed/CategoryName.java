/*
 * Pattern part holding a category name, printed as CATEGORYNAME=value. ButtonPatternLoader matches
 * it ignoring case against category names.
 */
package unnamed;

class CategoryName implements CodeProvider {
    private final String name;
    final Pattern2 owner;


    public CategoryName(Pattern2 owner, String aName) {
      this.owner = owner;
      name = aName;
    }

      @Override
    public String getCode() {
      return name;
    }

      @Override
    public String toString() {
      return "CATEGORYNAME=" + name;
    }
  }
