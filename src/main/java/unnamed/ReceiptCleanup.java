/*
 * Removes a cash register's receipt rows and clears summary documents for a date window, each
 * inside one database transaction on the caller's connection. Both public methods build a list of
 * table names and run one DELETE per table, whose subquery selects the affected ids, then commit
 * through commitQuietly. Any failure goes through rollbackQuietly and surfaces as
 * SqlParseException. buildQueryParams supplies the same named parameters to every statement. The
 * connection is closed at the end only when the caller asks for it, on success and failure alike.
 */
package unnamed;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptCleanup {

	/**
	 * Deletes each receipt whose KasaId matches and whose DataCzas falls in the half-open range
	 * [p_fromDate, p_toDate), together with its rows in the dependent tables; a receipt stamped
	 * exactly at p_toDate is kept. Nothing is committed unless every delete succeeds.
	 */
	public static void deleteReceiptData(int p_kasaId, CalendarDate p_fromDate, CalendarDate p_toDate, DbConnection p_connection, boolean p_closeConnection) throws SqlParseException {

		ArrayList<String> wDbObjects = new ArrayList<>();
		// The two optional tables are added only when their checks report them present, and they
		// go first so they are emptied before the rows they hang off.
		if (RegulaParItem.isTableChecked())
			wDbObjects.add("RegulaPozPar");
		if (RegulaPar.isTableExists())
			wDbObjects.add("RegulaPar");
		wDbObjects.add("PozParSzczeg");
		wDbObjects.add("PozPar");
		wDbObjects.add("ParBon");
		wDbObjects.add("ParPunkty");
		wDbObjects.add("ParWaluta");
		// Paragon must stay last: each DELETE finds its rows through a subquery on Paragon, so
		// removing the headers earlier would make the later statements match nothing and leave
		// their detail rows behind.
		wDbObjects.add("Paragon");

		try {
			startTransaction(p_connection);

			ArrayList<Object> params;
			for (String tableName : wDbObjects) {
				// The table name is spliced in with format because SQL identifiers cannot be bound
				// as parameters; the register id and dates are bound by name.
				String sql = String.format("DELETE FROM %s WHERE ParId IN (SELECT ParId FROM Paragon WHERE KasaId = :kasaid AND DataCzas >= :dt1 AND Dataczas < :dt2)", tableName);
				// A fresh parameter list is built for every statement.
				params = buildQueryParams(p_kasaId, p_fromDate, p_toDate);
				SqlDbQueries.executeWrite(p_connection, sql, params, "", false);
			}
			// A commit failure arrives as IllegalStateException and is handled by the Throwable
			// branch, which rolls back and wraps it.
			commitQuietly(p_connection);
		} catch (SqlParseException e) {
			e.printStackTrace();
			rollbackQuietly(p_connection);
			throw e;
		} catch (Throwable e) {
			// Any other failure, including the unchecked one from commitQuietly, is rolled back
			// and wrapped with its cause kept.
			rollbackQuietly(p_connection);
			throw new SqlParseException("Kasowanie dokumentów z tablicy paragon", e);
		} finally {
			// Runs after the commit or rollback attempt, on both the success and the failure
			// paths.
			if (p_closeConnection)
				p_connection.close();
		}
	}

	/**
	 * Binds kasaid, dt1 and dt2 for the date-window subqueries, plus typ1 and typ2, which only the
	 * summary-document query in zeroSummaryDocuments refers to.
	 */
	private static ArrayList buildQueryParams(int p_kasaId, CalendarDate p_fromDate, CalendarDate p_toDate) throws SqlParseException {
		ArrayList<Object> params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("kasaid", p_kasaId));
		params.add(SqlDbQueries.paramDateTime("dt1", p_fromDate));
		params.add(SqlDbQueries.paramDateTime("dt2", p_toDate));
		params.add(SqlDbQueries.paramInt("typ1", 20));
		params.add(SqlDbQueries.paramInt("typ2", 52));
		
		return params;
	}

	private static void startTransaction(DbConnection p_connection) throws SqlParseException {
		// Any failure to begin the transaction is thrown, so the deletes never run outside a
		// transaction.
		try {
			p_connection.beginTransaction();
		} catch (DatabaseException e) {
			// Both connection exception types become SqlParseException with the original as cause,
			// so callers handle a single checked type.
			throw new SqlParseException(e.getMessage(), e);
		} catch (DbConnectionException e) {
			throw new SqlParseException(e.getMessage(), e);
		}
	}

	/**
	 * Commit failures are rethrown unchecked, so the caller's handler rolls back and reports them.
	 */
	private static void commitQuietly(DbConnection p_connection) {
		try {
			p_connection.commit();
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		} catch (DbConnectionException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Rollback problems are only printed, so the exception that triggered the rollback is the one
	 * the caller sees.
	 */
	private static void rollbackQuietly(DbConnection p_connection) {
		try {
			p_connection.rollback();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DbConnectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the detail rows of active summary documents for the given KasaId (linked through
	 * DokKasa) whose Data lies in [p_fromDate, p_toDate) and whose TypDok equals typ1 or typ2. It
	 * then zeroes the amounts and counters on each header, saves it and logs its id.
	 */
	public static void zeroSummaryDocuments(int p_kasaId, CalendarDate p_fromDate, CalendarDate p_toDate, DbConnection p_connection, boolean p_closeConnection, Logger2 p_logger) throws SqlParseException {

		ArrayList<String> wDbObjects = new ArrayList<>();
		wDbObjects.add("DokKontr");
		wDbObjects.add("DokPunkty");
		wDbObjects.add("Partia");
		wDbObjects.add("DokWaluta");
		wDbObjects.add("RozbicieDok");
		wDbObjects.add("PozDok");
		wDbObjects.add("TekstDok");
		wDbObjects.add("Zaleznosc");

		// Dok and DokKasa are not deleted here, so this selection yields the same ids for every
		// DELETE and again for the row iterator afterwards.
		String sql = "SELECT D.DokId FROM Dok D JOIN DokKasa DK ON ( D.DokId = DK.DokId ) WHERE D.Aktywny = 1 AND DK.KasaId = :kasaid AND D.Data >= :dt1 AND D.Data < :dt2 AND ( D.TypDok = :typ1 OR D.TypDok = :typ2)";

		try {
			startTransaction(p_connection);

			ArrayList<Object> params;
			for (String tableName : wDbObjects) {
				String sqlQuery = String.format("DELETE FROM %s WHERE DokId IN (%s)", tableName, sql);
				params = buildQueryParams(p_kasaId, p_fromDate, p_toDate);
				SqlDbQueries.executeWrite(p_connection, sqlQuery, params, "", false);
			}

			// Runs the same selection again to visit each document whose details were just
			// removed, reading inside the still-open transaction.
			RefreshableView iterator = SqlDbQueries.openRowIterator(p_connection, sql, buildQueryParams(p_kasaId, p_fromDate, p_toDate), SqlDbQueries.newNotEqualsFilter("DokId", "DokId"), false);
			
			// the summary document headers stay, only their totals and counters are reset
			while (iterator.next()) {
				// Each header is loaded by id and saved on the same connection, inside the
				// transaction opened above.
				DepositDocument d = DepositDocument.loadById(iterator.getModel().getNumber("DokId").intValue(), p_connection, false);
				d.setNetto(TNumbersFactory.ZERO);
				d.setPodatek(TNumbersFactory.ZERO);
				d.setNettoUslugi(TNumbersFactory.ZERO);
				d.setPodatekUslugi(TNumbersFactory.ZERO);
				d.setNettoDet(TNumbersFactory.ZERO);
				d.setPodatekDet(TNumbersFactory.ZERO);
				d.setNettoDetUslugi(TNumbersFactory.ZERO);
				d.setPodatekDetUslugi(TNumbersFactory.ZERO);
				d.setNettoMag(TNumbersFactory.ZERO);
				d.setPodatekMag(TNumbersFactory.ZERO);
				d.setNettoMagUslugi(TNumbersFactory.ZERO);
				d.setPodatekMagUslugi(TNumbersFactory.ZERO);
				d.setRazem(TNumbersFactory.ZERO);
				d.setDoZaplaty(TNumbersFactory.ZERO);
				d.setZaplacono(TNumbersFactory.ZERO);
				d.setKwota1(TNumbersFactory.ZERO);
				d.setKwota2(TNumbersFactory.ZERO);
				d.setKwota3(TNumbersFactory.ZERO);
				d.setKwota4(TNumbersFactory.ZERO);
				d.setKwota5(TNumbersFactory.ZERO);
				d.setKwota6(TNumbersFactory.ZERO);
				d.setKwota7(TNumbersFactory.ZERO);
				d.setKwota8(TNumbersFactory.ZERO);
				d.setKwota9(TNumbersFactory.ZERO);
				d.setKwota10(TNumbersFactory.ZERO);
				d.setKwota11(TNumbersFactory.ZERO);
				d.setKwota12(TNumbersFactory.ZERO);
				d.setParam1(0);
				d.setParam2(0);
				d.setParam3(0);
				d.setParam4(0);
				d.setParam5(0);
				d.setParam6(0);
				d.saveRecord(p_connection, false, p_logger);
				p_logger.log(Level.INFO, String.format("Zerowanie dokumentu zbiorczego dokid = %d", d.getDokId()));
			}
			
			// The commit comes only after every header is saved; one failing document rolls back
			// the deletes as well.
			commitQuietly(p_connection);
		} catch (SqlParseException e) {
			// Unlike deleteReceiptData, this branch does not print the stack trace before
			// rethrowing.
			rollbackQuietly(p_connection);
			throw e;
		} catch (Throwable e) {
			rollbackQuietly(p_connection);
			throw new SqlParseException("Kasowanie dokumentów z tablicy paragon", e);
		} finally {
			if (p_closeConnection)
				p_connection.close();
		}
	}
}
