/*
 * Pattern part holding a category id as text. ButtonPatternLoader matches it exactly against
 * category record ids, and it prints as CATEGORY=value.
 */
package unnamed;

class Category5 implements DescriptionProvider {
    private final String name;
    final Pattern2 owner;


    public Category5(Pattern2 owner, String aName) {
      this.owner = owner;
      name = aName;
    }

      @Override
    public String getDescription() {
      return name;
    }

      @Override
    public String toString() {
      return "CATEGORY=" + name;
    }
  }
