/*
 * Lets operator code lookups reach the database's getParameter and checkParameter; validate passes
 * prefix as the program argument and value as the text to verify.
 */
package unnamed;

class PriceLookupAdapter implements OperatorCodeResolver {

  final PcPos7Database database;

  PriceLookupAdapter(PcPos7Database database) {
    this.database = database;
  }

  @Override
  public boolean validate(Value2 user, String param, String value, String prefix) throws CryptoException {
    return database.checkParameter(user, param, prefix, value);
  }

  @Override
  public String resolve(Value2 user, String param, String section) throws CryptoException {
    return database.getParameter(user, param, section);
  }
}
