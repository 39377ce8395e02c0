/*
 * Maps a ReceiptCoupon row, which ties a coupon (CouponId, CouponType, CouponNumber) to a receipt
 * given by ReceiptId and PosId. save replaces one coupon row by deleting and then inserting it.
 * load and fetch read rows into this object through a stored cursor, and the static
 * loadCouponNumbers returns just the coupon numbers of type 0 for one receipt.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import lombok.SneakyThrows;

import unnamed.AbstractTable;
import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;

public class Pos72ReceiptCoupon extends AbstractTable
{

    // Customized generation of model routines
    public final static void main( String[] commandLine )
    {
        generateAccessors( Pos72ReceiptCoupon.class );
        generateUpdateStructure( Pos72ReceiptCoupon.class );
        generateReadNext( Pos72ReceiptCoupon.class );
    }

    // private members
    private RefreshableView cursor = null;  // current SELECT cursor
    
    // Constructors
    public Pos72ReceiptCoupon()
    {
        // Starts from an empty record with no default values.
        this( new FieldStruct() );
    }

    public Pos72ReceiptCoupon( FieldAccessor inputRecord )
    {
        bindRecord( inputRecord, false );
    }

    @Override
    protected String getTableName()
    {
        return "ReceiptCoupon";
    }

    // WRITES
    public int save( DbConnection transientCon, String primaryKeyFilter, boolean autocommit, String... ignoreColumns ) throws
            SqlParseException
    {
        try
        {
            // Every call deletes the coupon row for this ReceiptId, PosId and CouponId before inserting
            // this one. Other coupons of the same receipt are kept.
            delete( transientCon, autocommit, "ReceiptId=" + getReceiptId().toString() + " AND PosId=" + getPosId().toString()
                    + " AND CouponId=" + Integer.toString( getInteger( "CouponId" ) ) );
            // Runs only after the delete has succeeded. CouponId must be set before saving,
            // because getInteger("CouponId") is unboxed into Integer.toString(int) in the filter.
            insert( primaryKeyFilter, transientCon, autocommit, ignoreColumns );
        } catch( SqlParseException pe )
        {
            throw pe;
        }

        // The insert result is ignored, and the ReceiptId already on the object is returned.
        return getReceiptId();
    }
    
    public void load( DbConnection transientCon, boolean autocommit ) throws SqlParseException
    {
        // The rows come from the base-class select with no filter; read them with fetch.
        this.cursor = super.select( transientCon, autocommit );
    }

    public Integer getReceiptId()
    {
        return getInteger( "ReceiptId" );
    }

    public void setReceiptId( Integer newValue )
    {
        setInteger( "ReceiptId", newValue.intValue() );
    }

    public Integer getPosId()
    {
        return getInteger( "PosId" );
    }

    public void setPosId( Integer newValue )
    {
        setInteger( "PosId", newValue.intValue() );
    }

    /**
     * There is no getter for CouponId, so save reads the column with getInteger directly.
     */
    public void setCouponId( Integer newValue )
    {
        setInteger( "CouponId", newValue.intValue() );
    }

    public void setCouponType( Integer newValue )
    {
        setInteger( "CouponType", newValue.intValue() );
    }

    public String getCouponNumber()
    {
        return getString( "CouponNumber" );
    }

    public void setCouponNumber( String newValue )
    {
        setString( "CouponNumber", newValue );
    }

    /**
     * Registers the five columns. Among the id columns, only CouponId is passed true to
     * addBooleanField.
     */
    private void bindRecord( FieldAccessor record, boolean updateIfPK )
    {
        //
        // Adding fields
        //
        addBooleanField( "ReceiptId",
                record,
                false,
                updateIfPK );
        addBooleanField( "PosId",
                record,
                false,
                updateIfPK );
        addBooleanField( "CouponId",
                record,
                true,
                updateIfPK );
        addIntegerField( "CouponType",
                record,
                updateIfPK );
        addStringField( "CouponNumber",
                record,
                updateIfPK );
    }

    /**
     * Same contract as the other fetch methods: false when there is no cursor or no more rows, and
     * null columns keep their current values.
     */
    public boolean fetch() throws DataException
    {
        // Is anything to read ?
        if( (this.cursor == null) || (!this.cursor.next()) ) return (false);

        FieldAccessor rec = cursor.getModel();

        Integer aIntegerValue;
        aIntegerValue = rec.getInteger( "ReceiptId" );
        if( aIntegerValue != null )
            setReceiptId( aIntegerValue );
        aIntegerValue = rec.getInteger( "PosId" );
        if( aIntegerValue != null )
            setPosId( aIntegerValue );
        aIntegerValue = rec.getInteger( "CouponId" );
        if( aIntegerValue != null )
            setCouponId( aIntegerValue );
        aIntegerValue = rec.getInteger( "CouponType" );
        if( aIntegerValue != null )
            setCouponType( aIntegerValue );
        String aStringValue;
        aStringValue = rec.getString( "CouponNumber" );
        if( aStringValue != null )
            setCouponNumber( aStringValue );
        return true;
    }

    /**
     * Returns the CouponNumber strings, in cursor order, for coupons of CouponType 0 on the
     * receipt given by posId and receiptId. The list is empty when none match.
     */
    @SneakyThrows
    public static ArrayList loadCouponNumbers( DbConnection transientCon, int posId, int receiptId, boolean autocommit )
    {
        ArrayList coupons = new ArrayList();
        try
        {
            // The parameter name dPosid uses a lower-case "id" and must match the name given to
            // paramInt below.
            String sql = "SELECT ReceiptCoupon.CouponNumber FROM ReceiptCoupon"                    
                    + " WHERE PosId = :dPosid"
                    + " AND ReceiptId=:dReceiptId"
                    + " AND CouponType=0";

            ArrayList sqlParams = SqlDbQueries.newParamList();
            sqlParams.add( SqlDbQueries.paramInt( "dPosid", posId ) );
            sqlParams.add( SqlDbQueries.paramInt( "dReceiptId", receiptId ) );            
            
            RefreshableView cursor = SqlDbQueries.openRowIterator( transientCon, sql, sqlParams, (RowTransformer) null, false );
            while( cursor.next() )
            {
                coupons.add( cursor.getModel().getString( "CouponNumber" ) );
            }
            if( cursor != null ) cursor.close();
            return coupons;
        } catch( SqlParseException pe )
        {
            // Parse failures are rethrown as a plain Exception with the same message and cause,
            // and the finally block still closes the connection when autocommit is true.
            throw new Exception( pe.getMessage(), pe );
        } finally
        {
            if( autocommit ) transientCon.close();
        }
    }    
}
