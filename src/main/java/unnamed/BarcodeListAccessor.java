/*
 * Exposes the barcodes of parent.packaging as an indexed list. The read methods fetch the barcode
 * at a position and return one of its properties, while edits go through BarcodeEntry3 buffers.
 * getPaymentLine loads an existing entry for updating, and getCurrent gives an empty one for
 * adding. Each call makes a new entry, so edits in one entry are not seen by another until its
 * clear() runs. Removal keeps a default barcode set while any barcode remains.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

class BarcodeListAccessor implements PaymentList {

    final PackageBarcodeProvider parent;

    BarcodeListAccessor(PackageBarcodeProvider aParent) {
        parent = aParent;
    }

    @Override
    public PaymentLine2 getPaymentLine(int index) throws CategoryException {
        return new BarcodeEntry3(parent, index);
    }

    @Override
    public void remove(int index) {
        try {
            ReceiptItem7 barcode = parent.packaging.getBarcode(index);
            // The default barcode is recognised by name. When it is the one removed, the barcode
            // now at position 0 becomes default, and a package left empty has no new default set.
            if (barcode.getName().compareTo(parent.packaging.getDefaultBarcode().getName()) == 0) {
                parent.packaging.removeBarcode(barcode);
                if (parent.packaging.getBarcodeCount() > 0) {
                    parent.packaging.setDefaultBarcode(parent.packaging.getBarcode(0));
                }
            } else {
                parent.packaging.removeBarcode(barcode);
            }
        } catch (CategoryException ex) {
            // Removal failures are only logged, so the caller gets no error and the list may be
            // unchanged.
            parent.logger.log(Level.INFO, "", ex);
        }
    }

    @Override
    public String getCode(int index) throws BarcodeFormatException {
        ReceiptItem7 barcode = null;
        try {
            barcode = parent.packaging.getBarcode(index);
        } catch (CategoryException ex) {
            // Wraps the failure with a localised read-error message; on success the barcode's name
            // is returned.
            throw new BarcodeFormatException(MessageBundle10.getInstance().getString("TProductEditorPropertyBarcodeListDef.Blad_odczytu_nazwy_kodu"), ex);
        }
        return barcode.getName();
    }

    @Override
    public PaymentLine2 getCurrent() throws BarcodeFormatException {
        try {
            // A fresh entry with index -1, so its clear() adds a barcode instead of replacing one.
            return new BarcodeEntry3(parent);
        } catch (CategoryException ex) {
            throw new BarcodeFormatException(ex.getMessage(), ex);
        }
    }

    @Override
    public String getName(int index) throws CategoryException {
        String result = "";
        // Only the upper bound is checked, here and in the four getters below. A position at or
        // past getBarcodeCount throws CategoryException whose message ends with the index; for
        // example, with 2 barcodes, index 2 throws.
        if (index < parent.packaging.getBarcodeCount()) {
            ReceiptItem7 barcode = parent.packaging.getBarcode(index);
            // getName returns the barcode's code, while getDescription returns its name.
            return new String(barcode.getCode());
        } else {
            throw new CategoryException(MessageBundle10.getInstance().getString("TProductEditorPropertyBarcodeListDef.Brak_kodu_pod_indeksem") + index);
        }
    }

    @Override
    public int size() {
        return parent.packaging.getBarcodeCount();
    }

    @Override
    public INumber getValue(int index) throws CategoryException {
        if (index < parent.packaging.getBarcodeCount()) {
            ReceiptItem7 barcode = parent.packaging.getBarcode(index);
            // The quantity is looked up in the package by barcode name rather than read from the
            // barcode.
            return parent.packaging.findBarcodeQuantity(barcode.getName());
        } else {
            throw new CategoryException(MessageBundle10.getInstance().getString("TProductEditorPropertyBarcodeListDef.Brak_kodu_pod_indeksem") + index);
        }
    }

    @Override
    public String getDescription(int index) throws CategoryException {
        if (index < parent.packaging.getBarcodeCount()) {
            ReceiptItem7 barcode = parent.packaging.getBarcode(index);
            return new String(barcode.getName());
        } else {
            throw new CategoryException(MessageBundle10.getInstance().getString("TProductEditorPropertyBarcodeListDef.Brak_kodu_pod_indeksem") + index);
        }
    }

    @Override
    public int getTypeId(int index) throws CategoryException {
        if (index < parent.packaging.getBarcodeCount()) {
            // The type id is the barcode's getIndex value, the same value BarcodeEntry3 edits as
            // its length.
            return parent.packaging.getBarcode(index).getIndex();
        } else {
            throw new CategoryException(MessageBundle10.getInstance().getString("TProductEditorPropertyBarcodeListDef.Brak_kodu_pod_indeksem") + index);
        }
    }

    @Override
    public boolean isEnabled(int index) throws CategoryException {
        if (index < parent.packaging.getBarcodeCount()) {
            ReceiptItem7 barcode = parent.packaging.getBarcode(index);
            ReceiptItem7 primary = parent.packaging.getDefaultBarcode();
            // A row is enabled when it matches the default barcode in both its code and its
            // isPrimary flag.
            if (primary.getCode().compareTo(barcode.getCode()) == 0
                    && primary.isPrimary() == barcode.isPrimary()) {
                return new Boolean(true);
            }
            return new Boolean(false);
        } else {
            throw new CategoryException(MessageBundle10.getInstance().getString("TProductEditorPropertyBarcodeListDef.Brak_kodu_pod_indeksem") + index);
        }
    }
}
