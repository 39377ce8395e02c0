/*
 * Two-value pattern part printed as CATPARAMEXTID=key/value. In item-list reading, the key goes to
 * indexOfCategoryStub and the value to indexOfParamStub for the selected category.
 */
package unnamed;

class CategoryParamExtId implements TextPatternPart {
    private final String extId;
    private final String categoryExtId;
    final Pattern2 owner;


    public CategoryParamExtId(Pattern2 owner, String aExtId, String aCategoryCode) {
      this.owner = owner;
      extId = aExtId;
      categoryExtId = aCategoryCode;
    }

      @Override
    public String getKey() {
      return extId;
    }

      @Override
    public String getValue() {
      return categoryExtId;
    }

      @Override
    public String toString() {
        return String.format("CATPARAMEXTID=%s/%s", new Object[] { extId, categoryExtId });
    }
  }
