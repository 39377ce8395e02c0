package unnamed;

import java.util.ArrayList;

/**
 * Default column sets chosen by a numeric table kind, in the "name/width/caption" form of the
 * column editors. Kind 8 is the item table of a return to receipt (RefundColumn names); other kinds
 * have no columns.
 */
class ReportDefaults {

    /** Item table of a return to receipt. */
    static final int RECEIPT_REFUND = 8;

    /**
     * Every column the kind offers.
     */
    static String[] getValues(int kind) {
        ArrayList<String> list = new ArrayList<>();
        if (kind == RECEIPT_REFUND) {
            list.add(RefundColumn.ProductName + "/300/Nazwa");
            list.add(RefundColumn.Barcode + "/120/Kod");
            list.add(RefundColumn.Quantity + "/100/Ilość");
            list.add(RefundColumn.RefundedQuantity + "/100/Ilość zwrócona");
            list.add(RefundColumn.RefundingQuantity + "/100/Ilość zwracana");
            list.add(RefundColumn.Price + "/90/Cena");
            list.add(RefundColumn.RefundValue + "/100/Wartość zwrotu");
            list.add(RefundColumn.DiscountOrginalFromReceipt + "/100/Rabat z paragonu");
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Columns shown by default; every offered column is shown.
     */
    static String[] getLabels(int kind) {
        return getValues(kind);
    }

    /**
     * Column set of the kind, read from the menu configuration under the kind's name with the
     * default columns when none are stored; without the sale window's settings (the settings
     * program, the configurator) the default columns alone.
     */
    static NodeTree createReport(int kind) {
        String name = kind == RECEIPT_REFUND ? "ZwrotDoParagonu" : "Kolumny" + kind;
        if (AppSettings.getInstance() == null) {
            return VisualElementsFactory.createOptionList(name, getLabels(kind));
        }
        return VisualElementsFactory.createOptionList(name, getLabels(kind), AppSettings.getMenuConfig());
    }
}
