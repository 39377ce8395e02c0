package unnamed;

/**
 * Holder of group descriptors; the get and set methods fail with PanelConfigException when the configuration cannot be read or written.
 */
public interface GroupHolder {

    GroupDescriptor[] getGroups() throws PanelConfigException;

    void setGroups(GroupDescriptor[] groups) throws PanelConfigException;

  ImageCache getRoot();
}
