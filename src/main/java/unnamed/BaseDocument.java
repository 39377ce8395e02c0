/*
 * Holds the header state shared by document types: id, transaction UUID, date, counter, number,
 * operator and shift ids, plus an ordered item list. A key map from each item node's toString() to
 * its list position is kept alongside the list. The item methods all update the list and the map
 * together, so lookups by key always find the current position. copyFrom rebuilds this whole state
 * from another document. loadFrom reads the header from a record, and toRecord writes it back by
 * merging.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;

abstract class BaseDocument implements ReceiptBase
{
    /**
     * Starts as the session user id set in the constructor. loadFrom replaces it only while it
     * holds a null value, and getCode hands out copies.
     */
    private Value2 docId = null;
    /**
     * A fresh random UUID is made for each new document. copyFrom and setTransactionUuid share the
     * same object, and that is harmless because UUID is immutable.
     */
    private UUID transactionUuid = null;

    protected boolean closed = false;
    private DocumentType7 context;

    protected CalendarDate dateTime = null;
    /**
     * Counter and number can be set only once: the flags make setIndex and setName ignore later
     * calls, so setName("A") followed by setName("B") leaves "A". loadFrom and overwriteDocNumber
     * write these fields without checking the flags.
     */
    private int docCounter = 0;
    private boolean counterSet = false;
    private String docNumber = "";
    private boolean numberSet = false;
    protected Value2 operatorId = null;
    protected Value2 shiftId = null;
    /**
     * Items are kept in insertion order, and itemIndex gives each item's position in this list.
     */
    protected ArrayList items = null;
    private HashMap itemIndex = null;
    protected PaymentInfo auxiliaries[] = null;
    protected PaymentInfo primaryAux = null;
    protected PaymentInfo secondaryAux = null;

    protected BaseDocument( DocumentType7 cid )
    {
        this.context = cid;

        dateTime = DateFactory.now();
        docId = ReceiptRefundFactory.getSession().getUserId();
        items = new ArrayList();
        itemIndex = new HashMap();
        transactionUuid = UUID.randomUUID();
    }

    /**
     * Replaces this document's header and items with those of doc. When copyCode is false, this
     * document keeps its own docId, and the same flag is also passed to withState for each copied
     * item. The rebuilt index positions match doc's list.
     */
    protected void copyFrom( BaseDocument doc, boolean copyCode )
    {
        if ( copyCode )
        {
            docId = doc.docId.copy();
        }
        transactionUuid = doc.transactionUuid;

        closed = doc.closed;
        context = doc.context;
        dateTime = DateFactory.copyOf( doc.dateTime );
        docCounter = doc.docCounter;
        counterSet = doc.counterSet;
        docNumber = doc.docNumber;
        numberSet = doc.numberSet;

        if ( doc.operatorId != null )
        {
            operatorId = doc.operatorId.copy();
        }
        else
        {
            operatorId = null;
        }
        if ( doc.shiftId != null )
        {
            shiftId = doc.shiftId.copy();
        }
        else
        {
            shiftId = null;
        }

        // Clearing first drops the current items, so no stale entries stay in the list or the
        // index.
        items.clear();
        itemIndex.clear();
        for ( int i = 0; i < doc.items.size(); i++ )
        {
            items.add( ( (TreeNodeState) doc.items.get( i ) ).withState( copyCode ) );
            itemIndex.put( ( (TreeNodeState) doc.items.get( i ) ).getNode().toString(), new Integer( i ) );
        }
    }

    @Override
	public boolean isOpen()
    {
        return closed;
    }

    @Override
	public DocumentType7 getCut()
    {
        return context;
    }

    @Override
	public void setCut( DocumentType7 cut )
    {
        this.context = cut;
    }

    @Override
	public CalendarDate getRate()
    {
        return DateFactory.copyOf( dateTime );
    }

    @Override
	public void setRate( CalendarDate date )
    {
        // Writes into the existing date object instead of storing the argument; dateTime is always
        // set by the constructor.
        dateTime.copyFrom( date );
    }

    @Override
	public int getIndex()
    {
        return docCounter;
    }

    @Override
	public void setIndex( int index )
    {
        if ( counterSet )
        {
            return;
        }
        this.docCounter = index;
        counterSet = true;
    }

    @Override
	public String getName()
    {
        return new String( docNumber );
    }

    @Override
	public void setName( String name )
    {
        if ( numberSet )
        {
            return;
        }
        docNumber = new String( name );
        numberSet = true;
    }

    @Override
	public Operator2 getOwner()
    {
        // The operator is looked up from operatorId through the session. Lookup failures are
        // logged at WARNING, and an unset id or an unsuccessful lookup falls back to
        // createDefaultOperator().
        Operator2 op = null;
        try
        {
            if ( operatorId != null )
            {
                op = ReceiptRefundFactory.getSession().getCustomers().findOperator( operatorId );
            }
        }
        catch ( MessageException e )
        {
            ReceiptRefundFactory.getSettings().log( Level.WARNING, "", e );
        }
        catch ( ShiftException e )
        {
            ReceiptRefundFactory.getSettings().log( Level.WARNING, "", e );
        }

        if ( op == null )
        {
            op = OperatorFactory.createDefaultOperator();
        }
        return op;
    }

    @Override
	public void setOwner( Operator2 operator )
    {
        operatorId = operator.getOperatorId().copy();
    }

    /**
     * docId is taken from the record only while it holds a null value, but the counter and the
     * number are overwritten every time.
     */
    protected void loadFrom( FieldAccessor record ) throws DataException
    {
        if ( docId.isNull() )
        {
            docId = record.getValue( "DocId" ).copy();
        }
        docCounter = new Integer( record.getInteger( "DocCounter" ).intValue() );
        docNumber = new String( record.getString( "DocNumber" ) );
    }

    public int getItemCount()
    {
        return items.size();
    }

    protected void clearItems()
    {
        items.clear();
        itemIndex.clear();
        // The list and the index are emptied together before finish(), so any later lookup by key
        // fails with ITEM_NOT_FOUND.
        finish();
    }

    /**
     * Valid positions run from 0 to getItemCount()-1; anything else raises
     * ITEM_NUMBER_OUT_OF_RANGE. The result is withState(true) applied to the stored item.
     */
    protected TreeNodeState getDocumentItem( int index ) throws ReceiptException2
    {
        if ( index < 0 || index >= items.size() )
        {
            throw new ReceiptException2( SaleErrorCode.ITEM_NUMBER_OUT_OF_RANGE );
        }
        return ( (TreeNodeState) items.get( index ) ).withState( true );
    }

    protected TreeNodeState getItemByKey( TreeNode2 key ) throws ReceiptException2
    {
        // Keys are compared by toString(), so two nodes with the same text share one entry, which
        // points at the position added last.
        Integer index = (Integer) itemIndex.get( key.toString() );
        if ( index == null )
        {
            throw new ReceiptException2( SaleErrorCode.ITEM_NOT_FOUND );
        }
        return getDocumentItem( index.intValue() );
    }

    protected int getItemIndex( TreeNode2 key ) throws ReceiptException2
    {
        Integer index = (Integer) itemIndex.get( key.toString() );
        if ( index == null )
        {
            throw new ReceiptException2( SaleErrorCode.ITEM_NOT_FOUND );
        }
        return index.intValue();
    }

    protected void setItem( int index, TreeNodeState doc_item ) throws ReceiptException2
    {
        if ( index < 0 || index >= items.size() )
        {
            throw new ReceiptException2( SaleErrorCode.ITEM_NUMBER_OUT_OF_RANGE );
        }
        // The new item's key is added to the index, and the index entry for the key it replaced is
        // dropped when it points at this position.
        TreeNodeState old_item = (TreeNodeState) items.get( index );
        // Example: if key K sits at 0 and again at 2, the index holds K->2, so replacing position
        // 0 leaves that entry in place.
        Integer old_pos = (Integer) itemIndex.get( old_item.getNode().toString() );
        if ( old_pos != null && old_pos.intValue() == index )
        {
            itemIndex.remove( old_item.getNode().toString() );
        }
        items.set( index, doc_item.withState( true ) );
        itemIndex.put( doc_item.getNode().toString(), new Integer( index ) );
    }

    protected int addItem( TreeNodeState doc_item )
    {
        int i = items.size();
        // Appends at the end, so the returned position equals the size before the call.
        items.add( i, doc_item.withState( true ) );
        itemIndex.put( doc_item.getNode().toString(), new Integer( i ) );
        return i;
    }

    /**
     * Removing an item shifts later items down by one, and the index is rebuilt to match.
     * For example, after removing position 0 of three items, the index maps the third key to 1.
     */
    protected void removeItemAt( int index )
    {
        // A position out of range throws IndexOutOfBoundsException from ArrayList, not
        // ReceiptException2.
        items.remove( index );
        itemIndex.clear();
        for ( int i = 0; i < items.size(); i++ )
        {
            itemIndex.put( ( (TreeNodeState) items.get( i ) ).getNode().toString(), new Integer( i ) );
        }
    }

    @Override
	public Value2 getCode()
    {
        return docId.copy();
    }

    @Override
	public UUID getUuid()
    {
        return this.transactionUuid;
    }

    protected FieldAccessor toRecord( FieldAccessor record )
    {
        // The header fields go into a fresh struct that is merged with the given record;
        // OperatorId and ShiftId are written only when they are set.
        FieldStruct update = new FieldStruct();
        update.setIdentifier( "DocId", docId.copy() );
        update.setString( "TransactionUUID", transactionUuid.toString() );
        update.setDate( "DateTime", DateFactory.copyOf( dateTime ).toJavaDate() );
        update.setInteger( "DocCounter", new Integer( docCounter ) );
        update.setString( "DocNumber", new String( docNumber ) );
        if ( operatorId != null )
        {
            update.setIdentifier( "OperatorId", operatorId.copy() );
        }
        if ( shiftId != null )
        {
            update.setIdentifier( "ShiftId", shiftId );
        }

        return DataUtils.merge( record, update );
    }

    /**
     * Unlike setName, this writes even after a number was set and leaves numberSet unchanged.
     */
    protected void overwriteDocNumber( String number )
    {
        docNumber = number;
    }

    protected void setDocId( Value2 docId )
    {
        this.docId = docId.copy();
    }

    protected void setTransactionUuid( UUID guid )
    {
        this.transactionUuid = guid;
    }

    @Override
	public void setSecondaryCode( Value2 secondaryCode )
    {
        // Stores into operatorId, which getOwner and toRecord read.
        this.operatorId = secondaryCode.copy();
    }

    @Override
	public void setPrimaryCode( Value2 primaryCode )
    {
        // Stores into shiftId, which toRecord writes as ShiftId.
        this.shiftId = primaryCode;
    }

    /**
     * The payment-info getters return the stored references as they are, and all three start as
     * null.
     */
    public PaymentInfo getPaymentInfo()
    {
        return primaryAux;
    }

    public PaymentInfo[] getPaymentInfos()
    {
        return auxiliaries;
    }

    public PaymentInfo getPaymentInfoCopy()
    {
        return secondaryAux;
    }

}
