package unnamed;

/**
 * Profile setting holding a CustomerInfo4; revert comes from ButtonBindingBase.
 */
class ProfileSetting extends ButtonBindingBase {
    final PosSettingsPage page;

    ProfileSetting(PosSettingsPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().getProfile();
    }

    @Override
    public void setValue(Object object) {
        // The value must be a CustomerInfo4, otherwise the cast fails.
        this.page.context.getConfiguration().getParameters().setProfile((CustomerInfo4) object);
    }
}
