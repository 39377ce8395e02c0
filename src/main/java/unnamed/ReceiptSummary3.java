/*
 * Holds receipt statistics for one point of sale and exposes them through LineItemData's generic
 * getters, as the field comments map them. Values come from a FieldAccessor record or from the
 * simple constructors, and both averages are always computed from the stored total and counts,
 * never entered directly. merge joins two summaries into a new one, and copy or clone duplicates
 * one. When a document is given to the three-argument constructor, and in copy, its reference is
 * rebuilt through a UdrIdFactory. The frozen count and total travel separately: they are set from
 * the record, by setFrozen, or from merge's argument.
 */
package unnamed;

import java.util.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptSummary3 implements LineItemData {

	private Integer posNumber; // getLimit
	private String posName; // getName
	private INumber receiptsTotal= TNumbersFactory.createNumber( 0 ); // getAmount - wartosc paragonow
	private int receiptCount= 0; // getScale - liczba paragonow
	private int receiptItemCount= 0; // liczba sprzed. tow. na paragonach
	private INumber averageItemCount= TNumbersFactory.createNumber( 0 );  // getPrice - srednia liczba sprzed. na paragonie
	private INumber averageTotal= TNumbersFactory.createNumber( 0 ); // getTotal - srednia wartosc paragonow
	private CalendarDate maxDocTime = null; // getUnit - czas ostatniego paragonu
	private Value2 document;
	/**
	 * Returned by getPosition; it stays 0 unless the record has TotalFrozenReceiptCount or
	 * setFrozen is called.
	 */
	private Integer frozenReceiptCount = 0;
	/**
	 * Returned by getQuantity; it starts as the shared ZERO constant, not as a new number.
	 */
	private INumber frozenTotal = TNumbersFactory.ZERO;

	/**
	 * Leaves the document null and every count and amount at zero; copy uses this and then fills
	 * in each field itself.
	 */
	public ReceiptSummary3( Integer posNumber, String posName ) throws DataException2, SaleException {
		super();
		this.posNumber = posNumber;
		this.posName = posName;
	}

	/**
	 * The document pointer is rebuilt through UdrIdFactory; on DataException2 the trace is printed
	 * and the document stays null.
	 */
	public ReceiptSummary3( Integer posNumber, String posName, Value2 document ) {
		super();
		this.posNumber = posNumber;
		this.posName = new String( posName );

		UdrIdFactory currency3= null;
		try {
			// With a null document the factory is still created, but the document stays null.
			currency3= UdrIdFactoryProvider.create( );

			// odtwarzam wskaznik na dane sesji
			if ( document!=null )
				this.document= currency3.intId( currency3.getIntValue( document ) );

		} catch (DataException e) {
			e.printStackTrace();
		}
	}

	// parametr item nie jest uzywany
	public ReceiptSummary3( Integer posNumber, String posName, Value2 document, LineItemData item ) {
		super();
		this.posNumber = posNumber;
		this.posName = posName;
		// The document is kept as given and is not rebuilt through the factory as in the
		// three-argument constructor.
		this.document = document;

	}

	/**
	 * posNumber and posName are read only when hasField returns true, otherwise 0 and "" are used;
	 * the frozen fields follow the same test.
	 */
	public ReceiptSummary3( FieldAccessor record ) throws ConfigException2, DetailedException {
		try {
			if ( record.hasField( "posNumber" ) ) {
				this.posNumber= record.getInteger( "posNumber" );
				this.posName= record.getString( "posName" );

			} else {
				this.posNumber= 0;
				this.posName= "";      
			}
			// receiptsTotal, receiptCount and receiptItemCount are read without a hasField test,
			// unlike posNumber and the frozen fields.
			this.receiptsTotal= TNumbersFactory.createNumber( record.getBigDecimal( "receiptsTotal" ) );
			this.receiptCount= record.getInteger( "receiptCount" );
			this.receiptItemCount= record.getInteger( "receiptItemCount" );
			Date javaDate= record.getDate( "maxDocTime" );
			// A null date leaves maxDocTime null, so getUnit then returns null.
			if ( javaDate!=null )
				this.maxDocTime = DateFactory.fromMillis( javaDate.getTime() );

			INumber privateDivisor= TNumbersFactory.createNumber( this.receiptCount );
			// The zero test keeps divideStd from dividing by zero. For example, a total of 100
			// over 4 receipts with 10 items gives an average total of 25 and an average of 2.5
			// items.
			if ( receiptCount!=0 ) {
				this.averageTotal= TNumbersFactory.createNumber( this.receiptsTotal.divideStd( privateDivisor, 2 ) );
				this.averageItemCount= TNumbersFactory.createNumber( record.getInteger( "receiptItemCount" ).intValue() ).divideStd( privateDivisor, 2 );
			} else {
				this.averageTotal= TNumbersFactory.createNumber( 0 );
				this.averageItemCount= TNumbersFactory.createNumber( 0 );
			}

			if ( record.hasField( "TotalFrozenReceiptBrutto" ) ) {
				this.frozenTotal = TNumbersFactory.createNumber( 
						record.getBigDecimal( "TotalFrozenReceiptBrutto" ) );
			}
			if ( record.hasField( "TotalFrozenReceiptCount" ) ) {
				this.frozenReceiptCount = record.getInteger( "TotalFrozenReceiptCount" );
			}
		} catch (DataException e) {
			// Any DataException from the record is rethrown as ConfigException2 with the same
			// message and cause.
			throw new ConfigException2( e.getMessage(), e );
		}  
	}

	@Override
	public String getName() {
		return posName;
	}

	@Override
	public INumber getAmount() {
		return receiptsTotal;
	}

	@Override
	public int getScale() {
		return receiptCount;
	}

	@Override
	public Integer getLimit() {
		return posNumber;
	}

	@Override
	public INumber getPrice() {
		return averageItemCount;
	}

	@Override
	public INumber getTotal() {
		return averageTotal;
	}

	@Override
	public Value2 getId() {
		return document;
	}

	@Override
	public CalendarDate getUnit() {
		return maxDocTime;
	}

	/**
	 * Returns a new summary and leaves both inputs unchanged. Position number, name and document
	 * come from this one; totals and counts are added. The averages are worked out again from the
	 * summed values rather than averaged: 2 receipts with 10 items plus 3 receipts with 5 items
	 * give 5 receipts, 15 items and an average of 3.
	 */
	public ReceiptSummary3 merge( ReceiptSummary3 receipt3 ) {
		ReceiptSummary3 result= null;
		INumber privateDivisor= null;

		result= new ReceiptSummary3( this.posNumber, new String(this.posName), this.document );
		result.receiptsTotal = this.receiptsTotal.add( receipt3.getAmount() );
		result.receiptCount= this.receiptCount + receipt3.getScale();
		result.receiptItemCount= this.receiptItemCount + receipt3.receiptItemCount; 
		// The argument's time is taken as it is, without comparing it to this one's, so it wins
		// even when it is earlier.
		result.maxDocTime= receipt3.getUnit();

		privateDivisor= TNumbersFactory.createNumber( result.receiptCount );
		if ( result.receiptCount!=0 ) {
			result.averageTotal= result.receiptsTotal.divideStd( privateDivisor, 2 );
			result.averageItemCount= TNumbersFactory.createNumber( result.receiptItemCount ).divideStd( privateDivisor, 2 );
		} else {
			result.averageTotal= TNumbersFactory.createNumber( 0 );
			result.averageItemCount= TNumbersFactory.createNumber( 0 );
		}
		// Frozen values come only from the argument; this summary's frozen values are dropped.
		result.frozenReceiptCount = receipt3.frozenReceiptCount;
		result.frozenTotal = TNumbersFactory.createNumber( receipt3.frozenTotal );
		return result;
	}

	/**
	 * Builds the duplicate field by field, with new number objects and a document rebuilt through
	 * the factory.
	 */
	public ReceiptSummary3 copy() {
		ReceiptSummary3 result = null;
		UdrIdFactory currency3;
		try {
			result= new ReceiptSummary3( this.posNumber, new String(this.posName) );
			currency3= UdrIdFactoryProvider.create();
			result.document= currency3.intId( currency3.getIntValue( document ) );
			result.receiptsTotal= TNumbersFactory.createNumber( this.receiptsTotal );
			result.receiptCount= this.receiptCount;
			result.receiptItemCount= this.receiptItemCount;
			// The average item count is copied, but the average total is worked out again from the
			// total; with zero receipts it keeps the zero it was given at construction.
			result.averageItemCount= TNumbersFactory.createNumber( this.averageItemCount );
			if ( result.receiptCount> 0 )
				result.averageTotal= TNumbersFactory.createNumber( this.receiptsTotal ).divideStd( TNumbersFactory.createNumber( this.receiptCount ), 2 ); 
			if ( maxDocTime != null ) {
				// This instance's own maxDocTime is also replaced by a new, equal date, and the
				// copy shares that same object.
				this.maxDocTime= DateFactory.fromMillis( maxDocTime.toJavaDate().getTime() );
				result.maxDocTime= this.maxDocTime;
			}

			result.frozenReceiptCount = this.frozenReceiptCount;
			result.frozenTotal = TNumbersFactory.createNumber( this.frozenTotal );
		} catch (SaleException e) {
			e.printStackTrace();
		} catch (DataException2 | DataException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public Integer getPosition() {
		return frozenReceiptCount;
	}

	@Override
	public INumber getQuantity() {
		return frozenTotal;
	}

	/**
	 * Both values are stored as given, without copying.
	 */
	public void setFrozen( Integer frozenReceiptCount, INumber frozenTotal ) {
		this.frozenReceiptCount = frozenReceiptCount;
		this.frozenTotal = frozenTotal;
	}

	@Override
	public Object clone() {
		// Delegates to copy, so clone rebuilds the document in the same way and may also return
		// null.
		return copy();
	}

}
