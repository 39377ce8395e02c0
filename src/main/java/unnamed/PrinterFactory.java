/*
 * Static helpers that convert between DeviceType2 and integer codes, build PosPrinter and PosGroup
 * objects from FieldAccessor rows or row lists, and construct the list-model and id-pair objects
 * used elsewhere. PosPrinter uses the two code mappings when reading and writing rows.
 */
package unnamed;

import java.util.ArrayList;

public class PrinterFactory {

    /**
     * Codes 0 to 3 only; every other type gives -1, so LabelScale gives 3 and PriceChecker gives
     * -1.
     */
    public static int typeToCode(DeviceType2 deviceType) {
        switch (deviceType) {
            case PosPrinter:
                return 0;
            case PosAdminBackOffice:
                return 1;
            case MinimarketBackOffice:
                return 2;
            case LabelScale:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Codes 0 to 5 map to types; any other code, including -1, gives Reserved.
     */
    public static DeviceType2 codeToType(int code) {
        switch (code) {
            case 0:
                return DeviceType2.PosPrinter;
            case 1:
                return DeviceType2.PosAdminBackOffice;
            case 2:
                return DeviceType2.MinimarketBackOffice;
            case 3:
                return DeviceType2.LabelScale;
            case 4:
                return DeviceType2.PriceChecker;
            case 5:
                return DeviceType2.AndroBiller;
            default:
                return DeviceType2.Reserved;
        }
    }

    public static PaymentForm5 createPrinter(FieldAccessor from) throws DataException {
        return new PosPrinter(from);
    }

    /**
     * Each item is cast to FieldAccessor; a DataException from any row aborts the whole call with
     * no partial list, and an empty input gives an empty list.
     */
    public static ArrayList printersFrom(ValueList3 list) throws DataException {
        ArrayList printers = new ArrayList();
        for (int index = 0; index < list.size(); index++) {
            printers.add(new PosPrinter((FieldAccessor) list.getItem(index)));
        }

        return printers;
    }

    public static PaymentFormFieldList createPoller(PaymentFormStore2 store) throws ItemCreationException {
        return new CashGroupList(store);
    }

    public static PaymentFormListModel createJob(PaymentFormStore2 store, int index, DeviceType2 deviceType,
            ReceiptPrinter receiptPrinter) throws ItemCreationException {
        return new WorkstationList(store, index, deviceType, receiptPrinter);
    }

    public static DbIdPair createIdPair(FieldAccessor from) throws DataException {
        return new WorkstationGroupLink(from);
    }

    /**
     * Same pattern as printersFrom, building PosGroup objects from the rows.
     */
    public static ArrayList posGroupsFrom(ValueList3 list) throws DetailedException, DataException {
        ArrayList groups = new ArrayList();
        for (int index = 0; index < list.size(); index++) {
            groups.add(new PosGroup((FieldAccessor) list.getItem(index)));
        }

        return groups;
    }

}
