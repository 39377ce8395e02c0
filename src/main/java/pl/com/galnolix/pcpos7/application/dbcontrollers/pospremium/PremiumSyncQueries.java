/*
 * Static SQL helpers for data synchronisation over a DbConnection. They select customers, products
 * and operators that still need syncing, load single customer or product records for export, write
 * back external ids from the other side, and stream receipts together with their items. Ids pass
 * through the shared idConverter, which ReceiptMapper and ReceiptItemMapper2 also use. Each
 * non-private method closes the passed connection in finally, either always or when its destroying
 * or saved flag is true.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import pl.com.galnolix.pos72db.CustomerDbFactory;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldGetter;
import unnamed.DataUtils;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.Value2;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

/**
 * Klasa zapytań niezbędnych do realizacji synchronizacji danych.
 */
public class PremiumSyncQueries {

	/**
	 * Shared converter between database ints and identifier values; the mappers in this package
	 * read it directly.
	 */
	static UdrIdFactory idConverter = UdrIdFactoryProvider.create();

	/**
	 * Collects ids of customers that are neither shops nor central stores, optionally only active
	 * ones. FTryNotMapped adds those without an ExternalId, and FTryToUpdate adds those whose
	 * LastUpdate is later than SyncLastUpdate. The HashSet keeps a customer found by both queries
	 * only once, and the connection is closed only when destroying is true.
	 */
	static Set getCustomerIdsToSync(boolean FTryNotMapped, boolean FTryToUpdate, boolean optActiveOnly, DbConnection tran, boolean destroying)
			throws DataExchangeException {
		String where;
		Set list = new HashSet();
		RefreshableView it = null;

		try {
			if (FTryNotMapped) {
				where = "SELECT CustomerId FROM Customer WHERE ";

				if (optActiveOnly)
					where += "IsActive = 1 AND ";

				where += "IsShop = 0 AND IsCentralStore = 0 AND (Externalid = '' OR Externalid IS NULL)";

				it = SqlDbQueries.openRowIterator(tran, where, SqlDbQueries.newParamList(), SqlDbQueries.newCalcFilter("CustomerId", idConverter),
						false);

				while (it.next()) {
					list.add(it.getModel().getValue("CustomerId"));
				}

				it.close();
			}

			if (FTryToUpdate) {
				where = "SELECT CustomerId, LastUpdate, SyncLastUpdate FROM Customer WHERE ";

				if (optActiveOnly)
					where += "IsActive = 1 AND ";

				where += "IsShop = 0 AND IsCentralStore = 0 AND LastUpdate > SyncLastUpdate";

				it = SqlDbQueries.openRowIterator(tran, where, SqlDbQueries.newParamList(), (RowTransformer) null, false);

				while (it.next()) {
					FieldAccessor rec = it.getModel();

					CalendarDate lastUpdate = FieldGetter.getDate(rec, "LastUpdate", null);
					CalendarDate syncLastUpdate = FieldGetter.getDate(rec, "SyncLastUpdate", null);

					// Rows missing either date are skipped. The gap must also exceed 2 ms:
					// 10:00:00.005 against 10:00:00.000 gives 5 and is added, while a 1 ms gap is
					// not.
					if (lastUpdate != null && syncLastUpdate != null) {
						if (lastUpdate.toJavaDate().getTime() - syncLastUpdate.toJavaDate().getTime() > 2)
							list.add(idConverter.intId(DataUtils.toInt(rec.getObject("customerid"))));
					}
				}

				it.close();
			}
		} catch (SqlParseException e) {
			throw new DataExchangeException(e.getMessage(), e);
		} catch (DataException e) {
			throw new DataExchangeException(e.getMessage(), e);
		} finally {
			if (it != null)
				it.close();

			if (destroying)
				tran.close();
		}

		return list;
	}

