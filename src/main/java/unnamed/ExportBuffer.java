/*
 * Builds and maintains the export list for one label-scale device: each stored product is expanded
 * into one entry per barcode record and marked for adding, updating or deleting, depending on the
 * exchange type and on what the device already holds. The shared items list is filled by
 * collectExportItems and then worked on in place by assignNumbers and truncateDescriptions.
 * countPending, getItems and the two save methods read it afterwards, so collecting has to come
 * first. Every long phase reports its status text and a running counter to the progress listener,
 * and moves it to an error or ok state at the end.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

class ExportBuffer {

  private final ProgressListener progress;
  private final DataAccess store;

  /**
   * Holds ProductItem entries only. Nothing in this class clears it, so each call to
   * collectExportItems appends to whatever an earlier call left here.
   */
  private ArrayList items = new ArrayList();

  ExportBuffer(ProgressListener aProgress, DataAccess aStore) {
    progress = aProgress;
    store = aStore;
  }

  /**
   * Wczytuje listê towarów do eksportu, nie nadaje numerów PLU, funkcja
   * <code>assignNumbers</code> powinna byæ wywo³ana po wczytaniu listy towarów
   */
  ArrayList collectExportItems(int aDeviceId, ExchangeType anExchangeType) throws DeviceException {
    int index;
    try {
      // Utwórz tablicê i za³aduj wszystkie PLU dla tego urz¹dzenia
      // W kluczu jest informacja o towarze i grupie cenowej
      HashMap hPluTable = new HashMap();
      progress.setStatus(
          ScaleMessages.getInstance().getString("TExpBuf.Przygotowanie_towarow_do_eksportu"),
          PrintViewStatus.LPV_None);
      progress.setStatus(
          ScaleMessages.getInstance().getString(
              "TExpBuf.Wczytanie_wszystkich_PLU_dla_tego_urzadzenia"),
          PrintViewStatus.LPV_Value);
      // The counter restarts for each phase and goes up once per item the store returns.
      index = 0;
      progress.setProgress(index);
      Iterator iterator = store.listItems(aDeviceId); // Wssystkie PLU dla urz¹dzenia
      while (iterator.hasNext()) {
        progress.setProgress(++index);
        PriceItem anItem = (PriceItem) iterator.next();
        hPluTable.put(
            makeKey(anItem.getProduct(), anItem.getPrice().getCode()),
            anItem);
      }
      // Przeanalizuj listê towarów do eksportu
      progress.setStatus(
          ScaleMessages.getInstance().getString("TExpBuf.Analiza_listy_towarow_do_eksportu"),
          PrintViewStatus.LPV_Value);
      index = 0;
      progress.setProgress(index);
      // Only three exchange types are handled. Any other type adds nothing and returns the list
      // unchanged.
      if (anExchangeType == ExchangeType.et_SendAll) {
        Iterator iterative = store.list(aDeviceId);
        while (iterative.hasNext()) {
          progress.setProgress(++index);
          ItemDescriptor aDescriptor = (ItemDescriptor) iterative.next();
          // Each barcode record becomes its own entry, so a product with three records yields
          // three entries, each keyed by product and record code. The progress counter goes up
          // once per product, not once per record.
          Iterator aCategoryIterator = Arrays.asList(aDescriptor.getBarcodes()).iterator();
          while (aCategoryIterator.hasNext()) {
            ReceiptItem7 aCategory = (ReceiptItem7) aCategoryIterator.next();
            String aKey = makeKey(aDescriptor.getProductId(), aCategory.getCode());
            PriceItem aPluItem = (PriceItem) hPluTable.get(aKey);
            ExportState aState = ExportState.st_Upd;
            // The device has no stored item for this pair yet. The store creates one (with -1 and
            // false), the entry becomes st_Add, and the new item is cached so that a later record
            // with the same key finds it and is marked st_Upd.
            if (aPluItem == null) {
              // Jeœli nie ma towaru na liœcie poli wymuœ wykonanie eksportu
              // pobierz obiekt, niech baza sama go przygotuje
              aPluItem = store.createItem(
                  aDeviceId,
                  aDescriptor.getProductId(),
                  aCategory.getCode(), -1,
                  false);
              aState = ExportState.st_Add;
              hPluTable.put(aKey, aPluItem);
            }
            // Przepisz towar do listy towarów przygotowanych do eksportu
            ProductItem anItem = new ProductItem(aKey, aPluItem.getQuantity(), aCategory, aDescriptor, aState);
            items.add(anItem);
          }
        } // while
      } else if (anExchangeType == ExchangeType.et_Update) {
        // Towary zmienione od ostatniego eksportu (bez zapisanego czasu - od 1980 roku)
        CalendarDate aExportMoment = DateFactory.now();
        // The stored value is parsed below with the 17-character pattern yyyyMMddHHmmssSSS, so it
        // must be written in that exact form.
        String aStm = store.getValue(aDeviceId, "LastExportTime");
        // getValue must return an empty string, never null, when the parameter is missing,
        // or this call throws.
        if (aStm.length() == 0) {
          aExportMoment.setParsedWith("yyyyMMddHHmmssSSS", "19800101000000000");
        } else {
          aExportMoment.setParsedWith("yyyyMMddHHmmssSSS", aStm);
        }
        // Only descriptors changed since the moment just parsed are visited, so the counter runs
        // over the changed products only.
        Iterator aChangedItemIterator = store.list(aDeviceId, aExportMoment);
        while (aChangedItemIterator.hasNext()) {
          progress.setProgress(++index);
          ItemDescriptor aDescriptor = (ItemDescriptor) aChangedItemIterator.next();
          Iterator aCategoryIterator = Arrays.asList(aDescriptor.getBarcodes()).iterator();
          while (aCategoryIterator.hasNext()) {
            ReceiptItem7 aCategory = (ReceiptItem7) aCategoryIterator.next();
            String aKey = makeKey(aDescriptor.getProductId(), aCategory.getCode());
            PriceItem aPluItem = (PriceItem) hPluTable.get(aKey);
            ExportState aState = ExportState.st_Upd;
            // A changed descriptor that is no longer allocated turns all of its barcode entries
            // into deletions.
            if (aDescriptor.isAllocated()) {
              aState = ExportState.st_Upd;
            } else {
              aState = ExportState.st_Del;
            }
            // Missing items are created only for entries that are not deletions. A deletion with
            // no stored item keeps a null PriceItem and is dropped by the check that follows.
            if ((aPluItem == null) && (aState != ExportState.st_Del)) {
              // Jeœli nie ma towaru na liœcie poli wymuœ wykonanie eksportu
              // pobierz obiekt, niech baza sama go przygotuje
              aPluItem = store.createItem(
                  aDeviceId,
                  aDescriptor.getProductId(),
                  aCategory.getCode(), -1,
                  false); // Dodaj
              aState = ExportState.st_Add;
              hPluTable.put(aKey, aPluItem);
            }
            if (aPluItem != null) {
              // Przepisz towar do listy towarów przygotowanych do eksportu
              ProductItem anItem = new ProductItem(aKey, aPluItem.getQuantity(), aCategory, aDescriptor, aState);
              items.add(anItem);
            }
          }
        } // while
      } else if (anExchangeType == ExchangeType.et_ClearAll) {
        Iterator iterative = store.list(aDeviceId);
        while (iterative.hasNext()) {
          progress.setProgress(++index);
          ItemDescriptor aDescriptor = (ItemDescriptor) iterative.next();
          Iterator aCategoryIterator = Arrays.asList(aDescriptor.getBarcodes()).iterator();
          while (aCategoryIterator.hasNext()) {
            ReceiptItem7 aCategory = (ReceiptItem7) aCategoryIterator.next();
            String aKey = makeKey(aDescriptor.getProductId(), aCategory.getCode());
            PriceItem aPluItem = (PriceItem) hPluTable.get(aKey);
            // Clearing marks every stored pair for deletion and creates nothing. Pairs the device
            // never held produce no entry.
            ExportState aState = ExportState.st_Del;
            if (aPluItem != null) {
              ProductItem anItem = new ProductItem(aKey, aPluItem.getQuantity(), aCategory, aDescriptor, aState);
              items.add(anItem);
            }
          }
        } // while
      }
    } catch (Exception E) {
      // Any failure, runtime exceptions included, sets the error state and is rethrown as a
      // DeviceException with the same message. Entries added before the failure stay in items.
      progress.setState(PrintViewStatus.LPV_Error);
      throw new DeviceException(E.getMessage(), E);
    }
    // This is the same list object that getItems returns, not a copy.
    return items;
  }

  /**
   * For every item stored for the device, setItem is called with its product, price code and
   * quantity. A DeviceException shows its message with error status and is rethrown. Other
   * exceptions pass through without any status change.
   */
  void clearPluNumbers(int aDeviceId) throws DeviceException {
    try {
      progress.setStatus(
          ScaleMessages.getInstance().getString("TExpBuf.Czyszczenie_nadanych_numerow_PLU"),
          PrintViewStatus.LPV_Value);
      int index = 0;
      progress.setProgress(index);
      Iterator iterator = store.listItems(aDeviceId); // Wssystkie PLU dla urz¹dzenia
      while (iterator.hasNext()) {
        progress.setProgress(++index);
        PriceItem anItem = (PriceItem) iterator.next();
        store.setItem(
            aDeviceId,
            anItem.getProduct(),
            anItem.getPrice().getCode(),
            anItem.getQuantity());
      }
    } catch (DeviceException E) {
      progress.setStatus(E.getMessage(), PrintViewStatus.LPV_Error);
      throw E;
    }
  }

  /**
   * Names are cut in place on the descriptor objects themselves. For example, a 25-character name
   * with aMaxLength 20 keeps its first 20 characters, and names of 20 characters or fewer stay as
   * they are.
   */
  public void truncateDescriptions(int aMaxLength) {
    // Przytnij nazwy
    for (int i = 0; i < items.size(); i++) {
      ProductItem anItem = (ProductItem) items.get(i);
      ItemDescriptor aDescriptor = anItem.product;
      if (aDescriptor.getName().length() > aMaxLength) {
        aDescriptor.setName(aDescriptor.getName().substring(0, aMaxLength));
      }
    }
  }

  /**
   * An entry that cannot be numbered is kept but set to st_None, which countPending then skips.
   * Deletions are numbered too.
   */
  void assignNumbers(NumberingMode aNumberingMode, LengthMode aLengthMode, int aMin, int aMax) {
    for (Object item : items) {
      ProductItem anItem = (ProductItem) item;
      if (!assignNumber(anItem, aNumberingMode, aLengthMode, aMin, aMax)) {
        anItem.state = ExportState.st_None;
      }
    }
  }

  /**
   * Sets numberText and number, then returns true; on any rejection it returns false and changes
   * nothing. In short mode the category code must be nonzero and within aMin..aMax: code "42" with
   * range 1..9999 gives text "42", while "12000" is rejected. In long mode the category value is
   * used as the text. The number is the stored quantity in cm_Auto mode; otherwise it is the short
   * code itself or the long value read as an int, with 0 as the fallback.
   */
  private boolean assignNumber(ProductItem anItem, NumberingMode aNumberingMode, LengthMode aLengthMode, int aMin, int aMax) {
    // Je¿eli jest ok jest automatyczne, jeœli jest barcod to z indexu
    String aNumberText = "";
    if (aLengthMode == LengthMode.sl_Short) {
      int code = TextUtils2.toInt(anItem.category.getCode(), 0);
      if (code == 0) {
        return false;
      }
      if ((code < aMin) || (code > aMax)) {
        return false;
      }
      aNumberText = String.valueOf(code);
    } else {
      if (!anItem.category.hasValue()) {
        return false;
      }
      aNumberText = anItem.category.getValue();
    }
    int aPLU = 0;
    if (aNumberingMode == NumberingMode.cm_Auto) {
      // Numer PLU zapisany w bazie
      aPLU = anItem.quantity;
    } else if (aLengthMode == LengthMode.sl_Short) {
      // Numer z kodu kategorii
      aPLU = Integer.valueOf(aNumberText);
    } else {
      // Dlugi kod: numer z wartosci kategorii
      if (!anItem.category.hasValue()) {
        return false;
      }
      aPLU = TextUtils2.toInt(anItem.category.getValue(), 0);
    }
    // Both fields are written only on success, so a rejected entry keeps whatever values it had
    // before.
    anItem.number = aPLU;
    anItem.numberText = aNumberText;
    return true;
  }

  ArrayList getItems() {
    return items;
  }

  /**
   * Counts every entry except st_None, which means st_Del entries count as pending.
   */
  int countPending() {
    int aResult = 0;
    for (Object item : items) {
      ProductItem anItem = (ProductItem) item;
      if (anItem.state != ExportState.st_None) {
        aResult++;  // Towar pasuje
      }
    }
    return aResult;
  }

  /**
   * Progress is shown as a percentage of items.size(). Entries that are not deletions, st_None
   * ones included, go to createItem with their quantity and exported flag. A deletion calls
   * setItem only if the entry was exported; otherwise it writes nothing.
   */
  void saveExportFlags(int aDeviceId) throws DeviceException {
    progress.setStatusWithProgress(
        ScaleMessages.getInstance().getString("TExpBuf.Zapis_flag_eksportu_do_bazy"),
        PrintViewStatus.LPV_Percent,
        items.size());
    int index = 0;
    progress.setProgress(index);
    try {
      for (Object item : items) {
        ProductItem anItem = (ProductItem) item;
        progress.setProgress(++index);
        if (anItem.state != ExportState.st_Del) { // Not a deleted product
          store.createItem(
              aDeviceId,
              anItem.product.getProductId(),
              anItem.category.getCode(),
              anItem.quantity,
              anItem.exported);
        } else {
          if (anItem.exported == true) { // Was exported before
            store.setItem(
                aDeviceId,
                anItem.product.getProductId(),
                anItem.category.getCode(),
                anItem.quantity);
          }
        }
      }
      // Ok is set only after every entry has been written. The first DeviceException ends the
      // loop, so later entries are not saved.
      progress.setState(PrintViewStatus.LPV_Ok);
    } catch (DeviceException E) {
      progress.setState(PrintViewStatus.LPV_Error);
      progress.reportError(E.getLocalizedMessage(), E);
      throw E;
    }
  }

  /**
   * Only st_Del entries are written, each through createItem with the exported flag false.
   * aTryByForce also includes deletions whose exported flag is not set.
   */
  void saveDeleteFlags(int aDeviceId, boolean aTryByForce) throws DeviceException {
    progress.setStatusWithProgress(
        ScaleMessages.getInstance().getString("TExpBuf.Zapis_flag_eksportu_do_bazy"),
        PrintViewStatus.LPV_Percent, items.size());
    int index = 0;
    progress.setProgress(index);
    try {
      for (Object item : items) {
        ProductItem anItem = (ProductItem) item;
        progress.setProgress(++index);
        if ((anItem.state == ExportState.st_Del) && ((anItem.exported == true) || aTryByForce)) {
          store.createItem(
              aDeviceId,
              anItem.product.getProductId(),
              anItem.category.getCode(),
              anItem.quantity,
              false);
        } // Kasujemy flage eksportu kasowanych towarow
      }
      progress.setState(PrintViewStatus.LPV_Ok);
    } catch (DeviceException E) {
      progress.setState(PrintViewStatus.LPV_Error);
      progress.reportError(E.getLocalizedMessage(), E);
      throw E;
    }
  }

  /**
   * For example, a product whose asString gives "15" with category code "3" yields the key "15:3".
   */
  private String makeKey(Value2 aKey, String aCategoryName) {
    return aKey.asString() + ":" + aCategoryName;
  }
}
