/*
 * Customer record contract: id, name, code, description, label, active flag, a settable count and
 * conversion into a FieldAccessor row.
 */
package unnamed;

/**
 * Rekord danych kontrahenta.
 */
public interface CustomerRecord {

    public Value2 getValueId();

    public String getName();

    public int getCount();

    public void setCount(int count);

    public String getCode();

    public String getDescription();

    public boolean isActive();

    public String getLabel();

    public FieldAccessor toDataRecord();

}
