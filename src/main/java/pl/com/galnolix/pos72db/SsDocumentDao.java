/*
 * Saves and reads Type 1019 receipts that carry tank and hose totalizer tables. A save inserts the
 * Receipt row, then two DocumentDescription texts (type 1 for tanks, type 0 for hoses), then one
 * ReceiptItem row per distinct product, optionally inside one transaction. A read joins the
 * Receipt row, its products and those descriptions back into one record. All id conversions share
 * the static sessionProvider, which must be set through setSessionProvider before reads or saves
 * run.
 */
package pl.com.galnolix.pos72db;

import unnamed.RowTransformer;
import java.sql.SQLException;
import java.util.ArrayList;

import unnamed.CalendarDate;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;
import unnamed.Value2;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.DbException;

public class SsDocumentDao {

	/**
	 * Null until setSessionProvider runs. Each Value2 conversion here goes through it, so reads
	 * and saves made before then throw a NullPointerException.
	 */
	private static UdrIdFactory sessionProvider = null;

	static UdrIdFactory getSessionProvider() throws DataException {
		return sessionProvider;
	}

	public static void setSessionProvider(UdrIdFactory provider) {
		sessionProvider = provider;
	}

	/**
	 * Re-throws a connection failure on begin as a DatabaseException, keeping the original as the
	 * cause.
	 */
	private static void beginTransaction(DbConnection conn) throws DatabaseException, DatabaseException, DbConnectionException {
		try {
			conn.beginTransaction();
		} catch (DbConnectionException e) {
			throw new DatabaseException(e.getMessage(), e);
		}

	}

	/**
	 * Rollback failures are only printed; commit failures are passed on to the caller.
	 */
	private static void commitTransaction(DbConnection conn) throws DatabaseException, DbConnectionException {
		// An SQLException is wrapped in a DatabaseException, while a DbConnectionException passes
		// through unchanged.
		try {
			conn.commit();
		} catch (SQLException e) {
			throw new DatabaseException(e.getMessage(), e);
		} catch (DbConnectionException e) {
			throw e;
		}
	}

	private static void rollbackTransaction(DbConnection conn) throws DbConnectionException {
		try {
			conn.rollback();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DbConnectionException e) {
			e.printStackTrace();
		}
	}

	private static String insertReceiptSql() {
		StringBuffer sqlSlownikWersja = new StringBuffer();
		// The eight ? markers bind, in order, PosId, OperationDate, OperatorId, ShiftId,
		// CustomerCard, Type, DocNr and DocCounter. LastUpdate and Creation take the server time,
		// and PrinterStatus, IsActive and IsPending are fixed at 0, 1 and 0.
		sqlSlownikWersja
				.append("INSERT INTO Receipt (PosId, OperationDate, OperatorId, ShiftId, CustomerCard, Type, DocNr, LastUpdate, Creation, PrinterStatus, IsActive, DocCounter, IsPending) ")
				.append("values(?,?,?,?,?,?,?, getDate(), getDate(),0,1,?,0)");

		return sqlSlownikWersja.toString();

	}

	private static String selectReceiptSql() {
		StringBuffer sqlSlownikWersja = new StringBuffer();
		// The aliases are the field names that readSsDocument reads back. The left join still
		// returns a receipt that has no matching Operator, with OperatorExtId then null.
		sqlSlownikWersja
				.append("SELECT Receipt.DocNr as DocNumber, Receipt.CustomerCard as DataSource, Receipt.OperationDate as DateTime, Receipt.PosId as PosId, Receipt.ReceiptId as SystemNumber, "
						+ "Operator.ExternalId as OperatorExtId, Receipt.LastUpdate as LastUpdate, Receipt.Type as Type ")
				.append("FROM Receipt left join Operator on (Operator.OperatorId=Receipt.OperatorId) "
						+ "where Receipt.PosId = ? and Receipt.ReceiptId = ?");
		return sqlSlownikWersja.toString();
	}

	private static String selectProductSql() {
		StringBuffer sqlSlownikWersja = new StringBuffer();
		// The Barcode join gives one row per barcode, so a product with two barcodes appears twice
		// and readReceiptItems has to drop repeats.
		sqlSlownikWersja
				.append("Select Product.Name as ProductName, Product.ProductId, product.ExternalId as ProductExternalId, "
						+ "Barcode.Code as ProductBarcode, Product.PricePurchaseNetto as Price1 ")
				.append("from Product "
						+ "left join Barcode on(Product.ProductId=Barcode.ProductId) "
						+ "where Product.ProductId in (select ProductId from ReceiptItem where PosId = ? and receiptId = ?)");
		return sqlSlownikWersja.toString();
	}

