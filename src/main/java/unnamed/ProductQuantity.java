/*
 * Holds one product id and one quantity read from a table row. Both values are read in the
 * constructor, so a DataException from either read leaves no object, and the getters return the
 * stored values.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ProductQuantity implements PointsAmount {


    private Value2 productId = null;


     private pl.com.galnolix.utilities.numbers.INumber quantity = TNumbersFactory.ZERO;




    public ProductQuantity(final FieldAccessor record) throws DataException {
            super();
            productId = null;
            quantity = TNumbersFactory.ZERO;
            productId = record.getValue("ProductId");
            // The quantity is read as a BigDecimal and converted with createNumber.
            quantity = TNumbersFactory.createNumber(record.getBigDecimal("Quantity"));
        }



    @Override
	public Value2 getProduct() {
            return productId;
        }


    @Override
	public pl.com.galnolix.utilities.numbers.INumber getAmount() {
            return quantity;
        }

}
