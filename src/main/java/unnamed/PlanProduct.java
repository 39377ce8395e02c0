/*
 * Holds one product row of a price plan as PricePlan2 assembles it. Four price levels sit in slots
 * 0 to 3 for Price1 to Price4, with a parallel net-price array. toRecord flattens the row into a
 * FieldStruct.
 */
package unnamed;

import java.math.BigDecimal;

class PlanProduct
{
    final PricePlan2 owner;
    Value2 productId;
    BigDecimal[] prices;
    BigDecimal netPrices[];
    String name;
    String pkwiu;
    String barcode;
    String abbrevName;
    BigDecimal vatRate;

    PlanProduct(PricePlan2 owner) throws DataException, DetailedException
    {
        this.owner = owner;
        productId = null;
        // Both arrays have exactly four slots. A null slot means the level was not supplied, and
        // PricePlan2 reports it as -1.
        prices = new BigDecimal[4];
        netPrices = new BigDecimal[4];
        name = null;
        pkwiu = "";
        barcode = "";
        abbrevName = "";
    }

    /**
     * Only the gross prices are written; netPrices does not appear in the record.
     */
    FieldAccessor toRecord()
    {
        FieldStruct row = new FieldStruct();
        row.setIdentifier("ProductId", productId);
        row.setBigDecimal("Price1", prices[0]);
        row.setBigDecimal("Price2", prices[1]);
        row.setBigDecimal("Price3", prices[2]);
        row.setBigDecimal("Price4", prices[3]);
        row.setString("Name", name);
        row.setString("AbbrevName", abbrevName);
        row.setString("Barcode", barcode);
        row.setString("PKWIU", pkwiu);
        row.setBigDecimal("VatRate", vatRate);
        return row;
    }
}
