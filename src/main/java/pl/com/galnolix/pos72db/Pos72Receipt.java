/*
 * Maps one row of the Receipt table onto an object whose columns bindRecord registers with
 * AbstractTable; the getters and setters read and write those columns by name. Static helpers run
 * parameterised SQL on a connection the caller passes in. They load one receipt by PosId and
 * ReceiptId, list receipts waiting for a correction, stamp LastUpdate, and look up the id pair for
 * an ExternalId. The instance methods either save this object or open a select cursor in the
 * cursor field, which fetch then reads row by row into this object. reload chains select, fetch
 * and update to mark the stored active row inactive.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.AbstractTable;
import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.DataException2;

public class Pos72Receipt extends AbstractTable
{

    // Customized generation of model routines
    public final static void main( String[] commandLine )
    {
        // Running the class as a program only passes this class to the three base-class generator
        // routines; no other shown code calls main.
        generateAccessors( Pos72Receipt.class );
        generateUpdateStructure( Pos72Receipt.class );
        generateReadNext( Pos72Receipt.class );
    }

    /**
     * The no-argument constructor uses this record, so a new receipt starts with IsActive = 1 and
     * no other value set here.
     */
    private static FieldAccessor createDefaultRecord()
    {
        FieldStruct inputRecord = new FieldStruct();
        inputRecord.setInteger( "IsActive", Integer.valueOf( 1 ) );
        return inputRecord;
    }

    // static SELECTS

    @SneakyThrows
    static public Pos72Receipt load( DbConnection transientCon, int posId, int receiptId, boolean autocommit )
    {
        // Reads the single row that matches both named parameters, dPosId and dReceiptId, and
        // binds it into a new receipt through the FieldAccessor constructor. @SneakyThrows lets
        // the checked exceptions below leave the method without a throws clause.
        try
        {
            String sql = "select * "
                    + "from Receipt "
                    + "where PosId = :dPosId and ReceiptId = :dReceiptId";

            ArrayList sqlParams = SqlDbQueries.newParamList();
            sqlParams.add( SqlDbQueries.paramInt( "dPosId", posId ) );
            sqlParams.add( SqlDbQueries.paramInt( "dReceiptId", receiptId ) );

            FieldAccessor inputRecord = SqlDbQueries.readStruct( transientCon, sql, sqlParams, (RowTransformer) null, "", false );
            return new Pos72Receipt( inputRecord );
        } catch( SqlParseException pe )
        {
            // A parse failure is rethrown as a plain Exception that keeps the original message and
            // the original cause.
            throw new Exception( pe.getMessage(), pe );
        } finally
        {
            // Runs on success and on failure alike. When autocommit is false the connection stays
            // open, and closing it is left to the caller.
            if( autocommit ) transientCon.close();
        }
    }
    
    @SneakyThrows
    static public List loadUnsentCorrections( DbConnection transientCon, boolean autocommit )
    {
        // An empty list is returned when no row matches. The raw List holds only Pos72Receipt
        // objects.
        List receipts = new ArrayList();
        RefreshableView cursor = null;
        try
        {
            // Matches four Type codes. The LIKE pattern has no wildcard characters, so only an
            // ExtPrinterNumber equal to that exact text is selected; setExtPrinterNumber is the
            // shown way to write that column.
            String sql = "SELECT * FROM Receipt WHERE Type IN (1, 31, 8, 6) AND ExtPrinterNumber LIKE 'UNSENT_CORRECT'";
            cursor = SqlDbQueries.openRowIterator( transientCon, sql, SqlDbQueries.newParamList(), (RowTransformer) null, false );
            while( cursor.next() )
            {
                // One receipt object is built per row, in cursor order, from the row model of the
                // current position.
                receipts.add( new Pos72Receipt( cursor.getModel() ) );
            }
            // The cursor is closed only after the loop has read all rows.
            cursor.close();
        } catch( SqlParseException pe )
        {
            throw new Exception( pe.getMessage(), pe );
        } finally
        {
            if( autocommit ) transientCon.close();
        }
        return receipts;
    }

    /**
     * Changes only LastUpdate for the matching row and takes its value from the database server's
     * getdate(), not from the JVM clock. The writer's result is discarded, so a missing row is not
     * reported.
     */
    @SneakyThrows
    static public void touch( DbConnection transientCon, int posId, int receiptId, boolean autocommit )
    {
        try
        {
            String sql = "update Receipt set LastUpdate=getdate() "
                    + "where PosId = :dPosId and ReceiptId = :dReceiptId";

            ArrayList sqlParams = SqlDbQueries.newParamList();
            sqlParams.add( SqlDbQueries.paramInt( "dPosId", posId ) );
            sqlParams.add( SqlDbQueries.paramInt( "dReceiptId", receiptId ) );

            SqlDbQueries.executeWrite( transientCon, sql, sqlParams, "", false );
        } catch( SqlParseException pe )
        {
            throw new Exception( pe.getMessage(), pe );
        } finally
        {
            if( autocommit ) transientCon.close();
        }
    }

    /**
     * Unlike the other static helpers this one has no autocommit flag and never closes the
     * connection. The caller keeps ownership of it.
     */
    @SneakyThrows
    static public Value2 findIdsByExternalId( DbConnection transientCon, String externalId )
    {
        try
        {
            String sql = "select PosId,ReceiptId "
                    + "from Receipt "
                    + "where ExternalId = :dExternalId";

            ArrayList sqlParams = SqlDbQueries.newParamList();
            sqlParams.add( SqlDbQueries.paramString( "dExternalId", externalId ) );

            FieldAccessor record = SqlDbQueries.readStructOrNull( transientCon, sql, sqlParams, (RowTransformer) null, false );

            // A missing ExternalId gives null rather than an exception, so callers must check for
            // null.
            if( record == null ) return null;
            // Builds the id from the int pair in the order PosId then ReceiptId, the same order
            // that save returns. DataUtils.toInt turns each column object into an int.
            return UdrIdFactoryProvider.create().arrayId( new int[] {DataUtils.toInt( record.getObject( "PosId" ) ), DataUtils.toInt( record.getObject( "ReceiptId" ) )} );
        } catch( SqlParseException pe )
        {
            throw new Exception( pe.getMessage(), pe );
        }
    }

    // private members
    private RefreshableView cursor = null;  // current SELECT cursor

    // Constructors
    public Pos72Receipt() throws DataException2
    {
        // Chains to the record constructor with the default record, which is how IsActive gets its
        // starting value.
        this( createDefaultRecord() );
    }

    public Pos72Receipt( FieldAccessor inputRecord )
    {
        // Both constructors end here with updateIfPK false, so that is the only value the shown
        // code passes to bindRecord.
        bindRecord( inputRecord, false );
    }
    
    // WRITES
    public int[] save( String primaryKeyFilter, DbConnection transientCon, boolean autocommit, String... ignoreColumns ) throws
            SqlParseException
    {
        // A positive ReceiptId means the row exists and is updated. Zero or a negative value means
        // insert, and the value insert returns becomes the new ReceiptId. For example, ReceiptId
        // 57 updates row 57, while ReceiptId 0 inserts and then stores the returned id. ReceiptId
        // must be non-null before calling, because intValue() is applied to it.
        if( getReceiptId().intValue() > 0 ) update( true, transientCon, autocommit, ignoreColumns );
        else setReceiptId( insert( primaryKeyFilter, transientCon, autocommit, ignoreColumns ) );
        // Both Integer ids are unboxed into the returned pair, PosId first.
        return new int[] { getPosId(), getReceiptId() };
    }

    /**
     * Only opens the cursor; call fetch to read the rows. For example, posId 3, receiptId 57 and
     * isReturn false give the filter "(IsActive = 1) AND (Type = 20) AND (PosId = 3 and ReceiptId
     * = 57)". With isReturn true it looks for inactive rows instead.
     */
    public void loadByIds( DbConnection activeCon, boolean autocommit, int posId, int receiptId, boolean isReturn )
            throws SqlParseException
    {
        this.cursor = super.select( activeCon, autocommit, ( ( isReturn ) ? "(IsActive = 0) " : "(IsActive = 1) " )
                + "AND (Type = 20) AND (PosId = " + posId + " and ReceiptId = " + receiptId + ")", "" );
    }

    public void reload( DbConnection activeCon, boolean autocommit ) throws SqlParseException, DataException
    {
        try
        {
            // The select is given false whatever the caller passed. The caller's autocommit value
            // is used only by the update below, or to close the connection when no row is found.
            this.cursor = super.select( activeCon, false, "(ReceiptId = " + getReceiptId().toString() + ") AND (PosId = "
                    + getPosId().toString() + ") AND (IsActive = 1) AND (Type = 20)", "" );

            // If no active type-20 row exists for these ids, nothing is written, and the
            // connection is closed only when autocommit is true. Otherwise fetch copies the row
            // into this object before anything is changed.
            if( this.fetch() )
            {
                // These column names go to update as ignoreColumns. The bound columns left out of
                // the list are IsActive, LastUpdate, CustomerId, ReceiptId, ExtType, TaxPayerId
                // and ExtPrinterNumber; IsActive and LastUpdate are the two set just below.
                List stdFields = new ArrayList();
                stdFields.add( "OperatorId" );
                stdFields.add( "ShiftId" );
                stdFields.add( "StoreId" );
                stdFields.add( "IsOffline" );
                stdFields.add( "DocCounter" );
                stdFields.add( "DocNr" );


                stdFields.add( "TotalDiscount" );
                stdFields.add( "PrinterNumber" );
                stdFields.add( "PrinterReportNumber" );
                stdFields.add( "IsPending" );
                stdFields.add( "PendingOwner" );

                stdFields.add( "DocumentSource" );

                stdFields.add( "ExternalId" );
                stdFields.add( "Creation" );
                stdFields.add( "CustomerCard" );
                stdFields.add( "DepositReturned" );
                stdFields.add( "DepositSold" );

                stdFields.add( "DiscountRoundupMethod" );
                stdFields.add( "OperationDate" );
                stdFields.add( "PosId" );
                stdFields.add( "PostalCode" );
                stdFields.add( "PrinterStatus" );

                stdFields.add( "TotalBill" );
                stdFields.add( "TotalBrutto" );
                stdFields.add( "TotalNetto" );
                stdFields.add( "TotalPrepaid" );
                stdFields.add( "TotalToPay" );

                stdFields.add( "Type" );
                stdFields.add( "ValueDiscount" );

                // The row just read is marked inactive and stamped with DateFactory.now() before
                // it is written back.
                this.setIsActive( new Integer( 0 ) );
                this.setLastUpdate( DateFactory.now() );

                this.update( true, activeCon, autocommit, (String[]) stdFields.toArray( new String[ 0 ] ) );
            }
            else if( autocommit ) activeCon.close();
        } catch( DataException e )
        {
            // Both exception types are rethrown unchanged, so callers see the original types.
            throw e;
        } catch( SqlParseException e )
        {
            throw e;
        }
    }

    /**
     * Getters read the bound column by name. Numeric money columns come back as INumber, the
     * operation date as CalendarDate, and ids and flags as Integer.
     */
    public String getCustomerCard()
    {
        return getString( "CustomerCard" );
    }

    public Integer getCustomerId()
    {
        return getInteger( "CustomerId" );
    }

    public INumber getDepositReturned()
    {
        return getNumber( "DepositReturned" );
    }

    public INumber getDepositSold()
    {
        return getNumber( "DepositSold" );
    }

    public Integer getDiscountRoundupMethod()
    {
        return getInteger( "DiscountRoundupMethod" );
    }

    public Integer getDocCounter()
    {
        return getInteger( "DocCounter" );
    }

    public String getDocNr()
    {
        return getString( "DocNr" );
    }

    public String getExternalId()
    {
        return getString( "ExternalId" );
    }

    public Integer getIsActive()
    {
        return getInteger( "IsActive" );
    }

    public CalendarDate getOperationDate()
    {
        return getDateTime( "OperationDate" );
    }

    public Integer getOperatorId()
    {
        return getInteger( "OperatorId" );
    }

    public Integer getPosId()
    {
        return getInteger( "PosId" );
    }

    public String getPostalCode()
    {
        return getString( "PostalCode" );
    }

    public Integer getReceiptId()
    {
        return getInteger( "ReceiptId" );
    }

    public Integer getShiftId()
    {
        return getInteger( "ShiftId" );
    }

    public INumber getTotalBill()
    {
        return getNumber( "TotalBill" );
    }

    public INumber getTotalBrutto()
    {
        return getNumber( "TotalBrutto" );
    }

    public INumber getTotalNetto()
    {
        return getNumber( "TotalNetto" );
    }

    public INumber getTotalPrepaid()
    {
        return getNumber( "TotalPrepaid" );
    }

    public INumber getTotalToPay()
    {
        return getNumber( "TotalToPay" );
    }

    public Integer getType()
    {
        return getInteger( "Type" );
    }

    public INumber getValueDiscount()
    {
        return getNumber( "ValueDiscount" );
    }

    public void setCreation( CalendarDate newValue )
    {
        setDateTime( "Creation", newValue );
    }

    public void setCustomerCard( String newValue )
    {
        setString( "CustomerCard", newValue );
    }

    /**
     * Every Integer setter unboxes with intValue(), so passing null throws NullPointerException.
     * The BigDecimal setters wrap the value with TNumbersFactory.createNumber.
     */
    public void setCustomerId( Integer newValue )
    {
        setInteger( "CustomerId", newValue.intValue() );
    }    
    
    public void setTaxPayerId( Integer newValue )
    {
        setInteger( "TaxPayerId", newValue.intValue() );
    }
    
    public void setDepositReturned( BigDecimal newValue )
    {
        setNumber( "DepositReturned", TNumbersFactory.createNumber( newValue ) );
    }

    public void setDepositSold( BigDecimal newValue )
    {
        setNumber( "DepositSold", TNumbersFactory.createNumber( newValue ) );
    }

    public void setDiscountRoundupMethod( Integer newValue )
    {
        setInteger( "DiscountRoundupMethod", newValue.intValue() );
    }

    public void setDocCounter( Integer newValue )
    {
        setInteger( "DocCounter", newValue.intValue() );
    }

    public void setDocNr( String newValue )
    {
        setString( "DocNr", newValue );
    }

    public void setDocumentSource( Integer newValue )
    {
        setInteger( "DocumentSource", newValue.intValue() );
    }

    public void setExternalId( String newValue )
    {
        setString( "ExternalId", newValue );
    }

    public void setExtPrinterNumber( String newValue )
    {
        setString( "ExtPrinterNumber", newValue );
    }

    public void setIsActive( Integer newValue )
    {
        setInteger( "IsActive", newValue.intValue() );
    }

    public void setIsOffline( Integer newValue )
    {
        setInteger( "IsOffline", newValue.intValue() );
    }

    public void setIsPending( Integer newValue )
    {
        setInteger( "IsPending", newValue.intValue() );
    }

    public void setLastUpdate( CalendarDate newValue )
    {
        setDateTime( "LastUpdate", newValue );
    }

    public void setOperationDate( CalendarDate newValue )
    {
        setDateTime( "OperationDate", newValue );
    }

    public void setOperatorId( Integer newValue )
    {
        setInteger( "OperatorId", newValue.intValue() );
    }

    public void setPendingOwner( String newValue )
    {
        setString( "PendingOwner", newValue );
    }

    public void setPosId( Integer newValue )
    {
        setInteger( "PosId", newValue.intValue() );
    }

    public void setPostalCode( String newValue )
    {
        setString( "PostalCode", newValue );
    }

    public void setPrinterNumber( Integer newValue )
    {
        setInteger( "PrinterNumber", newValue.intValue() );
    }

    public void setPrinterReportNumber( Integer newValue )
    {
        setInteger( "PrinterReportNumber", newValue.intValue() );
    }

    public void setPrinterStatus( Integer newValue )
    {
        setInteger( "PrinterStatus", newValue.intValue() );
    }

    public void setPreview( String newValue )
    {
        setString( "Preview", newValue );
    }

    public void setStatus( Integer newValue )
    {
        setInteger( "Status", newValue.intValue() );
    }

    public void setReceiptId( Integer newValue )
    {
        setInteger( "ReceiptId", newValue.intValue() );
    }

    public void setShiftId( Integer newValue )
    {
        setInteger( "ShiftId", newValue.intValue() );
    }

    public void setStoreId( Integer newValue )
    {
        setInteger( "StoreId", newValue.intValue() );
    }

    public void setTotalBill( BigDecimal newValue )
    {
        setNumber( "TotalBill", TNumbersFactory.createNumber( newValue ) );
    }

    public void setTotalBrutto( BigDecimal newValue )
    {
        setNumber( "TotalBrutto", TNumbersFactory.createNumber( newValue ) );
    }

    public void setTotalDiscount( BigDecimal newValue )
    {
        setNumber( "TotalDiscount", TNumbersFactory.createNumber( newValue ) );
    }

    public void setTotalNetto( BigDecimal newValue )
    {
        setNumber( "TotalNetto", TNumbersFactory.createNumber( newValue ) );
    }

    public void setTotalPrepaid( BigDecimal newValue )
    {
        setNumber( "TotalPrepaid", TNumbersFactory.createNumber( newValue ) );
    }

    public void setTotalToPay( BigDecimal newValue )
    {
        setNumber( "TotalToPay", TNumbersFactory.createNumber( newValue ) );
    }

    public void setType( Integer newValue )
    {
        setInteger( "Type", newValue.intValue() );
    }

    public void setExtType( Integer newValue )
    {
        setInteger( "ExtType", newValue.intValue() );
    }

    public void setValueDiscount( BigDecimal newValue )
    {
        setNumber( "ValueDiscount", TNumbersFactory.createNumber( newValue ) );
    }

    @Override
    protected String getTableName()
    {
        // The table name this entity reports to the base class. The static SQL in this class
        // writes "Receipt" literally and does not use this method.
        return "Receipt";
    }

    /**
     * Registers every column the getters, setters, fetch and reload refer to, each with its column
     * kind and the value taken from record. The extra number on the date fields and the boolean on
     * PosId and ReceiptId are passed to the base class unchanged.
     */
    private void bindRecord( FieldAccessor record, boolean updateIfPK )
    {
        //
        // Adding fields
        //
        addDateTimeField( "Creation",
                record,
                1,
                updateIfPK );
        addStringField( "CustomerCard",
                record,
                updateIfPK );
        addIntegerField( "CustomerId",
                record,
                updateIfPK );
        addNumberField( "DepositReturned",
                record,
                updateIfPK );
        addNumberField( "DepositSold",
                record,
                updateIfPK );
        addIntegerField( "DiscountRoundupMethod",
                record,
                updateIfPK );
        addIntegerField( "DocCounter",
                record,
                updateIfPK );
        addStringField( "DocNr",
                record,
                updateIfPK );
        addIntegerField( "DocumentSource",
                record,
                updateIfPK );
        addStringField( "ExternalId",
                record,
                updateIfPK );
        addIntegerField( "IsActive",
                record,
                updateIfPK );
        addIntegerField( "IsOffline",
                record,
                updateIfPK );
        addIntegerField( "IsPending",
                record,
                updateIfPK );
        addDateTimeField( "LastUpdate",
                record,
                2,
                updateIfPK );
        addDateTimeField( "OperationDate",
                record,
                0,
                updateIfPK );
        addIntegerField( "OperatorId",
                record,
                updateIfPK );
        addStringField( "PendingOwner",
                record,
                updateIfPK );
        addBooleanField( "PosId",
                record,
                false,
                updateIfPK );
        addStringField( "PostalCode",
                record,
                updateIfPK );
        addIntegerField( "PrinterNumber",
                record,
                updateIfPK );
        addIntegerField( "PrinterReportNumber",
                record,
                updateIfPK );
        addIntegerField( "PrinterStatus",
                record,
                updateIfPK );
        addBooleanField( "ReceiptId",
                record,
                true,
                updateIfPK );
        addIntegerField( "ShiftId",
                record,
                updateIfPK );
        addIntegerField( "StoreId",
                record,
                updateIfPK );
        addNumberField( "TotalBill",
                record,
                updateIfPK );
        addNumberField( "TotalBrutto",
                record,
                updateIfPK );
        addNumberField( "TotalDiscount",
                record,
                updateIfPK );
        addNumberField( "TotalNetto",
                record,
                updateIfPK );
        addNumberField( "TotalPrepaid",
                record,
                updateIfPK );
        addNumberField( "TotalToPay",
                record,
                updateIfPK );
        addIntegerField( "Type",
                record,
                updateIfPK );
        addIntegerField( "ExtType",
                record,
                updateIfPK );
        addNumberField( "ValueDiscount",
                record,
                updateIfPK );
        addIntegerField( "TaxPayerId",
                record,
                updateIfPK );
        addStringField( "ExtPrinterNumber",
                record,
                updateIfPK );
    }

    /**
     * Returns false when no cursor has been opened yet or when the rows are used up. Otherwise it
     * copies the current row into this object and returns true, so a loop calling it walks every
     * row and overwrites the same object each time.
     */
    public boolean fetch() throws DataException
    {
        // Is anything to read ?
        if( ( this.cursor == null ) || ( !this.cursor.next() ) ) return ( false );

        FieldAccessor rec = cursor.getModel();

        // A column that is null in the row is skipped, so the previous value stays in place
        // instead of being cleared. ExtType, TaxPayerId and ExtPrinterNumber are bound but not
        // read here, so they also keep their current values.
        Date aValue;
        // Dates arrive as java.util.Date and are converted with DateFactory.fromDate before they
        // are stored.
        aValue = rec.getDate( "Creation" );
        if( aValue != null )
            setCreation( DateFactory.fromDate( aValue ) );
        String aStringValue;
        aStringValue = rec.getString( "CustomerCard" );
        if( aStringValue != null )
            setCustomerCard( aStringValue );
        Integer aIntegerValue;
        aIntegerValue = rec.getInteger( "CustomerId" );
        if( aIntegerValue != null )
            setCustomerId( aIntegerValue );
        BigDecimal aBigDecimalValue;
        aBigDecimalValue = rec.getBigDecimal( "DepositReturned" );
        if( aBigDecimalValue != null )
            setDepositReturned( aBigDecimalValue );
        aBigDecimalValue = rec.getBigDecimal( "DepositSold" );
        if( aBigDecimalValue != null )
            setDepositSold( aBigDecimalValue );
        aIntegerValue = rec.getInteger( "DiscountRoundupMethod" );
        if( aIntegerValue != null )
            setDiscountRoundupMethod( aIntegerValue );
        aIntegerValue = rec.getInteger( "DocCounter" );
        if( aIntegerValue != null )
            setDocCounter( aIntegerValue );
        aStringValue = rec.getString( "DocNr" );
        if( aStringValue != null )
            setDocNr( aStringValue );
        aIntegerValue = rec.getInteger( "DocumentSource" );
        if( aIntegerValue != null )
            setDocumentSource( aIntegerValue );
        aStringValue = rec.getString( "ExternalId" );
        if( aStringValue != null )
            setExternalId( aStringValue );
        aIntegerValue = rec.getInteger( "IsActive" );
        if( aIntegerValue != null )
            setIsActive( aIntegerValue );
        aIntegerValue = rec.getInteger( "IsOffline" );
        if( aIntegerValue != null )
            setIsOffline( aIntegerValue );
        aIntegerValue = rec.getInteger( "IsPending" );
        if( aIntegerValue != null )
            setIsPending( aIntegerValue );
        aValue = rec.getDate( "LastUpdate" );
        if( aValue != null )
            setLastUpdate( DateFactory.fromDate( aValue ) );
        aValue = rec.getDate( "OperationDate" );
        if( aValue != null )
            setOperationDate( DateFactory.fromDate( aValue ) );
        aIntegerValue = rec.getInteger( "OperatorId" );
        if( aIntegerValue != null )
            setOperatorId( aIntegerValue );
        aStringValue = rec.getString( "PendingOwner" );
        if( aStringValue != null )
            setPendingOwner( aStringValue );
        aIntegerValue = rec.getInteger( "PosId" );
        if( aIntegerValue != null )
            setPosId( aIntegerValue );
        aStringValue = rec.getString( "PostalCode" );
        if( aStringValue != null )
            setPostalCode( aStringValue );
        aIntegerValue = rec.getInteger( "PrinterNumber" );
        if( aIntegerValue != null )
            setPrinterNumber( aIntegerValue );
        aIntegerValue = rec.getInteger( "PrinterReportNumber" );
        if( aIntegerValue != null )
            setPrinterReportNumber( aIntegerValue );
        aIntegerValue = rec.getInteger( "PrinterStatus" );
        if( aIntegerValue != null )
            setPrinterStatus( aIntegerValue );
        aIntegerValue = rec.getInteger( "ReceiptId" );
        if( aIntegerValue != null )
            setReceiptId( aIntegerValue );
        aIntegerValue = rec.getInteger( "ShiftId" );
        if( aIntegerValue != null )
            setShiftId( aIntegerValue );
        aIntegerValue = rec.getInteger( "StoreId" );
        if( aIntegerValue != null )
            setStoreId( aIntegerValue );
        aBigDecimalValue = rec.getBigDecimal( "TotalBill" );
        if( aBigDecimalValue != null )
            setTotalBill( aBigDecimalValue );
        aBigDecimalValue = rec.getBigDecimal( "TotalBrutto" );
        if( aBigDecimalValue != null )
            setTotalBrutto( aBigDecimalValue );
        aBigDecimalValue = rec.getBigDecimal( "TotalDiscount" );
        if( aBigDecimalValue != null )
            setTotalDiscount( aBigDecimalValue );
        aBigDecimalValue = rec.getBigDecimal( "TotalNetto" );
        if( aBigDecimalValue != null )
            setTotalNetto( aBigDecimalValue );
        aBigDecimalValue = rec.getBigDecimal( "TotalPrepaid" );
        if( aBigDecimalValue != null )
            setTotalPrepaid( aBigDecimalValue );
        aBigDecimalValue = rec.getBigDecimal( "TotalToPay" );
        if( aBigDecimalValue != null )
            setTotalToPay( aBigDecimalValue );
        aIntegerValue = rec.getInteger( "Type" );
        if( aIntegerValue != null )
            setType( aIntegerValue );
        aBigDecimalValue = rec.getBigDecimal( "ValueDiscount" );
        if( aBigDecimalValue != null )
            setValueDiscount( aBigDecimalValue );
        return true;
    }
}
