package unnamed;

/**
 * Key-based mode store where flags are set and presence is checked.
 */
public interface PrinterMode {
    void showMessage(String message);

    void setFlag(String key, boolean value);

    boolean hasKey(String key);

}
