package unnamed;

import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Implementacja DeviceStore.
 *
 *
 */
class ProductListEditorImpl implements DeviceStore {

    private ProductTable3 list = null;//lista
    private Importer source = null;//źródło danych produktowych
    private ProductTable3 cachedList = null;//lista pomocnicza dla edytorów produktów
    private BarcodeFormatStore settings = null;
    private ArticleLookup lookup = null;
    private ConfigurableLabel labelPrinter = null;
    private Logger2 logger = null;
    private CurrencyCatalog sessionCache = null;
    private UnitNameSource pricing = null;
    private VatRateSource stockService = null;
    private ProductCodeList cleanupHandler = null;

    /**
     * Stwórz edytor listy produktów magazynowych.
     *
     * @param source źródło danych produktowych
     * @param settings ustawienia
     * @throws ProductSaveException wyjątek
     */
    ProductListEditorImpl(Importer source, ConfigurableLabel labelPrinter,
            BarcodeFormatStore settings, ArticleLookup lookup, Logger2 logger, CurrencyCatalog sessionCache,
            UnitNameSource pricing, VatRateSource stockService, ProductCodeList cleanupHandler) throws ProductSaveException {

        if (source == null) {//brak źródła danych
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductListEditor.IPropertyProductDataSource_nie_moze_byc_null"));
        }

        this.source = source;
        // This constructor takes the list from the source. The other one accepts a list passed in.
        this.list = this.source.getTable();//pobierz listę produktów
        this.labelPrinter = labelPrinter;
        this.settings = settings;
        this.lookup = lookup;
        this.logger = logger;
        this.sessionCache = sessionCache;
        this.pricing = pricing;
        this.stockService = stockService;
        this.cleanupHandler = cleanupHandler;
    }

    /**
     * Stwórz edytor listy produktów magazynowych.
     *
     * @param source źródło danych produktowych
     * @param list lista produktów
     * @param settings ustawienia
     * @throws ProductSaveException wyjątek
     */
    ProductListEditorImpl(Importer source, ProductTable3 list, ConfigurableLabel labelPrinter,
            BarcodeFormatStore settings, ArticleLookup lookup, Logger2 logger, CurrencyCatalog sessionCache,
            UnitNameSource pricing, VatRateSource stockService, ProductCodeList cleanupHandler) throws ProductSaveException {

        if (source == null) {//brak źródła danych
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductListEditor.IPropertyProductDataSource_nie_moze_byc_null"));
        }

        this.source = source;//ustaw źródło danych
        this.list = list;//ustaw listę produktów
        this.labelPrinter = labelPrinter;
        this.settings = settings;
        this.lookup = lookup;
        this.logger = logger;
        this.sessionCache = sessionCache;
        this.pricing = pricing;
        this.stockService = stockService;
        this.cleanupHandler = cleanupHandler;
    }

    /**
     * Pobierz listę produktów.
     *
     * @return lista produktów
     */
    @Override
    public ProductTable3 getTable() {
        return list;
    }

    /**
     * Otwórz nowy produkt.
     *
     * @param index indeks produktu
     * @param checkBlock czy sprawdzić blokadę
     * @return nowy produkt
     * @throws ProductSaveException wyjątek
     */
    @Override
    public Sale getSale(int index, boolean checkBlock) throws ProductSaveException {

        // Lock checks run before the range check, so isProductLocked may see an index outside the
        // list.
        if (checkBlock == true) {

            if (isReadOnly() == true) {
                throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductListEditor.Lista_produktow_nie_moze_byc_modyfikowana"));
            }

            if (isProductLocked(index) == true) {
                throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductListEditor.Ten_produkt_nie_moze_byc_modyfikowany"));
            }
        }

        if (index >= 0 && index < list.size()) {

            try {

                //uruchom silnik
                Receipt14 runner = ComponentFactory4.createRunnerFromData(lookup.findByKey(list.getProductId(index)),
                        settings, lookup, logger);

                //odśwież odwołania składników do bieżącej listy produktów
                if (runner.getGastroSet() != null) {

                    List lines = runner.getGastroSet().getItems();

                    for (int l = 0; l < lines.size(); l++) {

                        List childLines = ((ProductLine5) lines.get(l)).getChildren();

                        for (int cl = 0; cl < childLines.size(); cl++) {

                            // Each child reference is looked up in the current source table and
                            // replaced by the value stored there, then refreshed.
                            int index2 = source.getTable().indexOfProduct(((ProductEditor) childLines.get(cl)).getRef());

                            ((ProductEditor) childLines.get(cl)).setRef(source.getTable().getProductId(index2));
                            ((ProductEditor) childLines.get(cl)).recalculate();
                        }

                        ((ProductLine5) lines.get(l)).reset();
                    }

                    runner.getGastroSet().clear();
                }

                //wybierz listę produktów
                if (cachedList == null) {//jeśli nie wygenerowano listy jeszcze
                    cachedList = source.getTable();
                }

                //zwróć produkt
                return ComponentFactory4.createProcessor(runner, source,
                        ComponentFactory4.createDecorator(cachedList), settings, lookup, sessionCache, pricing,
                        stockService, cleanupHandler, logger, labelPrinter);

            } catch (Exception ex) {

                logger.log(Level.SEVERE, "", ex);
                throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductListEditor.Blad_podczas_odczytu_produktu"), "", ex);
            }
        }

        // Reached only for an index outside 0 to size-1.
        throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductListEditor.Zaden_produkt_nie_zostal_wybrany"));
    }

