/*
 * Lists the client setting keys with their defaults; the work mode entry also carries the allowed
 * names taken from WorkMode and defaults to INACTIVE.
 */
package pl.com.galnolix.petrol.client;

enum ClientSetting {

    ClientWorkMode("WorkMode", WorkMode.INACTIVE.name(),new String[] {WorkMode.ACTIVE.name(), WorkMode.DEMO.name(), WorkMode.INACTIVE.name()}),
    HostIP("ServerIP", "127.0.0.1"),
    HostPort("ServerPortNumber", 7575);
    private final String key;
    private final Object defaultValue;
    private final Object[] allowedValues;

    ClientSetting(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.allowedValues = new Object[] {};
    }

    ClientSetting(String key, Object defaultValue, Object[] allowedValues) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.allowedValues = allowedValues;
    }

    String getKey() {
        return key;
    }

    String getDefaultValueText() {
        return defaultValue.toString();
    }

    /**
     * Valid only for entries whose default is an Integer, such as HostPort's 7575; any other entry
     * throws ClassCastException.
     */
    int getDefaultInt() {
        return ((Integer) defaultValue).intValue();
    }
}
