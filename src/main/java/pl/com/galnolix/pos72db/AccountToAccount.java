/*
 * Maps rows of the AccountToAccount table, each linking a new account id to an old one under a
 * link type, using the named-field storage inherited from ParamBase. Each instance holds three
 * integer fields in the params map, which loadFromRecord fills from a FieldAccessor: either a
 * blank FieldStruct or a row read by a query. The static finders join CustomerAccount to list a
 * customer's LinkType 0 links. saveLink and updateLink write through SQL that the base class
 * builds from keyColumns and excludedColumns, and deleteLink removes a link by its new account id.
 * Every database method takes a releaseConn flag that decides whether the connection is closed
 * afterwards.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DbConnection;
import unnamed.ParamBase;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

/*
 * Struktura tabeli AccountToAccount
 * 
 * NewAccountId integer
 * LinkType int
 * OldAccountId integer
 * 
 * Klucz: NewAccountId i LinkType
 */
public class AccountToAccount extends ParamBase implements Cloneable {

	// declare fields, which are never updated (writen) to a database:
	private String[] excludedColumns = new String[] {};

	//		declare an array (list) of fields, which enclose a key of the table:
	private String[] keyColumns = new String[] { "NewAccountId",
			"LinkType" };

	/**
	 * Only saveLink and updateLink build SQL from this field; the finders and deleteLink spell the
	 * table name out literally, so a rename must change both places.
	 */
	private String tableName = "AccountToAccount";

	/**
	 * Compares the two keyColumns, so true means both objects address the same row; OldAccountId
	 * is ignored. Neither argument may be null.
	 */
	public static boolean sameLinkKey(AccountToAccount model1,
			AccountToAccount model2) {
		if (model1.getNewAccountId() != model2.getNewAccountId())
			return false;
		if (model1.getLinkType() != model2.getLinkType())
			return false;
		return true;
	}

	/**
	 * Compares only OldAccountId, so links (5,0,9) and (7,1,9) match here even though sameLinkKey
	 * returns false for them.
	 */
	public static boolean sameOldAccount(AccountToAccount model1,
			AccountToAccount model2) {
		if (model1.getOldAccountId() != model2.getOldAccountId())
			return false;
		return true;
	}

	/**
	 * Starts from a blank FieldStruct so that all three fields are defined before any setter runs.
	 */
	public AccountToAccount() {
		FieldStruct accToAcc = new FieldStruct();
		loadFromRecord(accToAcc);
	}

	public AccountToAccount(FieldAccessor accToAcc) {
		loadFromRecord(accToAcc);
	}

	// == public property setters and getters ===================

	public void setNewAccountId(int value) {
		setInteger("NewAccountId", value);
	}

	public int getNewAccountId() {
		return getInteger("NewAccountId");
	}

	public void setLinkType(int value) {
		setInteger("LinkType", value);
	}

	public int getLinkType() {
		return getInteger("LinkType");
	}

	public void setOldAccountId(int value) {
		setInteger("OldAccountId", value);
	}

	public int getOldAccountId() {
		return getInteger("OldAccountId");
	}

	/**
	 * Each call replaces params with a new map. markAllSaved runs last, after all three fields are
	 * defined, so it covers each of them.
	 */
	private void loadFromRecord(FieldAccessor accToAcc) {
		params = new HashMap<>();

		defineInteger("NewAccountId", accToAcc);
		defineInteger("LinkType", accToAcc);
		defineInteger("OldAccountId", accToAcc);

		super.markAllSaved();
	}

	/**
	 * Runs the update SQL built from keyColumns; when no row has this key nothing is written. The
	 * connection is closed only when releaseConn is true, even if the write throws.
	 */
	public void updateLink(DbConnection conn, boolean releaseConn)
			throws SqlParseException, DataException {
		String sql = "";
		try {
			ArrayList paramList = listFields(true);

			sql = buildUpdateSql(true, tableName, keyColumns, excludedColumns);
			SqlDbQueries.executeWrite(conn, sql, paramList, "", false);
			// resetAll runs only after the write returns; if executeWrite throws, it is skipped,
			// but the finally block still honours releaseConn.
			resetAll();
		} finally {
			if (releaseConn)
				conn.close();
		}
	}