	private static String selectCreationDatesSql() throws DataException {
		StringBuffer sqlSlownikWersja = new StringBuffer();
		// 1019 is the Type that saveSsDocument writes into every receipt it inserts.
		sqlSlownikWersja
				.append("SELECT Creation from Receipt where Type = 1019 and Creation between ? and ?");

		return sqlSlownikWersja.toString();

	}

	private static String insertReceiptItemSql() {
		StringBuffer sqlSlownikWersja = new StringBuffer();
		sqlSlownikWersja
				.append("INSERT INTO ReceiptItem (PosId, ReceiptId, ProductId, Barcode) ")
				.append("values (?,?,?,?)");

		return sqlSlownikWersja.toString();
	}

	/**
	 * True when at least one Type 1019 receipt was created today: both bounds go through copy(),
	 * which keeps the date alone, so the window runs from today's midnight to tomorrow's.
	 */
	public static boolean hasSsDocumentToday(DbConnection conn,
			boolean closeConnection) throws SqlParseException {

		boolean result = false;
		int i = 0;
		ArrayList<Object> values = new ArrayList<Object>();
		RefreshableView iterator = null;
		try {
			CalendarDate todayFromDate = DateFactory.now();
			CalendarDate todayToDate = DateFactory.now();
			todayToDate.addDays(1);
			values.add(i++, DbFactory.createParam(1, todayFromDate.copy()));
			values.add(i++, DbFactory.createParam(2, todayToDate.copy()));

			iterator = DbFactory.readIterator(conn, selectCreationDatesSql(),
					values, (RowTransformer) null, closeConnection);
			// Only the first row is needed, because a single match makes the answer true.
			if (iterator.next()) {
				result = true;
			}

		} catch (DataException f) {
			// A DataException from building the parameters or running the query comes back as a
			// SqlParseException. The iterator, if it was opened, is closed in the finally block
			// either way.
			f.printStackTrace();
			throw new SqlParseException(
					"TDbLibSSDocument.isAnySSDocumentThisDayWritten ", f);
		} finally {
			if (iterator != null) {
				iterator.close();
			}

		}

		return result;
	}

	/*
	 * Read tank totalizers and hose totalizers from DocumentDescription table
	 * and write it to fieldStruct
	 */

	public static FieldAccessor readSsDocument(Value2 docId, int posId,
			DbConnection conn, boolean closeConnection)
			throws SqlParseException {

		// All three reads share the connection with closing turned off, so it is closed only once,
		// in the finally block, when closeConnection is set.
		try {
		FieldAccessor fs = readReceiptRow(docId, conn, getSessionProvider(), false);
		ArrayList<ReceiptItem3> itemArray = readReceiptItems(docId, conn, getSessionProvider(), false);
		ValueList3 table = ReceiptDocumentBuilder.readDescriptions(conn, docId, getSessionProvider(), false);
		
		ValueList3 HoseTotalizers = new StructValue(DataType4.STRUCT);
		ValueList3 TankTotalizers = new StructValue(DataType4.STRUCT);

		// A description row of type 0 rebuilds the hose table, and type 1 the tank table, from its
		// text and the product list. Other types are ignored, a repeated type replaces the earlier
		// table, and a missing type leaves an empty one.
		for (int i = 0; i < table.size(); i++) {
			FieldAccessor recNext = (FieldAccessor) table.getItem(i);
			if (recNext.getInteger("type").intValue() == 0) {
				HoseTotalizers = TotalizerBuilder.buildHoseTotalizers(
						recNext.getString("description"), itemArray);
			} else if (recNext.getInteger("type").intValue() == 1) {
				TankTotalizers = TotalizerBuilder.buildTankTotalizers(
						recNext.getString("description"), itemArray);
			}
		}

		FieldStruct result = new FieldStruct();
		result.setString("DocNumber", fs.getString("DocNumber"));
		result.setString("DataSource", fs.getString("DataSource"));
		result.setDate("DateTime", fs.getDate("DateTime"));
		// PosId is taken from the posId argument, not from the stored row.
		result.setInteger("PosId", Integer.valueOf(posId));
		result.setString("OperatorExtId", fs.getString("OperatorExtId"));
		result.setInteger("SystemNumber", fs.getInteger("SystemNumber"));
		result.setTable("TankTotalizers", TankTotalizers);
		result.setTable("HoseTotalizers", HoseTotalizers);
		result.setDate("LastUpdate", fs.getDate("LastUpdate"));
		result.setInteger("Type", fs.getInteger("Type"));

		return result;

		}catch (DataException f) {
			f.printStackTrace();
			throw new SqlParseException(
					"TDbLibSSDocument.readSSDocumentById ", f);
		}catch (SqlParseException f) {
			f.printStackTrace();
			throw new SqlParseException(
					"TDbLibSSDocument.readSSDocumentById ", f);
		} finally {
			if (closeConnection) {
				conn.close();
			}
		}

	}

