package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Product catalog of the ePay service, read from its product list file: one group per prepaid
 * product line.
 */
class ImportSession implements ItemCatalog2 {

    private final ArrayList groups = new ArrayList();

    ImportSession(List productLines) {
        for (ProductLine3 line : (List<ProductLine3>) productLines) {
            groups.add(new ProductGroup2(this, line));
        }
    }

    @Override
    public CatalogGroup[] getGroups() {
        return (CatalogGroup[]) groups.toArray(new CatalogGroup[groups.size()]);
    }

    /**
     * Each line carries its own title for its value, so the price is not added to the name.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }
}
