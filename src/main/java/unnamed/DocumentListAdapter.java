/*
 * Presents a document list as rows that can be read by index and field name, with all reads
 * forwarded to a DataRecord. There are two modes. A deferred instance starts with an empty record
 * and fills it on load through the subclass's fetchDocument. An instance built with a ready table
 * keeps that table, and load leaves it alone.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

public abstract class DocumentListAdapter implements Processor
{
    /**
     * Each deferred load replaces this whole record with the newly fetched rows.
     */
    DataRecord delegate = null;

    private ApplicationState source;
    private boolean deferred;

    public DocumentListAdapter( ApplicationState session ) throws DataException
    {
        deferred = true;
        source = session;
        // Starting empty means size and getCount return 0 until load succeeds.
        delegate = DataUtils.asRecord( DataUtils.newEmptyCursor() );
    }

    @Override
    public int getCount()
    {
        return delegate.size();
    }

    @Override
    public void load( CalendarDate start, CalendarDate end, ProgressLogger progress, DocumentDateType mode, Value2 id,
        FilterSettings filter )
        throws ProcessingException
    {
        if ( deferred )
        {
            try
            {
                // Each load replaces the previous rows. On failure the old record stays in place,
                // the stack trace is printed and a ProcessingException with a localized message is
                // thrown.
                delegate = DataUtils.asRecord( fetchDocument( source, start, end, id ) );
            }
            catch ( Exception e )
            {
                e.printStackTrace();
                throw new ProcessingException(
                    Messages.getInstance().getString( "TDocumentList.Blad_odczytu_listy_dokumentow" ) );
            }
        }
    }

    boolean isDeferred()
    {
        return deferred;
    }

    abstract RefreshableView fetchDocument( ApplicationState session, CalendarDate start, CalendarDate end, Value2 id )
        throws ShiftException, MessageException, DetailedException;

    /**
     * Clearing the deferred flag makes load a no-op, so the supplied table is used as it is.
     */
    public DocumentListAdapter( ApplicationState session, DataRecord table )
    {
        source = session;
        deferred = false;
        delegate = table;
    }

    @Override
	public int size()
    {
        return delegate.size();
    }

    @Override
	public BigDecimal getBigDecimal( int index, String fld )
        throws DataException
    {
        return delegate.getBigDecimal( index, fld );
    }

    @Override
	public Date getDate( int index, String fld )
        throws DataException
    {
        return delegate.getDate( index, fld );
    }

    @Override
	public Value2 getIdentifier( int index, String fld )
        throws DataException
    {
        return delegate.getIdentifier( index, fld );
    }

    @Override
	public Integer getInteger( int index, String fld )
        throws DataException
    {
        return delegate.getInteger( index, fld );
    }

    @Override
	public Object getObject( int index, String fld )
        throws DataException
    {
        return delegate.getObject( index, fld );
    }

    @Override
	public String getString3( int index, String fld )
        throws DataException
    {
        return delegate.getString3( index, fld );
    }

    @Override
	public ValueList3 getTable( int index, String fld )
        throws DataException
    {
        return delegate.getTable( index, fld );
    }

    @Override
	public boolean hasField( String fld )
    {
        return delegate.hasField( fld );
    }

    @Override
	public void setBoolean( String fld, boolean val )
        throws DataException
    {
        delegate.setBoolean( fld, val );
    }

    @Override
	public int[] getTypes()
    {
        // Returns a fixed one-element array, whatever the rows hold.
        return new int[] { 0 };
    }

    @Override
	public void addListener( RowFilter2 filter )
    {
        delegate.addListener( filter );
    }

    @Override
    public DocumentType2 getStatus()
    {
        return null;
    }

}
