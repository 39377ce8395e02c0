/*
 * Two-value pattern part printed as CATPARAM=key/value. In item-list reading, the key is matched
 * exactly against category ids, and the value, which may first get the key appended, is matched
 * against parameter ids.
 */
package unnamed;

class CategoryParam implements ExtIdPatternPart {
    private final String name;
    private final String categoryName;
    final Pattern2 owner;


    public CategoryParam(Pattern2 owner, String aName, String aCategoryName) {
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
        return String.format("CATPARAM=%s/%s", new Object[] { name, categoryName });
    }
  }
