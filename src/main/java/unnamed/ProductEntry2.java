/*
 * One catalog item as ProductCatalog holds it: the name comes from its group, and the code, price
 * and VAT text from the item. It also carries the database id, record and pending flag that
 * creation updates.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ProductEntry2 {
    final CatalogGroup group;
    final CatalogItem productInfo;
    final String name;
    final String code;
    final INumber price;
    final String vatRateText;
    ReceiptSummary5 databaseItem = null;
    Value2 databaseId = null;
    boolean pending = false;
    final ProductCatalog owner;

    ProductEntry2(ProductCatalog owner, CatalogGroup aProductGroup, CatalogItem aProductInfo) {
        this.owner = owner;
        group = aProductGroup;
        productInfo = aProductInfo;
        name = aProductGroup.getName();
        code = aProductInfo.getCode();
        price = aProductInfo.getPrice();
        // The two-decimal text can match the exempt marker and be parsed by findVatRate; null
        // means the fallback VAT index applies.
        vatRateText = aProductInfo.getVatRate() != null ? aProductInfo.getVatRate().toStringFormatted("0.00") : null;
    }

    @Override
    public String toString() {
        return String.format("%s, %s, %s %s", name, price.toStringFormatted("0.00"), vatRateText, databaseId == null ? "-" : databaseId.toString());
    }
}
