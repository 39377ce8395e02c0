/*
 * Binds the error message blinking setting of the store's session. The value is read as is and
 * written back as a Boolean.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class BlinkingErrorWindowsBinding extends ButtonBindingBase {

    final PosSettingsPage owner130;

    BlinkingErrorWindowsBinding(PosSettingsPage owner) {

        super(owner);
        this.owner130 = owner;

    }

    @Override
    public Object getValue() {

        return owner130.context.getStore().getSession().getErrorMsgBlinking();

    }

    @Override
    public void setValue(Object value) throws SettingsException {

        // A value of any other type throws ClassCastException.
        owner130.context.getStore().getSession().setErrorMsgBlinking((Boolean) value);

    }

}
