/*
 * Converts one PCM72 assortment row into an eight-value UDR product group row. mapColumns declares
 * the output names, types and slot indexes, and transform fills an array whose slots follow those
 * indexes. ASID becomes an identifier through the shared UdrIdFactory, and the age limit and the
 * quantity and weight flags are taken from markers in the name.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

/**
 * Definicja mapowań między zestawem pól w bazie PCM72 dla asortymentów, a zestwem pol w bazie UDR
 * dla grup towaru
 */
class ProductGroupMapper implements RowTransformer {

	private UdrIdFactory idMapper = null;

	ProductGroupMapper(UdrIdFactory idMapper) {
		this.idMapper = idMapper;
	}

	@Override
	public Row mapColumns(Row row) {

		Row result = DataUtils.newBuilder();
		
		result.putColumn("ProductGroupId",     	new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		result.putColumn("Name",                 new ColumnDescriptor4(1,  DataType4.STRING));
		result.putColumn("ExternalId",           new ColumnDescriptor4(2,  DataType4.STRING));
		result.putColumn("IsDeleted",            new ColumnDescriptor4(3,  DataType4.BOOLEAN));
		result.putColumn("IsReadOnly",           new ColumnDescriptor4(4,  DataType4.BOOLEAN));
		result.putColumn("CustomerAge",          new ColumnDescriptor4(5,  DataType4.INTEGER));
		result.putColumn("IsQuantityRequired",   new ColumnDescriptor4(6,  DataType4.BOOLEAN));
		result.putColumn("IsWeightRequired",     new ColumnDescriptor4(7,  DataType4.BOOLEAN));
		
		return result;
	}

	@Override
	public Object[] transform(Row row, Object[] values) {
		
		// Slot positions must match the ColumnDescriptor4 indexes declared in mapColumns.
		Object[] result = new Object[8];
		
		// ProductGroupId
		result[0] = idMapper.intId(DataUtils.toInt(values[ row.getColumn("ASID").getIndex() ]));
		
		// Name
		String s = (String)values[ row.getColumn("NAZWA").getIndex() ];
		// NAZWA must not be null, because the marker checks below call contains on it directly.
		result[1] = s;

		// ExternalId
		result[2] = new String("");

		// IsDeleted
		result[3] = new Boolean(false);

		// IsReadOnly
		result[4] = new Boolean(false);

		// CustomerAge
		result[5] = new Integer(0);
		// The age limit is the two characters right after the first "@AR". For the name "Beer
		// @AR18", substring(index+3, index+5) gives "18" and CustomerAge becomes 18. If fewer than
		// two characters follow, or they are not digits, the exception is caught, the trace is
		// printed and the value stays 0.
		if(s.contains(new String("@AR"))) {
			int index = s.indexOf("@AR");
			try {
				String t = s.substring(index+3, index+5);
				result[5] = new Integer(t);
			} catch(Throwable e) {
				e.printStackTrace();
			}
		}

		// IsQuantityRequired
		result[6] = new Boolean(false);
		// A marker anywhere in the name sets its flag; without it the preset false is kept.
		if(s.contains(new String("@QR"))) {
			result[6] = new Boolean(true);
		}

		// IsWeightRequired
		result[7] = new Boolean(false);
		if(s.contains(new String("@WR"))) {
			result[7] = new Boolean(true);
		}
		
		return result;
	}
}
