/*
 * Maps rows of the ProductGroupTree table, each a pair of integer GroupId and ChildGroupId, onto
 * the field map inherited from ParamBase. Instances are built empty or from a row model, filled
 * through the setters and written by save. deleteChild and loadAll act on the table directly,
 * without an instance.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import unnamed.SqlDbQueries;
import unnamed.DataException;
import unnamed.DbException;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.ParamBase;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;

public class ProductGroupTree extends ParamBase implements Cloneable {

	private String[] keyFields = {};
	private String[] columnFields = {};
	private String tableName = "ProductGroupTree";

	public ProductGroupTree() {
		super();
		initFields(new FieldStruct());
	}

	public ProductGroupTree(FieldAccessor model) {
		super();
		initFields(model);
	}

	public void setGroupId(Integer wGroupId) {
		this.setInteger("GroupId", wGroupId);
	}

	public Integer getGroupId() {
		return this.getInteger("GroupId");
	}

	public void setChildGroupId(Integer wChildGroupId) {
		this.setInteger("ChildGroupId", wChildGroupId);
	}

	public Integer getChildGroupId() {
		return this.getInteger("ChildGroupId");
	}

	/**
	 * Both constructors route through here, the no-argument one with an empty FieldStruct; the map
	 * is replaced before the two integer fields are defined from the model and markAllSaved is
	 * called.
	 */
	private void initFields(FieldAccessor model) {
		this.params = new HashMap<>();
		defineInteger("GroupId", model);
		defineInteger("ChildGroupId", model);
		markAllSaved();
	}

	public void save(boolean fCheckForExists, DbConnection iS, boolean iCloseConnetion) throws DbException, DataException {
		try {
			// With the check on, the pair is looked up first and inserted only when absent; an
			// existing row is left as it is, since there is no update branch. Without the check
			// the insert runs unconditionally.
			if (fCheckForExists) {
				ArrayList mp = listFields(true);
				String wsql = "select GroupId from " + tableName + " where GroupId = :dGroupId and ChildGroupId = :dChildGroupId";
				boolean exists = (SqlDbQueries.readStructOrNull(iS, wsql, mp, (RowTransformer) null, false) != null);
				if (!exists) {
					SqlDbQueries.executeWrite(iS, buildInsertSql(tableName, keyFields), listFields(false), "", false);
				}
			} else
				SqlDbQueries.executeWrite(iS, buildInsertSql(tableName, keyFields), listFields(false), "", false);

			// Reached only when the write succeeded; an exception skips resetAll, but the finally
			// block still closes the connection if asked.
			this.resetAll();
		} finally {
			if (iCloseConnetion)
				iS.close();
		}
	}

	/**
	 * SneakyThrows lets the checked Exception thrown below escape although the signature declares
	 * none.
	 */
	@SneakyThrows
	public static void deleteChild(DbConnection iS, int wGroupId, int wChildGroupId, boolean iCloseConnection) {
		try {
			String wsql = "delete from ProductGroupTree where GroupId = :dGroupId and ChildGroupId = :dChildGroupId";
			ArrayList mp = SqlDbQueries.newParamList();

			mp.add(SqlDbQueries.param("dGroupId", wGroupId));
			mp.add(SqlDbQueries.param("dChildGroupId", wChildGroupId));

			SqlDbQueries.executeWrite(iS, wsql, mp, "", false);
		} catch (DbException iE) {
			// Wraps the DbException in a plain Exception that keeps both its message and the
			// exception itself as the cause.
			throw new Exception(iE.getMessage(), iE);
		} finally {
			if (iCloseConnection)
				iS.close();
		}
	}

	public static RefreshableView loadAll(DbConnection iS, boolean iCloseConnection) throws SqlParseException {
		// ProductGroupTreeMapper turns each row into an Integer pair ordered GroupId,
		// ChildGroupId.
		return SqlDbQueries.openRowIterator(iS, "select * from ProductGroupTree", SqlDbQueries.newParamList(),
				new ProductGroupTreeMapper(), iCloseConnection);
	}

	@Override
	public Object clone() {
		// The fresh instance brings its own map from initFields, and copyInto fills it with this
		// object's values, so the two objects hold separate maps.
		ProductGroupTree clon = new ProductGroupTree();
		this.copyInto(clon.params);
		return clon;
	}

}
