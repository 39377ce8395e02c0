/*
 * Reads and writes the currency lines of a document in the DokWaluta table, keyed by document id
 * and currency id, binding positional parameters through DbFactory. Reads return a RefreshableView
 * built row by row through DocCurrencyMapper. Insert and update take their values from a
 * FieldAccessor: absent amount fields become zero, and present ones go through
 * NumberRange2.clampToRange, which receives the caller's logger. Every method forwards its
 * closeSession flag unchanged to DbFactory, so the caller decides whether the session ends with
 * the call.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CurrencyLineRepository {

	private static String selectSql() {
		// The single placeholder is bound to the document id, so the query returns every currency
		// line of that document, in no particular order.
		return "Select dokid,walid,walkwota,kurs,dokkwota FROM dokwaluta where dokid=? ";
	}
	

	/**
	 * Builds the one-parameter list for selectSql and hands the mapping to DocCurrencyMapper.
	 */
	public static RefreshableView findCurrency(Integer dokId, DbConnection ds,
			boolean closeSession) throws DataException, SqlParseException {
		ArrayList<ColumnValue> pars = DbFactory.newParamList();
		pars.add(DbFactory.createParam(1, dokId));
		return DbFactory.readIterator(ds, selectSql(), pars,
				new DocCurrencyMapper(), closeSession);
	}

	public static int insertCurrency(FieldAccessor dokWaluta, DbConnection ds,
			boolean closeSession, Logger2 logger) throws SqlParseException, DataException {
		// Returns -1 without writing unless both key fields pass the hasField check.
		if (dokWaluta.hasField("DokId")
				&& dokWaluta.hasField("WalId")) {
			int dokId = dokWaluta.getInteger("DokId");
			int walId = dokWaluta.getInteger("WalId");
			// Each amount defaults to zero when its field is absent. When the field is present,
			// the value passes through clampToRange with the logger before it is bound.
			BigDecimal walKwota = BigDecimal.ZERO;
			if (dokWaluta.hasField("WalKwota")) {
				walKwota = NumberRange2.clampToRange(
						dokWaluta.getBigDecimal("WalKwota"), logger);
			}
			BigDecimal kurs = BigDecimal.ZERO;
			if (dokWaluta.hasField("Kurs")) {
				kurs = NumberRange2.clampToRange(
						dokWaluta.getBigDecimal("Kurs"), logger);
			}
			BigDecimal dokKwota = BigDecimal.ZERO;
			if (dokWaluta.hasField("DokKwota")) {
				dokKwota = NumberRange2.clampToRange(
						dokWaluta.getBigDecimal("DokKwota"), logger);
			}
			// Parameter positions 1 to 5 follow the column list of the INSERT statement below.
			// Reordering either the list or the statement would put values into the wrong columns.
			ArrayList<ColumnValue> pars = DbFactory.newParamList();
			pars.add(DbFactory.createParam(1, dokWaluta.getInteger("DokId")));
			pars.add(DbFactory.createParam(2, dokWaluta.getInteger("WalId")));
			pars.add(DbFactory.createParam(3, walKwota));
			pars.add(DbFactory.createParam(4, kurs));
			pars.add(DbFactory.createParam(5, dokKwota));
			return DbFactory
					.write(ds,
							"Insert Into DokWaluta(dokid,walid,walkwota,kurs,dokkwota)  Values(?,?,?,?,?)",
							pars, "", closeSession);
		}
		return -1;
	}

	/**
	 * Removes the line that matches both the document id and the currency id, and returns what
	 * DbFactory.write returns.
	 */
	public static int deleteCurrency(int dokId, int walId, DbConnection ds,
			boolean closeSession) throws SqlParseException, DataException {

		ArrayList<ColumnValue> pars = DbFactory.newParamList();
		pars.add(DbFactory.createParam(1, dokId));
		pars.add(DbFactory.createParam(2, walId));
		return DbFactory.write(ds,
				"DELETE FROM DokWaluta WHERE dokid = ? AND walid = ?", pars, "",
				closeSession);
	}

	public static int updateCurrency(FieldAccessor dokWaluta, DbConnection ds,
			boolean closeSession, Logger2 logger) throws SqlParseException, DataException {
		// This applies the same guard as insertCurrency: unless both DokId and WalId are present,
		// no UPDATE is issued and -1 is returned.
		if (dokWaluta.hasField("DokId")
				&& dokWaluta.hasField("WalId")) {
			int dokId = dokWaluta.getInteger("DokId");
			int walId = dokWaluta.getInteger("WalId");
			BigDecimal walKwota = BigDecimal.ZERO;
			if (dokWaluta.hasField("WalKwota")) {
				walKwota = NumberRange2.clampToRange(
						dokWaluta.getBigDecimal("WalKwota"), logger);
			}
			BigDecimal kurs = BigDecimal.ZERO;
			if (dokWaluta.hasField("Kurs")) {
				kurs = NumberRange2.clampToRange(
						dokWaluta.getBigDecimal("Kurs"), logger);
			}
			BigDecimal dokKwota = BigDecimal.ZERO;
			if (dokWaluta.hasField("DokKwota")) {
				dokKwota = NumberRange2.clampToRange(
						dokWaluta.getBigDecimal("DokKwota"), logger);
			}
			// Unlike the insert, the three amounts are bound first and the keys last. This matches
			// the three SET placeholders, which come before the two WHERE placeholders.
			ArrayList<ColumnValue> pars = DbFactory.newParamList();
			pars.add(DbFactory.createParam(1, walKwota));
			pars.add(DbFactory.createParam(2, kurs));
			pars.add(DbFactory.createParam(3, dokKwota));
			pars.add(DbFactory.createParam(4, dokWaluta.getInteger("DokId")));
			pars.add(DbFactory.createParam(5, dokWaluta.getInteger("WalId")));
			return DbFactory
					.write(ds,
							"Update DokWaluta set WalKwota=?,Kurs=?,DokKwota=? Where DokId=? and WalId=?",
							pars, "", closeSession);
		}
		return -1;
	}
}
