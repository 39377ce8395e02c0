/*
 * Turns each row of the findEventsSince query, SessionEvent columns plus Pos.Number, into an
 * eight-column row whose names and positions mapColumns declares and transform fills at the same
 * indexes. transform looks source values up by column name and, for rows with a non-empty
 * EventDescription, calls Operator.findById on the connection given to the constructor to fetch
 * that operator's external id.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;

import lombok.SneakyThrows;
import pl.com.galnolix.pos72db.Operator;
import unnamed.ActionType;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.Row;
import unnamed.RowTransformer;

class SessionEventRowMapper implements RowTransformer {

    /**
     * Used only for the operator lookup in transform; findEventsSince passes the same connection
     * its query runs on.
     */
    DbConnection connection = null;

    public SessionEventRowMapper(DbConnection connection) {
        this.connection = connection;
    }
    
    @Override
    public Row mapColumns(Row fields) {

        Row map = DataUtils.<ColumnDescriptor4>newBuilder();

        // Indexes 0 to 7 here must match the positions transform writes, e.g. OperatorExtId at 3
        // and OpenDrawer at 7.
        map.putColumn("PosNumber", new ColumnDescriptor4(0, DataType4.INTEGER));
        map.putColumn("EventId", new ColumnDescriptor4(1, DataType4.INTEGER));
        map.putColumn("EventTime", new ColumnDescriptor4(2, DataType4.DATE));
        map.putColumn("OperatorExtId", new ColumnDescriptor4(3, DataType4.STRING));
        map.putColumn("Type", new ColumnDescriptor4(4, DataType4.INTEGER));
        map.putColumn("LastUpdate", new ColumnDescriptor4(5, DataType4.DATE));
        map.putColumn("PosId", new ColumnDescriptor4(6, DataType4.INTEGER));
        map.putColumn("OpenDrawer", new ColumnDescriptor4(7, DataType4.INTEGER));

        return map;
    }

    @SneakyThrows
    @Override
    public Object[] transform(Row fields, Object[] oldRow) {
        final Object[] row = new Object[8];

        // PosNumber comes from Number, the Pos column joined in by the query, not from a
        // SessionEvent column.
        row[0] = DataUtils.toInteger(oldRow[fields.getColumn("Number").getIndex()]);
        row[1] = DataUtils.toInt(oldRow[fields.getColumn("EventId").getIndex()]);
        row[2] = oldRow[fields.getColumn("EventTime").getIndex()];
        
        // Operator
        row[3] = "";
        Object o = null;

        try {
            if (oldRow[fields.getColumn("EventDescription").getIndex()] != null){
             
                String operatorId = (String) oldRow[fields.getColumn("EventDescription").getIndex()];

                // EventDescription holds the operator id as decimal text, as insertOperatorEvent
                // writes it; null, empty text or an unknown operator leave OperatorExtId empty,
                // and non-numeric text makes parseInt throw, rethrown as DataException.
                if (!operatorId.isEmpty()) {
                    final Integer posOperatorId = Integer.parseInt( operatorId );            
                    final Operator operator     = Operator.findById( connection, posOperatorId.intValue(), false );

                    if ( operator != null ) {                
                        row[3] = operator.getExternalId();
                    }
                    
                }
            }            
        } catch (Throwable e) {
            throw new DataException(e.getMessage(), e);
        }

        // Both flags start at 0: Type becomes 1 only for work end (23) and OpenDrawer only for
        // code 17, so a work-start row (22) gives Type 0 and OpenDrawer 0.
        row[4] = 0;
        row[7] = 0;

        // A null EventType fails here on unboxing.
        int eventTypeCode = (Integer) oldRow[fields.getColumn("EventType").getIndex()];
        
        if ( eventTypeCode
                == SessionEventDao.eventTypeCode(ActionType.RcpEventOperatorWorkStartTime) ) {
            
            row[4] = 0;
        } else if (eventTypeCode
                == SessionEventDao.eventTypeCode(ActionType.RcpEventOperatorWorkEndTime)) {

            row[4] = 1;
        } else if (eventTypeCode
                == SessionEventDao.eventTypeCode(ActionType.OpenDrawer)) {

            row[7] = 1;
        }
            
        row[5] = oldRow[fields.getColumn("LastUpdate").getIndex()];
        row[6] = DataUtils.toInt(oldRow[fields.getColumn("PosId").getIndex()]);

        return row;
    }

}
