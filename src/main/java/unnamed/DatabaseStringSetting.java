/*
 * Reads and writes one named string setting through the database's customers accessor, using the
 * refund config taken from ReceiptRefundView and the ConfigGroup.selectDate group. When that
 * config is null, reads return null and writes do nothing.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.ConfigGroup;

/*****************************************************************
 * Klasa przechowuje parametr (ustawienie) w bazie danych.
 ********************************************************************/
class DatabaseStringSetting implements ValueHolder {

    private Value2 store;
    private String settingName;

    public DatabaseStringSetting(String name) {
        // The config is captured once, so this instance never picks up a config that becomes
        // available later.
        store = ReceiptRefundView.getRefundConfig();
        settingName = name;
    }

    @Override
    public String getValue() {
        if (store == null) {
            return null;
        }

        String value = null;

        try {

            value = MainApplication.getDatabase().getCustomers().readField(store, ConfigGroup.selectDate, settingName);

        } catch (java.lang.Exception e) {
            // The stack trace is printed and null is returned, so callers cannot tell a failed
            // read from a null config.
            e.printStackTrace();
        }

        return value;
    }

    @Override
    public void setValue(String value) {
        if (store == null) {
            return;
        }

        try {

            MainApplication.getDatabase().getCustomers().writeField(store, ConfigGroup.selectDate, settingName, value);

        } catch (java.lang.Exception e) {

            // Write failures are only printed; the caller gets no signal.
            e.printStackTrace();

        }
    }
    
}
