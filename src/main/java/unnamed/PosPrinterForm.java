package unnamed;

/**
 * Edit form of one POS station record: the fields are edited and commit writes them onto the
 * record; the group is chosen by name from getNames.
 */
public interface PosPrinterForm {

    void commit();

    void cancel();

    String getExternalId();

    String getName();

    int getNumber();

    DeviceType2 getType();

    void setExternalId(String externalId);

    void setName(String name);

    void setNumber(int number);

    String[] getNames();

    String getPosGroupName();

    void setPosGroupName(String name) throws NameLookupException;
}
