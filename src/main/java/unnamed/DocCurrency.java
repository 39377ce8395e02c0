/*
 * Holds one currency line of a document in DokWaluta: the document id, currency id, currency and
 * document amounts, and rate. It also offers a static read by document, a totals query and a
 * delete keyed by document and currency. save replaces a line by deleting the pair and inserting
 * it again through CurrencyLineRepository, so both ids must be set first. findByDocId and the
 * delete close the connection only when closeConn is true; getTotals and save never close it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DocCurrency extends ParamBase implements Cloneable {
	
	/**
	 * Any failure, including one from the row iterator, is rethrown as SqlParseException. The
	 * iterator is closed in its own finally before the connection, and a document with no matching
	 * rows gives an empty list.
	 */
	public static ArrayList findByDocId(DbConnection conn, int docId, boolean closeConn) throws SqlParseException {
		ArrayList result = new ArrayList();
		try {
			String sql = "select * from DokWaluta where DokId = :dDokId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dDokId", docId));
			RefreshableView rowIter = SqlDbQueries.openRowIterator(conn, sql, params, null, false);
			try {
				while(rowIter.next()) {
					FieldAccessor model = rowIter.getModel();
					DocCurrency docCurrency = new DocCurrency(model);
					result.add(docCurrency);
				}
			} finally {
				rowIter.close();
			}
		} catch(Throwable th) {
			throw new SqlParseException(th.getMessage(), th);
		} finally {
			if(closeConn) {
				conn.close();
			}
		}
		return result;
	}

	/**
	 * Adds up DokKwota over the document's lines and reports the currency code of the last row
	 * read; since rows come in ascending DokKwota order, that is the code of the line with the
	 * largest amount. For lines of 50 in one currency and 120 in another, the result is 170 with
	 * the second code. With no lines, it is zero and an empty string, and the connection is left
	 * open.
	 */
	public static FieldAccessor getTotals(DbConnection conn, int docId) throws SqlParseException, DataException {
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT DokWaluta.* ");
		sql.append(" , (SELECT kod FROM Waluta WHERE Waluta.WalId = DokWaluta.WalId) AS kodWaluty ");
		sql.append(" FROM Dokwaluta ");
		sql.append(" WHERE DokId =:dDokid ORDER BY DokWaluta.DokKwota ");
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dDokid", docId));
		INumber totalWalDokKwota = TNumbersFactory.ZERO;
		String kodWaluty = "";
		RefreshableView rowIter = SqlDbQueries.openRowIterator(conn, sql.toString(), params, null, false);
		try {
			while(rowIter.next()) {
				FieldAccessor model = rowIter.getModel();
				INumber totalWalDockKwotaCriteria = TNumbersFactory.createNumber(model.getBigDecimal("DokKwota"));
				totalWalDokKwota = totalWalDokKwota.add(totalWalDockKwotaCriteria);
				kodWaluty = FieldGetter.getString(model, "kodWaluty");
			}
		} finally {
			rowIter.close();
		}
		FieldStruct fsResult = new FieldStruct();
		fsResult.setBigDecimal("totalWalDokKwota", totalWalDokKwota.asBigDecimal());
		fsResult.setString("kodWaluty", kodWaluty);
		return fsResult;
	}

	public static void deleteByDocAndCurrency(DbConnection conn, int docId, int walId, boolean closeConn) throws SqlParseException {
		try {
			String sql = "delete from DokWaluta where DokId = :dDokId and WalId = :dWalId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dDokId", docId));
			params.add(SqlDbQueries.paramInt("dWalId", walId));
			SqlDbQueries.executeWrite(conn, sql, params, "", false);
		} catch(Throwable th) {
			throw new SqlParseException(th.getMessage(), th);
		} finally {
			if(closeConn) {
				conn.close();
			}
		}
	}

	
	public DocCurrency() {
		fill(new FieldStruct());
	}
	
	public DocCurrency(FieldAccessor cursor) {
		this.fill(cursor);
	}
	
	/**
	 * Both ids must be positive. The delete and the insert run on the same open connection, and a
	 * DataException from either is wrapped as SqlParseException.
	 */
	public void save(DbConnection conn, Logger2 logger) throws SqlParseException {
		if(getDocId() <= 0) {
			throw new SqlParseException("Brak identyfikatora dokumentu");
		}
		if(getCurrencyId() <= 0) {
			throw new SqlParseException("Brak identyfikatora waluty");
		}
		try {
			CurrencyLineRepository.deleteCurrency(
					this.getDocId(),
					this.getCurrencyId(),
					conn,
					false
			);
			CurrencyLineRepository.insertCurrency(this.toRecord(false), conn, false, logger);
			this.resetAll();
		} catch(DataException de) {
			throw new SqlParseException(de.getMessage(), de);
		}
	}
	
	@Override
	public Object clone() {
		// The fields built by the constructor are cleared and replaced by each field's copy(),
		// keyed by the copy's own name.
		DocCurrency newRec = new DocCurrency();
		newRec.params.clear();
		Collection<FieldBase> oldParams = this.params.values();
		for(FieldBase field : oldParams) {
			FieldBase newParam = field.copy();
			newRec.params.put(newParam.getName(), newParam);
		}
		return newRec;
	}
	
	public void setDocId(int docId) {
		this.setInteger("Dokid", Integer.valueOf(docId));
	}
	public int getDocId() {
		// getInteger's result is unboxed, so an unset Dokid throws NullPointerException here and
		// in save; getCurrencyId behaves the same way with Walid.
		return this.getInteger("Dokid");
	}
	public void setCurrencyId(int walutaId) {
		this.setInteger("Walid", Integer.valueOf(walutaId));
	}
	public int getCurrencyId() {
		return this.getInteger("Walid");
	}
	public void setCurrencyAmount(INumber amount) {
		this.setNumber("WalKwota", amount);
	}
	public INumber getCurrencyAmount() {
		return this.getNumber("WalKwota");
	}
	public void setCurrencyAmountRaw(INumber amount) {
		this.putNumber("WalKwota", amount);
	}
	public void setDocAmount(INumber amount) {
		this.setNumber("DokKwota", amount);
	}
	public INumber getDocAmount() {
		return this.getNumber("DokKwota");
	}
	public void setDocAmountRaw(INumber amount) {
		this.putNumber("DokKwota", amount);
	}
	public void setRate(INumber rate) {
		this.setNumber("Kurs", rate);
	}
	public INumber getRate() {
		return this.getNumber("Kurs");
	}

	protected void fill(FieldAccessor sqlModel) {
		this.params = new HashMap<String, FieldBase>();
		defineInteger("Dokid",    sqlModel);
		defineInteger("Walid",    sqlModel);
		defineNumber("WalKwota",  sqlModel);
		defineNumber("DokKwota",  sqlModel);
		defineNumber("Kurs",      sqlModel);
	}
}
