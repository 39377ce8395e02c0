/*
 * Searches product records for a barcode and returns a raw list of HtscProduct, first from the
 * category named by that code, then from a key lookup, both sharing one result limit. Each record
 * is loaded into a Receipt14, filtered by group name, and copied into an HtscProduct with price,
 * unit name and a derived unit price. Failures are caught inside each search, so the list holds
 * whatever was collected before the error.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;

public class ProductSearch {

    private final Logger2 log;

    ProductSearch(Logger2 log) {
        this.log = log;
    }

    public List search(String barcode, int limit, String name) {

        log.log(Level.INFO, "ProductSearch[" + barcode + "," + limit + "," + name + "]");

        List list = new ArrayList();

        int resultLimit = limit;

        // Zero or a negative limit falls back to 100.
        if (resultLimit <= 0) {
            resultLimit = 100;
        }

        list.addAll(searchByGroup(barcode, name, resultLimit));

        // The key search gets only the capacity left over, e.g. limit 10 with 4 group hits leaves
        // 6; if the group search filled the limit, 0 is passed and nothing is added.
        list.addAll(searchByName(barcode, name, resultLimit - list.size()));

        return list;
    }

    private List searchByName(String barcode, String name, int limit) {

        List list = new ArrayList();

        try {

            // Keys come back as an array and are walked in the order returned.
            Iterator<Value2> it = Arrays.asList(MainApplication.getDatabase().getDevice().findKeys(barcode, "asc", true)).iterator();

            while (it.hasNext()) {

                // The limit is checked before each record is loaded, so no record is read once the
                // list is full.
                if (list.size() >= limit) {
                    break;
                }

                Receipt14 item = ComponentFactory4.createRunnerFromData(MainApplication.getDatabase().getDevice().getRecord(it.next()), PosServices.createItemProvider(), PosServices.createPosProvider(),
                        MainApplication.getLogger());

                // The name filter is a case-insensitive substring match on the product group name; a
                // null name accepts every row.
                if (name == null || item.getProductGroup().getName().toLowerCase().contains(name.toLowerCase())) {

                    HtscProduct product = new HtscProduct();

                    // Every '?' in the item's default barcode is replaced by '0'.
                    product.setBarcode(item.getDefaultBarcode().getCode().replaceAll("\\?","0"));
                    product.setName(InteractiveProductInfo.stripMarkers(item.getName()));
                    product.setPrice(item.getPrice1(true));
                    product.setUnitPriceDesc(item.getUnit().getName());
                    product.setGroupName(item.getProductGroup().getName());

                    // A zero priceForUnit copies the price to avoid dividing by zero; otherwise
                    // price is divided by it to 2 decimals, e.g. 12.00 / 0.50 gives 24.00.
                    if (item.getPriceForUnit().isZero()) {
                        product.setUnitPrice(item.getPrice1(true));
                    } else {
                        product.setUnitPrice(item.getPrice1(true).divideStd(item.getPriceForUnit(), 2));
                    }

                    list.add(product);
                }
            }

            return list;
            
        } catch (Exception ex) {
            // The warning is logged and the items added before the failure are still returned.
            log.log(Level.WARNING, "ProductSearch barcode search failed: " + ex);
        }

        return list;
    }

    private List searchByGroup(String barcode, String name, int limit) {

        List list = new ArrayList();

        try {

            // The barcode is used as a component name; its id selects the items of that category
            // to scan.
            ReceiptItem7 component = ComponentFactory4.createComponentByName(barcode, PosServices.createItemProvider());

            Iterator<Value2> it = MainApplication.getDatabase().getDevice().findItemsByCategory(component.getId()).iterator();
            
            while (it.hasNext()) {

                if (list.size() >= limit) {
                    break;
                }

                Receipt14 item = ComponentFactory4.createRunnerFromData(MainApplication.getDatabase().getDevice().getRecord(it.next()), PosServices.createItemProvider(), PosServices.createPosProvider(),
                        MainApplication.getLogger());

                if (name == null || item.getProductGroup().getName().toLowerCase().contains(name.toLowerCase())) {

                    HtscProduct product = new HtscProduct();

                    // Rows from this search keep the searched barcode rather than the item's own
                    // code.
                    product.setBarcode(barcode);
                    product.setName(InteractiveProductInfo.stripMarkers(item.getName()));
                    product.setPrice(item.getPrice1(true));
                    product.setUnitPriceDesc(item.getUnit().getName());
                    product.setGroupName(item.getProductGroup().getName());

                    if (item.getPriceForUnit().isZero()) {
                        product.setUnitPrice(item.getPrice1(true));
                    } else {
                        product.setUnitPrice(item.getPrice1(true).divideStd(item.getPriceForUnit(), 2));
                    }

                    list.add(product);
                }
            }

            return list;
            
        } catch (Exception ex) {
        }

        // Exceptions in this search are dropped without logging, leaving the partial list.
        return list;
    }
}
