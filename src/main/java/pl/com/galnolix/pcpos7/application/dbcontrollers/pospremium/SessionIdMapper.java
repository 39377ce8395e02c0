/*
 * Maps the source SessionId column to an identifier produced by the injected UdrIdFactory. A null
 * source value becomes the factory's null identifier rather than null.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class SessionIdMapper implements RowTransformer {

    UdrIdFactory sessionService = null;
    
    /**
     * The factory is kept as given and used on every transform call.
     */
    SessionIdMapper(UdrIdFactory sessionService) {
        this.sessionService = sessionService;                
    }
    
    @Override
    public Row mapColumns(Row originRow) {
        final Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("SessionId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        return targetRow;
    }

    @Override
    public Object[] transform(Row originRow, Object[] originData) {
        final Object[] targetData = new Object[1];

        // The null check comes before DataUtils.toInt, so a missing session never reaches the int
        // conversion.
        if( originData[originRow.getColumn("SessionId").getIndex()] == null )
            targetData[0] = sessionService.nullId();
        else {
            targetData[0] = sessionService.intId(DataUtils.toInt(originData[originRow.getColumn("SessionId").getIndex()]));
        }

        return targetData;
    }

}
