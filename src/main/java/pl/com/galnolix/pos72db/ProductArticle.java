/*
 * Maps a ProductArticle row (ArticleId, Name, MainProductId) onto the ParamBase field map, and
 * loads, saves and deletes such rows through SqlDbQueries. Either constructor runs loadFields,
 * which defines the three columns and then calls markAllSaved. findById and loadAll build
 * instances from query rows, and loadAll indexes them by ArticleId. save picks update or insert
 * the way Product.save does, but with empty timestamp and update field lists, and closes the
 * connection in finally when asked.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class ProductArticle extends ParamBase implements Cloneable
{
    /**
     * Passed as the key to buildUpdateSql and buildInsertSql in save; the existence check and
     * findById write ArticleId directly into their SQL.
     */
    private String[] keyFields = new String[] { "ArticleId" };
    private String tableName = "ProductArticle";
    
    
    /**
     * Compares the three stored fields and stops at the first difference; both arguments must be
     * non-null. Example: the same ArticleId and Name but MainProductId 7 against 9 returns false.
     */
    public static boolean equalContent( ProductArticle other1, ProductArticle other2 )
    {
        if ( !ParamBase.equalsInteger(other1.getArticleId(), other2.getArticleId()) )
            return false;
                
        if ( !ParamBase.equalsString(other1.getName(), other2.getName()) )
            return false;
        
        if ( !ParamBase.equalsInteger(other1.getMainProductId(), other2.getMainProductId()) )
            return false;
        
        return true;
    }
        
    
    public ProductArticle()
    {
        loadFields( new FieldStruct() );
    }
    
    
    public ProductArticle( FieldAccessor fieldAccessor )
    {
        loadFields( fieldAccessor );
    }
    

    
    public void setArticleId( Integer value )
    {
        setInteger( "ArticleId", value );
    }

    public Integer getArticleId()
    {
        return getInteger("ArticleId");
    }

    public void setName( String value )
    {
        setString("Name", value );
    }

    public String getName()
    {
        return getString("Name");
    }

    
    public void setMainProductId( Integer value )
    {
        setInteger("MainProductId", value );
    }

    public Integer getMainProductId()
    {
        return getInteger("MainProductId");
    }

    
    
    private void loadFields( FieldAccessor fieldAccessor )
    {
        params = new HashMap();
        
        defineInteger( "ArticleId",  fieldAccessor );
        defineString( "Name",  fieldAccessor );
        defineInteger( "MainProductId",  fieldAccessor );
        
        markAllSaved();        
    }
    
    
    /**
     * Copies the current values into a new FieldStruct, so later setter calls on this article do
     * not change the returned record, and edits to the record do not change the article.
     */
    public FieldAccessor toRecord()
    {
        FieldStruct record = new FieldStruct();
        record.setInteger( "ArticleId", getArticleId() );
        record.setString( "Name", getName() );
        record.setInteger( "MainProductId", getMainProductId() );
        
        return record;
    }
    
    
    /**
     * Binds the id as dArticleId and builds an article from whatever readStructOrNull returns; the
     * connection is left open.
     */
    public static ProductArticle findById( DbConnection connection, int articleId )
        throws SqlParseException
    {
        String sql = "SELECT * FROM ProductArticle WHERE ArticleId = :dArticleId";
        
        ArrayList params = new ArrayList();
        params.add( SqlDbQueries.paramInt("dArticleId", articleId) );
        
        FieldAccessor record = SqlDbQueries.readStructOrNull(connection, sql, params, null, false );
        return new ProductArticle( record );
    }
    
    
    /**
     * Returns a raw HashMap from ArticleId to ProductArticle holding every row of the table, or an
     * empty map when there are none; a later row whose ArticleId is already present replaces the
     * earlier entry.
     */
    public static HashMap loadAll( DbConnection connection ) throws SqlParseException, DataException
    {
        HashMap map = new HashMap();
        
        RefreshableView view = null;
        try
        {
            String sql = "SELECT * FROM ProductArticle";

            ArrayList params = new ArrayList();
            view = SqlDbQueries.openRowIterator(connection, sql, params,null, false );
            while ( view.next() )
            {
                ProductArticle productArticle = new ProductArticle( view.getModel() );
                map.put( productArticle.getArticleId(), productArticle);
            }
        }
        finally
        {
            // close is called in finally, so it also runs when building an article fails part
            // way.
            if ( view != null )
                view.close();
        }
        
        return map;
    }
    
    
    /**
     * An update rewrites every changed field. With no timestamp columns, there is nothing to
     * close and nothing to skip on insert. Unlike Product.save, this method does not clear the
     * change flags or read back a generated key.
     */
    public void save( boolean checkExists, DbConnection connection, boolean closeOnFinish )
        throws SqlParseException, DataException
    {
        try
        {
            // The params from listFields(true) bind :dArticleId for the check and are reused
            // unchanged for the update, while the insert rebuilds them with listFields(false).
            if ( checkExists )
            {
                ArrayList params = listFields( true );

                // проверяем наличие записи в базе данных
                String sql = "select ArticleId from " + tableName + " where ArticleId = :dArticleId";
                FieldAccessor record = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);

                boolean isExists = (record != null);
                if ( isExists )
                {
                    // запись уже существует, делаем update
                    sql = buildUpdateSql( true, tableName, keyFields, new String[] {} );
                    SqlDbQueries.executeWrite( connection, sql, params, "", false );
                }
                else
                {
                    // записи нет, делаем insert
                    sql = buildInsertSql( tableName, new String[] {}, keyFields );
                    params = this.listFields( false );
                    SqlDbQueries.executeWrite( connection, sql, params, "", false );
                }

            }
            else
            {
                // без проверки, делаем insert
                String sql = buildInsertSql( tableName, new String[] {}, keyFields );
                ArrayList params = this.listFields( false );
                SqlDbQueries.executeWrite( connection, sql, params, "", false );
            }
        }
        finally
        {
            // Closes the connection whether the write succeeded or threw, as long as closeOnFinish
            // is true.
            if ( closeOnFinish )
                connection.close();
        }
    }
    
    
    /**
     * toSqlList writes the ids into the SQL text instead of binding them, so an empty parameter
     * list is passed; the connection stays open.
     */
    public static void deleteByIds(DbConnection connection, List deletedArticleIds)
        throws SqlParseException 
    {
        String sql = "DELETE FROM ProductArticle WHERE ArticleId IN " + CollectionUtils.toSqlList(deletedArticleIds, false);
        SqlDbQueries.executeWrite(connection, sql, SqlDbQueries.newParamList(), "", false);
    }
    
    
    /**
     * Same pattern as Product.clone: a fresh article with its own map receives this article's
     * values through copyInto.
     */
    @Override
    public Object clone()
    {
        ProductArticle cloned = new ProductArticle();
        super.copyInto( cloned.params );
        return cloned;
    }
    
}
