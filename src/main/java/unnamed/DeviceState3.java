/*
 * Defines device states, each with a text label, and maps a label back to its state.
 */
package unnamed;

public enum DeviceState3 {
    IDLE("IDLE"),
    ACTIVE("ACTIVE"),
    FINISHED("FINISHED"),
    DISPOSING("DISPOSING"),
    ERROR("ERROR");

    private final String label;

    DeviceState3(String label) {
        this.label = label;
    }

    /**
     * Labels must match exactly, including case, so a null or unknown label returns ERROR instead
     * of failing.
     */
    public static DeviceState3 fromLabel(String label) {
        for (DeviceState3 s : values()) {
            if (s.label.equals(label)) {
                return s;
            }
        }
        return ERROR;
    }

    public String getLabel() {
        return label;
    }
}
