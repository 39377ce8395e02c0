/*
 * Holds connection settings and lazily opens one pooled connection manager plus one session, which
 * subclasses use through getSession. connect does nothing unless both are null. disconnect closes
 * the session before the pool and nulls both, so connect can run again. Transaction methods do
 * nothing without a session; commit turns failures into IllegalStateException, while flush and
 * rollback only print them.
 */
package unnamed;

import java.sql.SQLException;
import java.util.logging.Level;

class DatabaseConnection {
	
	protected DatabaseManager connection;
	protected DbConnection session;
	protected String driverClassName;
	protected String url;
	protected String user;
	protected String password;
	protected int port;
	
	protected Logger2 logger = null;
	
	protected DatabaseConnection(String driverClassName, String url, String user, String password, int port, Logger2 logger) {
		this.driverClassName = driverClassName;
		this.url = url;
		this.user = user;
		this.password = password;
		this.port = port;
		
		this.logger = logger;
	}
	
	public void connect() throws ClassNotFoundException, SQLException, CodecException, DbConnectionException {
		if (this.connection == null && this.session == null) {
			try {
				// Loading the driver class first makes a ClassNotFoundException surface before
				// anything is opened, which is why that branch skips disconnect.
				Class.forName(this.driverClassName);
				this.connection = DbFactory.createPool(
					ConnectionFactory.connect(
						this.url, this.user, this.password
					), 
					this.port,
					"[Import Kursów Walut] Baza PCM",
					1 ,
					this.logger
				);
				this.session = this.connection.getConnection();
			} catch (final ClassNotFoundException e) {
				this.logger.log(Level.SEVERE, "Błąd połączenia z bazą PCM", e);
				throw e;
			} catch (final Exception e) {
				this.logger.log(Level.SEVERE, "Błąd połączenia z bazą PCM", e);
				// Releases whatever part of the pool or session was created before the failure.
				disconnect();
				throw e;
			}
		}
	}
	
	public void disconnect() {
		if (this.session != null) {
			this.session.close();
			this.session = null;
		}
		if (this.connection != null) {
			this.connection.close();
			this.connection = null;
		}
	}
	
	/**
	 * Starts a transaction on the session rather than writing pending changes; failures are
	 * printed and not reported to the caller.
	 */
	public void flush() {
		if (this.session != null) {
			try {
				this.session.beginTransaction();
			} catch (final DatabaseException e) {
				e.printStackTrace();		
			} catch (final DbConnectionException e) {
				e.printStackTrace();		
			}
		}
	}
	
	public void commit() {
		if (this.session != null) {
			try {
				if (false) {
					throw (SQLException) null;
				}
				this.session.commit();
			} catch (final DbConnectionException | SQLException e) {
				e.printStackTrace();		
				throw new IllegalStateException(e);
			}
		}
	}
	
	public void rollback() {
		if (this.session != null) {
			try {
				if (false) {
					throw (SQLException) null;
				}
				this.session.rollbackIfActive();
			} catch (final DbConnectionException e) {
				e.printStackTrace();		
			} catch (final SQLException e) {
				e.printStackTrace();		
			}
		}
	}
	
	protected DbConnection getSession() {
		return this.session;
	}
}
