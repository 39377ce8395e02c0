/*
 * Imports lines from an ImportResult into the owner's document on whatever thread runs it. A first
 * pass resolves each file line's code to a product id, keeping ids keyed by line index in file
 * order and adding a message to the shared errors list for each code that cannot be resolved. A
 * second pass fetches all products in one batch and builds one document line per resolved entry,
 * taking the initial quantity from the file or from the product record. Progress is reported
 * through the request, and end() is called when the batch lookup fails and after totals are
 * recalculated.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Wczytuje do remanentu pozycje z zaimportowanego pliku.
 */
class RemanentLoader implements Runnable {

  private ImportResult remanent = null;
  /**
   * The caller's list; each unresolved code or failed line adds one text message to it.
   */
  private ArrayList errors = null;
  private AbortableRequest progress = null;
  private boolean fromFile = false;
  /**
   * Editor whose document, catalog, price list and logger the load uses.
   */
  final RemanentEditor owner;

  RemanentLoader(RemanentEditor toWhere, AbortableRequest context, ImportResult remanent, ArrayList problems, boolean isNetQty) {
    this.owner = toWhere;
    this.remanent = remanent;
    this.errors = problems;
    this.progress = context;
    // When true, each line's initial quantity is the file's gross total; otherwise it is the
    // product record's quantity field.
    this.fromFile = isNetQty;
  }

