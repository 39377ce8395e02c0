package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.SQLException;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

import unnamed.CodecException;
import unnamed.ConnectionFactory;

/**
 *
 * Klasa ReceiptExporterConnectionProvider jest odpowiedzialny za dostarczanie połączeń między aplikacją,
 * a bazą danych. Klasa implementuje interfejs {@link ConnectionSupplier2} i zapewnia metody do
 * uzyskania nowych połączeń z bazą danych z wykorzystaniem dostarczonych parametrów połączenia.
 *
 * @see PremiumReceiptExporter
 * @see ConnectionSupplier2
 *
 */

class ReceiptExporterConnectionProvider implements ConnectionSupplier2
{
  /**
   * Connection parameters are captured once. Every new pooled connection reuses the same
   * credentials.
   */
  final String url;
  final String user;
  final String password;
  final PremiumReceiptExporter owner;

  ReceiptExporterConnectionProvider( PremiumReceiptExporter owner, String conninfo, String dbUser, String dbPass )
  {
    this.owner = owner;
    url = conninfo;
    user = dbUser;
    password = dbPass;
  }

  /**
   * Metoda tworzca połączenie
   *
   * @return utworzone połączenie
   */

  @Override
  public Connection openConnection() throws SQLException, CodecException
  {

    // A fresh connection is opened on each call. The program description lets the server identify
    // the client.
    return ConnectionFactory.connect(
            url,
            user,
            password,
            MainApplication.getProgramDescription() );
  }
}
