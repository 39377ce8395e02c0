/*
 * Turns a raw VatRate row into an eight-slot array whose order matches the column specs from
 * mapColumns: id, value, tax-free flag, deleted flag, read-only flag, creation, last update and
 * external id. IsTaxFree and IsDeleted are derived from Value and IsActive, and IsReadOnly is
 * always false.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.sql.Date;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class VatRateRowMapper implements RowTransformer {

	/**
	 * Converts the integer key read from the row into the Value2 identifier stored at index 0.
	 */
	private UdrIdFactory idCodec=null;
	
	VatRateRowMapper(UdrIdFactory idCodec) {
		this.idCodec=idCodec;
	}
	
	@Override
	public Row mapColumns(Row columns) {
		Row rs = DataUtils.newBuilder();
		rs.putColumn("VatRateId",DbFactory.newColumnSpec(0,DataType4.IDENTIFIER));
		rs.putColumn("Value",DbFactory.newColumnSpec(1,DataType4.BIGDECIMAL));
		rs.putColumn("IsTaxFree",DbFactory.newColumnSpec(2,DataType4.BOOLEAN));
		rs.putColumn("IsDeleted",DbFactory.newColumnSpec(3,DataType4.BOOLEAN));
		rs.putColumn("IsReadOnly",DbFactory.newColumnSpec(4,DataType4.BOOLEAN));
		rs.putColumn("Creation",DbFactory.newColumnSpec(5,DataType4.DATE));
		rs.putColumn("LastUpdate",DbFactory.newColumnSpec(6,DataType4.DATE));
		rs.putColumn("ExternalId",DbFactory.newColumnSpec(7,DataType4.STRING));
		return rs;
	}

	@Override
	public Object[] transform(Row columns, Object[] values) {
		Object[] vatRate=new Object[8];
		vatRate[0]=idCodec.intId(DataUtils.toInt(values[columns.getColumn("VatRateId").getIndex()]));
		vatRate[1]=new BigDecimal(values[columns.getColumn("Value").getIndex()].toString());
				
		// wartosc -1 oznacza stawke zwolniona z podatku
		vatRate[2]=( TNumbersFactory.createNumber(values[columns.getColumn("Value").getIndex()].toString()).asInt()==-1 )?new Boolean(true):new Boolean(false);
		
		vatRate[3]=TNumbersFactory.ZERO;
		
		// IsActive 1 gives IsDeleted false; any other integer, such as the 0 set by a soft delete,
		// gives true.
		vatRate[3]=( (Integer)values[columns.getColumn("IsActive").getIndex()]==1)?new Boolean(false):new Boolean(true);
		
		vatRate[4]=new Boolean(false);
		
		vatRate[5]=(Date)values[columns.getColumn("CREATION").getIndex()];
		vatRate[6]=(Date)values[columns.getColumn("LASTUPDATE").getIndex()];
		vatRate[7]=(String)values[columns.getColumn("ExternalId").getIndex()];
		
		// A null ExternalId becomes an empty string, so callers such as synchronizeVatRates can
		// trim it without a null check.
		if (vatRate[7]==null) {
			vatRate[7]="";
		}
		
		return vatRate;
	}

}
