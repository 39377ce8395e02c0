/*
 * Pattern part holding a group external id, printed as GROUPEXTID=value. Item-list reading passes
 * it to findUnusedIndex.
 */
package unnamed;

class GroupExtId implements LabelProvider {
    private final String extId;
    final Pattern2 owner;


    public GroupExtId(Pattern2 owner, String aExtId) {
      this.owner = owner;
      extId = aExtId;
    }

      @Override
    public String getLabel() {
      return extId;
    }

      @Override
    public String toString() {
      return "GROUPEXTID=" + extId;
    }
  }
