package unnamed;

/**
 * Indexed list of fields (the POS group list). The index-based accessors throw
 * ItemCreationException.
 */
public interface PaymentFormFieldList {

    public abstract int getCount();

    public abstract String getName(int i) throws ItemCreationException;

    public abstract PaymentFormField createEditor(int i) throws ItemCreationException;

    public abstract void removeGroup(int i) throws ItemCreationException;

    /**
     * Unlike the index-based methods, this declares no checked exception.
     */
    public abstract PaymentFormField createAdder() throws ItemCreationException;

    public abstract void clearChanged();

    public abstract void save() throws NameLookupException;

    public abstract boolean isChanged();
}
