/*
 * Holds one product row owned by a PricePlan. It has four price levels in slots 0 to 3 for Price1
 * to Price4 and a parallel net-price array, and toRecord flattens the row into a FieldStruct.
 * Unlike PlanProduct, its constructor declares no exceptions.
 */
package unnamed;

import java.math.BigDecimal;

class ProductEntry
{
    final PricePlan owner;
    Value2 productId;
    BigDecimal[] prices;
    BigDecimal netPrices[];
    String name;
    String pkwiu;
    String barcode;
    String abbrevName;
    BigDecimal vatRate;

    ProductEntry(PricePlan owner)
    {
        this.owner = owner;
        this.productId = null;
        // Both arrays have exactly four slots; a null slot means that price level was not
        // supplied.
        this.prices = new BigDecimal[4];
        this.netPrices = new BigDecimal[4];
        this.name = null;
        this.pkwiu = "";
        this.barcode = "";
        this.abbrevName = "";
    }

    /**
     * Only the gross prices are written; netPrices is not part of the produced record.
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
