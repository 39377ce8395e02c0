/*
 * Describes airport rows for listing: mapColumns builds a five-column model, and transform turns
 * one raw row into id, code, name, country and a VAT flag. The id is built with the id factory
 * given to the constructor.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.UdrIdFactory;

/*
 * Obsluga listowania z bazy Lotnisk
 */
class AirportMapper implements RowTransformer {
    private UdrIdFactory converter = null;

    public AirportMapper(UdrIdFactory cfactory) {
        converter = cfactory;
    }
    
    @Override
    public Row mapColumns(Row columns) {
        // The columns argument is not read; positions 0 to 4 are fixed here for every call.
        Row model = DataUtils.newBuilder();
        
        model.putColumn(
                "AirportId", 
                SqlDbQueries.newRowConverter(0, DataType4.IDENTIFIER)
                );
        model.putColumn(
                "AirportCode", 
                SqlDbQueries.newRowConverter(1, DataType4.STRING)
                );        
        model.putColumn(
                "AirportName", 
                SqlDbQueries.newRowConverter(2, DataType4.STRING)
                );        
        model.putColumn(
                "Country", 
                SqlDbQueries.newRowConverter(3, DataType4.STRING)
                );        
        model.putColumn(
                "IsStandardVat", 
                SqlDbQueries.newRowConverter(4, DataType4.BOOLEAN)
                );        
        return model;
    }

    @Override
    public Object[] transform(Row model, Object[] values) {

        return new Object[]{
                    converter.intId(DataUtils.toInt(
                            values[model.getColumn("PortId").getIndex()])
                            ),
                    (String) values[model.getColumn("Code").getIndex()],
                    (String) values[model.getColumn("Name").getIndex()],
                    (String) values[model.getColumn("Country").getIndex()],
                    ((Integer) values[model.getColumn("DutyFree").getIndex()]) == 1
                        ? new Boolean(false)
                        : new Boolean(true)
        };
    }
    
}
