/*
 * Forwards customer change notifications from the data source into the manager's local store,
 * which CustomerManager registers only in local mode.
 */
package unnamed;

 class CustomerChangeListener implements FormatChangeListener {
    final CustomerManager owner;

     CustomerChangeListener(CustomerManager manager) {
        this.owner = manager;
    }

    @Override
    public DbObjectType2 getType() {
        return DbObjectType2.CUSTOMER;
    }

    @Override
    public void onChange(RefreshableView writer, boolean transform) {
        this.owner.localStore.applyStyle(writer, transform);
    }
}
