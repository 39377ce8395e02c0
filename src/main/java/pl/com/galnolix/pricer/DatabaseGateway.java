/*
 * Defines the database operations the label linker needs: opening and closing the connection,
 * reporting its state, reading a directory setting for each file kind, checking that a product
 * code exists, linking or unlinking labels, and testing credentials.
 */
package pl.com.galnolix.pricer;

import java.sql.SQLException;

import unnamed.CodecException;
import unnamed.DatabaseException;

public interface DatabaseGateway {

  void connect() throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException, DatabaseException, CodecException;

  void disconnect();

  boolean isConnected();

  String readSetting(FileKind kind) throws DatabaseException;

  boolean hasProduct(String productCode) throws DatabaseException;

  void linkLabel(String productCode, String labelId) throws DatabaseException;

  boolean testConnection(String driverClass, String connectionString, String userId, String password);

}
