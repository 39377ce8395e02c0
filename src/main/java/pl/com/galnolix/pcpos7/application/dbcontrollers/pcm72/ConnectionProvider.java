/*
 * Supplies a JDBC Connection on request; the call may fail with SQLException or CodecException.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.sql.Connection;
import java.sql.SQLException;

import unnamed.CodecException;

interface ConnectionProvider {
    public Connection getConnection() throws SQLException, CodecException;
}
