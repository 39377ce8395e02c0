/*
 * Supplies JDBC connections to PosPremiumConnection.connect. It passes the stored connect string,
 * user name and serial number, together with the owning controller's application name, to
 * ConnectionFactory.connect.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.SQLException;

import unnamed.CodecException;
import unnamed.ConnectionFactory;

class PosPremiumConnectionProvider implements ConnectionSupplier2 {
  final String connectString;
  final String userName;
  final String serialNo;
  final AbstractPosPremiumDbController owner;

  PosPremiumConnectionProvider(AbstractPosPremiumDbController owner, String connectString, String userName, String serialNo) {
    this.owner = owner;
    this.connectString = connectString;
    this.userName = userName;
    this.serialNo = serialNo;
  }

  @Override
  public Connection openConnection() throws SQLException, CodecException {
    // The application name is requested from the owner on every call rather than stored at
    // construction.
    return ConnectionFactory.connect(connectString, userName, serialNo, owner.getAppName());
  }
}
