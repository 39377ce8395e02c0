/*
 * Maps one row of the Product table onto the inherited ParamBase field map, and reads and writes
 * that row through SqlDbQueries. The static finders bind their key as a named parameter and run a
 * select. They wrap any returned row in a new Product, whose constructor defines every column
 * through loadFields, and close the connection in finally when asked. SqlParseException is
 * rethrown as a plain Exception, which Lombok's @SneakyThrows lets through undeclared. The getters
 * and setters read and write the params map under the column names defined in loadFields. save and
 * saveTimestamped build insert or update SQL from that map, the table name and the key, timestamp
 * and update field lists, then call resetAll; compareProducts walks two products field by field
 * into a ProductDiff.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.CalendarDate;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DetailedException;
import unnamed.DataException;

/**
 * Each instance keeps its column values in the inherited params map, which loadFields builds
 * afresh; the instance fields below only feed the SQL builders used by save and saveTimestamped.
 */
public class Product extends ParamBase implements Cloneable
{
    /**
     * Passed to buildInsertSql on every insert path of save; Creation appears only in this array,
     * so only inserts get it as a timestamp column.
     */
    private String[] timestampFields = new String[] { "LastUpdate", "SyncLastUpdate", "Creation" };
    private String[] keyFields = new String[] { "ProductId" };
    /**
     * Passed to buildUpdateSql by both update paths: save on an existing row, and saveTimestamped.
     */
    private String[] updateFields = new String[] { "LastUpdate", "SyncLastUpdate" };
    /**
     * Concatenated into the existence check and given to every SQL builder, while the static
     * finders write Product directly into their SQL text.
     */
    private String tableName = "Product";

    
    @SneakyThrows
    public static void updateTimestamps( DbConnection connection, int productId, boolean closeConnectionOnFinish )
    {
        try 
        {
            String sql = "update Product set LastUpdate=getdate(), SyncLastUpdate=getdate() where ProductId = :dProductId";
            ArrayList params = SqlDbQueries.newParamList();
            params.add( SqlDbQueries.paramInt("dProductId", productId) );
            SqlDbQueries.executeWrite(connection, sql, params, "", false );
        }
        catch ( SqlParseException ex )
        {
            // Only SqlParseException is rewrapped, keeping its message and cause; other exceptions
            // from the write pass through as they are.
            throw new Exception( ex.getMessage(), ex );
        }
        finally
        {
            // Runs whether the write succeeded or threw, so with true the caller never gets the
            // connection back open; with false the caller keeps ownership and must close it.
            if ( closeConnectionOnFinish )
                connection.close();
        }        
    }
    
    
    /**
     * Both arguments must be non-null, since their getters are called directly. The four selling
     * prices are always compared first and each mismatch clears its own flag, so the caller sees
     * every differing price at once. The other fields are compared only when no price differs, and
     * the first mismatch ends the scan with identical left unset. Creation, LastUpdate and
     * SyncLastUpdate are never compared.
     */
    public static ProductDiff compareProducts( Product product1, Product product2 )
    {
        ProductDiff compareResult = new ProductDiff(); 
        
        // Example: Price1 10.00 against 10.00 leaves price1Equal untouched, while Price2 10.00
        // against 12.00 clears price2Equal; Price3 and Price4 are still checked before the early
        // return below.
        if ( !ParamBase.equalsNumber(product1.getPrice1(), product2.getPrice1()) )
            compareResult.price1Equal = false;
        
        if ( !ParamBase.equalsNumber(product1.getPrice2(), product2.getPrice2()) )
            compareResult.price2Equal = false;

        if ( !ParamBase.equalsNumber(product1.getPrice3(), product2.getPrice3()) )
            compareResult.price3Equal = false;
        
        if ( !ParamBase.equalsNumber(product1.getPrice4(), product2.getPrice4()) )
            compareResult.price4Equal = false;

        // A price difference ends the comparison here, so a pair that also differs in Name reports
        // only the price flags and nothing about the other fields.
        if ( compareResult.hasPriceDifference() )
            return compareResult;            
        
        // ProductId is part of the comparison, so two rows with equal content but different ids
        // are never reported identical. From here on a mismatch returns the same ProductDiff with
        // no flag changed, so the caller learns only that the products differ, not where.
        if ( !ParamBase.equalsInteger(product1.getProductId(), product2.getProductId()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getIsActive(), product2.getIsActive()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getGroupId(), product2.getGroupId()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getUnitNameId(), product2.getUnitNameId()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getPackageId(), product2.getPackageId()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getVatRateId(), product2.getVatRateId()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getManufacturerId(), product2.getManufacturerId()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getCatGroupId(), product2.getCatGroupId()) )
            return compareResult;
        if ( !ParamBase.equalsString(product1.getName(), product2.getName()) )
            return compareResult;
        if ( !ParamBase.equalsString(product1.getAbbrevName(), product2.getAbbrevName()) )
            return compareResult;
        if ( !ParamBase.equalsNumber(product1.getPriceMin(), product2.getPriceMin()) )
            return compareResult;
        if ( !ParamBase.equalsNumber(product1.getPricePurchaseNetto(), product2.getPricePurchaseNetto()) )
            return compareResult;
        if ( !ParamBase.equalsNumber(product1.getPriceForUnit(), product2.getPriceForUnit()) )
            return compareResult;        
        if ( !ParamBase.equalsInteger(product1.getProductType(), product2.getProductType()) )
            return compareResult;
        if ( !ParamBase.equalsString(product1.getPkwiu(), product2.getPkwiu()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getPriceModifyLevel(), product2.getPriceModifyLevel()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getIsExisable(), product2.getIsExisable()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getAdditionalFiscalPrinter(), product2.getAdditionalFiscalPrinter()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getKitchenPrinterNumber(), product2.getKitchenPrinterNumber()) )
            return compareResult;
        if ( !ParamBase.equalsString(product1.getExternalId(), product2.getExternalId()) )
            return compareResult;
        if ( !ParamBase.equalsNumber(product1.getTara(), product2.getTara()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getCustomerAge(), product2.getCustomerAge()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getQuantityRequired(), product2.getQuantityRequired()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getWeightRequired(), product2.getWeightRequired()) )
            return compareResult;
        if ( !ParamBase.equalsNumber(product1.getAdditionalDiscount(), product2.getAdditionalDiscount()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getIsFuel(), product2.getIsFuel()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getLotControl(), product2.getLotControl()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getIsPending(), product2.getIsPending()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getSerialNumberRequired(), product2.getSerialNumberRequired()) )
            return compareResult;
        if ( !ParamBase.equalsInteger(product1.getIsLocalProduct(), product2.getIsLocalProduct()) )
            return compareResult;
        if ( !ParamBase.equalsNumber(product1.getPackageMultiplier(), product2.getPackageMultiplier()) )
            return compareResult;
        if ( !ParamBase.equalsString(product1.getPressIndex(), product2.getPressIndex()) )
            return compareResult;
        if ( !ParamBase.equalsString(product1.getPressMutation(), product2.getPressMutation()) )
            return compareResult;
        if ( !ParamBase.equalsString(product1.getIndeks(), product2.getIndeks()) )
            return compareResult;
        if ( !ParamBase.equalsInteger( product1.getHideOnPos(), product2.getHideOnPos()) )
            return compareResult;
        if ( !ParamBase.equalsInteger( product1.getIsVisualVerify(), product2.getIsVisualVerify()) )
            return compareResult;
        if ( !ParamBase.equalsNumber(product1.getQuantityInBullPack(), product2.getQuantityInBullPack()) )
            return compareResult;
        if ( !ParamBase.equalsInteger( product1.getStatusOrd(), product2.getStatusOrd()) )
            return compareResult;
        if ( !ParamBase.equalsInteger( product1.getArticleId(), product2.getArticleId()) )
            return compareResult;
        if ( !ParamBase.equalsString( product1.getGrupaGTU(), product2.getGrupaGTU()) )
            return compareResult;
        if ( !ParamBase.equalsString( product1.getKodCN(), product2.getKodCN()) )
            return compareResult;
        if ( !ParamBase.equalsInteger( product1.getRequiresSecurityBagging(), product2.getRequiresSecurityBagging()) )
            return compareResult;
        
        // Reached only when every field checked above matched, the four prices included.
        compareResult.identical = true;
                
        return compareResult;
        
    }


