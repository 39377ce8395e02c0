package unnamed;

/**
 * Indexed collection of format definitions that notifies listeners and can be bound to a view.
 */
public  interface BarcodeFormatCollection2 {
    public abstract void addListener(LongArrayListener listener);
    
    public abstract void removeListener(LongArrayListener listener);

    public abstract BarcodeFormatDefinition getFormat(int index);

    /**
     * Lets callers check whether deletion is allowed at an index before attempting it.
     */
    public abstract boolean canDelete(int index);

    public abstract int count() throws BarcodeFormatException2, DataException;

    public abstract void bindView(RefreshableView view);

}
