package unnamed;

/**
 * POS station / printer record (PosPrinter). The setters cover only the name, external id, group
 * id and number.
 */
public interface PaymentForm5 {

    public abstract FieldAccessor toRow();

    public abstract PaymentForm5 copy();

    public abstract String getName();

    public abstract Value2 getPrinterId();

    public abstract String getExternalId();

    public abstract String getDeviceName();

    public abstract Value2 getPosGroupId();

    /**
     * The station number, a plain int.
     */
    public abstract int getNumber();

    /**
     * Returns one of the DeviceType2 constants.
     */
    public abstract DeviceType2 getType();

    public abstract boolean isPosAdmin();

    public abstract void setName(String s);

    public abstract void setExternalId(String s);

    public abstract void setPosGroupId(Value2 value2);

    public abstract void setNumber(int i);
}
