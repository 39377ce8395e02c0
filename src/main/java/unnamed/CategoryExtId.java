/*
 * Pattern part holding a category external id, returned by getTitle and printed as
 * CATEGORYEXTID=value. ButtonPatternLoader passes it to indexOfCategoryStub.
 */
package unnamed;

class CategoryExtId implements TitleProvider2 {
    private final String extId;
    final Pattern2 owner;


    public CategoryExtId(Pattern2 owner, String aExtId) {
      this.owner = owner;
      extId = aExtId;
    }

      @Override
    public String getTitle() {
      return extId;
    }

      @Override
    public String toString() {
      return "CATEGORYEXTID=" + extId;
    }
  }
