package unnamed;

/**
 * Observer of one kind of database object: the controllers hand it a view of the changed (or freshly
 * loaded) records of the kind it names, with a flag telling whether the view holds the whole set.
 */
public interface FormatChangeListener {

    /**
     * The kind of object whose changes this listener receives.
     */
    DbObjectType2 getType();

    /**
     * Receives the records of its kind; full is true when the view holds the whole set.
     */
    void onChange(RefreshableView view, boolean full);

    default DbObjectType2 getObjectType() {
        return getType();
    }

    default DbObjectType2 getKind() throws DetailedException {
        return getType();
    }

    default DbObjectType2 getDataKind() {
        return getType();
    }

    default void update(RefreshableView view, boolean full) {
        onChange(view, full);
    }
}
