/*
 * Builds an in-memory catalog from grouped catalog items and links each item to an existing
 * database record found by its code. It also loads departments, categories and VAT rates from the
 * application database's display, cash drawer and scale sources. All loading happens in the
 * constructor. getProducts then turns the product list into an array once, and
 * createProductsInDatabase walks that array to create a database record for each entry that is
 * still pending. Callers pass creation indices into the arrays the getters return, with VAT rates
 * in their sorted order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ProductCatalog {
    /**
     * Sort key that VatRateComparator7 gives to exempt VAT rates, placing them below any rate of
     * zero or more.
     */
    static final INumber MINUS_ONE = TNumbersFactory.createNumber("-1");

    /**
     * Filled only by the constructor, with one ProductEntry2 for each catalog item.
     */
    private final ArrayList products = new ArrayList();
    /**
     * Built once by getProducts; createProductsInDatabase iterates this array, so getProducts must
     * be called first.
     */
    private ProductEntry2[] cachedProducts = null;

    private final RecordStore2 database;
    private final RecordStore departmentSource;
    private final EntryStore categorySource;
    private final RecordSource2 vatRateSource;
    private final Department[] departments;
    private final Category3[] categories;
    private final VatRate3[] vatRates;
    /**
     * Left null when no rate is exempt; creating an entry that carries the exempt marker then
     * fails.
     */
    private VatRate3 exemptVatRate;
    private final ItemCatalog2 productSource;

    ProductCatalog(ItemCatalog2 aGroupedSource, RecordStore2 aDatabase) throws DeviceException2, MessageException, ShiftException {
        database = aDatabase;
        departmentSource = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDisplay();
        categorySource = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCashDrawer();
        vatRateSource = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getScale();

        productSource = aGroupedSource;
        // Each catalog item becomes one ProductEntry2 named after its group. The entry is added to
        // the list before the database lookup, so a lookup failure cannot remove it.
        for (CatalogGroup entry : productSource.getGroups()) {
            for (CatalogItem productInfo : entry.getItems()) {
                try {
                    ProductEntry2 product = new ProductEntry2(this, entry, productInfo);
                    products.add(product);
                    Value2[] refs = database.getKeysByName(productInfo.getCode());
                    // With several keys only the first is used. With none, the entry keeps a null
                    // id, and creation later generates a new identifier for it.
                    if (refs.length != 0) {
                        product.databaseItem = database.getItem(refs[0]);
                        product.databaseId = refs[0];
                    }
                } catch (ShiftException e) {
                    throw new DeviceException2("Błąd bazy danych PC-POS-a podczas tworzenia listy produktów", e);
                } catch (MessageException ex) {
                }
            }
        }

        ArrayList departmentList = new ArrayList();
        try {
            ReportContext groups = departmentSource.getOptions();
            for (int i = 0; i < groups.getCount(); ++i) {
                departmentList.add(new Department(this, groups.getValue(i), groups.getLabel(i)));
            }
        } catch (CodeGroupException ex) {
            ex.printStackTrace();
        }
        departments = (Department[]) departmentList.toArray(new Department[departmentList.size()]);

        ArrayList categoryList = new ArrayList();
        ValueHolder2 names = categorySource.getOwner();
        // Values are read while hasValue reports more, and only non-null UnitName values become
        // categories.
        while (names.hasValue()) {
            Object o = names.getValue();
            if (o != null && o instanceof UnitName) {
                UnitName name = (UnitName) o;
                categoryList.add(new Category3(this, name.getUnitId(), name.getName()));
            }
        }
        categories = (Category3[]) categoryList.toArray(new Category3[categoryList.size()]);

        ArrayList vatRateList = new ArrayList();
        names = vatRateSource.getOwner();
        while (names.hasValue()) {
            Object o = names.getValue();
            if (o != null && o instanceof VatRate5) {
                VatRate5 currentVat = (VatRate5) o;
                vatRateList.add(new VatRate3(this, currentVat.getId(), currentVat.getText(), currentVat.getRate(), currentVat.isTaxFree()));
            }
        }
        // Sorted by rate in descending order with exempt rates last; vatIndex refers to this
        // order.
        Collections.sort(vatRateList, new VatRateComparator7(this));
        vatRates = (VatRate3[]) vatRateList.toArray(new VatRate3[vatRateList.size()]);
        // When several rates are exempt, the last one in sorted order is kept.
        for (VatRate3 rate : vatRates) {
            if (rate.exempt) {
                exemptVatRate = rate;
            }
        }
    }

    /**
     * Creates a database product for each cached entry still pending, using the given department,
     * category and fallback VAT indices. It stops at the first entry that fails, with a
     * DeviceException2 naming it; entries handled before that one keep their new ids.
     */
    void createProductsInDatabase(int deptIndex, int catIndex, int vatIndex) throws DeviceException2 {
        try {
            for (ProductEntry2 entry : cachedProducts) {
                if (entry.pending) {
                    try {
                        BarcodeFormatStore itemProvider = pl.com.galnolix.pcpos7.application.main.PosServices.createItemProvider();
                        Receipt14 item = ComponentFactory4.createRunner(itemProvider,
                                pl.com.galnolix.pcpos7.application.main.PosServices.createPosProvider(),
                                pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger());
                        // An entry already linked to a record reuses that id; otherwise a fresh
                        // identifier is generated.
                        if (entry.databaseId == null) {
                            item.setProductId(DataUtils.newIdentifier());
                        } else {
                            item.setProductId(entry.databaseId);
                        }
                        String name = "";
                        // Unless the source leaves prices out of names, the price is appended with
                        // pattern 0, so an entry Card priced 20 is stored as "Card 20".
                        if (productSource.isPriceOmittedFromName()) {
                            name = entry.name;
                        } else {
                            name = entry.name + " " + entry.price.toStringFormatted("0");
                        }
                        item.setName(name);
                        item.setAbbrevName(name);
                        ReceiptItem7 component = ComponentFactory4.createComponentByName(entry.code, itemProvider);
                        item.addBarcode(component, 0, entry.name);
                        item.setDefaultBarcode(component);
                        item.setPrice1(entry.price, true);
                        item.setType(ItemType.PREPAID);
                        // The indices are not checked here; an out-of-range index ends up in the
                        // catch below and comes out as DeviceException2.
                        item.setProductGroup(departmentSource.findRecord(departments[deptIndex].departmentId));
                        item.setUnit(categorySource.loadEntry(categories[catIndex].categoryId));
                        // An entry's own VAT text comes first; vatIndex is used only when the
                        // catalog item gave no rate.
                        if (entry.vatRateText != null) {
                            // "98.99" stands for the exempt rate
                            if (entry.vatRateText.equals("98.99")) {
                                if (exemptVatRate == null) throw new Exception("Brak stawki zwolnionej w bazie");
                                item.setVatRate(vatRateSource.loadRecord(exemptVatRate.vatRateId));
                            } else {
                                // findVatRate throws when no rate matches, and the catch below
                                // wraps that like any other failure.
                                item.setVatRate(vatRateSource.loadRecord(findVatRate(entry.vatRateText).vatRateId));
                            }
                        } else {
                            item.setVatRate(vatRateSource.loadRecord(vatRates[vatIndex].vatRateId));
                        }
                        database.addEntry(item);
                        Value2 updated = item.getId();
                        // Only a non-null id that is not null-valued clears pending; otherwise the
                        // entry stays pending and a later call tries it again.
                        if (updated != null && !updated.isNull()) {
                            entry.databaseId = updated;
                            entry.databaseItem = database.getItem(updated);
                            entry.pending = false;
                        }
                    } catch (Exception ex) {
                        throw new DeviceException2(String.format("Błąd podczas tworzenia towaru w bazie PC-POS: %s", entry.name), ex);
                    }
                }
            }
        } catch (Throwable t) {
            // DeviceException2 and anything else thrown above are rethrown unchanged; sneakyThrow
            // lets them leave without a declaration.
            throw sneakyThrow(t);
        }
    }

    ProductEntry2[] getProducts() {
        // Later calls return the same array, so id, record and pending changes made by creation
        // show through it.
        if (cachedProducts == null) {
            cachedProducts = new ProductEntry2[products.size()];
            cachedProducts = (ProductEntry2[]) products.toArray(cachedProducts);
        }
        return cachedProducts;
    }

    Department[] getDepartments() {
        return departments;
    }

    Category3[] getCategories() {
        return categories;
    }

    VatRate3[] getVatRates() {
        return vatRates;
    }

    /**
     * Returns the first rate equal to the parsed text. A parse failure, or finding no match,
     * throws an Exception through sneakyThrow; the no-match message shows the rate with two
     * decimals.
     */
    private VatRate3 findVatRate(String rateText) {
        try {
            INumber rate = TNumbersFactory.ZERO;
            try {
                rate = TNumbersFactory.createNumber(rateText);
                for (VatRate3 currentRate : vatRates) {
                    if (rate.equals(currentRate.rate)) {
                        return currentRate;
                    }
                }
            } catch (Exception ex) {
                // If parsing failed, rate still holds zero when this message is built.
                throw new Exception(String.format("Błąd dla stawki  %s%%", rate));
            }
            throw new Exception(String.format("Brak stawki %s%% w bazie", rate.toStringFormatted("0.00")));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
