package unnamed;

/**
 * Listener registration and indexed access to currency entries.
 */
public interface ViewListenerList {
    void addListener(LongArrayListener listener);
    void removeListener(LongArrayListener listener);
    CurrencyEntry2 getItem(int position);
    boolean isItemVisible(int index);
    int size();
    void setView(RefreshableView view);
}
