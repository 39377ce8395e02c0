package unnamed;

/**
 * Text, font and colour of the customer information panel (a CustomerInfo4); revert comes from
 * ButtonBindingBase.
 */
class CustomerInfoPanelBinding extends ButtonBindingBase {
    final PosSettingsPage page;

    CustomerInfoPanelBinding(PosSettingsPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().getCustomerInfo();
    }

    @Override
    public void setValue(Object object) {
        // The value must be a CustomerInfo4, otherwise the cast fails.
        this.page.context.getConfiguration().getParameters().setCustomerInfo((CustomerInfo4) object);
    }
}
