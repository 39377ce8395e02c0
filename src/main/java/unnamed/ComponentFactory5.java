/*
 * Static factory for the product-related editors, lists, selectors and table views, each method
 * calling one constructor and returning the new object. All but createProductEditor pass their
 * arguments through unchanged. Five methods return the WindowHandle interface and two return
 * TveProductListPanel so callers can use its own members.
 */
package unnamed;

import java.util.ArrayList;

public class ComponentFactory5 {

    public static WindowHandle createProductEditor(PosWindow context, boolean valuationEnabled, Sale sale, UiConfiguration cfg, BarcodeReader barcodeReader, ScreenStyles styles, boolean kitchenPrinterNamesEnabled, boolean vatParallelCoupon, MonitoringBuilder changeLog, boolean officeConjunction) throws DocumentException, MessageException {
        // The trailing true is the only value this factory supplies itself; DocumentException and
        // MessageException propagate from the ProductEditPanel constructor.
        return new ProductEditPanel(context, valuationEnabled, sale, cfg, barcodeReader, styles, kitchenPrinterNamesEnabled, vatParallelCoupon, changeLog, officeConjunction, true);
    }

    public static WindowHandle createGroupEditor(PosWindow context, DeviceStore storage, UiConfiguration cfg, BarcodeReader barcodeScanner, ScreenStyles styles, boolean officeConjuntion, boolean readOnly, MonitoringBuilder changeLogger, EventHandler2 resultHandler) {
        // The three TveProductListPanel overloads are told apart by their argument lists: storage
        // with a change logger here, storage with an item list below, and a trade document for
        // categories.
        return new TveProductListPanel(context, storage, cfg, barcodeScanner, styles, officeConjuntion, readOnly, changeLogger, resultHandler);
    }

    public static TveProductListPanel createGroupEditorWithList(PosWindow context, DeviceStore storage, boolean showPrices, UiConfiguration cfg, BarcodeReader barcodeScanner, ScreenStyles styles, boolean officeConjuntion, boolean readOnly, ArrayList items, boolean enablePrint, boolean multipleSelection, EventHandler2 resultHandler) {
        return new TveProductListPanel(context, storage, showPrices, cfg, barcodeScanner, styles, officeConjuntion, readOnly, items, enablePrint, multipleSelection, resultHandler);
    }

    public static TveProductListPanel createCategoryEditor(PosWindow context, TradeDocument document, boolean showPrices, UiConfiguration cfg, BarcodeReader barcodeScanner, ScreenStyles styles, boolean officeConjuntion, boolean readOnly, EventHandler2 resultHandler) {
        return new TveProductListPanel(context, document, showPrices, cfg, barcodeScanner, styles, officeConjuntion, readOnly, resultHandler);
    }

    public static WindowHandle createPriceList(PosWindow context, BarcodeFormatStore2 source, ScreenStyles styles, boolean officeConjunction, MonitoringBuilder changeLogger) {
        return new CategoryListPanel(context, source, styles, officeConjunction, changeLogger);
    }

    public static WindowHandle createItemSelector(PosWindow context, ProductTableModel9 table, int selectedRowIndex, int categoryLevel, int depositType, boolean officeConjunction, String paramName, boolean doAutoAdd, UiConfiguration cfg) {
        // selectedRowIndex, categoryLevel and depositType are passed through as given, with no
        // range checks here.
        return new ProductFilterPanel(context, table, selectedRowIndex, categoryLevel, depositType, officeConjunction, paramName, doAutoAdd, cfg);
    }

    public static WindowHandle createTableView(PosWindow context, SplitTablePanel splitTable, OptionTableModel optionTable, UiConfiguration cfg, int[] columnWidths) {
        return new ProductSearchPanel(context, splitTable, optionTable, cfg, columnWidths);
    }
}
