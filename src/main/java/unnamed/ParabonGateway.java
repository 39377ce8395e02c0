/*
 * Declares a receipt query, a setting store and getConnection, each able to throw
 * DataExchangeException.
 */
package unnamed;

public interface ParabonGateway
{
  public String queryReceipt( String code ) throws DataExchangeException;

  void saveSetting( String key, String value ) throws DataExchangeException;

  CalendarDate getConnection() throws DataExchangeException;
}
