/*
 * Parameter record for rows of the Scserwery table, keyed by ScsId. The optional Url2 field is
 * defined only when the static hasUrl2 flag is set. loadUrl2Flag must therefore run before
 * instances are built if they are to carry that field.
 */
package unnamed;

import java.util.HashMap;

public class ScsServerConfig extends ParamBase implements Cloneable
{
    private String[] keyFields = { "ScsId" };
    private static String serversTable = "Scserwery";
    
    /**
     * Shared by all instances; the shown code only ever sets it to true and never resets it.
     */
    private static boolean hasUrl2 = false;
    
    public static void loadUrl2Flag( DbConnection p_oNoCtxSession, boolean closeSession ) throws DataException
    {
        try
        {
            // The column list is searched for the exact lowercase name "url2".
            if( SqlDbQueries.getColumnNames(p_oNoCtxSession, serversTable, false).contains("url2") )
            {
                hasUrl2 = true;
            }
        }
        catch( DbException ex )
        {
            // A database error leaves the flag unchanged, and the finally block still closes the
            // session when asked.
            ex.printStackTrace();
            return;
        } 
        finally
        {
            if( closeSession )
                p_oNoCtxSession.close();
        }        
    }

    public ScsServerConfig()
    {
        defineFields( new FieldStruct() );
    }
    
    private void defineFields( FieldAccessor proto )
    {
        params = new HashMap<>();
        defineInteger( "ScsId", proto );
        defineString( "Nazwa", proto );
        defineString( "Url", proto );
        defineInteger( "Domyslny", proto );
        if (hasUrl2) {
            defineString("Url2", proto);
        }

        super.markAllSaved();
    }
    
    @Override
    public Object clone()
    {
        // The new copy defines its own fields first, then copyInto fills its params with this
        // object's values.
        ScsServerConfig copy = new ScsServerConfig();
        super.copyInto( copy.params );
        return copy;
    };
}