    /**
     * Returns null when no row matches. With activeOnly the row must also have IsActive=1, so an
     * inactive product yields null as if it were absent. The early return still runs finally, so
     * on a miss the connection is closed too when closeConnectionOnFinish is true.
     */
    @SneakyThrows
    public static Product findByExternalId( DbConnection connection, String externalId, boolean activeOnly, boolean closeConnectionOnFinish )
    {
        Product product;
        try
        {
            String sql = "select * from Product where ExternalId = :dExternalId";
            // The filter is appended to the SQL text, not bound, because it is a fixed literal and
            // no caller value goes into the string.
            if ( activeOnly )
                sql += " and IsActive=1";

            ArrayList params = SqlDbQueries.newParamList();
            params.add( SqlDbQueries.paramString("dExternalId", externalId) );
            
            // The external id is bound as dExternalId rather than written into the SQL; a returned
            // record becomes a Product through the FieldAccessor constructor, which defines every
            // column in loadFields.
            FieldAccessor record = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
            if ( record == null )
                return null;
            
            product = new Product( record );
        }
        catch ( SqlParseException ex )
        {
            throw new Exception( ex.getMessage(), ex );
        }
        finally
        {
            if ( closeConnectionOnFinish )
                connection.close();
        }
        
        return product;
    }
    


