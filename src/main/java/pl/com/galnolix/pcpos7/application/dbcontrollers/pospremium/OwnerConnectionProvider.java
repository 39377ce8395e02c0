/*
 * Supplies JDBC connections for a PosPremiumDbController3 from the URL, user name and password
 * given at construction. Each openConnection call asks ConnectionFactory for a connection with
 * these values.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.SQLException;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import unnamed.CodecException;
import unnamed.ConnectionFactory;

class OwnerConnectionProvider implements ConnectionSupplier2 {
   final PosPremiumDbController3 owner;
   final String url;
   final String user;
   final String password;

   OwnerConnectionProvider(PosPremiumDbController3 controller, String url, String user, String password) {
      this.owner = controller;
      this.url = url;
      this.user = user;
      this.password = password;
   }

   @Override
   public Connection openConnection() throws SQLException, CodecException {
      // The program description from MainApplication is passed along with the credentials.
      return ConnectionFactory.connect(this.url, this.user, this.password, MainApplication.getProgramDescription());
   }
}
