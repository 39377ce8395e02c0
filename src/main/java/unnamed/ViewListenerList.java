package unnamed;

/**
 * Listener registration and indexed access to discount-level entries; entries marked deleted stay
 * in place until the list is reloaded.
 */
public interface ViewListenerList {
    void addListener(LongArrayListener listener);
    void removeListener(LongArrayListener listener);
    CurrencyEntry2 getLevel(int position);
    boolean isEntryDeleted(int index);
    int size();
    void submitChange(LongArrayListener listener);
    void refresh(RefreshableView view);
}
