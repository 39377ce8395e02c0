package unnamed;

/**
 * Indexed list of fields. The index-based accessors throw ItemCreationException.
 */
public interface PaymentFormFieldList {

    public abstract int size();

    public abstract String getName(int i) throws ItemCreationException;

    public abstract PaymentFormField getField(int i) throws ItemCreationException;

    public abstract void removeAt(int i) throws ItemCreationException;

    /**
     * Unlike the index-based methods, this declares no checked exception.
     */
    public abstract PaymentFormField addNew();

    public abstract void clear();

    public abstract void validate() throws NameLookupException;

    public abstract boolean isEmpty();
}
