package unnamed;

import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Used as an interface for products codes based shortcut panel editing.
 * 
 */
class ProductCodeSelector implements TradeDocument {

	final ShortcutsEditor editor;

    private DeviceStore defaultSlot;

    private Receipt14 selected;

    private ProductTable3 codeConverter;

    private ArticleLookup codeParser;

    private BarcodeFormatStore settings;

    private Logger2 logEngine;

    /**
     * Creates a new instance given this information.
     * 
     * @param defaultSlot
     *            The default slot returned by getDefaultSlot.
     * @param converter
     *            Converts between item indexes and product codes.
     * @param settings
     *            The settings used when creating the selected item.
     * @param loggerEngine
     *            The logger used when creating the selected item.
     */
    public ProductCodeSelector(ShortcutsEditor owner, DeviceStore defaultSlot, ProductTable3 converter,
            BarcodeFormatStore settings, Logger2 loggerEngine) throws ProductSaveException {
    	this.editor = owner;
        this.defaultSlot = null;
        codeConverter = null;
        codeParser = null;
        selected = null;
        this.settings = null;
        logEngine = null;

        this.defaultSlot = defaultSlot;
        this.settings = settings;
        logEngine = loggerEngine;
        codeParser = PosServices.createPosProvider();

        codeConverter = converter;
    }

    /**
     * Returns the selected item, or null if nothing is selected.
     */
    @Override
    public Receipt14 getReceipt() {
        return selected;
    }

    /**
     * Returns the default slot for this implementation.
     */
    @Override
    public DeviceStore getDefaultSlot() {
        return defaultSlot;
    }

    /**
     * Returns the converter's value for the selected item, or -1 if nothing
     * is selected or the lookup fails.
     */
    @Override
    public int getCount() {
        // Starts at -1 so a missing selection or a failed lookup both report -1.
        int selectedItems = -1;

        if (selected == null) return selectedItems;

        try {
            // A ProductQueryException is printed and swallowed, so the caller only sees -1.
            selectedItems = codeConverter.indexOfProduct(selected.getId());
        } catch (ProductQueryException e) {
            e.printStackTrace();
        }

        return selectedItems;
    }

    /**
     * Returns true if nothing is selected, otherwise false.
     */
    @Override
    public boolean isEmpty() {
        if (selected == null) return true;

        return false;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void clear() {
        selected = null;
    }

    /**
     * Selects the given item from the document.
     */
    @Override
    public boolean canSelectItem(int itemIndex) {
        // Exceptions are printed and false is returned; the previous selection is kept in that case.
        try {
            selected = ComponentFactory4.createRunnerFromData(
                    codeParser.findByKey(codeConverter.getProductId(itemIndex)), settings,
                    codeParser, logEngine);
        } catch (CategoryException | ProductQueryException e) {
            e.printStackTrace();
            return false;
        }

        // Returns true only when the lookup succeeded and a new item was selected.
        return true;
    }

    /**
     * Selects the given item from the document.
     */
    @Override
    public void selectItem(String id) throws ProductSaveException {
        try {
            FieldAccessor[] products = codeParser.findAll(id);

            // More than one match for the code is rejected as ambiguous instead of picking one.
            if (products.length > 1) throw new ProductSaveException(
                    MessagesBundle2.getInstance().getString(
                            "TVEShortCutsEditor.Kod_kreskowy_nie_jest_jednoznaczny"));

            // No match for the code is reported as a ProductSaveException.
            if (products.length == 0) throw new ProductSaveException(
                    MessagesBundle2.getInstance().getString(
                            "TVEShortCutsEditor.W_bazie_nie_ma_towaru_o_kodzie") + " " + id);

            selected = ComponentFactory4.createRunnerFromData(products[0],
                    settings, codeParser, logEngine);
        } catch (CategoryException e) {
            e.printStackTrace();
        } catch (ProductQueryException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing items is not allowed.
     */
    @Override
    public boolean canRemoveItem(int itemIndex) {
        return false;
    }

    /**
     * Adding items is ignored.
     */
    @Override
    public void addItem(String id, INumber quantity, boolean disposable) {
    }

};
