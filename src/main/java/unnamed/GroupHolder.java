package unnamed;

/**
 * Holder of group descriptors; the get and set methods may fail on pattern errors.
 */
public interface GroupHolder {

    GroupDescriptor[] getGroups() throws PatternException;

    void setGroups(GroupDescriptor[] groups) throws PatternException;

  ImageCache getRoot();
}
