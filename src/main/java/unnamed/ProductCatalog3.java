/*
 * Catalog for product import, built from the client's product list with one group holding one
 * option for each product. Products of type code 102 are skipped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ProductCatalog3 implements ItemCatalog2 {

    private final ArrayList products = new ArrayList();

    /**
     * An exception while building, such as a missing group or a price or type code that does not
     * parse, ends the loop. The catalog then keeps the groups added before the exception.
     */
    ProductCatalog3(List productList) throws InvalidInputException, PaymentProcessingException {
        try {
            for (ProductInfo5 p : (List<ProductInfo5>) productList) {
                INumber t = TNumbersFactory.createNumber(p.getTypeCode());
                // type 102 is offered as a bill, not as a top-up
                if (t.compareTo(TNumbersFactory.createNumber(102)) == 0) {
                    continue;
                }
                // The group code is the product's group code. The group's name key joins the
                // product name, group name and group code.
                ProductGroup3 group = new ProductGroup3(this, p.getGroup().getCode(), p.getName(), p.getGroup().getName(), p.getGroup().getCode());
                // The option's limit holds the numeric type code t; the price gets the same
                // digits-and-dots cleanup as in BillPosition.
                ProductOption option = new ProductOption(this, p.getOptionName(), TNumbersFactory.createNumber(p.getPrice().replaceAll("[^\\d.]", "").trim()),t);
                group.options.add(option);
                products.add(group);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public CatalogGroup[] getGroups() {
        return (CatalogGroup[]) products.toArray(new CatalogGroup[products.size()]);
    }

    @Override
    public boolean isEnabled() {
        // Reports itself disabled whatever it contains.
        return false;
    }
}
