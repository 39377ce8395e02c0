/*
 * Reads and writes the sound flag of the configuration parameters as a Boolean. setValue needs a
 * non-null Boolean, and revert reloads the entire configuration.
 */
package unnamed;

class SoundSetting implements ParamAccessor {
    final PosSettingsPage page;

    SoundSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isSound();
    }

    @Override
    public void setValue(Object object) {
        this.page.context.getConfiguration().getParameters().setSound(((Boolean) object).booleanValue());
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}
