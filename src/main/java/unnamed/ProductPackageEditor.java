/*
 * Lets a product editor choose which package product backs packageRef. Choosing by table row or by
 * barcode looks up a product record and replaces the package with one built from that record.
 * barcodeSource is the product table that row indexes refer to, and productSource wraps it for the
 * lazily created list editor. Lookup failures are logged at INFO and leave the current package in
 * place; an ambiguous barcode is the exception and throws.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

class ProductPackageEditor implements TradeDocument {

    /**
     * Built in the constructor as a DelegatingProductTable over barcodeSource.
     */
    private ProductTable3 productSource = null;
    private ProductTable3 barcodeSource = null;
    private DeviceStore editor = null;
    private UnitNameSource selection = null;
    private Importer parentContext = null;
    private Receipt14 packageRef = null;
    private BarcodeFormatStore options = null;
    private ArticleLookup barcodeLookup = null;
    private Logger2 logger = null;
    private CurrencyCatalog settings = null;
    private ProductCodeList dispatcher = null;
    private VatRateSource listener = null;
    private ConfigurableLabel statusBar = null;

    static TradeDocument create(Receipt14 packageRef, ProductTable3 barcodeSource, Importer parentContext, BarcodeFormatStore options, ArticleLookup barcodeLookup, Logger2 logger, CurrencyCatalog settings, UnitNameSource selection, VatRateSource listener, ProductCodeList dispatcher, ConfigurableLabel statusBar) {
        return new ProductPackageEditor(packageRef, barcodeSource, parentContext, options, barcodeLookup, logger, settings, selection, listener, dispatcher, statusBar);
    }

    @Override
    public DeviceStore getDefaultSlot() {
        try {
            // Created once. If the factory throws, the error is logged and null is returned, and
            // the next call tries again.
            if (editor == null) {
                editor = ComponentFactory4.createBuilderWithParent(this.parentContext, productSource, options, barcodeLookup, logger, settings, selection, listener, dispatcher, statusBar);
            }
        } catch (ProductSaveException ex) {
            logger.log(Level.SEVERE, "Błąd podczas utworzenia edytora listy asortymentów", ex);
        }
        return editor;
    }

    @Override
    public int getCount() {
        int result = -1;
        // Returns -1 when no package is set.
        if (!packageRef.hasPackage()) {
            return result;
        }
        try {
            // Row of the current package's product in barcodeSource; stays -1 if the lookup
            // throws.
            result = barcodeSource.indexOfProduct(packageRef.getPackage().getId());
        } catch (CategoryException ex) {
            logger.log(Level.INFO, "", ex);
        } catch (ProductQueryException ex) {
            logger.log(Level.INFO, "", ex);
        }
        return result;
    }

    @Override
    public Receipt14 getReceipt() {
        try {
            // Returns null when reading the package throws CategoryException, so callers must
            // allow for null.
            return packageRef.getPackage();
        } catch (CategoryException ex) {
            logger.log(Level.INFO, "Błąd przy pobieraniu opakowania", ex);
            return null;
        }
    }

    @Override
    public boolean isEmpty() {
        return !packageRef.hasPackage();
    }

    @Override
    public void addItem(String code, INumber amount, boolean asMain) {
    }

    @Override
    public void clear() {
        // Replaces the package with a new one built by createRunner from options and
        // barcodeLookup.
        Receipt14 selection = ComponentFactory4.createRunner(options, barcodeLookup, logger);
        this.packageRef.setPackage(selection);
    }

    @Override
    public boolean canRemoveItem(int index) {
        // No package row can be removed through this editor.
        return false;
    }

    @Override
    public boolean canSelectItem(int index) {
        try {
            // Selecting a row sets the package as a side effect. The method returns true even when
            // the lookup failed and the package stayed as it was.
            FieldAccessor record = barcodeLookup.findByKey(barcodeSource.getProductId(index));
            Receipt14 selection = ComponentFactory4.createRunnerFromData(record, options, barcodeLookup, logger);
            this.packageRef.setPackage(selection);
        } catch (CategoryException ex) {
            logger.log(Level.INFO, "Brak opakowania", ex);
        } catch (ProductQueryException ex) {
            logger.log(Level.INFO, "Brak opakowania", ex);
        }
        return true;
    }

    @Override
    public void selectItem(String code) throws ProductSaveException {
        try {
            FieldAccessor[] records = barcodeLookup.findAll(code);
            // This ProductSaveException is not caught by the handlers below, so an ambiguous code
            // reaches the caller. Its message is a localised prefix, then the code, then a
            // localised suffix. Example: two records for one code throw, while exactly one record
            // sets the package.
            if (records.length > 1) {
                throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductEditorPropertyPackageDef.Kod_kreskowy")
                        + code + MessageBundle10.getInstance().getString("TProductEditorPropertyPackageDef.Kod_kreskowy_nie_jest_jednoznaczny_opakowanie_nie_moze_zostac_wskazane"));
            }
            // With no matching records there is no package to pick; this is logged and nothing changes.
            if (records.length == 0) {
                logger.log(Level.INFO, "Brak opakowania");
                return;
            }
            Receipt14 selection = ComponentFactory4.createRunnerFromData(records[0], options, barcodeLookup, logger);
            this.packageRef.setPackage(selection);
        } catch (CategoryException ex) {
            logger.log(Level.INFO, "Brak opakowania", ex);
        } catch (ProductQueryException ex) {
            logger.log(Level.INFO, "Brak opakowania", ex);
        }
    }

    @Override
    public void refresh() {
    }

    private ProductPackageEditor(Receipt14 packageRef, ProductTable3 barcodeSource, Importer parentContext, BarcodeFormatStore options, ArticleLookup barcodeLookup, Logger2 logger, CurrencyCatalog settings, UnitNameSource selection, VatRateSource listener, ProductCodeList dispatcher, ConfigurableLabel statusBar) {
        this.barcodeSource = barcodeSource;
        this.parentContext = parentContext;
        this.packageRef = packageRef;
        this.productSource = new DelegatingProductTable(this.barcodeSource);
        this.options = options;
        this.barcodeLookup = barcodeLookup;
        this.logger = logger;
        this.selection = selection;
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.settings = settings;
        this.statusBar = statusBar;
    }
}
