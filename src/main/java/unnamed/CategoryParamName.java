/*
 * Two-value pattern part printed as CATPARAMNAME=key/value. Item-list reading matches the key
 * ignoring case against category names, then the value against that category's parameter names.
 */
package unnamed;

class CategoryParamName implements NamePatternPart {
    private final String name;
    private final String categoryName;
    final Pattern2 owner;


    public CategoryParamName(Pattern2 owner, String aName, String aCategoryName) {
      this.owner = owner;
      name = aName;
      categoryName = aCategoryName;
    }

      @Override
    public String getKey() {
      return name;
    }

      @Override
    public String getValue() {
      return categoryName;
    }

      @Override
    public String toString() {
        return String.format("CATPARAMNAME=%s/%s", new Object[] { name, categoryName });
    }
  }
