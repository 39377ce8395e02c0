/*
 * Maps each stock row to a two-column record: MAGID becomes an identifier and NAZWA passes through
 * unchanged as the name.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.Value2;

public class StockMapper implements RowTransformer {

	private UdrIdFactory valueFactory = null;
	
	public StockMapper(UdrIdFactory valueFactory) {
		this.valueFactory = valueFactory;
	}
	@Override
	public Object[] transform( Row aInColInfo, Object[] aIn 	) {

		// The array positions must match the indexes declared in mapColumns: 0 is StockId and 1 is
		// Name.
		Object[] result = new Object[2]; 

		Value2 rKsMagId = valueFactory.intId(DataUtils.toInt(aIn[aInColInfo.getColumn("MAGID").getIndex()])); // macierzysty ID magazynu
		Object rNazwa = aIn[aInColInfo.getColumn("NAZWA").getIndex()];

		result[0] = rKsMagId;
		result[1] = rNazwa;
		
		return result;
	}

	/**
	 * Struktura danych ma opisywac format wyniku po przeksztalceniu
	 */
	@Override
	public Row mapColumns(Row aInColInfo) {
		Row result = DataUtils.newBuilder();
		result.putColumn("StockId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		result.putColumn("Name", new ColumnDescriptor4(1, DataType4.STRING)); 
		return result;
	}

}