    /**
     * Usuń produkt.
     *
     * @param index indeks towaru w liście
     * @throws ProductSaveException wyjątek
     */
    @Override
    public void remove(int index) throws ProductSaveException {

        if (isReadOnly() == true) {
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductListEditor.Lista_produktow_nie_moze_byc_modyfikowana"));
        }

        if (isProductLocked(index) == true) {
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductListEditor.Ten_produkt_nie_moze_byc_modyfikowany"));
        }

        if (index >= 0 && index < list.size()) {

            try {

                //usuń produkt ze źródła danych
                source.remove(list.getProductId(index));

            } catch (Exception ex) {

                logger.log(Level.INFO, "", ex);
                throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductListEditor.Blad_podczas_usuwania_produktu"), "", ex);
            }
        } else {
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductListEditor.Zaden_produkt_nie_zostal_wybrany"));
        }
    }

    /**
     * Pobierz nazwę produktu.
     *
     * @param index indeks produktu
     * @return nazwa produktu
     * @throws ProductSaveException wyjątek
     */
    @Override
    public String getName(int index) throws ProductSaveException {

        Receipt14 runner;

        try {

            //uruchom silnik
            runner = ComponentFactory4.createRunnerFromData(lookup.findByKey(list.getProductId(index)),
                    settings, lookup, logger);

        } catch (Exception ex) {

            logger.log(Level.INFO, "", ex);
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductListEditor.Blad_odczytu_nazwy_produktu"), "", ex);
        }

        return new String(runner.getName());
    }

    /**
     * Wydrukuj etykietę produktu towaru.
     *
     * @param index indeks produktu
     * @param copies liczba kopii wydruków
     * @param quantity wybrana ilość
     * @param consolidated opcja wydruku
     * @throws ProductSaveException wyjątek
     */
    @Override
    public void printLabel(int index, int copies, INumber quantity, boolean consolidated) throws ProductSaveException {

        try {

            //uruchom silnik
            Receipt14 runner = ComponentFactory4.createRunnerFromData(lookup.findByKey(list.getProductId(index)),
                    settings, lookup, logger);

            // This check comes after the record has been read, so a missing printer is only
            // reported for a readable product.
            if (labelPrinter == null) {
                throw new ProductSaveException(MessageBundle10.getInstance().
                        getString("TProductListEditor.Blad_wydruku_etykietki_brak_zdefiniowanej_drukarki"));
            }

            //wydrukuj
            labelPrinter.printPage(
                    new ProductRefValues(runner, quantity, null, null),
                    copies, consolidated);

        } catch (Exception ex) {

            logger.log(Level.INFO, "", ex);
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductListEditor.Blad_wydruku_etykietki"), "", ex);
        }
    }

    /**
     * Pobierz dane o towarze.
     *
     * @param index indeks towaru
     * @return informacje o towarze
     * @throws ProductSaveException wyjątek
     */
    @Override
    public ReceiptSummary5 getProductData(int index) throws ProductSaveException {

        try {

            //pobierz
            return source.getSummary(list.getProductId(index));
        } catch (Exception ex) {

            logger.log(Level.INFO, "", ex);
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductListEditor.Blad_odczytu_danych_o_towarze"), "", ex);
        }
    }

    /**
     * Dodaj nowy produkt.
     *
     * @return nowy produkt
     * @throws ProductSaveException wyjątek
     */
    @Override
    public Sale createProduct() throws ProductSaveException {

        if (isReadOnly() == true) {
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductListEditor.Lista_produktow_nie_moze_byc_modyfikowana"));
        }

        //uruchom silnik
        Receipt14 runner = ComponentFactory4.createRunner(settings, lookup, logger);

        if (cachedList == null) {//jeśli nie wygenerowano listy jeszcze
            cachedList = source.getTable();
        }

        //zwróć produkt
        return ComponentFactory4.createProcessor(runner, source, ComponentFactory4.createDecorator(cachedList),
                settings, lookup, sessionCache, pricing, stockService, cleanupHandler, logger, labelPrinter);

    }

    /**
     * Zniszcz komponent.
     */
    @Override
    public void close() {

        // Assumes list, cleanupHandler and sessionCache are not null. The cached list is disposed
        // only if it was ever created.
        list.setListener((SortSpec) null);//odłącz listener
        list.dispose();//akcja rozłączenia
        cleanupHandler.clear();//wyczyść
        sessionCache.clear();//wyczyść

        if (cachedList != null) {//jeśli lista cache istnieje
            cachedList.setListener((SortSpec) null);//wyłącz listener
            cachedList.dispose();//akcja rozłączenia
        }
    }

    /**
     * Czy lista jest zablokowana. Jeśli tak, jej modyfikowanie jest niedozwolone.
     *
     * @return true - jeśli lista jest zablokowana. W przeciwnym razie false.
     */
    @Override
    public boolean isReadOnly() {
        return source.isLocked();
    }

    /**
     * Czy produkt jest zablokowany. Jeśli tak, jej modyfikowanie jest niedozwolone.
     *
     * @param index indeks produktu
     * @return true - jeśli produkt jest zablokowany. W przeciwnym razie false.
     */
    public boolean isProductLocked(int index) {
        return list.isRowHidden(index);
    }
}
