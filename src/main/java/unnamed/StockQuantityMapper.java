/*
 * Maps a stock query row to one BigDecimal Quantity column, converting through the value's text
 * form.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Konwersja wyniku zapytania o ilość produktu w magazynie
 *
 */
class StockQuantityMapper implements RowTransformer
{
    @Override
    public Row mapColumns( Row aColumns ) {
        Row theResult = DataUtils.newBuilder();
        // Position 0 here matches the one-element array built by transform.
        theResult.putColumn( "Quantity", new ColumnDescriptor4( 0, DataType4.BIGDECIMAL ) );
        return theResult;
    }

    @Override
    public Object[] transform( Row aColumns, Object[] aSource )
    {
        Object[] theResult = new Object[1];
        theResult[0] = TNumbersFactory.createNumber( aSource[aColumns.getColumn( "Quantity" ).getIndex()].toString() ).asBigDecimal();
        return theResult;
    }
}
