package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.DbVersion;
import unnamed.AwaitableProgress;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DbConnectionException;
import unnamed.DetailedException;
import unnamed.Logger2;
import unnamed.SqlParseException;

/**
 * Structure version of the PosPremium database. An unversioned database (no StructureVersion
 * table, or no row in it) gets its structure from the table files shipped in
 * src/main/resources/pl/com/galnolix/pos72db (one CREATE TABLE a file) and the getdate() function
 * its SQL calls (on MariaDB also mariadb/views.sql: a view for each other spelling of a table name
 * in the SQL, as a server with lower_case_table_names=0 tells names by case), and then the
 * StructureVersion row of STRUCTURE_VERSION.
 */
class DbVersionUpdater {

	/** Wersja struktury, którą tworzą pliki tabel */
	static final String STRUCTURE_VERSION = "1.0";

	/** Pliki tabel (pl/com/galnolix/pos72db/<nazwa>.sql), w kolejności tworzenia */
	private static final String[] TABLE_FILES = {
		"accounttoaccount", "addreceiptoperator", "airline", "airport", "bank", "barcode",
		"barcodeformat", "cashierclearing", "category", "categorygroup", "categorygroupvalue", "categoryvalue",
		"cccurrency", "ccdescription", "ccpayment", "ccratelog", "codedefinition", "codedefinitionelement",
		"config", "consent", "consentform", "consentstatus", "consenttext", "contract",
		"contractproducts", "country", "currency", "customer", "customeraccount", "customercard",
		"customercardformat", "customerdescription", "customerpersontype", "discountlevel", "docext", "docitemext",
		"docstatuschange", "docstatuschangedesc", "eventperson", "fiscalreport", "fiscalreportvat", "gastroelement",
		"gastroelementlist", "image", "imageparam", "imagerelation", "ingredient", "kontobankowekontr",
		"lastupdate", "lastupdatenotes", "licenseplate", "licenseplatecard", "logoperation", "logtypedef",
		"logvalchangenum", "logvalchangetxt", "lot", "lotclear", "lotcontrolprofile", "lotstore",
		"lotstoreparam", "operator", "operatorconfig", "operatorprofile", "operatorsession", "operatorshift",
		"paymentform", "paymentplan", "persontype", "pointsrule", "pointsruleparam", "pointsruleproduct",
		"pointsruleproductcode", "pos", "posconfigparam", "posdoccounter", "posgroup", "pospaymentform",
		"posproductexport", "posproductgroup", "priceplan", "priceplanproduct", "product", "productarticle",
		"productassemble", "productcategoryvalue", "productdescription", "productgroup", "productgrouptree", "productset",
		"profileconfig", "ratelog", "receipt", "receiptbill", "receiptcoupon", "receiptcurrency",
		"receiptdescription", "receiptextvalue", "receiptitem", "receiptitemindex", "receiptitemrule", "receiptpayment",
		"receiptpaymentbon", "receiptpoints", "receiptpointsparam", "receiptratelog", "receipttoreceipt", "receiptvat",
		"sessionevent", "stock", "store", "structureversion", "task", "taskparam",
		"unitname", "vatrate" };

	/**
	 * Reads the StructureVersion row; UNVERSION when the table has none or does not exist yet.
	 */
	static DbVersion readVersion(DbConnection connection, boolean closeConnection) throws DataExchangeException {
		try {
			return DbVersion.read(connection, closeConnection);
		} catch (SqlParseException ex) {
			if (isMissingTable(ex)) {
				return DbVersion.UNVERSION;
			}
			throw new DataExchangeException("Błąd odczytu wersji struktury bazy PosPremium", ex);
		} catch (DataException ex) {
			throw new DataExchangeException("Błąd odczytu wersji struktury bazy PosPremium", ex);
		}
	}

	/** SQLSTATE of an unknown table: 42P01 on PostgreSQL, 42S02 on MariaDB */
	private static boolean isMissingTable(Throwable ex) {
		for (Throwable cause = ex; cause != null; cause = cause.getCause()) {
			if (cause instanceof SQLException) {
				String state = ((SQLException) cause).getSQLState();
				return "42P01".equals(state) || "42S02".equals(state);
			}
		}
		return false;
	}

	/**
	 * Creates the structure of an unversioned database on a resource of the given connection.
	 */
	static void update(PosPremiumConnection connection, AwaitableProgress progress, Logger2 logger,
			boolean closeConnection, boolean logErrors) throws DataExchangeException {
		DbConnection db = null;
		try {
			db = connection.acquireResource();
			createStructure(db);
		} catch (DataExchangeException ex) {
			if (logErrors && logger != null) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
			throw ex;
		} catch (DetailedException ex) {
			throw new DataExchangeException("Brak połączenia z bazą PosPremium: " + ex.getMessage(), ex);
		} finally {
			if (closeConnection && db != null) {
				db.close();
			}
		}
	}

	/**
	 * Runs every table file and the dialect's getdate(), then writes the StructureVersion row.
	 */
	static void createStructure(DbConnection db) throws DataExchangeException {
		boolean mariaDb = db.getDatabaseType() == DatabaseType.MYSQL;
		String name = null;
		try {
			Statement statement = db.createStatement();
			try {
				for (String table : TABLE_FILES) {
					name = table + ".sql";
					statement.execute(forDialect(readScript(name), mariaDb));
				}
				name = mariaDb ? "mariadb/getdate.sql" : "getdate.sql";
				statement.execute(readScript(name));
				if (mariaDb) {
					name = "mariadb/views.sql";
					for (String view : readScript(name).split(";")) {
						if (!view.isBlank()) {
							statement.execute(view);
						}
					}
				}
			} finally {
				statement.close();
			}
			name = "StructureVersion";
			PreparedStatement insert = db.prepareStatement("INSERT INTO StructureVersion (Version, Status) VALUES (?, 1)");
			try {
				insert.setString(1, STRUCTURE_VERSION);
				insert.executeUpdate();
			} finally {
				insert.close();
			}
		} catch (SQLException ex) {
			throw new DataExchangeException("Błąd tworzenia struktury bazy PosPremium (" + name + "): " + ex.getMessage(), ex);
		} catch (DbConnectionException ex) {
			throw new DataExchangeException("Błąd tworzenia struktury bazy PosPremium (" + name + "): " + ex.getMessage(), ex);
		} catch (IOException ex) {
			throw new DataExchangeException("Brak pliku struktury bazy PosPremium " + name, ex);
		}
	}

	/** The file's text without its comment lines */
	private static String readScript(String name) throws IOException {
		InputStream in = DbVersion.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException(name);
		}
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
		} finally {
			in.close();
		}
	}

	/**
	 * The files are PostgreSQL's; on MariaDB the column names are quoted (some are its reserved
	 * words) and SERIAL, TIMESTAMP and BYTEA become INTEGER AUTO_INCREMENT, DATETIME(3) and LONGBLOB.
	 */
	private static String forDialect(String sql, boolean mariaDb) {
		if (!mariaDb) {
			return sql;
		}
		return sql.replaceAll("(?m)^([ \\t]+)(?!PRIMARY\\b)(\\w+)", "$1`$2`")
				.replaceAll("\\bSERIAL\\b", "INTEGER AUTO_INCREMENT")
				.replaceAll("\\bTIMESTAMP\\b", "DATETIME(3)")
				.replaceAll("\\bBYTEA\\b", "LONGBLOB");
	}
}
