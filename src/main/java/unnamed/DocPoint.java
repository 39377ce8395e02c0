/*
 * Holds one row of DokPunkty (document id, type, timestamp and amount) and saves it with
 * hand-written SQL. It also offers a read by document and a delete by document and type. The pair
 * DokId and Typ identifies a row in the lookup, update and delete statements, and each method that
 * takes closeConn closes the connection in finally when it is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

public class DocPoint extends ParamBase implements Cloneable {
	
	public DocPoint() {
		fill(new FieldStruct());
	}
	
	public DocPoint(FieldAccessor cursor) {
		this.fill(cursor);
	}
	
	public void setDocId(int docId) {
		setInteger("DokId", docId);
	}
	public int getDocId() {
		return getInteger("DokId");
	}
	
	public void setType(int typ) {
		setInteger("Typ", typ);
	}
	public int getType() {
		return getInteger("Typ");
	}
	
	public void setDate(CalendarDate date) {
		setTimestamp("Kiedy", date);
	}
	public CalendarDate getDate() {
		return getTimestamp("Kiedy");
	}
	
	public void setAmount(INumber amount) {
		setNumber("Kwota", amount);
	}
	public INumber getAmount() {
		return getNumber("Kwota");
	}

	private void fill(FieldAccessor sqlModel) {
		this.params = new HashMap<String, FieldBase>();
		defineInteger("DokId",    sqlModel);
		defineInteger("Typ",      sqlModel);
		defineTimestamp("Kiedy",  sqlModel);
		defineNumber("Kwota",     sqlModel);
	}

	/**
	 * All four values go into every parameter list, even where a statement names only some of
	 * them. getDocId and getType unbox their values, so unset fields throw NullPointerException.
	 */
	private ArrayList buildParams() throws SqlParseException {
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dDokId", this.getDocId()));
		params.add(SqlDbQueries.paramInt("dTyp", this.getType()));
		params.add(SqlDbQueries.paramDateTime("dKiedy", this.getDate()));
		params.add(SqlDbQueries.paramNumber("dKwota", this.getAmount()));
		return params;
	}
	
	public void save(boolean update, DbConnection conn, boolean closeConn, Logger2 logger) throws SqlParseException {
		try {
			// A document id of zero or below is refused before any SQL is run; the finally still
			// closes the connection when asked to.
			if(getDocId() <= 0) {
				throw new SqlParseException("Brak identyfikatora dokumentu");
			}
			// With update set, a lookup on DokId and Typ decides between updating Kiedy and Kwota
			// in place or inserting a new row. One parameter list serves both steps.
			if(update) {
				ArrayList params = buildParams();
				String sql = "select DokId from DokPunkty where DokId = :dDokId and Typ = :dTyp";
				FieldAccessor existing = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
				boolean existsInDb = (existing != null);
				if(existsInDb) {
					sql = "update DokPunkty set Kiedy = :dKiedy, Kwota = :dKwota where DokId = :dDokId and Typ = :dTyp";
					SqlDbQueries.executeWrite(conn, sql, params, "", false);
				} else {
					sql = "insert into DokPunkty (DokId, Typ, Kiedy, Kwota) values (:dDokId, :dTyp, :dKiedy, :dKwota)";
					SqlDbQueries.executeWrite(conn, sql, params, "", false);
				}
			} else {
				// Without update, an insert is attempted straight away, with no lookup.
				String sql = "insert into DokPunkty (DokId, Typ, Kiedy, Kwota) values (:dDokId, :dTyp, :dKiedy, :dKwota)";
				SqlDbQueries.executeWrite(conn, sql, buildParams(), "", false);
			}
			// Reached only after the write has succeeded.
			this.resetAll();
		} finally {
			if(closeConn)
				conn.close();
		}
	}

	@Override
	public Object clone() {
		// The new record's freshly defined field map is passed to copyInto to receive this
		// record's values.
		DocPoint docPoint = new DocPoint();
		super.copyInto(docPoint.params);
		return docPoint;
	}
	
	/**
	 * Each row becomes a DocPoint built from its cursor. Any Throwable is rethrown as
	 * SqlParseException, and no rows give an empty list.
	 */
	public static ArrayList findByDocId(DbConnection conn, int docId, boolean closeConn) throws SqlParseException {
		ArrayList result = new ArrayList();
		try {
			String sql = "select * from DokPunkty where DokId = :dDokId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dDokId", docId));
			RefreshableView rowIter = SqlDbQueries.openRowIterator(conn, sql, params, null, false);
			while(rowIter.next()) {
				FieldAccessor model = rowIter.getModel();
				result.add(new DocPoint(model));
			}
			rowIter.close();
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
	 * Removes every row matching both values; finding no match is not an error.
	 */
	public static void deleteByDocAndType(DbConnection conn, int docId, int type, boolean closeConn) throws SqlParseException {
		try {
			String sql = "delete from DokPunkty where DokId = :dDokId and Typ = :dTyp";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dDokId", docId));
			params.add(SqlDbQueries.paramInt("dTyp", type));
			SqlDbQueries.executeWrite(conn, sql, params, "", false);
		} catch(Throwable th) {
			throw new SqlParseException(th.getMessage(), th);
		} finally {
			if(closeConn) {
				conn.close();
			}
		}
	}
}
