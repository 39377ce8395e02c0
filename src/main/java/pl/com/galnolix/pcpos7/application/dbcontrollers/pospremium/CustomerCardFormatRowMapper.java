/*
 * Converts CustomerCardFormat result rows into the model record the DAO hands out. mapColumns
 * declares the model layout: 13 columns, or 14 with the external id. transform looks up each
 * source column by name and places its value at the matching model index. The two methods must
 * agree on those indexes, so a column added to one needs the same index in the other.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.sql.Date;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class CustomerCardFormatRowMapper implements RowTransformer {
	/**
	 * Every caller in CustomerCardFormatDao passes false, so the ExternalId column is not mapped
	 * there.
	 */
	boolean withExternalId; 
	private UdrIdFactory idFactory = null;
	
	CustomerCardFormatRowMapper(boolean withExternalId, UdrIdFactory idFactory) {
		this.withExternalId = withExternalId;
		this.idFactory = idFactory;
	}
	
	@Override
	public Row mapColumns(Row columns) {
		// The incoming columns are not consulted; the layout is fixed.
		Row model = DataUtils.newBuilder();
		
        model.putColumn("CustomerCardFormatId", new ColumnDescriptor4(0, DataType4.IDENTIFIER) );
        model.putColumn("IsDeleted", new ColumnDescriptor4(1, DataType4.BOOLEAN) );
        model.putColumn("IsReadOnly", new ColumnDescriptor4(2, DataType4.BOOLEAN) );
        model.putColumn("Name", new ColumnDescriptor4(3, DataType4.STRING) );
        model.putColumn("Mask", new ColumnDescriptor4(4, DataType4.STRING) );
        model.putColumn("Code", new ColumnDescriptor4(5, DataType4.STRING) );
        model.putColumn("Discount", new ColumnDescriptor4(6, DataType4.STRING) );
        model.putColumn("Prefix", new ColumnDescriptor4(7, DataType4.STRING) );
        model.putColumn("Date", new ColumnDescriptor4(8, DataType4.STRING) );
        model.putColumn("CodeType",  new ColumnDescriptor4(9, DataType4.INTEGER) );
        model.putColumn("Control", new ColumnDescriptor4(10, DataType4.STRING) );
        model.putColumn("Creation", new ColumnDescriptor4(11, DataType4.DATE) );
        model.putColumn("LastUpdate", new ColumnDescriptor4(12, DataType4.DATE) );
        
		if(withExternalId){
			model.putColumn("ExternalId", new ColumnDescriptor4(13, DataType4.STRING) );
		}
      
        return model;
	}

	@Override
	public Object[] transform(Row columns, Object[] row) {
		  Object[] values;

	        // The array is always 14 long; slot 13 stays null when withExternalId is false.
	        values = new Object[14];

	        values[0] = idFactory.intId(DataUtils.toInt(row[columns.getColumn("CardFormatId").getIndex()]));
	        // IsActive must arrive as a non-null Integer. 1 maps to IsDeleted false, and any other
	        // value, such as 0, maps to true.
	        values[1] = ((Integer) row[columns.getColumn("IsActive").getIndex()]).intValue() == 1 ? new Boolean(false) : new Boolean(true);
	        values[2] = new Boolean(false);
	        // Null text columns become empty strings, so model readers never see null for these
	        // fields.
	        values[3] = row[columns.getColumn("Name").getIndex()] != null ? row[columns.getColumn("Name").getIndex()] .toString() : "";
	        values[4] = row[columns.getColumn("Mask").getIndex()] != null ? row[columns.getColumn("Mask").getIndex()].toString() : "";
	        values[5] = row[columns.getColumn("CustomerCode").getIndex()] != null ? row[columns.getColumn("CustomerCode").getIndex()].toString() : "";
	        values[6] = row[columns.getColumn("Discount").getIndex()] != null ? row[columns.getColumn("Discount").getIndex()].toString() : "";
	        values[7] = row[columns.getColumn("Prefix").getIndex()] != null ? row[columns.getColumn("Prefix").getIndex()].toString() : "";
	        values[8] = row[columns.getColumn("ExpireDate").getIndex()] != null ? row[columns.getColumn("ExpireDate").getIndex()].toString(): "";
	        // CodeType is parsed from its string form, so a stored 3 becomes Integer 3; null gives
	        // 0.
	        values[9] = row[columns.getColumn("CodeType").getIndex()] != null ?  TNumbersFactory.createNumber(row[columns.getColumn("CodeType").getIndex()].toString()).asInteger() : new Integer(0);
	        values[10]= row[columns.getColumn("ControlDigit").getIndex()] != null ? row[columns.getColumn("ControlDigit").getIndex()].toString(): "";
	        // Plain casts, so the driver must return java.sql.Date values, or null, for Creation
	        // and LastUpdate.
	        values[11] = (Date) row[columns.getColumn("Creation").getIndex()];
	        values[12] = (Date) row[columns.getColumn("LastUpdate").getIndex()];
	        
	        if(withExternalId){
	        	values[13] = row[columns.getColumn("ExternalId").getIndex()];
	        }
	     
	       
	        return values;
	}

}
