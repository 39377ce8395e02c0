package unnamed;

/**
 * Configuration of one POS station (added or edited). save and setGroupKey may fail with
 * NameLookupException.
 */
public interface PosPrinterConfig {

    public abstract String getKeyText();

    public abstract void setKeyText(String s);

    public abstract int getNumber();

    public abstract void setNumber(int i);

    public abstract DeviceType2 getGroupType();

    public abstract String getName();

    public abstract void setName(String s);

    /**
     * Drops the changes made through the setters.
     */
    public abstract void discard();

    public abstract void save() throws NameLookupException;

    public abstract String[] getOptions();

    public abstract String getSummary();

    public abstract void setGroupKey(String s) throws NameLookupException;
}
