/*
 * Read-only view of one record with a number, a name, a surname and an active flag.
 */
package unnamed;

public interface DataRecord2 {
    String getNumber() throws DataExchangeException2;

    String getName();

    String getSurname();

    boolean isActive() throws DataExchangeException2;
}
