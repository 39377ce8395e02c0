/*
 * Opens a connection through ConnectionFactory with the controller's cashier code, description and
 * comment plus the program description. It then tells each registered listener that the database
 * mode is now remote, and returns the connection.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.sql.Connection;
import java.sql.SQLException;

import unnamed.ConnectionFactory;
import unnamed.ConnectListener;
import unnamed.DatabaseMode;
import unnamed.CodecException;

class ConnectionProvider2 implements ConnectionProvider
{
  final PcmDbController database;
  
  ConnectionProvider2( PcmDbController database)
  {
    this.database = database;
  }

  @Override
  public Connection getConnection() throws SQLException, CodecException
  {
    Connection connection = ConnectionFactory.connect(database.cashierCode, database.description, database.comment,pl.com.galnolix.pcpos7.application.main.MainApplication.getProgramDescription());
    ConnectListener[] listeners = database.getListenersArray();
    for (int i = 0; i < listeners.length; i++)
    {
      // Listeners are told only after connect returns; if it throws, no listener is notified.
      listeners[i].onDbTypeChanged(DatabaseMode.DbRemote);
    }    
    return connection;
  }

}
