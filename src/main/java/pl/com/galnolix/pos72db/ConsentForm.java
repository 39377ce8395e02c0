/*
 * Maps rows of the ConsentForm table onto ParamBase records. Each row links a person type to a
 * consent and carries an ordinal and a required flag. Both constructors go through load, which
 * defines the four integer fields from a row or from an empty FieldStruct. The static finders
 * build SQL, open a row iterator, wrap each row in a ConsentForm and close the iterator in
 * finally. insert and update write the current fields through ParamBase-built SQL and then call
 * resetAll. ConsentStatusMapper uses findByCustomerAndConsent to decide whether a consent is
 * required.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.ParamBase;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DataException;

public class ConsentForm extends ParamBase implements Cloneable {

	/**
	 * Key columns handed to buildUpdateSql and buildInsertSql; update uses them to pick the row it
	 * changes.
	 */
	private static String[] keyFields = new String[] { "PersonTypeId", "ConsentID" };
	private static String[] dataFields = new String[] {};
	private static String tableName = "ConsentForm";

	/**
	 * Identity comparison on the two key columns only; ordinal and required are left to
	 * sameOrdinalAndRequired.
	 */
	public static boolean sameKey(ConsentForm rec1, ConsentForm rec2) {
		if (rec1.getPersonTypeId() != rec2.getPersonTypeId())
			return false;
		if (rec1.getConsentId() != rec2.getConsentId())
			return false;
		return true;
	}

	public static boolean sameOrdinalAndRequired(ConsentForm rec1, ConsentForm rec2) {
		if (rec1.getOrdinal() != rec2.getOrdinal())
			return false;
		if (rec1.getRequired() != rec2.getRequired())
			return false;
		return true;
	}

	public ConsentForm() {
		load(new FieldStruct());
	}

	public ConsentForm(FieldAccessor rec) {
		load(rec);
	}

	public void setPersonTypeId(Integer personTypeId) {
		setInteger("PersonTypeId", personTypeId);
	}

	public int getPersonTypeId() {
		return getInteger("PersonTypeId");
	}

	public void setConsentId(Integer persisId) {
		setInteger("ConsentId", persisId);
	}

	public int getConsentId() {
		return getInteger("ConsentId");
	}

	public void setOrdinal(Integer ordinal) {
		setInteger("Ordinal", ordinal);
	}

	public int getOrdinal() {
		return getInteger("Ordinal");
	}

	public void setRequired(Integer required) {
		setInteger("Required", required);
	}

	public int getRequired() {
		return getInteger("Required");
	}

	/**
	 * Replaces params with a new map before defining fields, so each call starts from an empty
	 * field set; markAllSaved runs only after all four definitions.
	 */
	private void load(FieldAccessor rec) {
		params = new HashMap<>();
		defineInteger("PersonTypeId", rec, false);
		defineInteger("ConsentId", rec, false);
		defineInteger("ordinal", rec, false);
		defineInteger("Required", rec);
		super.markAllSaved();
	}

	/**
	 * Removes the rows whose PersonTypeId and ConsentId both match, binding both values as named
	 * integer parameters.
	 */
	public static void deleteByKey(DbConnection cn, int PersonTypeId, int ConsentId) throws SqlParseException {
		ArrayList sqlParams = SqlDbQueries.newParamList();
		String sql = "DELETE from " + tableName + " where PersonTypeId = :dPersonTypeId AND ConsentId = :dConsentId ";
		sqlParams.add(SqlDbQueries.paramInt("dPersonTypeId", PersonTypeId));
		sqlParams.add(SqlDbQueries.paramInt("dConsentId", ConsentId));
		SqlDbQueries.executeWrite(cn, sql, sqlParams, "", false);
	}

	public static ArrayList findByPersonTypeIds(DbConnection cn, int[] personIds) throws SqlParseException, DataException {
		ArrayList<ConsentForm> list = new ArrayList<ConsentForm>();
		ArrayList sqlParams = SqlDbQueries.newParamList();
		String idList = "";
		String whereClause = "";
		// An empty array leaves whereClause empty, so the query returns every row of the table.
		if (personIds.length > 0) {
			for (int id : personIds) {
				idList += String.valueOf(id) + ",";
			}
			// Drops the trailing comma: for {3, 5} the loop builds "3,5,", and the clause becomes
			// " WHERE PersonTypeId IN (3,5) ".
			idList = idList.substring(0, idList.length() - 1);
			whereClause = " WHERE PersonTypeId IN (" + idList + ") ";
		}

		String sql = "select * from " + tableName + whereClause;
		RefreshableView i = SqlDbQueries.openRowIterator(cn, sql, sqlParams, (RowTransformer) null, false);
		try {
			while (i.next()) {
				FieldAccessor rec = i.getModel();
				list.add(new ConsentForm(rec));
			}
		} finally {
			i.close();
		}

		return list;
	}

	public static ArrayList findByCustomerAndConsent(DbConnection connection, int customerId, int consentId) throws SqlParseException, DataException {
		ArrayList<ConsentForm> list = new ArrayList<ConsentForm>();
		ArrayList sqlParams = SqlDbQueries.newParamList();

		// Returns one record per joined row. These are the forms of every person type linked to
		// the customer through CustomerPersonType, filtered to the given consent.
		String sql = "SELECT ConsentForm.* "
				+ "    FROM ConsentForm " + "    JOIN CustomerPersonType ON (CustomerPersonType.PersonTypeId = ConsentForm.PersonTypeId) "
				+ "    WHERE CustomerPersonType.CustomerId =:dCustomerId AND ConsentForm.ConsentId =:dConsentId";

		sqlParams.add(SqlDbQueries.paramInt("dCustomerId", customerId));
		sqlParams.add(SqlDbQueries.paramInt("dConsentId", consentId));
		RefreshableView i = SqlDbQueries.openRowIterator(connection, sql, sqlParams, (RowTransformer) null, false);
		try {
			while (i.next()) {
				FieldAccessor rec = i.getModel();
				list.add(new ConsentForm(rec));
			}
		} finally {
			i.close();
		}

		return list;
	}

	public void update(DbConnection cn) throws SqlParseException, DataException {
		ArrayList sqlParams = listFields(true);
		SqlDbQueries.executeWrite(cn, buildUpdateSql(true, tableName, keyFields, new String[0]), sqlParams, "", false);
		resetAll();

	}

	public void insert(DbConnection cn) throws SqlParseException, DataException {
		ArrayList sqlParams = listFields(false);
		SqlDbQueries.executeWrite(cn, buildInsertSql(tableName, dataFields, keyFields), sqlParams, "", false);
		resetAll();
	}

	@Override
	public Object clone() {
		// The new instance gets its own params map from the no-argument constructor, and copyInto
		// then fills that map from this record.
		ConsentForm obj = new ConsentForm();
		super.copyInto(obj.params);
		return obj;
	}

}
