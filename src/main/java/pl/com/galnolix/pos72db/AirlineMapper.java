/*
 * Describes airline rows for listing: mapColumns builds a three-column model, and transform turns
 * one raw result row into an array of identifier, code and name. The id factory passed to the
 * constructor turns the integer id into the identifier object.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.UdrIdFactory;

/*
 * Obsluga listowania z bazy Linii lotniczych
 */
class AirlineMapper implements RowTransformer {
    private UdrIdFactory converter = null;
    public AirlineMapper(UdrIdFactory cfactory) {
        converter = cfactory;
    }
    
    @Override
    public Row mapColumns(Row columns) {
        // The incoming columns argument is not read, so the model is built the same way every
        // time, with fixed positions 0 to 2.
        Row model = DataUtils.newBuilder();
        
        model.putColumn(
                "AirlineId", 
                SqlDbQueries.newRowConverter(0, DataType4.IDENTIFIER)
                );
        model.putColumn(
                "AirlineCode", 
                SqlDbQueries.newRowConverter(1, DataType4.STRING)
                );        
        model.putColumn(
                "AirlineName", 
                SqlDbQueries.newRowConverter(2, DataType4.STRING)
                );        
        return model;
    }

    @Override
    public Object[] transform(Row model, Object[] values) {

        // The array keeps the order id, code, name, and each value's index is looked up by column
        // name in the model passed in.
        return new Object[]{
                    converter.intId(DataUtils.toInt(values[model.getColumn("LineId").getIndex()])),
                    (String) values[model.getColumn("Code").getIndex()],
                    (String) values[model.getColumn("Name").getIndex()]
        };
    }
    
}
