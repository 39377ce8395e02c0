/*
 * Turns product sales rows into seven-column product list records and drops rows whose product
 * category the caller chose to exclude. The two flags are fixed at construction. transform returns
 * null instead of a record for a prepaid item when prepaid is excluded, or for a service when
 * services are excluded. The value sold is computed here as unit price times quantity.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ComponentFactory4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.ItemType;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

class ProductListRowMapper implements RowTransformer {

    /**
     * Read only in transform to decide whether service and prepaid items are returned or dropped.
     */
    private boolean includeServices;
    private boolean includePrepaid;
    UdrIdFactory idConverter;

    public ProductListRowMapper(boolean includeServices, boolean includePrepaid) {
        this.idConverter = UdrIdFactoryProvider.create();
        this.includeServices = includeServices;
        this.includePrepaid = includePrepaid;
    }

    @Override
    public Row mapColumns(Row names) {

        Row types = DataUtils.newBuilder();

        types.addColumn("ProductId", 0, DataType4.IDENTIFIER);
        types.addColumn("ProductName", 1, DataType4.STRING);
        types.addColumn("ProductGroupName", 2, DataType4.STRING);
        types.addColumn("QuantitySold", 3, DataType4.BIGDECIMAL);
        types.addColumn("ValueSold", 4, DataType4.BIGDECIMAL);
        types.addColumn("GroupId", 5, DataType4.IDENTIFIER);
        types.addColumn("Barcode", 6, DataType4.STRING);

        return types;
    }

    @Override
    public Object[] transform(Row names, Object[] originalRecord) {

        Object[] record = new Object[7];

        // The ProductType column must hold an Integer. The code is mapped to an ItemType before
        // any other column is read, so excluded rows go through no further conversion.
        ItemType productType = ComponentFactory4.categoryFromCode(
                ((Integer) originalRecord[names.getColumn("ProductType").getIndex()]).intValue());
        if (productType == ItemType.PREPAID && !includePrepaid) {
            return null;
        }
        if (productType == ItemType.SERVICE && !includeServices) {
            return null;
        }

        // Product and group ids are converted from the integer database value into identifier
        // objects by the UdrIdFactory created in the constructor.
        record[0] = idConverter.intId(DataUtils.toInt(originalRecord[names.getColumn("productid").getIndex()]));
        record[1] = (String) originalRecord[names.getColumn("name").getIndex()];
        record[2] = (String) originalRecord[names.getColumn("ProductGroupName").getIndex()];
        INumber zero = TNumbersFactory.ZERO;
        // A null quantity counts as zero, so such a row still appears with quantity 0 and value 0.
        INumber quantity = zero;
        if (originalRecord[names.getColumn("quantity").getIndex()] != null) {
            quantity = TNumbersFactory.createNumber(originalRecord[names.getColumn("quantity").getIndex()].toString());
        }
        // Price1 has no null check and must be present. The value sold is Price1 times quantity,
        // so a price of 2.50 and a quantity of 4 give 10.00.
        INumber totalBrutto = TNumbersFactory.createNumber(originalRecord[names.getColumn("Price1").getIndex()].toString());
        INumber totalBruttoForPack =  totalBrutto.multiply(quantity);
        record[3] = (quantity).asBigDecimal();

        record[4] = (totalBruttoForPack).asBigDecimal();
        record[5] = idConverter.intId(DataUtils.toInt(originalRecord[names.getColumn("groupId").getIndex()]));
        // Barcode defaults to an empty string rather than null when the source has none.
        record[6] = "";
        if (originalRecord[names.getColumn("Barcode").getIndex()] != null) {
            record[6] = (String) originalRecord[names.getColumn("Barcode").getIndex()];
        }
        return record;
    }

}
