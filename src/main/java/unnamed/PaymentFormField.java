package unnamed;

/**
 * Named field (a POS group being added or edited) that can save itself or drop its edits.
 */
public interface PaymentFormField {

    public abstract String getName();

    public abstract void setName(String s);

    public abstract void discard();

    /**
     * Throws NameLookupException when validation fails.
     */
    public abstract void save() throws NameLookupException;
}