	/**
	 * Writes one Type 1019 receipt with its totalizers and items, and returns a record holding
	 * only the new ReceiptId.
	 */
	public static FieldAccessor saveSsDocument(FieldAccessor inRec,
			Value2 posId, Value2 operatorId, Value2 shiftId, String text,
			DbConnection conn, boolean useTransaccion, boolean closeConnection)
			throws SqlParseException, DatabaseException, DatabaseException, DbConnectionException, DbException {
		boolean pending = false;
		try {
			
			CalendarDate Date = DateFactory.now();
			// pending stays true from begin until commit succeeds. If any step in between throws,
			// of whatever type, the finally block still sees it true and rolls back before the
			// connection is closed.
			if (useTransaccion) {
				beginTransaction(conn);
				pending = true;
			}
			
			// The document counter is taken before the insert, inside the transaction when one is
			// used, and is then bound as DocCounter.
			int nextDocn = ReceiptDocumentBuilder.nextDocumentNumber(ReceiptDocumentBuilder.receiptTypeCode(DocumentType.STAN_STACJI), Date, conn, false, false);

			// saving on ReceiptTable
			ArrayList<Object> receiptValues = new ArrayList<Object>();
			receiptValues.add(DbFactory.createParam(1,
					getSessionProvider().getIntValue(posId)));
			receiptValues.add(DbFactory.createParam(2, DateFactory.now()));
			receiptValues.add(DbFactory.createParam(3,
					getSessionProvider().getIntValue(operatorId)));
			// Only the first int of the shiftId pair is stored as ShiftId.
			receiptValues.add(DbFactory.createParam(4,
					getSessionProvider().getIntArray(shiftId)[0]));
			receiptValues.add(DbFactory.createParam(5,
					inRec.getString("DataSource")));
			receiptValues.add(DbFactory.createParam(6, 1019));
			receiptValues.add(DbFactory.createParam(7,
					inRec.getString("DocNumber")));
			receiptValues.add(DbFactory.createParam(8, nextDocn));
			// The int returned by write is used as the new ReceiptId for the descriptions, the
			// items and the result, so all later rows point at this receipt.
			int receiptId = DbFactory.write(conn, insertReceiptSql(), receiptValues, text,
					false);


			// Save DocumentDescription tank totalizers
			ReceiptDocumentBuilder.writeDocumentDescription(conn,
					getSessionProvider().pairId(getSessionProvider().getIntValue(posId),
							receiptId), 1,
					TotalizerBuilder.buildTankTotalizers(inRec), "", false,
					false);

			// Save DocumentDescription hose totalizers
			ReceiptDocumentBuilder.writeDocumentDescription(conn,
					getSessionProvider().pairId(getSessionProvider().getIntValue(posId),
							receiptId), 0,
					TotalizerBuilder.buildHoseTotalizers(inRec), "", false,
					false);

			// Writing to ReceiptItem table
			writeReceiptItems(inRec, receiptId, getSessionProvider().getIntValue(posId), conn, false,
					false);

			if (useTransaccion) {
				commitTransaction(conn);
				pending = false;
			}
			FieldStruct fs = new FieldStruct();
			fs.setInteger("ReceiptId", Integer.valueOf(receiptId));
			return fs;
		} catch (DataException f) {
			f.printStackTrace();
			throw new SqlParseException(
					"TDbLibSSDocument.saveSSDocument ", f);
		} finally {
			if (pending) {
				rollbackTransaction(conn);
			}
			if (closeConnection) {
				conn.close();
			}
		}

	}

	private static FieldAccessor readReceiptRow(Value2 docId,
			DbConnection conn, UdrIdFactory sessionProvider, boolean closeConnection)
			throws SqlParseException {
		FieldAccessor fs = null;

		try {
			// id[0] and id[1] are PosId and ReceiptId, bound in that order to the two ? markers.
			int[] id = sessionProvider.getIntArray(docId);
			ArrayList<Object> value = new ArrayList<Object>();
			value.add(DbFactory.createParam(1, id[0]));
			value.add(DbFactory.createParam(2, id[1]));

			fs = DbFactory.readStruct(conn, selectReceiptSql(),
					value, (RowTransformer) null, "", closeConnection);

			return fs;
		} catch (DataException f) {
			f.printStackTrace();
			throw new SqlParseException(
					"TDbLibSSDocument.readSSDocumentReceiptById ", f);
		} catch (SqlParseException f) {
			f.printStackTrace();
			throw new SqlParseException(
					"TDbLibSSDocument.readSSDocumentReceiptById ", f);
		}

	}

