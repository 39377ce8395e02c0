package unnamed;

/**
 * Binds one boolean flag, but reads it through getSplitterMovable and writes it through
 * setSplitterMovable2.
 */
class DiscountFlagBinding implements ParamAccessor {

    final PosSettingsPage owner;

    DiscountFlagBinding(PosSettingsPage owner) {

        this.owner = owner;

    }

    @Override
    public Object getValue() {

        return owner.context.getStore().getSession().getSplitterMovable();

    }

    @Override
    public void setValue(Object value) {

        // The write goes through setSplitterMovable2, not a setter paired with the getter, so a
        // round trip relies on both naming the same value.
        owner.context.getStore().getSession().setSplitterMovable2((Boolean) value);

    }

    @Override
    public void revert() {

        owner.context.getStore().markRefreshing();

    }

}
