/*
 * Forwards discount level change notifications from the data source to the manager's
 * discountLevels, which is refreshed from the given view.
 */
package unnamed;

 class DiscountLevelChangeListener implements FormatChangeListener {
    final CustomerManager owner;

    DiscountLevelChangeListener(CustomerManager manager) {
        this.owner = manager;
    }

    @Override
    public DbObjectType2 getType() {
        return DbObjectType2.DISCOUNT_LEVEL;
    }

    @Override
    public void onChange(RefreshableView writer, boolean transform) {
        this.owner.discountLevels.refresh(writer);
    }
}