    /**
     * Same flow as findByExternalId, with the int id bound as dProductId; returns null when the
     * row is missing or, with activeOnly, inactive.
     */
    @SneakyThrows
    public static Product findById( DbConnection connection, int id, boolean activeOnly, boolean closeConnectionOnFinish ) throws DetailedException
    {
        Product product;
        try
        {
            String sql = "select * from Product where ProductId = :dProductId";
            if ( activeOnly )
                sql += " and IsActive=1";

            ArrayList params = SqlDbQueries.newParamList();
            params.add( SqlDbQueries.paramInt("dProductId", id) );
            
            FieldAccessor record = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
            if ( record == null )
                return null;
            
            product = new Product( record );
        }
        catch ( SqlParseException ex )
        {
            throw new Exception( ex.getMessage(), ex );
        }
        finally
        {
            if ( closeConnectionOnFinish )
                connection.close();
        }
        
        return product;
    }    


    
    /**
     * Reads a product's UnitName row in one query, without loading the Product first, and returns
     * the raw FieldAccessor rather than a wrapping object.
     */
    @SneakyThrows
    public static FieldAccessor loadUnitName( DbConnection connection, int productId, boolean closeConnectionOnFinish )
    {
        FieldAccessor record;
        
        try
        {
            // If the product does not exist or its UnitNameID is NULL, the subquery yields NULL,
            // the comparison matches no UnitName row, and the method returns null.
            String sql = "SELECT * FROM UnitName WHERE UnitNameID = (SELECT UnitNameID FROM Product WHERE ProductId = :dProductId)";
            ArrayList params = SqlDbQueries.newParamList();
            params.add( SqlDbQueries.paramInt("dProductId", productId) );
            
            record = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
            // This return also passes through finally, so the connection is closed on a miss when
            // requested.
            if ( record == null )
                return null;
        }
        catch ( SqlParseException ex )
        {
            throw new Exception( ex.getMessage(), ex );
        }
        finally
        {
            if ( closeConnectionOnFinish )
                connection.close();
        }
        
        return record;
    }

    
    /**
     * Defines every column from an empty FieldStruct, so a new product already holds the full
     * field set that listFields and the SQL builders work over before any setter runs.
     */
    public Product()
    {
        loadFields( new FieldStruct() );
    }
    
    
    /**
     * The accessor, such as a query row, supplies the starting column values; loadFields then
     * calls markAllSaved over them.
     */
    public Product( FieldAccessor fieldAccessor )
    {
        loadFields( fieldAccessor );
    }
    

    /**
     * Each accessor below reads or writes params under a column name that has to equal the one
     * defined in loadFields, or it will not address the loaded column.
     */
    public void setProductId( Integer value )
    {
        setInteger( "ProductId", value );
    }

    public Integer getProductId()
    {
        return getInteger("ProductId");
    }

    public void setIsActive( Integer value )
    {
        setInteger( "IsActive", value );
    }

