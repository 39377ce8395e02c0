/*
 * Ties the session flag for labels at the bottom of customer tab buttons to a parameter editor,
 * reading and writing through the owner page's store.
 */
package unnamed;

class AutoPrintBinding4 implements ParamAccessor {

    final ButtonParamsPage owner;

    AutoPrintBinding4(ButtonParamsPage owner) {

        this.owner = owner;

    }

    @Override
    public Object getValue() {

        return owner.context.getStore().getSession().isLabelBottomOnTabCustomerButtons();

    }

    @Override
    public void setValue(Object value) {

        // The value must be a Boolean, or the cast throws.
        owner.context.getStore().getSession().setLabelBottomOnTabCustomerButtons((Boolean) value);

    }

    @Override
    public void revert() {

        owner.context.getStore().markRefreshing();

    }

}
