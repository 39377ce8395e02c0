package unnamed;

/**
 * A POS group: id, name, a copy for editing and the row it is stored as.
 */
public interface PaymentFormNode {

    public abstract Value2 getId();

    public abstract String getName();

    public abstract void setName(String s);

    public abstract PaymentFormNode copy();

    public abstract FieldAccessor toRow();
}