	/**
	 * Returns only LinkType 0 links whose NewAccountId belongs to the customer through
	 * CustomerAccount, or an empty list when there are none. The finally block closes the cursor
	 * before the connection.
	 */
	public static ArrayList findByNewAccountCustomer(
			DbConnection conn, Integer dCustomerID, boolean releaseConn) throws SqlParseException, DataException {
		RefreshableView curs = null;
		try {
			ArrayList accToAccList = new ArrayList<>();
			StringBuilder sql = new StringBuilder();
			sql.append(" SELECT AccountToAccount.* from AccountToAccount ");
			sql.append(" JOIN CustomerAccount  ON AccountToAccount.NewAccountId = CustomerAccount.AccountId ");
			sql.append(" WHERE AccountToAccount.LinkType = 0 ");
			sql.append(" AND CustomerAccount.CustomerID = :dCustomerID ");
			ArrayList paramList = SqlDbQueries.newParamList();
			paramList.add(SqlDbQueries.paramInteger("dCustomerID", dCustomerID));
			curs = SqlDbQueries.openRowIterator(conn, sql.toString(),
					paramList, (RowTransformer) null, false);
			while (curs.next()) {
				// Each row read from the cursor is wrapped through the FieldAccessor constructor,
				// so it arrives with all fields marked saved.
				accToAccList.add(new AccountToAccount(curs.getModel()));
			}
			return accToAccList;
		} finally {
			if (curs != null)
				curs.close();
			if (releaseConn)
				conn.close();
		}
	}

	/**
	 * Mirrors findByNewAccountCustomer but joins on OldAccountId, so it lists the links in which
	 * the customer's account is the old side.
	 */
	public static ArrayList findByOldAccountCustomer(
			DbConnection conn, Integer dCustomerID, boolean releaseConn) throws SqlParseException, DataException {
		RefreshableView curs = null;
		try {
			ArrayList accToAccList = new ArrayList<>();
			StringBuilder sql = new StringBuilder();
			sql.append(" SELECT AccountToAccount.* from AccountToAccount ");
			sql.append(" JOIN CustomerAccount  ON AccountToAccount.OldAccountId = CustomerAccount.AccountId ");
			sql.append(" WHERE AccountToAccount.LinkType=0 ");
			sql.append(" AND CustomerAccount.CustomerID=:dCustomerID ");
			ArrayList paramList = SqlDbQueries.newParamList();
			paramList.add(SqlDbQueries.paramInteger("dCustomerID", dCustomerID));
			curs = SqlDbQueries.openRowIterator(conn, sql.toString(),
					paramList, (RowTransformer) null, false);
			while (curs.next()) {
				accToAccList.add(new AccountToAccount(curs.getModel()));
			}
			return accToAccList;
		} finally {
			if (curs != null)
				curs.close();
			if (releaseConn)
				conn.close();
		}
	}

	/**
	 * With newRecord true, it looks the row up by NewAccountId and LinkType, updates the row if it
	 * exists and inserts it otherwise. With newRecord false, it inserts without any lookup.
	 */
	public void saveLink(boolean newRecord, DbConnection conn, boolean releaseConn)
			throws SqlParseException, DataException {
		String sql = "";
		try {

			if (newRecord) {
				ArrayList paramList = listFields(true);
				// The lookup binds :dNewAccountId and :dLinkType from the listFields(true) list,
				// which the update reuses.
				sql = "select NewAccountId from " + tableName + " where NewAccountId = :dNewAccountId and LinkType = :dLinkType";
				// check whether the link already exists
				boolean recordExist = SqlDbQueries.readStructOrNull(conn,
						sql, paramList, (RowTransformer) null, false) != null;
				if (recordExist) {
					sql = buildUpdateSql(true, tableName, keyColumns,
							excludedColumns);
					SqlDbQueries.executeWrite(conn, sql, paramList, "", false);
				} else {
					sql = buildInsertSql(tableName, excludedColumns, keyColumns);
					// The insert binds listFields(false), not the list used by the lookup.
					SqlDbQueries.executeWrite(conn, sql, listFields(false), "", false);
				}
			} else {
				sql = buildInsertSql(tableName, excludedColumns, keyColumns);
				SqlDbQueries.executeWrite(conn, sql, listFields(false), "", false);
			}

			resetAll();

		} finally {
			if (releaseConn)
				conn.close();
		}
	}

	/**
	 * Deletes only the LinkType 0 link of the given new account and leaves other link types in
	 * place. releaseConn is passed to executeWrite instead of being handled in a finally block.
	 */
	public static void deleteLink(DbConnection conn, int newAccountId,
			boolean releaseConn) throws SqlParseException {
		String sql = "";
		sql = "DELETE FROM AccountToAccount WHERE NewAccountId = :dNewAccountId AND LinkType = :dLinkType";
		ArrayList paramList = SqlDbQueries.newParamList();
		paramList.add(SqlDbQueries.paramInt("dNewAccountId", newAccountId));
		paramList.add(SqlDbQueries.paramInt("dLinkType", 0));
		SqlDbQueries.executeWrite(conn, sql, paramList, "", releaseConn);
	}

	@Override
	public Object clone() {
		// Builds a blank instance, then overwrites its params through copyInto.
		AccountToAccount rec = new AccountToAccount();
		super.copyInto(rec.params);
		return rec;
	}
}
