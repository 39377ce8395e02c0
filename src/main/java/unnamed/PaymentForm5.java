package unnamed;

/**
 * Payment-form record view. The setters cover only the name, description, parent id and type.
 */
public interface PaymentForm5 {

    public abstract FieldAccessor getRecord();

    public abstract PaymentForm5 getParent();

    public abstract String getName();

    public abstract Value2 getKey();

    public abstract String getCode();

    public abstract String getDescription();

    public abstract Value2 getParentId();

    /**
     * The type is a plain int code.
     */
    public abstract int getType();

    /**
     * Returns one of the DeviceType2 constants.
     */
    public abstract DeviceType2 getDeviceType();

    public abstract boolean isDefault();

    public abstract void setName(String s);

    public abstract void setDescription(String s);

    public abstract void setParentId(Value2 value2);

    public abstract void setType(int i);
}
