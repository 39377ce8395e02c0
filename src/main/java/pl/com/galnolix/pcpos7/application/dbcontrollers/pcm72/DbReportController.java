/*
 * Answers ReceiptService report requests with SQL run on a connection taken from the provider on
 * each call. printReceipt totals sales per product over a date range and returns a cursor whose
 * rows SalesRowMapper reshapes. printSummary reads stock rows that StockRowMapper merges into one
 * row per product. The other methods never touch the database. Each query method owns its
 * connection: printReceipt passes it on to the returned cursor when it succeeds, and printSummary
 * always closes it itself.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import unnamed.CalendarDate;
import unnamed.Company;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.ReceiptFilter;
import unnamed.ReceiptService;
import unnamed.RefreshableView;
import unnamed.SettingsFactory;
import unnamed.SqlParseException;
import unnamed.Value2;
import unnamed.DbConnectionException;

public class DbReportController implements ReceiptService {
	/**
	 * Supplies a new DbConnection for each query; a null connection makes the query methods throw
	 * DetailedException before any SQL runs.
	 */
	ConnectionSupplier provider;

	public DbReportController(ConnectionSupplier provider) {
		this.provider = provider;
	}

	@Override
	public RefreshableView printReceipt(CalendarDate dateFrom, CalendarDate dateTo,
			boolean shopmode, List filter, String title,
			boolean printRefund) throws DetailedException, DbConnectionException {
		DbConnection connection = provider.getConnection();
		// Zap1 totals, per towid, the lines of documents with typdok 21 whose date lies between
		// the two parameters, bounds included: QuantitySold is sum(iloscplus) minus
		// sum(iloscminus), so 5 and 2 give 3, and ValueSold adds wartosc*stawka/10000 to each
		// wartosc, so wartosc 1000 with stawka 2300 gives 1230. Zap2 left-joins towar for the
		// product name and asid, and the outer query left-joins asort for its nazwa, so a product
		// missing from either table still appears with a null name; rows come out ordered by
		// towid.
		String sql = "select  nazwa,Zap2.townazwa,Zap2.towid,Zap2.QuantitySold, Zap2. ValueSold from  "
				+ "(select asid,nazwa as townazwa ,Zap1.towid, Zap1.QuantitySold, Zap1. ValueSold from   "
				+ "(select   towid,(sum(iloscplus)-sum(iloscminus)) as QuantitySold,sum(wartosc +wartosc *stawka/10000)  as ValueSold   "
				+ " from Pozdok left join dok   on  dok.dokid=Pozdok.dokid where dok.typdok=21 and dok.data>=? and dok.data<=? group by towid) as Zap1 "
				+ "      left join towar  on towar.towid=Zap1.towid  ) as Zap2  left join asort  on asort.asid=Zap2.asid order by towid";
		// This check comes before the try block, so the finally clause never runs with a null
		// connection.
		if (connection == null) {
			throw new DetailedException("[Blad] IDbReportController Funkcje te mogą działac tylko jeżeli program pracuje na bazie "
					+ " zdalnej i ma przereplikowane wszystkie paragony");
		}

		// Stays false on every failure path, so the finally block closes the connection unless a
		// cursor has taken it over.
		boolean handedOff = false;
		try {
			PreparedStatement statement = connection.prepareStatement(sql);

			// Each bound becomes a java.sql.Date built from its millisecond instant, bound in the
			// order dok.data>=? and then dok.data<=?.
			java.sql.Date sqlDateFrom = new java.sql.Date(dateFrom.toJavaDate().getTime());
			java.sql.Date sqlDateTo = new java.sql.Date(dateTo.toJavaDate().getTime());   
			statement.setDate(1, sqlDateFrom);
			statement.setDate(2, sqlDateTo);

			ResultSet resultSet = statement.executeQuery();

			// The result set, connection and statement are wrapped together so that the cursor
			// holds them. The flag is set only after openCursor returns, so a DataException thrown
			// inside it still leads to the connection being closed.
			RefreshableView cursor = DataUtils.openCursor(new SimpleResultSet(resultSet, connection, statement), new SalesRowMapper(this));
			handedOff = true;
			return cursor;
		} catch (SQLException ex) {
			// Each failure is rethrown as a DetailedException that carries the connection URL in
			// its message and keeps the original exception as its cause.
			throw new DetailedException("[Blad] IDbReportController" +  connection.getUrl() + 
					"[Blad] IDbReportController Funkcje te mogą działac tylko jeżeli program pracuje na bazie "
					+ " zdalnej i ma przereplikowane wszystkie paragony", ex);
		} catch (DbConnectionException ce) {
			throw new DetailedException("[Blad] IDbReportController" + connection.getUrl()
			+ "[Blad] IDbReportController Funkcje te mogą działac tylko jeżeli program pracuje na bazie "
			+ " zdalnej i ma przereplikowane wszystkie paragony", ce);
		} catch (DataException de) {
			throw new DetailedException("[Blad] IDbReportController " +  connection.getUrl() 
			+ " [Blad] IDbReportController Funkcje te mogą działac tylko jeżeli program pracuje na bazie "
			+ " zdalnej i ma przereplikowane wszystkie paragony", de);
		} finally {
			// The connection is closed here only when no cursor was handed to the caller; a
			// returned cursor keeps the connection open to read its rows.
			if (!handedOff) {
				connection.close();
			}
		}
	}

	@Override
	public RefreshableView printSummary(boolean shopmode, boolean fiscal, boolean printRefund) throws DetailedException {
		DbConnection connection = provider.getConnection();
		// Inner joins mean only products found in asort, towar and istw together appear. A product
		// with several istw rows yields several rows, and ordering by towar.towid keeps them next
		// to each other so StockRowMapper can treat them as one group.
		String sql = "select  "
				+ "asort.nazwa,towar.towid,towar.nazwa as nazwatow,towar.stawka,towar.cenadet,istw.stanmag as stan "
				+ " from asort,towar,istw  where  asort.asid = towar.asid and  istw.towid=towar.towid  order by  towar.towid ";
		
		if (connection == null) {
			throw new DetailedException("[TPcmDbLib:readLoyaltyDiscountRulesForMassive] Niepoprawny locker");
		}

		try {
			// Runs the query with an empty parameter list and lets StockRowMapper merge each
			// product's rows into one output row.
			return DbFactory.readIterator(connection, sql, DbFactory.newParamList(), new StockRowMapper(), false); 

		} catch (SqlParseException ex) {
			throw new DetailedException("[TDbReportController:reportStockQuantity()] " + ex.getMessage()); 
		} finally {
			// Here the connection is closed on every path, including after readIterator has
			// returned its view.
			connection.close();
		} 
	}

	@Override
	public RefreshableView printDuplicate(CalendarDate from, CalendarDate to)
			throws DetailedException {
		// Throws on every call and never asks the provider for a connection.
		throw new DetailedException("[TDbReportController:reportSafeHistory() - funckja nie obsługiwana] ");      
	}
	@Override
	public RefreshableView printInvoice(List filter, CalendarDate from,
			CalendarDate to, boolean plMode) {

		return null;
	}
	@Override
	public RefreshableView printInvoiceCopy(List filter, CalendarDate from,
			CalendarDate to, boolean plMode) {

		return null;
	}
	@Override
	public RefreshableView printItem(Value2 item, CalendarDate from,
			CalendarDate to) {

		return null;
	}
	@Override
	public List findItems(ReceiptFilter filter) {

		return null;
	}
	@Override
	public List findItemsByKey(ReceiptFilter key) {

		return null;
	}

	@Override
	public RefreshableView printLast() {
		// Returns a view with no rows and an empty title instead of null.
		return new EmptyReport(this);
	}

	@Override
	public Company getPrinterStatus() {
		// Builds a new Company from SettingsFactory on each call without any database access.
		return SettingsFactory.newCompany();
	}	




}
