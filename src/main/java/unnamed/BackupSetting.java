/*
 * Binds the backup flag in the page's configuration parameters to a button setting. The value is
 * read as a Boolean and written back unboxed.
 */
package unnamed;

class BackupSetting extends ButtonBindingBase {
    final PosSettingsPage page;

    BackupSetting(PosSettingsPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isBackup();
    }

    @Override
    public void setValue(Object object) throws CommandException {
        // Unboxing a null object throws NullPointerException before the parameter changes.
        this.page.context.getConfiguration().getParameters().setBackup(((Boolean) object).booleanValue());
    }
}
