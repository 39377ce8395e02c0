/*
 * Maps a ReceiptBill row, which links a receipt (ReceiptId with PosId) to a BillId with value,
 * interest, fee and text columns. save replaces data by deleting and then inserting. load opens a
 * base-class select cursor that fetch reads one row at a time into this object, skipping null
 * columns.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.AbstractTable;
import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlParseException;

public class Pos72ReceiptBillEntity extends AbstractTable
{

    // Customized generation of model routines
    public final static void main( String[] commandLine )
    {
        generateAccessors( Pos72ReceiptBillEntity.class );
        generateUpdateStructure( Pos72ReceiptBillEntity.class );
        generateReadNext( Pos72ReceiptBillEntity.class );
    }

    // private members
    private RefreshableView cursor = null;  // current SELECT cursor
    
    // Constructors
    public Pos72ReceiptBillEntity()
    {
        // Starts from an empty FieldStruct, so unlike a new receipt no column has a default value.
        this( new FieldStruct() );
    }

    public Pos72ReceiptBillEntity( FieldAccessor inputRecord )
    {
        bindRecord( inputRecord, false );
    }

    @Override
    protected String getTableName()
    {
        return "ReceiptBill";
    }

    // WRITES
    public int save( DbConnection transientCon, String primaryKeyFilter, boolean autocommit, String... ignoreColumns ) throws
            SqlParseException
    {
        try
        {
            // The delete filter uses only ReceiptId and PosId, not BillId, so each save removes
            // every bill row of that receipt before inserting this one. For example, saving bill 1
            // and then bill 2 for receipt 57 on POS 3 leaves only bill 2 stored. Both ids must be
            // set first, because toString() is called on them.
            delete( transientCon, autocommit, "ReceiptId=" + getReceiptId().toString() + " AND PosId=" + getPosId().toString() );
            // The value insert returns is not kept, so ReceiptId is never changed by saving.
            insert( primaryKeyFilter, transientCon, autocommit, ignoreColumns );
        } catch( SqlParseException pe )
        {
            throw pe;
        }

        // Returns the ReceiptId already on the object, unboxed to int.
        return getReceiptId();
    }
    
    public void load( DbConnection transientCon, boolean autocommit ) throws SqlParseException
    {
        // No filter is passed, so which rows the cursor holds is decided by the base-class select.
        // Rows are read afterwards with fetch.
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

    public void setBillId( Integer newValue )
    {
        // There is no getter for BillId; it is read back only through fetch or the base-class
        // field access.
        setInteger( "BillId", newValue.intValue() );
    }

    public INumber getValue()
    {
        return getNumber( "Value" );
    }

    public void setValue( BigDecimal newValue )
    {
        setNumber( "Value", TNumbersFactory.createNumber( newValue ) );
    }

    public INumber getInterest()
    {
        return getNumber( "Interest" );
    }

    public void setInterest( BigDecimal newValue )
    {
        setNumber( "Interest", TNumbersFactory.createNumber( newValue ) );
    }

    public INumber getFee()
    {
        return getNumber( "Fee" );
    }

    public void setFee( BigDecimal newValue )
    {
        setNumber( "Fee", TNumbersFactory.createNumber( newValue ) );
    }

    public String getIssuer()
    {
        return getString( "Issuer" );
    }

    public void setIssuer( String newValue )
    {
        setString( "Issuer", newValue );
    }

    public String getReason()
    {
        return getString( "Reason" );
    }

    public void setReason( String newValue )
    {
        setString( "Reason", newValue );
    }

    public String getBarcode()
    {
        return getString( "Barcode" );
    }

    public void setBarcode( String newValue )
    {
        setString( "Barcode", newValue );
    }

    /**
     * Registers the nine columns from record. ReceiptId, PosId and BillId all go through
     * addBooleanField with false.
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
        addBooleanField( "BillId",
                record,
                false,
                updateIfPK );
        addNumberField( "Value",
                record,
                updateIfPK );
        addNumberField( "Interest",
                record,
                updateIfPK );
        addNumberField( "Fee",
                record,
                updateIfPK );
        addStringField( "Issuer",
                record,
                updateIfPK );
        addStringField( "Reason",
                record,
                updateIfPK );
        addStringField( "Barcode",
                record,
                updateIfPK );
    }

    /**
     * Returns false when there is no cursor or no more rows. A null column leaves the current
     * value untouched, so one object reused across rows can keep values from an earlier row.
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
        aIntegerValue = rec.getInteger( "BillId" );
        if( aIntegerValue != null )
            setBillId( aIntegerValue );
        BigDecimal aBigDecimalValue;
        aBigDecimalValue = rec.getBigDecimal( "Value" );
        if( aBigDecimalValue != null )
            setValue( aBigDecimalValue );
        aBigDecimalValue = rec.getBigDecimal( "Interest" );
        if( aBigDecimalValue != null )
            setInterest( aBigDecimalValue );
        aBigDecimalValue = rec.getBigDecimal( "Fee" );
        if( aBigDecimalValue != null )
            setFee( aBigDecimalValue );
        String aStringValue;
        aStringValue = rec.getString( "Issuer" );
        if( aStringValue != null )
            setIssuer( aStringValue );
        aStringValue = rec.getString( "Reason" );
        if( aStringValue != null )
            setReason( aStringValue );
        aStringValue = rec.getString( "Barcode" );
        if( aStringValue != null )
            setBarcode( aStringValue );
        return true;
    }
}
