/*
 * Maps one VAT row of a receipt to the ReceiptVat table. The row is keyed by POS, receipt, type
 * and VAT rate, and holds Netto, Vat and Brutto amounts. save either inserts, or, in update mode,
 * looks up the key and updates or inserts, then resets change tracking. findAll returns every row
 * of one receipt as ReceiptVat objects.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class ReceiptVat extends ParamBase implements Cloneable {

	private String[] noParams=new String[0];
	/**
	 * VatRate is part of the key, so each rate gets its own row per receipt and type, and updates
	 * match on the exact rate value.
	 */
	private String[] keyColumns = new String[] {"PosId", "ReceiptId", "Type", "VatRate"};
	private String tableName="ReceiptVat";

	public ReceiptVat() {
		super();
		loadFromRecord(new FieldStruct());
		
	}
	public ReceiptVat(FieldAccessor  rec) {
		super();
		loadFromRecord(rec);
	}

	public void setPosId(int posid) {
		setInteger("PosId", posid);
	}	
	public void setReceiptId(int documentid) {
		setInteger("ReceiptId", documentid);
	}	
	public void setType(int type) {
		setInteger("Type", type);
	}	
	public void setVatRate(INumber val) {
		setNumber("VatRate", val);
	}	
	public INumber getVatRate() {
		return getNumber("VatRate");
	}	
	public void setNetto(INumber val) {
		setNumber("Netto", val);
	}	
	public void setVat(INumber val) {
		setNumber("Vat", val);
	}	
	public INumber getVat() {
		return getNumber("Vat");
	}
	public void setBrutto(INumber val) {
		setNumber("Brutto", val);
	}	
	public INumber getBrutto() {
		return getNumber("Brutto");
	}	
	
	/**
	 * VatRate and the three amounts are defined as numbers and the ids as integers. markAllSaved
	 * makes the loaded values count as unchanged.
	 */
	private void loadFromRecord(FieldAccessor  rec) {
		params = new HashMap<>();
		defineInteger("PosId", rec);	
		defineInteger("ReceiptId", rec);	
		defineNumber("VatRate", rec);	
		defineInteger("Type", rec);
		defineNumber("Netto", rec);	
		defineNumber("Vat", rec);	
		defineNumber("Brutto", rec);	
		super.markAllSaved();
	}
	
	/**
	 * When assistantAllow is true, the connection is closed in finally even if the lookup or write
	 * throws. resetAll runs only after a completed write.
	 */
	public void save(boolean updateOnly, DbConnection conn, boolean assistantAllow) throws SqlParseException, DataException {
		try {
			if (updateOnly) {
				ArrayList allparams;
				String sql;
				boolean mustUpdate=false;
				
				allparams = listFields(true);
				
				// Placeholders are bound from the same listFields(true) list that the update
				// statement later receives.
				sql = "select PosId from " + tableName + " where PosId = :dPosId and ReceiptId = :dReceiptId and Type = :dType and VatRate = :dVatRate";
				if ( SqlDbQueries.readStructOrNull(conn, sql, allparams, (RowTransformer) null, false) != null )
					mustUpdate=true;
				else
					mustUpdate=false;
				
				if (mustUpdate) {
					SqlDbQueries.executeWrite(conn, buildUpdateSql(true, tableName, keyColumns, noParams), allparams, "", false);
				} else {
					SqlDbQueries.executeWrite(conn, buildInsertSql(tableName, noParams), listFields(false), "", false);
				}
			} else {
				SqlDbQueries.executeWrite(conn, buildInsertSql(tableName, noParams), listFields(false), "", false);
			}
			resetAll();
		} finally {
			if ( assistantAllow )
				conn.close();
		}
	}

	/**
	 * In finally, the connection is closed when assistantAllow is set, and the row iterator is
	 * always closed if it was opened. SqlParseException is rewrapped as a checked Exception that
	 * SneakyThrows lets through.
	 */
	@SneakyThrows
	public static List findAll(final DbConnection conn, final int posId, final int receiptId, boolean assistantAllow) {
		RefreshableView rs;

		rs = null;
		try {
			String query = "select * from ReceiptVat where PosId = :dPosId and ReceiptId = :dReceiptId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dPosId", posId));
			params.add(SqlDbQueries.paramInt("dReceiptId", receiptId));					
			
			rs = SqlDbQueries.openRowIterator(conn, query, params, (RowTransformer) null, false);
			List list = new ArrayList();
			while( rs.next() ) {
				list.add(new ReceiptVat( rs.getModel()));
			}
			// Returning from inside try still runs the finally block before the list reaches the
			// caller. The list is empty when no rows match.
			return list;
		}catch(SqlParseException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if ( assistantAllow )
				conn.close();

			if ( rs != null ) {
				rs.close();
			}
		}
	}

	@Override
	public Object clone() {
		ReceiptVat cp;
		
		cp = new ReceiptVat();
		super.copyInto(cp.params);
		
		return cp;
	}	
}
