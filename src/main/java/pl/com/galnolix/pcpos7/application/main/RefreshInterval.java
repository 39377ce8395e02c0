/*
 * Fixed choices for a refresh period, each holding its length in milliseconds. fromMillis maps any
 * stored number back to one of the eight constants, and createOptions builds a combo box whose
 * items carry labels from MessagesBundle.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.EnumComboBox;

public enum RefreshInterval {
    SEC_5(5000),
    SEC_10(10000),
    SEC_30(30000),
    SEC_60(60000),
    SEC_120(60000 * 2),
    SEC_300(60000 * 5),
    SEC_600(60000 * 10),
    SEC_1800(60000 * 30);

    private int millis = 0;

    private RefreshInterval(int millis){
        this.millis = millis;
    }

    public int getMillis(){
        return millis;
    }

    /**
     * Checks the intervals in ascending order and returns the first one whose value plus half of
     * it is at least millis. Example: 12000 is above 7500 but not above 15000, so the result is
     * SEC_10, while 100000 is above 90000 and lands on SEC_120 at 180000. Zero or negative values
     * give SEC_5, and anything over 900000 gives SEC_1800.
     */
    public static RefreshInterval fromMillis(int millis){
        if (millis<=SEC_5.getMillis()+(SEC_5.getMillis()/2))
            return SEC_5;
        if (millis<=SEC_10.getMillis()+(SEC_10.getMillis()/2))
            return SEC_10;
        if (millis<=SEC_30.getMillis()+(SEC_30.getMillis()/2))
            return SEC_30;
        if (millis<=SEC_60.getMillis()+(SEC_60.getMillis()/2))
            return SEC_60;
        if (millis<=SEC_120.getMillis()+(SEC_120.getMillis()/2))
            return SEC_120;
        if (millis<=SEC_300.getMillis()+(SEC_300.getMillis()/2))
            return SEC_300;
        if (millis<=SEC_600.getMillis()+(SEC_600.getMillis()/2))
            return SEC_600;

        return SEC_1800;
    }

    /**
     * Gives each of the eight constants one label from the bundle; all eight are relabelled.
     */
    public static EnumComboBox createOptions(){
        EnumComboBox options = new EnumComboBox(RefreshInterval.class);

        options.renameItem(SEC_5, MessagesBundle.getInstance().getString("TPosAdminTimeRefresh.5_sekund"));
        options.renameItem(SEC_10, MessagesBundle.getInstance().getString("TPosAdminTimeRefresh.10_sekund"));
        options.renameItem(SEC_30, MessagesBundle.getInstance().getString("TPosAdminTimeRefresh.30_sekund"));
        options.renameItem(SEC_60, MessagesBundle.getInstance().getString("TPosAdminTimeRefresh.1_minuta"));
        options.renameItem(SEC_120, MessagesBundle.getInstance().getString("TPosAdminTimeRefresh.2_minuty"));
        options.renameItem(SEC_300, MessagesBundle.getInstance().getString("TPosAdminTimeRefresh.5_minut"));
        options.renameItem(SEC_600, MessagesBundle.getInstance().getString("TPosAdminTimeRefresh.10_minut"));
        options.renameItem(SEC_1800, MessagesBundle.getInstance().getString("TPosAdminTimeRefresh.30_minut"));

        return options;
    }
}
