/*
 * Pattern part holding a group name, printed as GROUPNAME=value. It is matched ignoring case
 * against group names when selecting or testing groups.
 */
package unnamed;

class GroupName implements TextProvider {
    private final String name;
    final Pattern2 owner;


    public GroupName(Pattern2 owner, String aName) {
      this.owner = owner;
      name = aName;
    }

      @Override
    public String getText() {
      return name;
    }

      @Override
    public String toString() {
      return "GROUPNAME=" + name;
    }
  }
