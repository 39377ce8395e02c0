/*
 * Holds one receipt imported from the scale server: header data, a list of ImportedReceiptItem
 * lines and status flags. A record read from the server fills every field and sets fromServer. The
 * two static factories build empty receipts, one of them flagged as from cache. The
 * PosStatusSource getters report these flags under other names: isOpen gives empty, isLocked gives
 * cancelled, isVisible gives fromCache and isSummary gives fromServer.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/** Paragon iportowany */
public class ImportedReceipt implements PosStatusSource
{
  // "lista" pozycji
  private ArrayList items;
  private CalendarDate scaleTime;
  private INumber total;
  private int number;
  private int scaleNumber;
  private Value2 clock;

  // status parabonu
  private boolean editable;
  /**
   * fromCache and fromServer are never both true, because each constructor fixes one of them to
   * false; for a plain empty receipt both are false.
   */
  private boolean fromCache;
  private boolean empty;
  private boolean fromServer;
  /**
   * Both constructors set cancelled to false and this class never changes it, so isLocked always
   * returns false.
   */
  private boolean cancelled;
  private String parabonCode;

  @Override
  public DeskTotals getEntry( int index )
  {
    // Delegates to getItem; an index outside 0..getCount()-1 throws IndexOutOfBoundsException from
    // the list.
    return getItem( index );
  }

  /**
   * Builds an empty receipt with zero total and numbers, no items, clock from nullId() and a date
   * built from 1 ms.
   */
  private ImportedReceipt( String parabonCode, boolean editable, boolean fromCache ) throws DataException
  {
    this.editable = editable;
    this.parabonCode = parabonCode;
    this.cancelled = false;
    this.fromCache = fromCache;
    this.fromServer = false;
    this.empty = true;

    this.scaleTime = DateFactory.fromMillis( 1 );
    this.number = 0;
    this.scaleNumber = 0;
    this.total = TNumbersFactory.ZERO;
    this.clock = UdrIdFactoryProvider.create().nullId();
    this.items = new ArrayList();
  }

  @SuppressWarnings( "unchecked" )
  ImportedReceipt( FieldAccessor plainReceipt, boolean editable, String parabonCode ) throws DataException
  {
    // A null record gives the same empty state as the factories, except that fromCache is false.
    if( plainReceipt != null ) {
      this.clock = UdrIdFactoryProvider.create().nullId();
      this.scaleTime = DateFactory.fromDate( plainReceipt.getDate( "scaleTime" ) );
      this.total = TNumbersFactory.createNumber( plainReceipt.getBigDecimal( "total" ) );
      this.number = plainReceipt.getInteger( "number" ).intValue();
      this.scaleNumber = plainReceipt.getInteger( "scaleNumber" ).intValue();
      ValueList3 itemList = plainReceipt.getTable( "items" );
      this.items = new ArrayList();

      // Each row of the items table becomes one ImportedReceiptItem, in table order, and keeps
      // simplyprice and toPay alongside price.
      for( int i = 0; i < itemList.size(); i++ ) {
        FieldAccessor entry = (FieldAccessor) itemList.getItem( i );
        this.items.add( new ImportedReceiptItem( this, entry.getInteger( "vatNumber" ).intValue(), entry
            .getInteger( "plu" ).intValue(), entry.getString( "code" ), TNumbersFactory.createNumber( entry
            .getBigDecimal( "quantity" ) ), TNumbersFactory.createNumber( entry.getBigDecimal( "price" ) ),
            TNumbersFactory.createNumber( entry.getBigDecimal( "simplyprice" ) ), TNumbersFactory
                .createNumber( entry.getBigDecimal( "toPay" ) ) ) );
      }

      this.empty = false;
      this.fromServer = true;
    }
    else {
      this.clock = UdrIdFactoryProvider.create().nullId();
      this.scaleTime = DateFactory.fromMillis( 1 );
      this.number = 0;
      this.scaleNumber = 0;
      this.total = TNumbersFactory.ZERO;
      this.empty = true;
      this.fromServer = false;
      this.items = new ArrayList();
    }

    this.cancelled = false;
    this.editable = editable;
    this.fromCache = false;
    this.parabonCode = parabonCode;
  }

  public int getCount()
  {
    return items.size();
  }

  public ImportedReceiptItem getItem( int index )
  {
    return (ImportedReceiptItem) items.get( index );
  }

  public CalendarDate getDate()
  {
    return scaleTime;
  }

  public boolean isOpen()
  {
    // True for any receipt built without a server record.
    return empty;
  }

  public boolean isLocked()
  {
    return cancelled;
  }

  public boolean isVisible()
  {
    return fromCache;
  }

  public boolean isSummary()
  {
    return fromServer;
  }

  /**
   * Fabryka paragonów pustych.
   */
  static PosStatusSource createPlain( boolean editable, String parabonCode ) throws DataException
  {
    return new ImportedReceipt( parabonCode, editable, false );
  }

  static PosStatusSource createFromCache( boolean editable, String parabonCode ) throws DataException
  {
    return new ImportedReceipt( parabonCode, editable, true );
  }

}
