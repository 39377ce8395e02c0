package unnamed;

/**
 * A tree node with an id, a name and a parent link.
 */
public interface PaymentFormNode {

    public abstract Value2 getId();

    public abstract String getName();

    public abstract void setName(String s);

    public abstract PaymentFormNode getParent();

    public abstract FieldAccessor getRecord();
}
