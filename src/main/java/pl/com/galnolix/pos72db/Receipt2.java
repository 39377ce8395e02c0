/*
 * Maps rows of the Receipt table onto an object whose column values live in the inherited params
 * map, keyed by column name. The static finders bind named :d parameters through SqlDbQueries and
 * wrap each row they read in a Receipt2 through the row constructor, which defines every column
 * and then marks the values as saved. Typed getters and setters read and write those entries by
 * the same names. save chooses between update and insert, prefixes inserts on SQL Server, and
 * stores any generated id back into ReceiptId. Each static finder and save close the connection in
 * finally when the flag asks, whether the operation succeeds or throws.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.DataUtils;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.DataException;

public class Receipt2 extends ParamBase {

	/**
	 * Used only by buildInsertSql in the insert paths of save; the update path passes
	 * updateColumns in this position instead.
	 */
	private String[] excludedColumns = {"LastUpdate", "Creation"};
	/**
	 * Given to buildUpdateSql as its last argument when an existing row is rewritten.
	 */
	private String[] updateColumns = {"LastUpdate"};
	/**
	 * The composite key, PosId plus ReceiptId, the same pair the existence query in save matches
	 * on; it filters the field list bound to that query and to the update, and goes to both SQL
	 * builders.
	 */
	private String[] keyColumns = {"PosId", "ReceiptId"};
	/**
	 * Only ReceiptId: allNull checks it to decide whether executeWrite receives the database name,
	 * and save may fill it from the id that call returns.
	 */
	private String[] identityColumns = {"ReceiptId"};
	private String tableName = "Receipt";
	
	@SneakyThrows
	public static Receipt2 findByPosAndReceiptId(DbConnection conn, 
			int posId, int receiptId, 
			boolean closeConnectionAfterOperation) {
		try {
			String sql = "select * from Receipt where"
					+ " PosId = :dPosId and"
					+ " ReceiptId = :dReceiptId";
			ArrayList list = SqlDbQueries.newParamList();
			list.add(SqlDbQueries.paramInt("dPosId", posId));
			list.add(SqlDbQueries.paramInt("dReceiptId", receiptId));
			try {
				FieldAccessor r = 
						SqlDbQueries.readStruct(conn, sql, list, (RowTransformer)null, "", false);
				return new Receipt2(r);
			} catch (Throwable th) {
				throw new Exception("Blad odczytu z Receipt dla " +
						"PosId=" + posId + " " + 
						"ReceiptId=" + receiptId + ": " + th.getMessage(), 
						th);
			}
		} catch (SqlParseException ex) {
			throw new Exception(ex.getMessage(), ex);
		} finally {
			if (closeConnectionAfterOperation) {
				conn.close();
			}
		}
	}

	/**
	 * Same flow as findByPosAndReceiptId, but the row is picked by ReceiptId together with
	 * PrinterReportNumber instead of PosId, and the error message names those two values.
	 */
	@SneakyThrows
	public static Receipt2 findByPrinterReport(DbConnection conn, int receiptId, 
			int ReportNumber, boolean closeConnectionAfterOperation) {
		try {
			String sql = "select * from Receipt where"
					+ " ReceiptId = :dReceiptId AND"
					+ " PrinterReportNumber = :dPrinterReportNumber";
			ArrayList list = SqlDbQueries.newParamList();
			list.add(SqlDbQueries.paramInt("dPrinterReportNumber", ReportNumber));
			list.add(SqlDbQueries.paramInt("dReceiptId", receiptId));
			try {
				FieldAccessor r;
				r = SqlDbQueries.readStruct(conn, sql, list, (RowTransformer)null, "", false);
				return new Receipt2(r);
			} catch (Throwable th) {
				throw new Exception("Blad odczytu z Receipt dla " 
							+ "PrinterReportNumber=" + ReportNumber + " " 
							+ "ReceiptId=" + receiptId + ": " + th.getMessage(), 
							th);
			}
		} catch (SqlParseException ex) {
			throw new Exception(ex.getMessage(),ex);
		} finally {
			if (closeConnectionAfterOperation) {
				conn.close();
			}
		}
	}
	
	/**
	 * Returns an untyped list with one Receipt2 per row carrying this ReceiptId, whatever its
	 * PosId. Errors while opening or walking the iterator are wrapped with the ReceiptId in the
	 * message.
	 */
	@SneakyThrows
	public static ArrayList findAllByReceiptId(DbConnection conn, int receiptId,
			boolean closeConnectionAfterOperation) {
		try {
			// Created before the query, so a ReceiptId with no rows yields an empty list rather
			// than null.
			ArrayList resp = new ArrayList();
			String sql = "select * from Receipt where"
					+ " ReceiptId = :dReceiptId";
			ArrayList list = SqlDbQueries.newParamList();
			list.add(SqlDbQueries.paramInt("dReceiptId", receiptId));
			try {
				RefreshableView it = 
						SqlDbQueries.openRowIterator(conn, sql, list, (RowTransformer)null, false);
				while (it.next()) {
					resp.add(new Receipt2(it.getModel()));
				}
				// Not reached when iteration throws, so the iterator is closed only on success.
				it.close();
			} catch (Throwable th) {
				throw new Exception("Blad odczytu z Receipt dla " + 
						"ReceiptId=" + receiptId + ": " + th.getMessage(), 
						th);
			}
			return resp;
		} catch (SqlParseException ex) {
			throw new Exception(ex.getMessage(), ex);
		} finally {
			if (closeConnectionAfterOperation) {
				conn.close();
			}
		}
	}
	
	/**
	 * Returns the composite key of the receipt with this ExternalId as a pair built from PosId
	 * first, then ReceiptId, or null when readStructOrNull finds no row. Read errors here are not
	 * wrapped with the key in the message.
	 */
	@SneakyThrows
	public static Value2 findKeyByExternalId(DbConnection conn, 
			String externalId, 
			boolean closeConnectionAfterOperation) {
		try {
			String sql = "SELECT ReceiptId, PosId FROM Receipt WHERE ExternalId = :dExternalId";
			ArrayList list = SqlDbQueries.newParamList();
			list.add(SqlDbQueries.paramString("dExternalId", externalId));
			FieldAccessor r = 
					SqlDbQueries.readStructOrNull(conn, sql, list, (RowTransformer)null, false);
			if (r == null)
				return null;
			int receiptId = DataUtils.toInt(r.getObject("ReceiptId"));
			int posId = DataUtils.toInt(r.getObject("PosId"));
			return UdrIdFactoryProvider.create().pairId(posId, receiptId);
		} catch (SqlParseException ex) {
			throw new Exception(ex.getMessage(), ex);
		} finally {
			if (closeConnectionAfterOperation) {
				conn.close();
			}
		}
	}
	
	@SneakyThrows
	public static Integer findMaxReceiptId(DbConnection conn, boolean closeConnectionAfterOperation) {
		try {
			String sql = "SELECT MAX(ReceiptId) AS MaxReceipId FROM Receipt";
			ArrayList list = SqlDbQueries.newParamList();
			FieldAccessor result = 
					SqlDbQueries.readStructOrNull(conn, sql, list, (RowTransformer)null, false);
			// In SQL, MAX over an empty table still yields one row holding NULL, so this early
			// return covers only the case where no row comes back; for an empty table the result
			// is whatever DataUtils.toInt makes of that NULL, read under the alias MaxReceipId,
			// which must match the one in the query.
			if (result == null)
				return null;
			return DataUtils.toInt(result.getObject("MaxReceipId"));
		} catch (SqlParseException ex) {
			throw new Exception(ex.getMessage(), ex);
		} finally {
			if (closeConnectionAfterOperation) {
				conn.close();
			}
		}
	}
	
	/**
	 * Collects receipts whose ReceiptId is above the given one, whose Type is 1, 31 or 8, and that
	 * have no ReceiptDescription row of DescType 129. The subquery matches descriptions on
	 * ReceiptId alone, not on PosId. Read errors propagate unwrapped.
	 */
	@SneakyThrows
	public static List findNewerReceipts(DbConnection conn, String receiptId, 
			boolean closeConnectionAfterOperation) {
		try {
			List<Receipt2> resp = new ArrayList();
			String sql = "SELECT * FROM Receipt WHERE"
					+ " ReceiptId > :dReceiptId AND "
					+ " Type IN (1, 31, 8) "
					+ " AND (NOT EXISTS(SELECT 1 from ReceiptDescription where" 
					+ " ReceiptDescription.ReceiptId = Receipt.ReceiptId AND"
					+ " ReceiptDescription.DescType = 129))";
			ArrayList list = SqlDbQueries.newParamList();
			list.add(SqlDbQueries.paramString("dReceiptId", receiptId));
			RefreshableView it = 
					SqlDbQueries.openRowIterator(conn, sql, list, (RowTransformer)null, false);
			while (it.next()) {
				resp.add(new Receipt2(it.getModel()));
			}
			it.close();
			return resp;
		} catch (SqlParseException ex) {
			throw new Exception(ex.getMessage(), ex);
		} finally {
			if (closeConnectionAfterOperation) {
				conn.close();
			}
		}
	}

	/**
	 * Runs the same column definitions over an empty FieldStruct, so a new receipt carries the
	 * same field set as one read from the table and starts marked as saved.
	 */
	public Receipt2() {
		super();
		loadFromRow(new FieldStruct());
	}

	public Receipt2(FieldAccessor row) {
		super();
		loadFromRow(row);
	}

	public String getCustomerCard() {
		return super.getString("CustomerCard");
	}

	public Integer getCustomerId() {
		return super.getInteger("CustomerId");
	}

	public Integer getTaxPayerId() {
		return super.getInteger("TaxPayerId");
	}

	public String getDocNr() {
		return super.getString("DocNr");
	}

	public String getExternalId() {
		return super.getString("ExternalId");
	}

	public Integer getIsActive() {
		return super.getInteger("IsActive");
	}

	public CalendarDate getOperationDate() {
		return super.getDate("OperationDate");
	}

	public Integer getOperatorId() {
		return super.getInteger("OperatorId");
	}

	public Integer getPosId() {
		return super.getInteger("PosId");
	}

	public Integer getPrinterNumber() {
		return super.getInteger("PrinterNumber");
	}

	public Integer getPrinterReportNumber() {
		return super.getInteger("PrinterReportNumber");
	}

	public Integer getReceiptId() {
		return super.getInteger("ReceiptId");
	}

	public INumber getTotalBrutto() {
		return super.getNumber("TotalBrutto");
	}

	public INumber getTotalDiscount() {
		return super.getNumber("TotalDiscount");
	}

	public INumber getTotalNetto() {
		return super.getNumber("TotalNetto");
	}

	public Integer getType() {
		return super.getInteger("Type");
	}

	public void setExtPrinterNumber(String val) {
		super.setString("ExtPrinterNumber", val);
	}
	
	public void setCustomerCard(String val) {
		super.setString("CustomerCard", val);
	}

	public void setCustomerId(Integer val) {
		super.setInteger("CustomerId", val);
	}

	public void setTaxPayerId(Integer val) {
		super.setInteger("TaxPayerId", val);
	}

	public void setDepositReturned(BigDecimal val) {
		super.setNumber("DepositReturned", TNumbersFactory.createNumber(val));
	}

	public void setDepositSold(BigDecimal val) {
		super.setNumber("DepositSold", TNumbersFactory.createNumber(val));
	}

	public void setDiscountRoundupMethod(Integer val) {
		super.setInteger("DiscountRoundupMethod", val);
	}

	public void setDocCounter(Integer val) {
		super.setInteger("DocCounter", val);
	}

	public void setDocNr(String val) {
		super.setString("DocNr", val);
	}

	public void setExternalId(String val) {
		super.setString("ExternalId", val);
	}

	public void setIsActive(Integer val) {
		super.setInteger("IsActive", val);
	}

	public void setIsPending(Integer val) {
		super.setInteger("IsPending", val);
	}

	/**
	 * Writes through putTimestamp, whereas loadFromRow defines OperationDate with defineDate and
	 * the getter reads it with getDate.
	 */
	public void setOperationDate(CalendarDate val) {
		super.putTimestamp("OperationDate", val);
	}

	public void setOperatorId(Integer val) {
		super.setInteger("OperatorId", val);
	}

	public void setPendingOwner(String val) {
		super.setString("PendingOwner", val);
	}

	public void setPosId(Integer val) {
		super.setInteger("PosId", val);
	}

	public void setPostalCode(String val) {
		super.setString("PostalCode", val);
	}

	public void setPrinterNumber(Integer val) {
		super.setInteger("PrinterNumber", val);
	}

	public void setPrinterReportNumber(Integer val) {
		super.setInteger("PrinterReportNumber", val);
	}

	public void setPrinterStatus(Integer val) {
		super.setInteger("PrinterStatus", val);
	}

	public void setReceiptId(Integer val) {
		super.setInteger("ReceiptId", val);
	}

	public void setShiftId(Integer val) {
		super.setInteger("ShiftId", val);
	}

	/**
	 * Both TotalBill overloads store the same column: the BigDecimal one converts through
	 * TNumbersFactory first, the INumber one stores the value as given. TotalDiscount has the same
	 * pair.
	 */
	public void setTotalBill(BigDecimal val) {
		super.setNumber("TotalBill", TNumbersFactory.createNumber(val));
	}

	public void setTotalBill(INumber val) {
		super.setNumber("TotalBill", val);
	}

	public void setTotalBrutto(BigDecimal val) {
		super.setNumber("TotalBrutto", TNumbersFactory.createNumber(val));
	}

	public void setTotalDiscount(BigDecimal val) {
		super.setNumber("TotalDiscount", TNumbersFactory.createNumber(val));
	}

	public void setTotalDiscount(INumber val) {
		super.setNumber("TotalDiscount", val);
	}

	public void setTotalNetto(BigDecimal val) {
		super.setNumber("TotalNetto", TNumbersFactory.createNumber(val));
	}

	public void setTotalPrepaid(BigDecimal val) {
		super.setNumber("TotalPrepaid", TNumbersFactory.createNumber(val));
	}

	public void setTotalToPay(BigDecimal val) {
		super.setNumber("TotalToPay", TNumbersFactory.createNumber(val));
	}

	public void setType(Integer val) {
		super.setInteger("Type", val);
	}

	public void setExtType(Integer val) {
		super.setInteger("ExtType", val);
	}

	public void setPriceLevel(Integer val) {
		super.setInteger("PriceLevel", val);
	}

	public void setValueDiscount(INumber val) {
		super.setNumber("ValueDiscount", val);
	}

	/**
	 * Replaces params with a new map, so any earlier values are dropped, then defines each column
	 * by its type from the row. Columns with no accessor here, such as Creation, LastUpdate,
	 * DocumentSource, IsOffline and StoreId, are still part of params. markAllSaved runs last,
	 * after every value is in place.
	 */
	private void loadFromRow(FieldAccessor row) {
		params = new HashMap();

		defineInteger("PosId", row);

		defineInteger("ReceiptId", row);

		defineDate("Creation", row);

		defineString("CustomerCard", row);

		defineInteger("CustomerId", row);

		defineNumber("DepositReturned", row);

		defineNumber("DepositSold", row);

		defineInteger("DiscountRoundupMethod", row);

		defineInteger("DocCounter", row);

		defineString("DocNr", row);

		defineInteger("DocumentSource", row);

		defineString("ExternalId", row);

		defineInteger("IsActive", row);

		defineInteger("IsOffline", row);

		defineInteger("IsPending", row);

		defineDate("LastUpdate", row);

		defineDate("OperationDate", row);

		defineInteger("OperatorId", row);

		defineString("PendingOwner", row, true);

		defineString("PostalCode", row);

		defineInteger("PrinterNumber", row);

		defineInteger("PrinterReportNumber", row);

		defineInteger("PrinterStatus", row);

		defineInteger("ShiftId", row);

		defineInteger("StoreId", row);

		defineNumber("TotalBill", row);

		defineNumber("TotalBrutto", row);

		defineNumber("TotalDiscount", row);

		defineNumber("TotalNetto", row);

		defineNumber("TotalPrepaid", row);

		defineNumber("TotalToPay", row);

		defineInteger("Type", row);

		defineInteger("ExtType", row);

		defineInteger("PriceLevel", row);

		defineNumber("ValueDiscount", row);

		defineInteger("TaxPayerId", row);

		defineString("ExtPrinterNumber", row, true);
		
		markAllSaved();
	}

	/**
	 * With update false it always inserts. With update true it looks for the row by PosId and
	 * ReceiptId, updating it when found and inserting otherwise. For example, an existing receipt
	 * with PosId 3 and ReceiptId 10 is updated in place, while one with ReceiptId null skips the
	 * lookup, is inserted, and takes the returned id, say 57, as its ReceiptId.
	 */
	public void save(boolean update, DbConnection conn, boolean closeConnectionAfterOperation) 
			throws SqlParseException, DataException {
		try {
			if (update) {
				// One filtered list is bound both to the existence query and to the update
				// statement.
				ArrayList list = listFieldsFiltered(true, keyColumns);
				boolean exists = false;
				String sql = "select PosId from " + tableName +
						" where PosId = :dPosId and ReceiptId = :dReceiptId";
				// Without a ReceiptId the lookup is skipped, exists stays false and the insert
				// branch runs.
				if (getReceiptId() != null) {
					exists = SqlDbQueries.readStructOrNull(conn, sql, list, 
							(RowTransformer)null, false) != null;
				}
				if (exists) {
					// Creation is cleared before the update SQL is built from the current fields.
					clearValue("Creation");
					sql = buildUpdateSql(true, this.tableName, keyColumns, updateColumns);
					SqlDbQueries.executeWrite(conn, sql, list, "", false);
				} else {
					// When allNull holds for the identity columns, executeWrite gets the database
					// name; otherwise it gets an empty string.
					boolean allZeros = allNull(tableName, identityColumns);
					sql = "";
					// On SQL Server the statement from identityInsertSql for ReceiptId comes first
					// in the text; other databases get the insert alone.
					if (conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
						sql = identityInsertSql(tableName, identityColumns, true);
					}
					sql += buildInsertSql(tableName, excludedColumns, this.keyColumns);
					int id = SqlDbQueries.executeWrite(conn, sql, listFields(false), 
							allZeros ? conn.getDatabaseName() : "", false);
					// -1 means no id came back, and ReceiptId keeps its current value.
					if (id != -1)
						setReceiptId(id);
				}
			} else {
				boolean allZeros;
				String sql = "";
				allZeros = allNull(tableName, identityColumns);
				if (conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
					sql = identityInsertSql(tableName, identityColumns, true);
				}
				sql += buildInsertSql(tableName, excludedColumns, keyColumns);
				int id = SqlDbQueries.executeWrite(conn, sql, listFields(false), 
						allZeros ? conn.getDatabaseName() : "", false);
				if (id != -1)
					setReceiptId(id);
			}
			// Reached only after a successful write; on an exception resetAll is skipped, though
			// finally still closes the connection when asked.
			resetAll();
		} finally {
			if (closeConnectionAfterOperation) {
				conn.close();
			}
		}
	}

}
