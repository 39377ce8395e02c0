/*
 * Gives the replicator its database access through a connection pool. connect must be called
 * before anything else. Each query method then borrows one connection, runs parameterised SQL and
 * closes the connection in finally, so it is released even when the SQL fails. Failures are
 * rethrown as Exception with the original message and cause, which SneakyThrows lets through
 * without a throws clause.
 */
package pl.com.galnolix.pcm72.pcmrepl.napr;

import java.util.ArrayList;
import java.util.logging.Level;

import lombok.SneakyThrows;

import unnamed.Config;
import unnamed.ConnectionFactory;
import unnamed.CalendarDate;
import unnamed.DatabaseManager;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DbSettings;
import unnamed.DbSettingsLoader;
import unnamed.DocContractor;
import unnamed.FieldAccessor;
import unnamed.Logger2;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SectionParams;
import unnamed.SqlDbQueries;

public class PcmDatabase {
	private SectionParams config = null;
	private Logger2 logger = null;
	/**
	 * Null until connect and again after close; the query methods assume it is set.
	 */
	private DatabaseManager connection = null;
	
	PcmDatabase(SectionParams config, Logger2 logger) {
		this.logger = logger;
		this.config = config;
	}
	
	private String getConnectionName() {	
		return "Pcm72Db-JPcmRepl-Napr1";
	}
	
	/**
	 * Clearing the field makes a second close do nothing and lets connect open a new pool.
	 */
	public void close() {
		if (connection != null) {
			connection.close();
			connection = null;
		}
	}
	
	/**
	 * Does nothing when already connected, and refuses default settings read from the section
	 * given to the constructor. Only a missing driver class or native library is rewrapped with
	 * the connection name; other errors pass through unchanged.
	 */
	@SneakyThrows
	public void connect() {
		if (connection != null)
			return;
		DbSettings dbSettings = DbSettingsLoader.loadFromConfig(config);
		if (dbSettings.isDefault())
			throw new Exception("Brak parametrów połączenia");
		
		try {
			Class.forName(dbSettings.drivers);

			logger.log(Level.INFO, "Próba połączenia z bazą danych: " +
				dbSettings.connectString + ", " +
				dbSettings.userName);
		
			connection = DbFactory.createPool(
				ConnectionFactory.connect(
					dbSettings.connectString, 
					dbSettings.userName, 
					dbSettings.serialNo, 
					"JPcmRepl klient"
				), 
				dbSettings.maxCursors,
				getConnectionName(),
				2,
				logger
			);
			
			logger.log(Level.INFO, "Połączenie z bazą OK");

		} catch (java.lang.ClassNotFoundException e) {
			throw new Exception("[TPcmDb:<connect>]" + getConnectionName() + " Błąd podczas łączenia z bazą Pcm72: " + e.getMessage(), e);
		} catch (java.lang.UnsatisfiedLinkError e) {
			throw new Exception("[TPcmDb:<connect>]" + getConnectionName() + " Błąd podczas łączenia z bazą Pcm72: " + e.getMessage(), e);
		}			
	}

	/**
	 * Returns at most 100 documents dated from df to dt inclusive with DokId above maxId, in DokId
	 * order, so passing the largest id returned fetches the next page; an empty list means no rows
	 * are left.
	 */
	@SneakyThrows
	ArrayList selectDocuments(CalendarDate df, CalendarDate dt, int maxId) {
		ArrayList result = new ArrayList();
		DbConnection conn = connection.getConnection();
		try {
			String s = "select top 100 dk.*, d.data from DokKontr dk join Dok d on (dk.DokId = d.DokId) where "; 
			s += " d.Data>=:dDataOd and d.Data<=:dDataDo and d.DokId>:dLastDokId";
			s += " order by DokId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramDateTime("dDataOd", df.copy()));
			params.add(SqlDbQueries.paramDateTime("dDataDo", dt.copy()));
			params.add(SqlDbQueries.paramInt("dLastDokId", maxId));

			RefreshableView reader = SqlDbQueries.openRowIterator(conn, s, params, (RowTransformer) null, false);
			
			
			while (reader.next()) {
				FieldAccessor m = reader.getModel();
	        	result.add(new DocContractor(m));
			}
			reader.close();
		} catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			conn.close();
		}
		return result;
	}

	/**
	 * Returns null when no Kontrahent row has this KontrId.
	 */
	@SneakyThrows
	Integer findCentrKontrId(Integer kontrId) {
		Integer result = null;
		DbConnection conn = connection.getConnection();
		try {
			String s = "select CentrKontrId from Kontrahent where KontrId=:dKontrId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dKontrId", kontrId));

			FieldAccessor m = SqlDbQueries.readStructOrNull(conn, s, params, (RowTransformer) null, false);
			if (m != null)
				result = DataUtils.toInteger(m.getObject("CentrKontrId"));
		} catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			conn.close();
		}
		return result;
	}
	
	/**
	 * Besides setting CentrKontrId, the update clears KodKarty to an empty string and sets
	 * TermWaznKarty to a fixed date.
	 */
	@SneakyThrows
	void updateCentrKontrId(Integer kontrId, Integer centrKontrId) {
		DbConnection conn = connection.getConnection();
		try {
			String s = "update Kontrahent set CentrKontrId = :dCentrKontrId, KodKarty = '', TermWaznKarty = :dTermWaznKarty where KontrId=:dKontrId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dKontrId", kontrId));
			params.add(SqlDbQueries.paramInteger("dCentrKontrId", centrKontrId));
			params.add(SqlDbQueries.paramDateTime("dTermWaznKarty", DateFactory.of(2010, 5, 1)));
			
			SqlDbQueries.executeWrite(conn, s, params, "", false);
		} catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			conn.close();
		}
	}
	
	/**
	 * Parses the value read for Firma and NrSklepu; a non-numeric value throws
	 * NumberFormatException, which is rethrown wrapped.
	 */
	@SneakyThrows
	Integer getStoreNumber() {

		Integer result = null;
		DbConnection conn = connection.getConnection();
		try {
			result = Integer.parseInt(Config.getOrCreate(conn, "Firma", "NrSklepu", false).getValue());
		} catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			conn.close();
		}
		return result;
	}
	
	/**
	 * The row changes only while it still holds oldKontrId, so a row already changed elsewhere is
	 * left alone. The second update stamps Dok.Zmiana with the server time whether or not the
	 * first matched a row, and both run on the same borrowed connection.
	 */
	@SneakyThrows
	void changeKontrId(Integer docId, Integer oldKontrId, Integer kontrId) {
		DbConnection conn = connection.getConnection();
		try {
			String s = "update DokKontr set KontrId = :dNowyKontrId where DokId=:dDokId and KontrId=:dStaryKontrId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dDokId", docId));
			params.add(SqlDbQueries.paramInteger("dNowyKontrId", kontrId));
			params.add(SqlDbQueries.paramInteger("dStaryKontrId", oldKontrId));
			
			SqlDbQueries.executeWrite(conn, s, params, "", false);

			s = "update Dok set Zmiana = getdate() where DokId=:dDokId";
			params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dDokId", docId));
			
			SqlDbQueries.executeWrite(conn, s, params, "", false);
		} catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			conn.close();
		}		
	}
}