	/**
	 * Writes back ids from the other side in one transaction; each table row holds OldId, the
	 * local key, and NewId, the external id. ProductTable is read unconditionally, while the
	 * UnitName, VatRate and ProductGroup tables are processed only when present. If begin fails,
	 * the connection is closed and DataExchangeException is thrown. Data or SQL errors roll the
	 * transaction back, and the connection is closed in every case.
	 */
	static void updateExternalIds(FieldAccessor celem, DbConnection tran) throws DataExchangeException, DatabaseException, DbConnectionException {
		try {
			beginTransaction(tran);
		} catch (DatabaseException e) {
			tran.close();
			throw new DataExchangeException("Nie można rozpocząć transakcji", e);
		}

		try {
			// Only product rows also get SyncLastUpdate set to the current time.
			String query = "UPDATE Product SET ExternalId = :NewId, LastUpdate = GETDATE() " + ", SyncLastUpdate = GETDATE() "
					+ " WHERE ProductId = :OldId";

			ValueList3 plist = celem.getTable("ProductTable");

			for (int i = 0; i < plist.size(); i++) {
				SqlDbQueries.executeWrite(tran, query, buildIdParams((FieldAccessor) plist.getItem(i)), "", false);
			}

			if (celem.hasField("UnitNameTable")) {
				query = "UPDATE UnitName SET ExternalId = :NewId, LastUpdate = GETDATE() WHERE UnitNameId = :OldId";
				plist = celem.getTable("UnitNameTable");

				for (int i = 0; i < plist.size(); i++) {
					SqlDbQueries.executeWrite(tran, query, buildIdParams((FieldAccessor) plist.getItem(i)), "", false);
				}
			}

			if (celem.hasField("VatRateTable")) {
				query = "UPDATE VatRate SET ExternalId = :NewId, LastUpdate = GETDATE() WHERE VatRateId = :OldId";
				plist = celem.getTable("VatRateTable");

				for (int i = 0; i < plist.size(); i++) {
					SqlDbQueries.executeWrite(tran, query, buildIdParams((FieldAccessor) plist.getItem(i)), "", false);
				}
			}

			if (celem.hasField("ProductGroupTable")) {
				query = "UPDATE ProductGroup SET ExternalId = :NewId, LastUpdate = GETDATE() WHERE GroupId = :OldId";
				plist = celem.getTable("ProductGroupTable");

				for (int i = 0; i < plist.size(); i++) {
					SqlDbQueries.executeWrite(tran, query, buildIdParams((FieldAccessor) plist.getItem(i)), "", false);
				}
			}

			commitTransaction(tran);
		} catch (DataException e) {
			rollbackTransaction(tran);
			throw new DataExchangeException(e.getMessage(), e);
		} catch (SqlParseException e) {
			rollbackTransaction(tran);
			throw new DataExchangeException(e.getMessage(), e);
		} finally {
			tran.close();
		}
	}

	/**
	 * Binds OldId as an int taken from the identifier value, and NewId as the decimal text of an
	 * integer, e.g. 42 becomes "42".
	 */
	private static ArrayList buildIdParams(FieldAccessor celem) throws DataException, SqlParseException {
		ArrayList params = SqlDbQueries.newParamList();

		params.add(SqlDbQueries.paramInteger("OldId", idConverter.getIntValue(celem.getValue("OldId"))));
		params.add(SqlDbQueries.paramString("NewId", String.valueOf(celem.getInteger("NewId"))));

		return params;
	}

	/**
	 * Zwraca listę identyfikatorów artykułów które do zsynchronizowania
	 * 
	 * @param tran
	 * @throws DataExchangeException
	 */
	static RefreshableView selectProductsToSync(DbConnection tran) throws DataExchangeException {
		// Selects products without an ExternalId that are either active, or inactive but still
		// referenced by at least one receipt item.
		String query = "select ProductId from Product p where (ExternalId = '' or ExternalId IS NULL) and "
				+ " (IsActive=1 or (IsActive=0 and exists (select 1 from ReceiptItem ri where ri.ProductId=p.ProductId)))";

		try {
			return SqlDbQueries.openRowIterator(tran, query, SqlDbQueries.newParamList(), SqlDbQueries.newCalcFilter("ProductId", idConverter),
					false);
		} catch (SqlParseException e) {
			throw new DataExchangeException(e.getMessage(), e);
		} finally {
			tran.close();
		}
	}

	/**
	 * Selects active operators that have no ExternalId.
	 */
	static RefreshableView selectOperatorsToSync(DbConnection tran) throws DataExchangeException {
		String query = "SELECT OperatorId FROM Operator WHERE IsActive=1 AND (Externalid = '' OR Externalid IS NULL)";

		try {
			return SqlDbQueries.openRowIterator(tran, query, SqlDbQueries.newParamList(), SqlDbQueries.newCalcFilter("OperatorId", idConverter),
					false);
		} catch (SqlParseException e) {
			throw new DataExchangeException(e.getMessage(), e);
		} finally {
			tran.close();
		}
	}

