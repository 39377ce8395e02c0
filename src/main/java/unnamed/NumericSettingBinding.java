/*
 * Binds a settings-page control to the station numeric setting: getValue wraps the stored value in
 * an INumber, setValue expects an INumber, and revert delegates to the settings object's revert.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NumericSettingBinding implements ParamAccessor {

    final PosSettingsPage owner;

    NumericSettingBinding(PosSettingsPage aThis0) {
        owner = aThis0;
    }

    @Override
    public Object getValue() {
        return TNumbersFactory.createNumber(owner.context.getSettings().getStationSettings().getNumericSetting());
    }

    @Override
    public void setValue(Object value) {
        owner.context.getSettings().getStationSettings().setNumericSetting((INumber) value);
    }

    @Override
    public void revert() {
        owner.context.getSettings().revert();
    }
}
