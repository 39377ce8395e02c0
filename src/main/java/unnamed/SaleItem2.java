/*
 * Holds one PozPar row, keyed by ParId and Kolejnosc, as typed named fields, and writes it with a
 * lookup-then-update-or-insert save. validate checks the keys and the position type before saving.
 * The GrupaGTU column is handled only when the static flag set by detectGtuGroup is true. Since
 * populate reads that flag during construction, detectGtuGroup must run before items are created.
 * Sub-items and the receipt item id are collected on the object but are not written by save.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import pl.com.galnolix.utilities.numbers.INumber;

public class SaleItem2 extends ParamBase implements Cloneable {

	private String[] keyFields = { "ParId", "Kolejnosc" };
	private String[] extraFields = new String[0];
	private String tableName = "PozPar";

	private Integer parentId = null;

	private LinkedList subItems;
	private Integer receiptItemId = null;

	/**
	 * Shared by every instance; it is only ever set to true, never reset.
	 */
	private static boolean groupGtuEnabled = false;

	/**
	 * Sets the flag only if the column set contains exactly "grupagtu" in lower case. A
	 * SqlParseException is printed and swallowed, leaving the flag unchanged.
	 */
	public static void detectGtuGroup(DbConnection connection, boolean close) throws DataException {
		try {

			HashSet columns = SqlDbQueries.getColumnNames(connection, "PozPar", false);

			if (columns.contains("grupagtu"))
				groupGtuEnabled = true;

		} catch (SqlParseException e) {
			e.printStackTrace();
		} finally {
			if (close)
				connection.close();
		}
	}

	/**
	 * Checks run in order, and the first missing value throws. TypPozPar must lie between 0 and 3
	 * (for example, 4 throws). A valid line is then saved with printAll, and the connection is
	 * left open.
	 */
	public void validate(DbConnection connection) throws SqlParseException, DataException {

		if (getParId() <= 0)
			throw new SqlParseException("Brak identyfikatora paragonu");

		if (getKolejnosc() <= 0)
			throw new SqlParseException("Brak identyfikatora pozycji");

		if (getTowId() <= 0)
			throw new SqlParseException("Brak identyfikatora towaru");

		if (getTypPozPar() >= 0 && getTypPozPar() <= 3)
			save(true, connection, false);
		else
			throw new SqlParseException("Brak typu pozycji");

	}

	public SaleItem2() {
		super();
		populate(new FieldStruct());
		subItems = new LinkedList();
	}

	public void setParId(int id) {
		setInteger("Parid", Integer.valueOf(id));
	}

	public int getParId() {
		return getInteger("Parid").intValue();
	}

	public void setKolejnosc(int id) {
		setInteger("Kolejnosc", Integer.valueOf(id));
	}

	public int getKolejnosc() {
		return getInteger("Kolejnosc").intValue();
	}

	public void setTowId(int id) {
		setInteger("Towid", Integer.valueOf(id));
	}

	public int getTowId() {
		return getInteger("Towid").intValue();
	}

	/**
	 * Id of the receipt item this line was built from; it is not stored in PozPar, it links rule
	 * details (their cached id) to the line's Kolejnosc when the receipt is saved.
	 */
	public void setReceiptItemId(Integer id) {
		receiptItemId = id;
	}

	/**
	 * Returns the value stored by setReceiptItemId.
	 */
	public Integer getItemId() {
		return receiptItemId;
	}

	public void setTypPozPar(int id) {
		setInteger("TypPozPar", Integer.valueOf(id));
	}

	public int getTypPozPar() {
		return getInteger("TypPozPar").intValue();
	}

	public void setStawka(int d) {
		setInteger("Stawka", Integer.valueOf(d));
	}

	public void setIlosc(INumber qty) {
		setNumber("Ilosc", qty);
	}

	public void setRabatKwot(INumber quant) {
		setNumber("RabatKwot", quant);
	}

	public void addSubItem(RegulaParItem item) {
		subItems.addLast(item);
	}

	public void setWartoscBrutto(INumber quant) {
		setNumber("WartoscBrutto", quant);
	}

	public void setParentId(Integer id) {
		this.parentId = id;
	}

	public Integer getParentId() {
		return parentId;
	}

	/**
	 * When the flag is off, the GrupaGTU field was never defined, so the call does nothing rather
	 * than write it.
	 */
	public void setGrupaGtu(String groupId) {

		if (!groupGtuEnabled)
			return;

		setString("GrupaGTU", groupId);

	}

	/**
	 * GrupaGTU is defined only if the flag was already true when this object was built; objects
	 * created earlier never gain the field.
	 */
	private void populate(FieldAccessor accessor) {
		params = new HashMap<String, FieldBase>();
		defineInteger("Parid", accessor);
		defineInteger("Kolejnosc", accessor);
		defineInteger("Towid", accessor);
		defineInteger("TypPozPar", accessor);
		defineInteger("stawka", accessor);
		defineNumber("ilosc", accessor);
		defineNumber("rabatkwot", accessor);
		defineNumber("wartoscBrutto", accessor);
		if (groupGtuEnabled)
			defineString("GrupaGTU", accessor, true);
		markAllSaved();
	}

	/**
	 * Same pattern as Category2.save: with printAll, it updates if the key exists and inserts if
	 * not; otherwise it always inserts. resetAll runs only after a successful write.
	 */
	public void save(boolean printAll, DbConnection connection, boolean turnOffConnectionAnyway)
			throws SqlParseException, DataException {

		try {
			if (printAll) {
				ArrayList params = listFields(true);

				String sql = "select ParId from " + tableName + " where ParId = :dParId and Kolejnosc = :dKolejnosc";
				FieldAccessor record = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
				boolean exists = false;
				if (record != null)
					exists = true;

				if (exists) {
					SqlDbQueries.executeWrite(connection,
							buildUpdateSql(true, tableName, keyFields, extraFields), params, "", false);

				} else
					SqlDbQueries.executeWrite(connection,
							buildInsertSql(tableName, extraFields, keyFields), listFields(false), "", false);

			} else
				SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, extraFields, keyFields), listFields(false), "", false);

			resetAll();
		} finally {
			if (turnOffConnectionAnyway)
				connection.close();
		}
	}

	public static void delete(DbConnection connection, int parId, int orderNo, boolean turnOffConnectionAnyway)
			throws SqlParseException {
		String sql = "delete from PozPar" + " where ParId = :dParId" + " and Kolejnosc = :dKolejnosc";
		ArrayList args = SqlDbQueries.newParamList();
		args.add(SqlDbQueries.paramInt("dParId", parId));
		args.add(SqlDbQueries.paramInt("dKolejnosc", orderNo));
		SqlDbQueries.executeWrite(connection, sql, args, "", turnOffConnectionAnyway);
	}

	public static RefreshableView findOrders(DbConnection connection, int parId, boolean turnOffConnectionAnyway) throws SqlParseException {

		String sql = "select Kolejnosc from" + " PozPar" + " where ParId = :dParId";
		ArrayList args = SqlDbQueries.newParamList();
		args.add(SqlDbQueries.paramInt("dParId", parId));

		return SqlDbQueries.openRowIterator(connection, sql, args, null, turnOffConnectionAnyway);
	}
}
