/*
 * Supplies database connections by passing the stored URL, user and password, plus the
 * application's program description, to ConnectionFactory.connect on every openConnection call.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.SQLException;

import unnamed.ConnectionFactory;
import unnamed.CodecException;

class ConnectionSource2 implements ConnectionSupplier2 {

    final String url;
    final String user;
    final String password;
    final PremiumDbService owner;

    ConnectionSource2(PremiumDbService owner, String url, String user, String password) {
        this.owner = owner;
        this.url = url;
        this.user = user;
        this.password = password;
    }

    @Override
    public Connection openConnection() throws SQLException, CodecException {
        // SQLException and CodecException from the factory reach the caller unchanged.
        return ConnectionFactory.connect(url, user, ConnectionSource2.this.password, pl.com.galnolix.pcpos7.application.main.MainApplication.getProgramDescription());
    }
}
