/*
 * Gathers static factory methods, each of which builds one concrete class behind an interface type
 * and passes its arguments through unchanged. It also has four converters between the ItemType and
 * PrintCondition enums and their integer codes. Only createKeyResolver delegates instead of
 * calling a constructor. Several pairs build the same class with different arguments, such as
 * createCollection and createHandle, createRunner and createRunnerFromData, and createBuilder and
 * createBuilderWithParent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import javax.swing.table.TableModel;

import pl.com.galnolix.utilities.numbers.INumber;
import java.lang.Exception;

public class ComponentFactory4 {

    public static TableModel createTableModel(PaymentList paymentList,
            Logger2 log) {
        // The BarcodeTableModel is always built with its boolean argument fixed to true; callers
        // cannot choose it here.
        return new BarcodeTableModel(paymentList, true, log);
    }

    /**
     * There are two WeightedBarcode constructors behind these methods: one takes a FieldAccessor
     * record, the other the String bufoArt.
     */
    public static ReceiptItem7 createComponent(FieldAccessor formatFa,
            BarcodeFormatStore bufoFormats) {
        return new WeightedBarcode(formatFa, bufoFormats);
    }

    public static ReceiptItem7 createComponentByName(String bufoArt,
            BarcodeFormatStore bufoFormats) {
        return new WeightedBarcode(bufoArt, bufoFormats);
    }

    /**
     * createEmptyContainer and createContainerFromData both build ProductGroupData; only the
     * record-based one can throw CategoryException.
     */
    public static SaleLine5 createEmptyContainer() {
        return new ProductGroupData();
    }

    public static Printout createWrapper(SaleLine5 code,
            boolean marchwy) {
        return new ProductGroupDraft(code, marchwy);
    }

    public static ReceiptPrinter createLoader(ProductCodeList locator,
            Logger2 log) throws ProductSaveException {
        return new ProductGroupListEditor(locator, log);
    }

    public static SaleLine5 createContainerFromData(FieldAccessor formatFields)
            throws CategoryException {
        return new ProductGroupData(formatFields);
    }

    /**
     * Table model over the assortment's product table; the product panels read it through the
     * ProductTableModel9 members.
     */
    public static ProductTableModel9 createCollection(ProductTable3 rodzaje) {
        return new ProductTableModel9(rodzaje);
    }

    public static ReceiptContext createExecutorTask(
            ExecutorService executorService, BarcodeFormatStore bufoFormats,
            Logger2 log) {
        return new Participant2(executorService, bufoFormats, log);
    }

    public static Receipt14 createRunner(
            BarcodeFormatStore bufoFormats, ArticleLookup pakieciarz, Logger2 log) {
        return new Product4(bufoFormats, pakieciarz, log);
    }

    public static Receipt14 createRunnerFromData(
            FieldAccessor pakietFormatFields, BarcodeFormatStore bufoFormats,
            ArticleLookup pakieciarz, Logger2 log) throws CategoryException {
        return new Product4(pakietFormatFields, bufoFormats, pakieciarz, log);
    }

    /**
     * Codes follow the switch order, from ARTICLE 0 to GASTROSET 6. Any other constant falls to 0,
     * the ARTICLE code, and a null argument makes the switch throw NullPointerException. Round
     * trip: FUEL gives 4, and categoryFromCode(4) gives FUEL back.
     */
    public static int toCategoryCode(ItemType formKat) {
        switch (formKat) {
            case ARTICLE:
                return 0;
            case PACKAGE:
                return 1;
            case SERVICE:
                return 2;
            case PREPAID:
                return 3;
            case FUEL:
                return 4;
            case VIGNETTE:
                return 5;
            case GASTROSET:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Maps NEVER to 0, ALWAYS to 1 and DISCOUNT_CARD_ONLY to 2. Unlisted constants also give 0.
     */
    public static int toModeCode(PrintCondition nigdyItd) {
        switch (nigdyItd) {
            case NEVER:
                return 0;
            case ALWAYS:
                return 1;
            case DISCOUNT_CARD_ONLY:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * The inverse of toCategoryCode for 0 to 6. Every other int, for example -1 or 9, decodes to
     * ARTICLE.
     */
    public static ItemType categoryFromCode(int kat) {
        switch (kat) {
            case 1:
                return ItemType.PACKAGE;
            case 2:
                return ItemType.SERVICE;
            case 3:
                return ItemType.PREPAID;
            case 4:
                return ItemType.FUEL;
            case 5:
                return ItemType.VIGNETTE;
            case 6:
                return ItemType.GASTROSET;
            case 0:
            default:
                return ItemType.ARTICLE;
        }
    }

    /**
     * Unknown codes decode to ALWAYS; for example, 5 gives ALWAYS. toModeCode sends unlisted
     * constants to 0, which decodes to NEVER, so the two defaults differ.
     */
    public static PrintCondition modeFromCode(int itd) {
        switch (itd) {
            case 0:
                return PrintCondition.NEVER;
            case 1:
                return PrintCondition.ALWAYS;
            case 2:
                return PrintCondition.DISCOUNT_CARD_ONLY;
            default:
                return PrintCondition.ALWAYS;
        }
    }

    /**
     * Both booleans go straight through to ProductTableModel8 in the same order.
     */
    public static ProductTable3 createPipeline(
            ProductRules translator, Refreshable callback,
            ProductCodeList locator, CurrencyListView szukamCeny,
            CurrencyCatalog formatter, Logger2 log,
            boolean wyswietlajSzczegolySprzedazy, boolean odbierajZKolktor) {
        return new ProductTableModel8(translator, callback, locator,
                szukamCeny, formatter, log,
                wyswietlajSzczegolySprzedazy, odbierajZKolktor);
    }

    /**
     * Any BarcodeUiException from CategoryFactory.createListEditor propagates unchanged.
     */
    public static BarcodeFormatStore2 createKeyResolver(
            CurrencyCatalog formatter, Logger2 log)
            throws BarcodeUiException {
        return CategoryFactory.createListEditor(formatter, log);
    }

    public static Sale createProcessor(
            Receipt14 ICartDelegate5, Importer pakieciarz,
            ProductTable3 barcodeTableModel, BarcodeFormatStore bufoFormats,
            ArticleLookup brokerZadan, CurrencyCatalog formatter,
            UnitNameSource metadata, VatRateSource detailRateCache,
            ProductCodeList locator, Logger2 log, ConfigurableLabel processLabel) {
        return new ProductEditorImpl(ICartDelegate5,
                pakieciarz, barcodeTableModel, bufoFormats, brokerZadan,
                formatter, metadata, detailRateCache, locator, log,
                processLabel);
    }

    /**
     * Declares the broad throws Exception, so every caller must catch or declare Exception.
     */
    public static ReceiptSummary5 createSlot(FieldAccessor bufoFormatSelectedRow,
            boolean hasDiscountCard, INumber ilosc,
            UnitName uiPlWartoscPodmOrgName,
            ArrayList promoProviders,
            BarcodeFormatStore bufoFormats, int indexUnderlyingDetail) throws Exception {
        return new ProductInfo9(bufoFormatSelectedRow,
                hasDiscountCard, ilosc, uiPlWartoscPodmOrgName,
                promoProviders, bufoFormats,
                indexUnderlyingDetail);
    }

    /**
     * Passes configurableLabel as the second constructor argument, ahead of bufoFormats, although
     * it is the last parameter here. createBuilderWithParent puts parentDiscountProcessor in that
     * second place and moves the label to third.
     */
    public static DeviceStore createBuilder(Importer pakieciarz,
            BarcodeFormatStore bufoFormats, ArticleLookup brokerZadan, Logger2 log,
            CurrencyCatalog formatter, UnitNameSource unitNameSource,
            VatRateSource vatRateSource, ProductCodeList locator,
            ConfigurableLabel configurableLabel) throws ProductSaveException {
        return new ProductListEditorImpl(pakieciarz, configurableLabel,
                bufoFormats, brokerZadan, log, formatter, unitNameSource,
                vatRateSource, locator);
    }

    public static DeviceStore createBuilderWithParent(Importer pakieciarz,
            ProductTable3 parentDiscountProcessor,
            BarcodeFormatStore bufoFormats, ArticleLookup brokerZadan, Logger2 log,
            CurrencyCatalog formatter, UnitNameSource unitNameSource,
            VatRateSource vatRateSource, ProductCodeList locator,
            ConfigurableLabel configurableLabel) throws ProductSaveException {
        return new ProductListEditorImpl(pakieciarz,
                parentDiscountProcessor, configurableLabel, bufoFormats,
                brokerZadan, log, formatter, unitNameSource,
                vatRateSource, locator);
    }

    public static ProductTable3 createDecorator(
            ProductTable3 brokerGoodsDetail) {
        return new DelegatingProductTable(brokerGoodsDetail);
    }

    public static ReportContext createAdapter(
            ItemSource6 discountProcessor) {
        return new ProductGroupList(discountProcessor);
    }

    public static ProductTableModel9 createHandle(
            ProductTable3 viewFactory) {
        // Builds the same ProductTableModel9 from a ProductTable3 as createCollection does.
        return new ProductTableModel9(viewFactory);
    }

    public static PrintableSection createProvider(
            ReceiptModel2 pakietAktywujacyUaktywniony) {
        return new ProductGroupCollection(pakietAktywujacyUaktywniony);
    }
}