  @Override
  public void run() {
    progress.setDescription("Odczyt remanent z pliku");

    // Dla wersji innej niż 1 cena i koszt pozycji są przepisywane z kartoteki
    boolean useOldRounding = false;
    // A null revision counts like revision 1 and leaves useOldRounding false.
    if ((owner.document.getRevision() != null) && (owner.document.getRevision().intValue() != 1)) useOldRounding = true;

    UdrIdFactory idFactory = UdrIdFactoryProvider.create();
    // Keys are file line indexes and values are integer product ids; insertion order keeps file
    // order, and two lines with the same code stay two entries.
    LinkedHashMap itemSet = new LinkedHashMap();
    String code = null;
    for (int j = 0; j < remanent.getItemCount(); j++) {
      Value2[] ids = null;
      try {
        code = remanent.getItem(j).getDocNumber();
        try {
          // Lookup by key comes first; only if it throws is the code looked up by record, keeping
          // the ProductId of the first record found.
          ids = owner.productCatalog.getKeysByName(code);
        } catch (Exception ex) {
          FieldAccessor[] items2 = null;
          try {
            items2 = owner.productCatalog.getRecordsByName(code);
            for (int y = 0; y < items2.length; y++) {
              if (ids == null) {
                ids = new Value2[1];
                ids[0] = items2[y].getValue("ProductId");
              }
            }
            // An empty record lookup becomes this exception so it reaches the not-found report
            // below.
            if (ids == null) throw new Exception("Brak towaru o kodzie: " + code);
          } catch (Exception ex2) {
            INumber qty = null;
            try {
              qty = remanent.getItem(j).getNetTotal();
            } catch (ImportException2 itpe) {
            }
            // A code counts as not found when lookup by code throws and no record is found by
            // code either; the file quantity is appended when it can be read.
            errors.add("Kod: " + code + (". numer pozycji: ") + j + (qty != null ? (", ilość z pliku:" + qty.toString()) : ""));
            owner.logger.log(Level.WARNING, "Brak towaru o kodzie: " + code + (qty != null ? (", ilość z pliku:" + qty) : "") + (". numer pozycji: ") + j);
          }
        }
      } catch (Exception ex3) {
        ex3.toString();
        // Reached when reading the line itself fails, for example when getDocNumber throws.
        errors.add("Błąd odczytu pozycji. numer pozycji: " + j);
        owner.logger.log(Level.WARNING, "Błąd odczytu pozycji. numer pozycji: " + j, ex3);
      } finally {
        // Runs whether or not a lookup failed: a resolved line keeps only its first id, and a
        // DataException from the id conversion drops the line with no errors entry.
        if (ids != null) {
          try {
            itemSet.put(j, idFactory.getIntValue(ids[0]));
          } catch (DataException ex4) {
            ex4.printStackTrace();
          }
        }
      }
    }

    // Rebuilds Value2 ids in file order for a single batch query.
    ArrayList valsToGet = new ArrayList();
    for (Iterator it = itemSet.entrySet().iterator(); it.hasNext();) {
      Map.Entry me = (Map.Entry) it.next();
      valsToGet.add(idFactory.intId(((Integer) me.getValue()).intValue()));
    }

    // Mapa identyfikatorów towarów na rekordy z kartoteki
    HashMap products = null;
    try {
      // The result is keyed by Integer product id, matching the map values used below.
      products = owner.productCatalog.groupByKeys((Value2[]) valsToGet.toArray(new Value2[valsToGet.size()]));
    } catch (Exception ex) {
      ex.printStackTrace();
      errors.add("Błąd odczytu towarów z kartoteki: " + ex);
      owner.logger.log(Level.WARNING, "Błąd odczytu towarów z kartoteki", ex);
      // Ending here adds no lines and leaves the document totals untouched.
      progress.end();
      return;
    }

    int processed = 0;
    INumber totalFileQuantity = TNumbersFactory.ZERO;
    INumber totalInitialQuantity = TNumbersFactory.ZERO;
    int added = 0;
    FieldAccessor product = null;
    LineItem2 item = null;
    for (Iterator it = itemSet.entrySet().iterator(); it.hasNext();) {
      Map.Entry me = (Map.Entry) it.next();
      // products is not null here; a failed batch lookup ends the load before this loop.
      product = (FieldAccessor) products.get((Integer) me.getValue());
      Integer k = (Integer) me.getKey();
      try {
        item = owner.document.newItem();
        ItemInfo product2 = new StockItemSource(product, owner.priceList);
        // The product is set while the item is active, and the item is deactivated before it is
        // added.
        item.setActive(true);
        item.setProduct(product2);
        DocumentData line = remanent.getItem(k.intValue());
        // The file's net total becomes the corrected purchase total and is also summed into
        // totalFileQuantity for the closing log.
        item.setCorrectedTotalPurchaseBrutto(line.getNetTotal());
        item.setRetailPriceBrutto(product2.getStock());
        item.setProductName(line.getDocNumber());
        INumber quantity = TNumbersFactory.ZERO;
        // Ilość początkowa pochodzi z pliku albo z kartoteki
        if (this.fromFile) {
          quantity = remanent.getItem(k.intValue()).getGrossTotal();
        } else {
          quantity = TNumbersFactory.createNumber(product.getBigDecimal("quantity"));
        }
        item.setQuantity(quantity);
        // Purchase prices are taken from the catalog entry only for revisions other than 1.
        if (useOldRounding) {
          item.setPurchasePriceNetto(product2.getPrice());
          item.setPurchasePriceBrutto(product2.getCost());
        }
        item.setActive(false);
        // Totals are not recomputed per line; one recalculateTotals call follows the loop.
        owner.document.addItem(item, false);
        added++;
        owner.logger.log(Level.INFO, "Remament|Odmrożenie|Dodanie pozycji - Kod: " + item.getProductName() + ", ilość początkowa: " + quantity + ", ilość końcowa: " + item.getQuantity());
        totalFileQuantity = totalFileQuantity.add(line.getNetTotal());
        totalInitialQuantity = totalInitialQuantity.add(quantity);
      } catch (Exception ex) {
        String code2 = null;
        INumber qty2 = null;
        try {
          code2 = remanent.getItem(k.intValue()).getDocNumber();
          qty2 = remanent.getItem(k.intValue()).getNetTotal();
        } catch (ImportException2 itpe) {
          itpe.printStackTrace();
        }
        // Each failed line is reported with its code and file quantity; the quantity is
        // appended only when the line can be read.
        errors.add("Kod: " + code2 + (". numer pozycji: ") + k + (qty2 != null ? (", ilość z pliku:" + qty2.toString()) : ""));
        owner.logger.log(Level.WARNING, "Brak towaru o kodzie: " + code2 + (", ilość z pliku:" + qty2) + (". numer pozycji: ") + k);
      }
      // The check runs before the increment, so with 250 entries progress is reported at 0, 100
      // and 200.
      if (processed % 100 == 0) {
        progress.setProgress(ProgressUnit.COUNT, processed);
      }
      processed++;
    }
    owner.logger.log(
        Level.INFO
        , "Remament|Odmrożenie|Dodano: " + added + " pozycji, łączna ilość początkowa: " + totalInitialQuantity + ", łączna ilość: " + totalFileQuantity
    );

    try {
      // A failure here is only printed; progress still ends.
      owner.document.recalculateTotals();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    progress.end();
  }

}