	/**
	 * Reads one customer for export, passing FWithTP through, and closes the connection only when
	 * saved is true.
	 */
	static FieldAccessor loadRecordFlagged(Value2 id, boolean FWithTP, DbConnection tran, boolean saved) throws DataExchangeException, DataException {
		try {
			return CustomerDbFactory.readCustomerByIdForExchangeEngine(id, tran, idConverter, FWithTP, false);
		} catch (SqlParseException e) {
			throw new DataExchangeException(e.getMessage(), e);
		} finally {
			if (saved)
				tran.close();
		}
	}

	/**
	 * Reads product details for export, turns DetailedException into DataExchangeException, and
	 * always closes the connection.
	 */
	static FieldAccessor loadRecord(Value2 id, DbConnection tran) throws DataExchangeException {
		try {
			return ProductDbLib.readProductDetailsForExport(idConverter, id, tran, true);
		} catch (DetailedException e) {
			throw new DataExchangeException(e.getMessage(), e);
		} finally {
			tran.close();
		}
	}

	/**
	 * Opens active receipts with ReceiptId >= recid, narrowed by POS only when posid > 0, and by
	 * type and customer when they are not null. For example, posid 0, type null and custid null
	 * returns receipts of all POSes. Item rows are filtered only by ReceiptId >= recid, and
	 * ReceiptMapper, keyed on PosId and ReceiptId, attaches the items whose keys match each
	 * receipt.
	 */
	static RefreshableView selectReceiptsSince(Integer posid, Integer recid, Integer type, Value2 custid, DbConnection tran, boolean saved)
			throws SqlParseException, DataException {
		ArrayList params = SqlDbQueries.newParamList();
		ArrayList paritems = SqlDbQueries.newParamList();
		ReceiptMapper map = new ReceiptMapper();

		map.setKeyNames(new String[] { "PosId", "ReceiptId" });

		String query = "SELECT Posid, ReceiptId, CustomerId, Type, DepositSold, DepositReturned, TotalBill, TotalToPay FROM Receipt WHERE IsActive<>0 AND ReceiptId >= :recid";
		String queryitems = "SELECT PosId, ReceiptId, ProductId, Quantity FROM ReceiptItem WHERE ReceiptId >= :recid";

		params.add(SqlDbQueries.paramInteger("recid", recid));
		paritems.add(SqlDbQueries.paramInteger("recid", recid));

		try {
			if (posid.intValue() > 0) {
				query += " AND posid = :posid";
				params.add(SqlDbQueries.paramInteger("posid", posid));
			}

			if (type != null) {
				query += " AND Type = :type";
				params.add(SqlDbQueries.paramInteger("type", type));
			}

			if (custid != null) {
				query += " AND CustomerId = :custId";
				params.add(SqlDbQueries.paramInteger("custId", idConverter.getIntValue(custid)));
			}

			// The item iterator is registered under Items, the name ReceiptMapper reads through
			// findMatching.
			map.addIterator("Items", SqlDbQueries.openRowIterator(tran, queryitems, paritems, new ReceiptItemMapper2(), false));

			return SqlDbQueries.openRowIterator(tran, query, params, map, false);
		} catch (DataException e) {
			// A DataException raised while building the query is rethrown as SqlParseException.
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			if (saved)
				tran.close();
		}
	}

	/**
	 * Turns a connection failure on begin into DatabaseException, which updateExternalIds handles
	 * by closing the connection.
	 */
	private static void beginTransaction(DbConnection tran) throws DatabaseException, DatabaseException, DbConnectionException {
		try {
			tran.beginTransaction();
		} catch (DbConnectionException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
	}

	/**
	 * An SQLException on commit becomes an unchecked RuntimeException that updateExternalIds'
	 * catch blocks do not catch, though its finally still closes the connection.
	 */
	private static void commitTransaction(DbConnection tran) throws DbConnectionException {
		try {
			tran.commit();
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Rolls back only if a transaction is active; failures are printed and swallowed, so the
	 * caller's original error is the one thrown.
	 */
	private static void rollbackTransaction(DbConnection tran) throws DbConnectionException {
		try {
			tran.rollbackIfActive();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DbConnectionException e) {
			e.printStackTrace();
		}
	}
}