    public Integer getIsActive()
    {
        return getInteger("IsActive");
    }

    public void setGroupId( Integer value )
    {
        setInteger( "GroupId", value );
    }

    public Integer getGroupId()
    {
        return getInteger("GroupId");
    }    

    public void setCatGroupId( Integer value )
    {
        setInteger( "CatGroupId", value );
    }

    public Integer getCatGroupId()
    {
        return getInteger("CatGroupId");
    }

    public void setUnitNameId( Integer value )
    {
        setInteger( "UnitNameId", value );
    }

    public Integer getUnitNameId()
    {
        return getInteger("UnitNameId");
    }    

    public void setPackageId( Integer value )
    {
        setInteger( "PackageId", value );
    }

    public Integer getPackageId()
    {
        return getInteger("PackageId");
    }    

    public void setVatRateId( Integer value )
    {
        setInteger( "VatRateId", value );
    }

    public Integer getVatRateId()
    {
        return getInteger("VatRateId");
    }

    public void setManufacturerId( Integer value )
    {
        setInteger( "ManufacturerId", value );
    }

    public Integer getManufacturerId()
    {
        return getInteger("ManufacturerId");
    }
    
    
    public void setName( String value )
    {
        setString( "Name", value );
    }
    
    public String getName()
    {
        return getString( "Name" );
    }
    
    
    public void setAbbrevName( String value )
    {
        setString( "AbbrevName", value );
    }
    
    public String getAbbrevName()
    {
        return getString( "AbbrevName" );
    }    
    
    
    public void setPrice1( INumber value )
    {
        setNumber( "Price1", value );
    }

    
    public INumber getPrice1()
    {
        return getNumber( "Price1" );
    }


    public void setPrice2( INumber value )
    {
        setNumber( "Price2", value );
    }
    
    
    public INumber getPrice2()
    {
        return getNumber( "Price2" );
    }    


    public void setPrice3( INumber value )
    {
        setNumber( "Price3", value );
    }
    
    
    public INumber getPrice3()
    {
        return getNumber( "Price3" );
    }    


    public void setPrice4( INumber value )
    {
        setNumber( "Price4", value );
    }
    
    
    public INumber getPrice4()
    {
        return getNumber( "Price4" );
    }    


    public void setPriceMin( INumber value )
    {
        setNumber( "PriceMin", value );
    }
    
    
    public INumber getPriceMin()
    {
        return getNumber( "PriceMin" );
    }    


    public void setPricePurchaseNetto( INumber value )
    {
        setNumber( "PricePurchaseNetto", value );
    }
    
    
    public INumber getPricePurchaseNetto()
    {
        return getNumber( "PricePurchaseNetto" );
    }    

    
    public void setPriceForUnit( INumber value )
    {
        setNumber( "PriceForUnit", value );
    }
    
    
    public INumber getPriceForUnit()
    {
        return getNumber( "PriceForUnit" );
    }


    public void setProductType( Integer value )
    {
        setInteger( "ProductType", value );
    }
    
    
    public Integer getProductType()
    {
        return getInteger( "ProductType" );
    }


