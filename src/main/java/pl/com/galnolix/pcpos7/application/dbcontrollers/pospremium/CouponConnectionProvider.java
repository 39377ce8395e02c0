package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.SQLException;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

import unnamed.CodecException;
import unnamed.ConnectionFactory;

/**
 *
 * Klasa CouponConnectionProvider jest odpowiedzialny za dostarczanie połączeń między aplikacją,
 * a bazą danych. Klasa implementuje interfejs {@link ConnectionSupplier2} i zapewnia metody do
 * uzyskania nowych połączeń z bazą danych z wykorzystaniem dostarczonych parametrów połączenia.
 *
 * @see CouponExporter
 * @see ConnectionSupplier2
 *
 */

class CouponConnectionProvider implements ConnectionSupplier2
{
  final String url;
  final String user;
  final String password;
  final CouponExporter owner;

  CouponConnectionProvider( CouponExporter owner, String conninfo, String dbUser, String dbPass )
  {
    this.owner = owner;
    url = conninfo;
    user = dbUser;
    password = dbPass;
  }

  @Override
  public Connection openConnection() throws SQLException, CodecException
  {

    // A new connection is opened per call with the fixed credentials captured in the constructor.
    return ConnectionFactory.connect(
            url,
            user,
            password,
            MainApplication.getProgramDescription() );
  }
}
