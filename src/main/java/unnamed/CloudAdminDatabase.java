/*
 * Wraps a pooled database connection for administration data. The constructor only stores the
 * connection settings. connect loads the driver, builds the pool and runs the schema and service
 * initialization. Each load method borrows one connection from the pool, runs a single lookup and
 * returns the connection in a finally block. connect must run before any load method or
 * checkConnection can reach the database, and close releases the pool. Failures in the load
 * methods are rethrown unchecked, wrapped in an Exception that keeps the original message and
 * cause.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

public class CloudAdminDatabase
{
  /**
   * Pool created by connect. It stays null until then, which close and checkConnection both test
   * for.
   */
  private DatabaseManager connection = null;
  private String driverClass;
  private String user;
  private String host;
  private String password;

  private Logger2 logger = null;

  public CloudAdminDatabase(String driverClass, String user, String host, String password, Logger2 logger)
  {
    this.logger = logger;
    this.driverClass = driverClass;
    this.user = user;
    this.host = host;
    this.password = password;
  }

  public void close()
  {
    if(connection!=null) connection.close();
  }

  public void connect() throws ClassNotFoundException, SQLException, CodecException
  {
    // Loads the JDBC driver class by name so it can register itself before connections are opened;
    // an unknown name fails here with ClassNotFoundException.
    Class.forName(driverClass);

    // The pool built here over host, user and password is the single source of connections for
    // initManagers, checkConnection and every load method.
    connection = DbFactory.createPool(ConnectionFactory.connect(host, user, password, ""), 100, "[CloudAdminDb]", 8, logger);

    initManagers();
  }

  private void initManagers()
  {
    // Each init step takes its own connection from the pool. The first failure skips the remaining
    // steps and is only logged, so connect still returns normally; with a null logger the failure
    // is not reported at all.
    try
    {
      AdminSchema.init(connection.getConnection(), true);
      ScsServerConfig.loadUrl2Flag(connection.getConnection(), true);
      CloudDatabase.init(connection.getConnection(), true);
      Subscription.checkServiceActive(connection.getConnection(), true);
    }
    catch(Throwable e)
    {
      if(logger != null)
      {
        logger.log(Level.SEVERE, e.getMessage(), e);
      }
    }
  }

  /**
   * Returns true only when the probe query runs without error. A missing pool or any Throwable
   * yields false instead of propagating.
   */
  public boolean checkConnection()
  {
    DbConnection dbConn = null;
    boolean success = false;
    try
    {
      if(connection == null) return false;
      dbConn = connection.getConnection();

      PreparedStatement st = dbConn.prepareStatement("select min(UzId) from Uzytkownicy");
      st.executeQuery();
      st.close();

      success = true;
    }
    catch(Throwable e)
    {
      // success is still false here, because the assignment after executeQuery was not reached.
      if(dbConn!=null) dbConn.close();
      return success;
    }

    if(dbConn!=null) dbConn.close();

    return success;
  }

  /**
   * Returns one CloudDatabase per BazyDanych row whose RdbmsId equals scsId, and an empty list
   * when no row matches.
   */
  public ArrayList loadDatabases(int scsId)
  {
    DbConnection dbConn = null;
    ArrayList dbList = new ArrayList();
    try
    {
      dbConn = connection.getConnection();
      String query = "select * from BazyDanych where RdbmsId = :dRdbmsId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dRdbmsId", scsId));
      RefreshableView rs = SqlDbQueries.openRowIterator(dbConn, query, params, null, false);

      // Rows are read while the iterator reports ready; close is called only afterwards.
      while(rs.next())
      {
        dbList.add(new CloudDatabase(rs.getModel()));
      }

      rs.close();
    }
    catch(Throwable e)
    {
      throw rethrow(new Exception(e.getMessage(), e));
    }
    finally
    {
      if(dbConn!=null) dbConn.close();
    }
    return dbList;
  }

  public RemoteRecord loadRecord(int remoteId)
  {
    DbConnection dbConn = null;
    RemoteRecord retVal = null;

    try
    {
      dbConn = connection.getConnection();
      retVal = RemoteRecord.load(dbConn, remoteId, false);
    }
    catch(Throwable e)
    {
      throw rethrow(new Exception(e.getMessage(), e));
    }
    finally
    {
      if(dbConn!=null) dbConn.close();
    }
    return retVal;
  }

  public Subscription loadSecondaryRecord(int remoteId)
  {
    DbConnection dbConn = null;
    Subscription retVal = null;

    try
    {
      dbConn = connection.getConnection();
      retVal = Subscription.findActive(dbConn, remoteId, false);
    }
    catch(Throwable e)
    {
      throw rethrow(new Exception(e.getMessage(), e));
    }
    finally
    {
      if(dbConn!=null) dbConn.close();
    }

    return retVal;
  }

  public ArrayList loadRecordList(int scrId)
  {
    DbConnection dbConn = null;
    ArrayList retVal = new ArrayList();

    try
    {
      dbConn = connection.getConnection();
      retVal = SubscriptionOption.loadBySubscription(dbConn, scrId, false);
    }
    catch(Throwable e)
    {
      throw rethrow(new Exception(e.getMessage(), e));
    }
    finally
    {
      if(dbConn!=null) dbConn.close();
    }
    return retVal;
  }

  // rzuca dowolny wyjątek bez deklarowania go w sygnaturze
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
  {
    // The cast to the type variable is unchecked, so a checked Throwable can leave a method that
    // does not declare it. The RuntimeException return type lets callers write throw rethrow(...),
    // so flow analysis treats the call as ending the method.
    throw (T) t;
  }
}