    public void setPkwiu( String value )
    {
        setString( "Pkwiu", value );
    }
    
    
    public String getPkwiu()
    {
        return getString( "Pkwiu" );
    }

    
    public void setPriceModifyLevel( Integer value )
    {
        setInteger( "PriceModifyLevel", value );
    }

    
    public Integer getPriceModifyLevel()
    {
        return getInteger( "PriceModifyLevel" );
    }

    
    public void setIsExisable( Integer value )
    {
        setInteger( "IsExisable", value );
    }

    
    public Integer getIsExisable()
    {
        return getInteger( "IsExisable" );
    }

    
    public void setAdditionalFiscalPrinter( Integer value )
    {
        setInteger( "AdditionalFiscalPrinter", value );
    }

    
    public Integer getAdditionalFiscalPrinter()
    {
        return getInteger( "AdditionalFiscalPrinter" );
    }

    
    public void setKitchenPrinterNumber( Integer value )
    {
        setInteger( "KitchenPrinterNumber", value );
    }
    
    
    public Integer getKitchenPrinterNumber( )
    {
        return getInteger( "KitchenPrinterNumber" );
    }
    
    
    /**
     * Tara has a getter but no setter, so within this class its value comes only from the loaded
     * record or a clone. The same holds for SerialNumberRequired, PackageMultiplier, PressIndex,
     * PressMutation, Indeks, IsVisualVerify and RequiresSecurityBagging.
     */
    public INumber getTara()
    {
        return getNumber("Tara");
    }

    
    public void setCustomerAge( Integer value )
    {
        setInteger( "CustomerAge", value );
    }

    
    public Integer getCustomerAge()
    {
        return getInteger( "CustomerAge" );
    }

    
    public void setQuantityRequired( Integer value )
    {
        setInteger( "QuantityRequired", value );
    }

    
    public Integer getQuantityRequired()
    {
        return getInteger( "QuantityRequired" );
    }
    
    
    public void setWeightRequired( Integer value )
    {
        setInteger( "WeightRequired", value );
    }

    
    public Integer getWeightRequired()
    {
        return getInteger( "WeightRequired" );
    }

    
    public void setAdditionalDiscount( INumber value )
    {
        setNumber( "AdditionalDiscount", value );
    }
    
    
    public INumber getAdditionalDiscount()
    {
        return getNumber( "AdditionalDiscount" );
    }    
    
    
    public void setIsFuel( Integer value )
    {
        setInteger( "IsFuel", value );
    }

    
    public Integer getIsFuel()
    {
        return getInteger( "IsFuel" );
    }    
    
    
    public void setLotControl( Integer value )
    {
        setInteger( "LotControl", value );
    }
    
    
    public Integer getLotControl( )
    {
        return getInteger( "LotControl" );
    }
    

    public void setIsPending( Integer value )
    {
        setInteger( "IsPending", value );
    }

    
    public Integer getIsPending( )
    {
        return getInteger( "IsPending" );
    }
    

    public Integer getSerialNumberRequired()
    {
        return getInteger( "SerialNumberRequired" );
    }

    
    public void setIsLocalProduct( Integer value )
    {
        setInteger( "IsLocalProduct", value );
    }

    
    public Integer getIsLocalProduct( )
    {
        return getInteger( "IsLocalProduct" );
    }    


    public INumber getPackageMultiplier()
    {
        return getNumber( "PackageMultiplier" );
    }    


    public String getPressIndex()
    {
        return getString( "PressIndex" );
    }    
    
    
    public String getPressMutation()
    {
        return getString( "PressMutation" );
    }

    
    public String getIndeks()
    {
        return getString( "Indeks" );
    }

    
    public void setHideOnPos( Integer value )
    {
        setInteger( "HideOnPos", value );
    }
    
    
    public Integer getHideOnPos( )
    {
        return getInteger( "HideOnPos" );
    }
    
    
    public Integer getIsVisualVerify( )
    {
        return getInteger( "IsVisualVerify" );
    }
    

    /**
     * Creation and LastUpdate are written through putTimestamp rather than a typed setter and have
     * no getters here. SyncLastUpdate has no accessor at all: it is loaded, set in SQL by
     * updateTimestamps, and not compared anywhere.
     */
    public void setCreation( CalendarDate value )
    {
        putTimestamp("Creation", value);
    }

    
    public void setLastUpdate( CalendarDate value )
    {
        putTimestamp("LastUpdate", value);
    }


    public void setExternalId( String value )
    {
        setString("ExternalId", value);
    }
    
    
    public String getExternalId()
    {
        return getString("ExternalId");
    }
    

    public void setQuantityInBullPack( INumber value )
    {
        setNumber( "QuantityInBullPack", value );
    }
    
    
    public INumber getQuantityInBullPack()
    {
        return getNumber( "QuantityInBullPack" );
    }
    
    
    public void setStatusOrd( Integer value )
    {
        setInteger( "StatusOrd", value );
    }

    
    public Integer getStatusOrd()
    {
        return getInteger( "StatusOrd" );
    }

    
    public void setArticleId( Integer value )
    {
        setInteger( "ArticleId", value );
    }
    
    
    public Integer getArticleId()
    {
        return getInteger( "ArticleId" );
    }
    
    
    public void setGrupaGTU( String value )
    {
        setString( "GrupaGTU", value );
    }
    
    
    public String getGrupaGTU()
    {
        return getString( "GrupaGTU" );
    }
    
    
    public void setKodCN( String value )
    {
        setString( "KodCN", value );
    }
    
    
    public String getKodCN()
    {
        return getString( "KodCN" );
    }
    
    
    public Integer getRequiresSecurityBagging()
    {
        return getInteger( "RequiresSecurityBagging" );
    }
    
    

