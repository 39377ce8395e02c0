/*
 * Pattern part holding a group id, printed as GROUP=value. ButtonPatternLoader matches it exactly
 * against group ids to select or test a group.
 */
package unnamed;

class Group implements KeyProvider {
    private final String name;
    final Pattern2 owner;


    public Group(Pattern2 owner, String aName) {
      this.owner = owner;
      name = aName;
    }

      @Override
    public String getKey() {
      return name;
    }

      @Override
    public String toString() {
      return "GROUP=" + name;
    }
  }
