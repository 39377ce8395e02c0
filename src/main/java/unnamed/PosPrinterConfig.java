package unnamed;

/**
 * Printer configuration. save and setTitle may fail with NameLookupException.
 */
public interface PosPrinterConfig {

    public abstract String getHost();

    public abstract void setHost(String s);

    public abstract int getTimeout();

    public abstract void setTimeout(int i);

    public abstract DeviceType2 getDeviceType();

    public abstract String getModel();

    public abstract void setModel(String s);

    /**
     * Reloads the stored values, which replaces any unsaved changes made through the setters.
     */
    public abstract void reload();

    public abstract void save() throws NameLookupException;

    public abstract String[] getLines();

    public abstract String getTitle();

    public abstract void setTitle(String s) throws NameLookupException;
}
