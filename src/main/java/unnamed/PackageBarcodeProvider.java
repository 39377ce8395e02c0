/*
 * Carries one package, its barcode format context and a logger in package-private fields that
 * BarcodeListAccessor and BarcodeEntry3 read directly.
 */
package unnamed;

class PackageBarcodeProvider implements TreeNode4 {

    Receipt14 packaging = null;
    private PaymentList barcodeList = null;
    BarcodeFormatStore context = null;
    Logger2 logger = null;

    static TreeNode4 create(Receipt14 packaging, BarcodeFormatStore context, Logger2 logger) {
        return new PackageBarcodeProvider(packaging, true, context, logger);
    }

    @Override
    public PaymentList getBarcodeList() {
        // The accessor is created on the first request, and the same instance is returned
        // afterwards.
        if (barcodeList == null) {
            barcodeList = new BarcodeListAccessor(this);
        }
        return barcodeList;
    }

    @Override
    public void setSelectedIndex(int index) {
    }

    private PackageBarcodeProvider(Receipt14 aPackage, boolean canBeRemoved, BarcodeFormatStore context, Logger2 logger) {
        packaging = aPackage;
        this.context = context;
        this.logger = logger;
    }
}
