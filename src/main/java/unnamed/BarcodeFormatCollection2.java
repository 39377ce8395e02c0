package unnamed;

/**
 * Indexed collection of format definitions that notifies listeners and can be bound to a view.
 */
public  interface BarcodeFormatCollection2 {
    public abstract void addListener(LongArrayListener listener);
    
    public abstract void removeListener(LongArrayListener listener);

    public abstract BarcodeFormatDefinition getCategory(int index);

    /**
     * True where the entry at the index is marked deleted.
     */
    public abstract boolean isDeleted(int index);

    public abstract int size();

    public abstract void loadAsync(RefreshableView view);

}
