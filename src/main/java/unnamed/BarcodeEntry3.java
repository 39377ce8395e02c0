/*
 * Holds one barcode row of a package (parent.packaging) in local fields while it is edited, and
 * writes those fields back when clear() runs. An entry is built either from the barcode at a
 * package position, or empty with index -1, in which case its barcode object is created later by
 * setCode. The length, suffix and weight setters only touch this buffer or the barcode created for
 * it, so nothing is added to or updated in the package until clear() is called.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Edit buffer for one package barcode; changes reach the package only on clear().
 */
class BarcodeEntry3 implements PaymentLine2 {

    /**
     * Package position being edited; -1 marks an entry that clear() adds rather than updates.
     */
    private int index;
    private ReceiptItem7 barcode;
    private int quantity;
    private String symbology;
    private boolean primary;
    /**
     * Weight held until a barcode exists; setCode copies it onto the barcode it creates.
     */
    private INumber amount;
    final PackageBarcodeProvider parent;

    BarcodeEntry3(PackageBarcodeProvider aParent, int index) throws CategoryException {
        parent = aParent;
        this.index = -1;
        this.barcode = null;
        this.quantity = 1;
        this.symbology = "";
        this.primary = false;
        this.amount = TNumbersFactory.ONE;

        // Throws CategoryException if the package cannot supply a barcode at this position.
        barcode = parent.packaging.getBarcode(index);
        this.index = index;
        // The barcode's getIndex value is buffered as the length and its name as the suffix.
        this.quantity = barcode.getIndex();
        this.symbology = barcode.getName();
        // The entry counts as primary when its barcode name equals the name of the package's
        // current default barcode.
        if (barcode.getName().compareTo(parent.packaging.getDefaultBarcode().getName()) == 0) {
            primary = true;
        } else {
            primary = false;
        }
    }

    /**
     * Empty entry: the barcode stays null until setCode creates it.
     */
    BarcodeEntry3(PackageBarcodeProvider aParent) throws CategoryException {
        parent = aParent;
        this.index = -1;
        this.barcode = null;
        this.quantity = 1;
        this.symbology = "";
        this.primary = false;
        this.amount = TNumbersFactory.ONE;
        index = -1;
    }

    @Override
    public void clear() {
        // index -1 means a new entry that is not yet in the package
        if (index == -1) {
            // The first barcode added to an empty package is always made default, whatever the
            // primary flag held before.
            if (parent.packaging.getBarcodeCount() == 0) {
                this.primary = true;
            }
            parent.packaging.addBarcode(barcode, quantity, symbology);
            if (primary) {
                parent.packaging.setDefaultBarcode(barcode);
            }
        } else {
            // A CategoryException from the update is rethrown unchecked, because clear() declares
            // no checked exception.
            try {
                parent.packaging.setBarcode(index, barcode);
                parent.packaging.setBarcodeType(index, quantity);
                parent.packaging.setBarcodeName(index, symbology);
                if (primary) {
                    parent.packaging.setDefaultBarcode(barcode);
                }
            } catch (CategoryException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    @Override
    public String getCode() {
        if (barcode == null) {
            return "";
        }
        return barcode.getCode();
    }

    @Override
    public void setCode(String code) {
        // Before a barcode exists, the code names the component to create from parent.context;
        // after that, it only changes the existing barcode's label.
        if (barcode == null) {
            barcode = ComponentFactory4.createComponentByName(code, parent.context);
            barcode.setQuantity(this.amount);
        } else {
            barcode.setLabel(code);
        }
    }

    @Override
    public void setLength(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public void setSuffix(String symbology) {
        this.symbology = symbology;
    }

    @Override
    public int getLength() {
        return this.quantity;
    }

    @Override
    public String getSuffix() {
        return this.symbology;
    }

    @Override
    public INumber getWeight() {
        // Returns the buffered amount until setCode creates the barcode, and the barcode's own
        // quantity after that.
        if (barcode == null) {
            return this.amount;
        }
        return this.barcode.getQuantity();
    }

    @Override
    public boolean isValid() {
        return this.primary;
    }

    @Override
    public void reset() {
        primary = true;
    }

    @Override
    public void setWeight(INumber amount) {
        if (barcode == null) {
            this.amount = amount;
        } else {
            barcode.setQuantity(amount);
        }
    }
}
