/*
 * Opens database connections for PosPremiumDbController's connection pool. It keeps the three
 * strings given at construction and, on every openConnection call, passes them with
 * MainApplication's program description to ConnectionFactory.connect.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.SQLException;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

import unnamed.CodecException;
import unnamed.ConnectionFactory;

class ConnectionSource implements ConnectionSupplier2 {

    final PosPremiumDbController outer;

    /**
     * The second and third arguments are stored as userName and password, and connect receives
     * them in that order after host.
     */
    ConnectionSource(PosPremiumDbController p1, String hostName, String baza, String login) {
        this.outer = p1;
        this.host = hostName;
        this.userName = baza;
        this.password = login;
    }
    final String host;
    final String userName;
    final String password;

    @Override
    public Connection openConnection() throws SQLException, CodecException {
        return ConnectionFactory.connect(this.host, this.userName, this.password,  MainApplication.getProgramDescription());
    }

}
