/*
 * Interface for per-row order data. Each indexed getter reads one quantity, price, flag or code
 * for the row at index. Two setters change the order and target quantities. addItem puts a row's
 * quantity and source codes into a receipt document and can fail with document or data errors.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Model danych zamówienia.
 */
public interface OrderDataModel {

    public ItemInfo getItemInfo( int index );

    public INumber getCorrection( int index );

    public INumber getTargetOrderQuantity( int index );

    public INumber getDiscount( int index );

    public INumber getReserved( int index );

    public INumber getAverageOrders( int index );

    public int getContractorNumber( int index );

    public Integer getProductIndex( int index );

    public Value2 getReferenceCode( int index );

    public int getMainId();

    public boolean isCorrection( int index );

    public boolean isFixedPrice( int index );

    public INumber getStockQuantity( int index );

    public INumber getOrderedQuantity( int index );

    public INumber getPurchaseGrossPrice( int index );

    public INumber getPurchasePrice( int index );

    public INumber getSalePrice( int index );

    public Value2[] getReferenceCodes( int index );

    public void setOrderQuantity( int index, INumber value );

    public void setTargetOrderQuantity( int index, INumber value );

    public void addItem( ReceiptItemAccessor document, int index, INumber value, Value2[] sourceCodes, boolean weightSingleChoice ) throws DocumentException, DataException;

    public boolean isModified( int index );
}