    /**
     * Builds the whole field map from the accessor. The prices are defined as scaled numbers with
     * scale 2, while Tara, AdditionalDiscount, PackageMultiplier and QuantityInBullPack use plain
     * defineNumber.
     */
    private void loadFields( FieldAccessor fieldAccessor )
    {
        // Assigns the inherited map that every getter, setter and copyInto works on; it is
        // replaced, not cleared.
        params = new HashMap();
        
        defineInteger( "ProductId",  fieldAccessor );
        defineInteger( "IsActive",  fieldAccessor );
        defineInteger( "GroupId",  fieldAccessor );
        defineInteger( "PackageId",  fieldAccessor );
        defineInteger( "UnitNameId",  fieldAccessor );
        defineInteger( "VatRateId",  fieldAccessor );
        defineInteger( "ManufacturerId",  fieldAccessor );
        defineInteger( "CatGroupId",  fieldAccessor);
        defineString( "Name",  fieldAccessor );
        defineString( "AbbrevName",  fieldAccessor, true );
        defineScaledNumber( "Price1", fieldAccessor, false, 2 );
        defineScaledNumber( "Price2", fieldAccessor, true, 2 );
        defineScaledNumber( "Price3", fieldAccessor, true, 2 );
        defineScaledNumber( "Price4", fieldAccessor, true, 2 );
        defineScaledNumber( "PriceMin", fieldAccessor, false, 2 );
        defineScaledNumber( "PricePurchaseNetto", fieldAccessor, false, 2 );
        defineScaledNumber( "PriceForUnit", fieldAccessor, false, 2 );
        defineInteger( "ProductType", fieldAccessor );
        defineString( "Pkwiu", fieldAccessor, true );
        defineInteger( "PriceModifyLevel", fieldAccessor );
        defineInteger( "IsExisable", fieldAccessor );
        defineInteger( "AdditionalFiscalPrinter", fieldAccessor, false );
        defineInteger( "KitchenPrinterNumber", fieldAccessor );
        defineNumber( "Tara", fieldAccessor );
        defineInteger( "CustomerAge", fieldAccessor );
        defineInteger( "QuantityRequired", fieldAccessor, false );
        defineInteger( "WeightRequired", fieldAccessor, false );
        defineNumber( "AdditionalDiscount", fieldAccessor );
        defineInteger( "IsFuel", fieldAccessor, false );
        defineInteger( "LotControl", fieldAccessor, false );
        defineInteger( "IsPending", fieldAccessor );
        defineInteger( "SerialNumberRequired", fieldAccessor, false );
        defineInteger( "IsLocalProduct", fieldAccessor );
        defineNumber( "PackageMultiplier", fieldAccessor );
        defineString( "PressIndex", fieldAccessor, true );
        defineString( "PressMutation", fieldAccessor, true );
        // SyncLastUpdate, Creation and LastUpdate are defined as dates, the same names listed in
        // timestampFields.
        defineDate( "SyncLastUpdate", fieldAccessor );
        defineInteger( "HideOnPos", fieldAccessor );
        defineInteger( "IsVisualVerify", fieldAccessor );
        defineString( "Indeks", fieldAccessor, true );
        defineDate( "Creation", fieldAccessor );
        defineDate( "LastUpdate", fieldAccessor );
        defineString( "ExternalId", fieldAccessor );
        defineNumber( "QuantityInBullPack", fieldAccessor );        
        defineInteger( "StatusOrd", fieldAccessor );
        defineInteger( "ArticleId", fieldAccessor );

        defineString( "GrupaGTU", fieldAccessor );
        defineString( "KodCN", fieldAccessor );
        defineInteger( "RequiresSecurityBagging", fieldAccessor, true );        
        
        // Must stay after the last define call, because a column defined below it would not be
        // covered by markAllSaved.
        markAllSaved();
    }
    
    
    /**
     * Chooses insert or update, writes through the given connection and never closes it. With
     * checkExists false it always inserts; with true it first selects by ProductId and updates
     * when the row is found. After either write it calls resetAll, and after an insert it stores
     * the id returned by executeWrite as the ProductId.
     */
    public void save( boolean checkExists, DbConnection connection )
        throws SqlParseException, DataException
    {
        // -1 marks that no new id exists yet; the update path never changes it, so ProductId is
        // left alone after an update.
        int newProductId = -1;
        String beginCmd = "";
        String explicitDatabase = "";
        
        // A database name is passed only for a product without an id, and only the insert calls
        // receive it; an update always passes an empty string.
        if ( getProductId() == null ) 
            explicitDatabase = connection.getDatabaseName();
        
        if ( checkExists )
        {
            // This list binds :dProductId for the existence check and is reused for the update; it
            // is built before clearValue runs below.
            ArrayList params = listFields( true );
                
            // проверяем наличие записи в базе данных
            String sql = "select ProductId from " + tableName + " where ProductId = :dProductId";
            FieldAccessor record = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);

            boolean isExists = (record != null);
            if ( isExists )
            {
                // запись уже существует, делаем update
                clearValue( "Creation" );
                // Creation is cleared only on this path and before buildUpdateSql, which gets
                // updateFields (LastUpdate, SyncLastUpdate) as its timestamp list; the insert
                // paths keep Creation and pass timestampFields instead.
                sql = buildUpdateSql( true, tableName, keyFields, updateFields );
                SqlDbQueries.executeWrite( connection, sql, params, "", false );
            }
            else
            {
                // On MS SQL Server, the statement from identityInsertSql for the ProductId key is
                // prefixed to the insert in one SQL string; other database types send the insert
                // alone.
                if ( connection.getDatabaseType()== DatabaseType.MS_SQL_SERVER )
                    beginCmd = identityInsertSql( tableName, keyFields, true );
                
                // записи нет, делаем insert
                sql = buildInsertSql( tableName, timestampFields, keyFields );
                // The insert builds its own list with listFields(false); the listFields(true) list
                // above served the check only.
                params = this.listFields( false );
                // The int returned by executeWrite, for example 512, becomes the product's
                // ProductId after resetAll below.
                newProductId = SqlDbQueries.executeWrite(
                        connection, beginCmd + sql, params, explicitDatabase, false );
            }
        
        }
        else
        {
            // No select is made here, so whether a ProductId already in the table can be inserted
            // again is left to the database.
            if ( connection.getDatabaseType()== DatabaseType.MS_SQL_SERVER )
                beginCmd = identityInsertSql( tableName, keyFields, true );
            
            // без проверки, делаем insert
            String sql = buildInsertSql( tableName, timestampFields, keyFields );
            ArrayList params = this.listFields( false );
            newProductId = SqlDbQueries.executeWrite( connection, beginCmd + sql, params, explicitDatabase, false );
        }
                
    
        // после сохранения сбрасываются флаги изменений; при вставке новой
        // записи присваивается полученный ProductId
        resetAll();
        // Trace: an insert returning 512 sets ProductId to 512, while an update leaves
        // newProductId at -1 and skips this.
        if ( newProductId != -1 )
            setProductId( newProductId );
    }
    
        
    /**
     * Update-only save for a product already stored: it never checks for the row and never
     * inserts. It passes LastUpdate and SyncLastUpdate as the update timestamps and, unlike the
     * update path of save, does not clear Creation first. The connection stays open.
     */
    public void saveTimestamped( DbConnection connection )
        throws SqlParseException, DataException 
    {
        ArrayList params = listFields( true );

        String sql = buildUpdateSql( true, tableName, keyFields, updateFields );
        SqlDbQueries.executeWrite( connection, sql, params , "", false );

        // сброс флагов изменённых свойств
        resetAll();
    }

    
    /**
     * Builds a new Product, which already holds the full set of defined columns, then has copyInto
     * write this object's values into the copy's map. The copy never shares the original's params
     * map, since each Product creates its own in loadFields.
     */
    @Override
    public Object clone()
    {
        Product cloned = new Product();
        
        super.copyInto( cloned.params );
        
        return cloned;
    }
    
}