	private static ArrayList<ReceiptItem3> readReceiptItems(Value2 docId,
			DbConnection conn, UdrIdFactory sessionProvider, boolean closeConnection)
			throws SqlParseException {

		ArrayList<ReceiptItem3> itemArray = new ArrayList<ReceiptItem3>();

		RefreshableView iterador = null;

		try {
			int[] id = sessionProvider.getIntArray(docId);
			ArrayList<Object> value = new ArrayList<Object>();
			value.add(DbFactory.createParam(1, id[0]));
			value.add(DbFactory.createParam(2, id[1]));

			iterador = DbFactory.readIterator(conn, selectProductSql(), value,
					(RowTransformer) null, closeConnection);
			// Rows repeat per barcode, so a product id already in the list is skipped and the
			// first row's barcode and price are kept. For example, product 7 with barcodes A and B
			// gives one item with whichever barcode came first.
			while (iterador.next()) {
				FieldAccessor recItem = iterador.getModel();
				boolean found = false;
				for (int f = 0; f < itemArray.size(); f++) {
					if (itemArray.get(f).getProductId() == Integer
							.valueOf(recItem.getInteger("ProductId"))
							.intValue()) {
						found = true;
					}
				}
				if (found == false) {
					// ProductExternalId is read as text and parsed with Integer.valueOf, so a null
					// or non-numeric value raises a NumberFormatException.
					itemArray.add(new ReceiptItem3(recItem
							.getInteger("ProductId"), Integer.valueOf(recItem
							.getString("ProductExternalId")), recItem
							.getString("ProductBarcode"), recItem
							.getString("ProductName"), recItem
							.getBigDecimal("Price1")));
				}
			}

		} catch (DataException f) {
			f.printStackTrace();
			throw new SqlParseException(
					"TDbLibSSDocument.readSSDocumentReceiptItemById ", f);
		} finally {
			if (iterador != null) {
				iterador.close();
			}

		}
		return itemArray;

	}

	// Write list of receipt items for SSDocument
	private static void writeReceiptItems(FieldAccessor inRec, int receiptId,
			int posId, DbConnection conn, boolean useTransaccion,
			boolean closeConnection) throws SqlParseException, DatabaseException, DatabaseException, DbConnectionException {

		// Collects one ReceiptItem3 per distinct ProductId among the hose totalizers, so three
		// hoses of which two sell product 5 give two rows. The first hose seen supplies the
		// barcode and name.
		ArrayList<ReceiptItem3> list = new ArrayList<ReceiptItem3>();
		try {
			
			ValueList3 HoseTotalizers = inRec.getTable("HoseTotalizers");
			for (int i = 0; i < HoseTotalizers.size(); i++) {
				FieldAccessor totStru = (FieldAccessor) HoseTotalizers.getItem(i);
				boolean found = false;
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).getProductId() == getSessionProvider().getIntValue(totStru.getValue("ProductId"))) {
						found = true;
						break;
					}
				}
				if (found == false)
					list.add(new ReceiptItem3(getSessionProvider().getIntValue(totStru.getValue(
							"ProductId")), totStru.getString("ProductBarcode"),
							totStru.getString("ProductName")));
			}
			
				// With useTransaccion set, the inserts run in their own transaction, which the
				// catch blocks roll back on failure. saveSsDocument passes false, so there its
				// outer transaction covers them.
				if (useTransaccion) {
					beginTransaction(conn);
				}

				for (int i = 0; i < list.size(); i++) {
					ArrayList<Object> value = new ArrayList<Object>();
					value.add(DbFactory.createParam(1, posId));
					value.add(DbFactory.createParam(2, receiptId));
					value.add(DbFactory.createParam(3, list.get(i)
							.getProductId()));
					value.add(DbFactory.createParam(4, list.get(i).getBarcode()));

					DbFactory.write(conn, insertReceiptItemSql(), value, "",
							closeConnection);
				}
				if (useTransaccion) {
					commitTransaction(conn);
				}
		} catch (DataException f) {
			f.printStackTrace();
			if (useTransaccion) {
				rollbackTransaction(conn);
			}
			throw new SqlParseException(
					"TDbLibSSDocument.receiptItemForSSDocumentWrite ", f);
		} catch (SqlParseException f) {
			f.printStackTrace();
			if (useTransaccion) {
				rollbackTransaction(conn);
			}
			throw new SqlParseException(
					"TDbLibSSDocument.receiptItemForSSDocumentWrite ", f);
		} 
	}

	static String toYesNoCode(boolean value) {
		return value ? "Y" : "N";
	}
	
}
