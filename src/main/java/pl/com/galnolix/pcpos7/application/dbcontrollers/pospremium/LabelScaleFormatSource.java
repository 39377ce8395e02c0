/*
 * Exposes the owning LabelScaleDataSource's barcode format list as a BarcodeFormatStore. Building
 * it creates and loads that list. Lookups read the list in memory, while removeFormat and
 * storeFormat write to the database first and then reload the whole list. Failures are printed and
 * become BarcodeFormatException.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.ParsedCode;

import unnamed.BarcodeFormat;
import unnamed.BarcodeFormatException;
import unnamed.BarcodeFormatStore;
import unnamed.CauseWrappedException;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DetailedException;
import unnamed.Value2;

/**
 * Barcode format store backed by the owner's cached formats list. It reports itself not read-only.
 */
class LabelScaleFormatSource implements BarcodeFormatStore {

    final LabelScaleDataSource owner;

    @Override
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Assigns owner.formats before calling loadFormats, which clears and refills that list. This
     * runs during the owner's field initialization.
     */
    LabelScaleFormatSource(LabelScaleDataSource dataSource) throws BarcodeFormatException, DetailedException, DataExchangeException, DataException {
        owner = dataSource;
        owner.formats = new ArrayList();
        owner.loadFormats();
    }

    @Override
    public ParsedCode findTemplate(String formatId) {
        return null;
    }

    @Override
    public void removeFormat(Value2 formatId) throws BarcodeFormatException {
        try {
            // The cache is reloaded after the format is marked deleted, so the cache no longer
            // contains the format that was just deleted.
            BarcodeFormatDbController.markDeleted(formatId, owner.acquireResource(), true);
            owner.loadFormats();
        } catch (DetailedException e) {
            e.printStackTrace();
            // DetailedException contributes its detail text rather than its message.
            throw new BarcodeFormatException(e.getDetail(), e);
        } catch (CauseWrappedException e) {
            e.printStackTrace();
            throw new BarcodeFormatException(e.getLocalizedMessage(), e);
        } catch (DataExchangeException e) {
            e.printStackTrace();
            throw new BarcodeFormatException(e.getLocalizedMessage(), e);
        } catch (DataException e) {
            e.printStackTrace();
            throw new BarcodeFormatException(e.getLocalizedMessage(), e);
        }
    }

    @Override
    public BarcodeFormat[] getFormats() {
        // Returns a new array holding the cached formats, so a later reload does not change an
        // array already handed out.
        BarcodeFormat[] result = new BarcodeFormat[owner.formats.size()];
        result = (BarcodeFormat[]) owner.formats.toArray(result);
        return result;
    }

    @Override
    public BarcodeFormat findFormat(String id) throws BarcodeFormatException {
        // Linear scan by hasId where the first match wins; no match throws instead of returning
        // null.
        Iterator it = owner.formats.iterator();
        while (it.hasNext()) {
            BarcodeFormat item = (BarcodeFormat) it.next();
            if (item.hasId(id)) {
                return item;
            }
        }
        throw new BarcodeFormatException("Nie znaleziono formatu");
    }

    @Override
    public void storeFormat(BarcodeFormat f) throws BarcodeFormatException, DataException {
        try {
            // Writes the format row to the database, then reloads the cache so getFormats
            // shows the change.
            BarcodeFormatDbController.write(f.toRow(), owner.acquireResource(), owner.getLogTag(), DatabaseUpdateMode.NORMAL, false, true);
            owner.loadFormats();
        } catch (DetailedException e) {
            e.printStackTrace();
            throw new BarcodeFormatException(e.getDetail(), e);
        } catch (CauseWrappedException e) {
            e.printStackTrace();
            throw new BarcodeFormatException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            e.printStackTrace();
            throw new BarcodeFormatException(e.getMessage(), e);
        }
    }
}
