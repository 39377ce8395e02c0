package unnamed;

import java.util.ArrayList;

/**
 * Bill data read from the RecItems, RecPackagesSold, RecPackagesReturned and RecVatTable tables of
 * a field accessor, handed out as BillData's items, payments, comments and discounts.
 */
class FiscalRecords implements BillData {

    final FieldAccessor accessor;

    FiscalRecords(FieldAccessor accessor) {
        this.accessor = accessor;
    }

    /**
     * Any exception while reading ends the loop, so the result can be shorter than the table, or
     * empty, instead of failing.
     */
    @Override
    public ArrayList getItems() {
        ArrayList ienu = new ArrayList();

        try {
            ValueList3 list = accessor.getTable("RecItems");

            for (int i = 0; i < list.size(); i++) {
                ienu.add(RemoteFpMapper.wrapItemStruct((FieldAccessor) list.getItem(i)));
            }
        } catch (Exception e) {
            // ignored, returns the entries read so far
        }

        return ienu;
    }

    @Override
    public ArrayList getPayments() {
        ArrayList ienu = new ArrayList();

        try {
            ValueList3 list = accessor.getTable("RecPackagesSold");

            for (int i = 0; i < list.size(); i++) {
                ienu.add(RemoteFpMapper.wrapItemStruct((FieldAccessor) list.getItem(i)));
            }
        } catch (Exception e) {
            // ignored, returns the entries read so far
        }

        return ienu;
    }

    @Override
    public ArrayList getComments() {
        ArrayList ienu = new ArrayList();

        try {
            ValueList3 list = accessor.getTable("RecPackagesReturned");

            for (int i = 0; i < list.size(); i++) {
                ienu.add(RemoteFpMapper.wrapItemStruct((FieldAccessor) list.getItem(i)));
            }
        } catch (Exception e) {
            // ignored, returns the entries read so far
        }

        return ienu;
    }

    /**
     * VAT rows are wrapped with wrapPaymentStruct, not wrapItemStruct as the other tables are.
     */
    @Override
    public ArrayList getDiscounts() {
        ArrayList ienu = new ArrayList();

        try {
            ValueList3 list = accessor.getTable("RecVatTable");

            for (int i = 0; i < list.size(); i++) {
                ienu.add(RemoteFpMapper.wrapPaymentStruct((FieldAccessor) list.getItem(i)));
            }
        } catch (Exception e) {
            // ignored, returns the entries read so far
        }

        return ienu;
    }
}
