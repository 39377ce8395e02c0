/*
 * Parameter record for a row of SubsOpcjeDod, keyed by SubsOpcjaDodId, with five integer fields
 * including the parent subscription id, option and status. Objects come either blank from the
 * default constructor or filled from a database row model. loadBySubscription uses the row-model
 * form to return every option of one subscription.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class SubscriptionOption extends ParamBase implements Cloneable
{
    private String[] keyFields = { "SubsOpcjaDodId" };
    private String tableName = "SubsOpcjeDod";

    public SubscriptionOption()
    {
        defineFields( new FieldStruct() );
    }
    
    /**
     * Fields are defined against the given row model, so their values come from that row.
     */
    public SubscriptionOption( FieldAccessor proto )
    {
        defineFields( proto );
    }
    public Integer getOptionId()
    {
        return getInteger( "OpcjaDod" );    
    }
    
    public Integer getStatus()
    {
        return getInteger( "Status" );    
    }

    private void defineFields( FieldAccessor proto )
    {
        params = new HashMap<>();
        defineInteger( "SubsOpcjaDodId", proto );
        defineInteger( "SubsId", proto );
        defineInteger( "OpcjaDod", proto );
        defineInteger( "Status", proto );
        defineInteger( "Rezygnacja", proto );

        super.markAllSaved();
    }   
    
    /**
     * Returns a raw list of SubscriptionOption, one per matching row in cursor order, and an empty
     * list when no rows match. Any failure, including one while closing the cursor, is rethrown as
     * Exception with the same message. The session is closed afterwards when closeSession is true,
     * on success or failure.
     */
    public static ArrayList loadBySubscription(DbConnection ctx, int subsId, boolean closeSession) throws Exception
    {
        ArrayList returned = new ArrayList();
        try {
            String sql = "select * from SubsOpcjeDod where SubsId = :dSubsId";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dSubsId", subsId));
            RefreshableView cursor = SqlDbQueries.openRowIterator(ctx,sql,params,null,false);
            try {
                while (cursor.next())
                    returned.add( new SubscriptionOption( cursor.getModel() ) );
            } finally {
                // The cursor is closed even when building an object fails partway through the
                // loop.
                cursor.close();
            }
        } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
        } finally {
            if( closeSession )
            {
                ctx.close();
            }
        }
        return returned;        
    }

    @Override
    public Object clone()
    {
        // The new copy defines its fields first, then copyInto fills its params with this object's
        // values.
        SubscriptionOption copy = new SubscriptionOption();
        super.copyInto( copy.params );
        return copy;
    }
    
 

}
