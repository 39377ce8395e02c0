/*
 * Button binding that presents the operator login mode as an integer, with getValue returning the
 * mode's ordinal.
 */
package unnamed;

class LoginModeSetting extends ButtonBindingBase {
    final PosSettingsPage page;

    LoginModeSetting(PosSettingsPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().getLoginMode().ordinal();
    }

    @Override
    public void setValue(Object object) throws CommandException {
        OperatorLabelMode mode = OperatorLabelMode.NAME_SURNAME;
        // Only 1 selects LOGIN; 0, 5 or any other integer keep the NAME_SURNAME default, and a
        // null object throws NullPointerException on unboxing.
        switch ((Integer) object) {
            case 1: {
                mode = OperatorLabelMode.LOGIN;
                break;
            }
        }
        this.page.context.getConfiguration().getParameters().setLoginMode(mode);
    }
}
