/*
 * Access to a document store: opening a session, looking up a document by context string,
 * settings, name and closing.
 */
package unnamed;

/**
 * Interfejs dostępu do dokumentów.
 *
 */
public interface DocumentProvider {

    public DbConnection openSession() throws DbException;

    public void close();

    public FieldAccessor getDocument(String context) throws DbException, DataException;

    public UdrIdFactory getSettings();

    public String getName();
}
