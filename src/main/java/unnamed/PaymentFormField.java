package unnamed;

/**
 * Named field that can validate itself.
 */
public interface PaymentFormField {

    public abstract String getName();

    public abstract void setName(String s);

    public abstract void clear();

    /**
     * Throws NameLookupException when validation fails.
     */
    public abstract void validate() throws NameLookupException;
}
