/*
 * Adapts one order record, read through a FieldAccessor, to the Document2 interface. Each getter
 * reads a single field by name when called and catches DataException to return a fallback. The
 * field name often differs from the getter's name; for example, isValid reads Return. Items are
 * built from the record's tables by RemoteFpMapper.structToKitchenItem. getPrintData is the one
 * method that lets a DataException escape; it copies a fixed set of fields into a new FieldStruct.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Read-only document view over a field accessor. Setters, reset, finish and addDocument do
 * nothing, and several flags always return false. Unreadable fields fall back to "", 0, -1 or
 * false; getPrinterName (the delivery driver's name) falls back to null.
 */
class ReceiptDocument implements Document2 {

    /**
     * Every getter queries this record at call time; nothing is cached in this class.
     */
    final FieldAccessor accessor;

    ReceiptDocument(FieldAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public String getTitle() {
        try {
            return accessor.getString("DocName");
        } catch (DataException e) {
            return "";
        }
    }

    /**
     * The document's code is its full POS order number.
     */
    @Override
    public String getCode() {
        try {
            return accessor.getString("FullPosOrderNo");
        } catch (DataException e) {
            return "";
        }
    }

    @Override
    public INumber getAmount() {
        try {
            // The amount comes from the Quantity field.
            return TNumbersFactory.createNumber(accessor.getBigDecimal("Quantity"));
        } catch (DataException e) {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public int getCount() {
        try {
            // Reads PosPrinterId, with -1 marking an unreadable field.
            return accessor.getInteger("PosPrinterId");
        } catch (DataException e) {
            return -1;
        }
    }

    @Override
    public Value2 getCurrency() {
        return null;
    }

    @Override
    public void setDate(CalendarDate date) {
    }

    @Override
    public int getIndex() {
        try {
            // Reads PrinterNumber, with -1 when the field is unreadable.
            return accessor.getInteger("PrinterNumber");
        } catch (DataException e) {
            return -1;
        }
    }

    @Override
    public CalendarDate getDate() {
        try {
            // An unreadable Time field yields the current time rather than a fixed value, so two
            // calls can return different dates.
            return DateFactory.fromDate(accessor.getDate("Time"));
        } catch (DataException e) {
            return DateFactory.now();
        }
    }

    @Override
    public int getSize() {
        try {
            // Reads the DocDayCounter field, with 0 when it is unreadable.
            return accessor.getInteger("DocDayCounter");
        } catch (DataException e) {
            return 0;
        }
    }

    @Override
    public void setSize(int i) {
    }

    @Override
    public Item getItem(int i) {
        try {
            // Reads from the Item table, while getItems reads ItemsDone. Any exception, such as a
            // missing table, returns null.
            return RemoteFpMapper.structToKitchenItem((FieldAccessor) accessor.getTable("Item").getItem(i));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        try {
            // The count comes from the ItemCount field, not from the size of either item table, so
            // it need not match getItems().length.
            return accessor.getInteger("ItemCount");
        } catch (DataException e) {
            return 0;
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isModified() {
        try {
            // Reflects the record's Error flag.
            return accessor.getBoolean("Error");
        } catch (DataException e) {
            return false;
        }
    }

    @Override
    public boolean isValid() {
        try {
            // Reflects the record's Return flag.
            return accessor.getBoolean("Return");
        } catch (DataException e) {
            return false;
        }
    }

    @Override
    public boolean isClosed() {
        try {
            // Reflects the record's Deleted flag.
            return accessor.getBoolean("Deleted");
        } catch (DataException e) {
            return false;
        }
    }

    @Override
    public DocumentState getState() {
        return null;
    }

    @Override
    public FieldAccessor getPrintData() throws DataException {
        // Unlike the getters, no fallback applies here: the first missing or unreadable field
        // throws DataException, and no partial struct is returned. Keys are read with the spelling
        // shown. For example, fullPosOrderNo and printerNumber begin in lower case, unlike the
        // FullPosOrderNo and PrinterNumber read by the getters.
        FieldStruct st = new FieldStruct();
        st.setTable("Items", accessor.getTable("Items"));
        st.setTable("ItemsDone", accessor.getTable("ItemsDone"));
        st.setBigDecimal("Quantity", accessor.getBigDecimal("Quantity"));
        st.setInteger("kasaid", accessor.getInteger("kasaid"));
        // dokid is copied as an identifier from the raw value rather than as a typed field.
        st.setIdentifier("dokid", accessor.getValue("dokid"));
        st.setString("fullPosOrderNo", accessor.getString("fullPosOrderNo"));
        st.setString("orderNo", accessor.getString("orderNo"));
        st.setInteger("printerNumber", accessor.getInteger("printerNumber"));
        st.setString("name", accessor.getString("name"));
        st.setString("status", accessor.getString("status"));
        st.setDate("creation", accessor.getDate("creation"));
        st.setBoolean("sendError", accessor.getBoolean("sendError"));
        st.setBoolean("isClose", accessor.getBoolean("isClose"));
        st.setBoolean("isDeleted", accessor.getBoolean("isDeleted"));
        st.setBoolean("isReturn", accessor.getBoolean("isReturn"));
        st.setBoolean("isChanged", accessor.getBoolean("isChanged"));
        st.setInteger("docDayCounter", accessor.getInteger("docDayCounter"));
        st.setString("UserName", accessor.getString("UserName"));
        st.setString("GastroTableNo", accessor.getString("GastroTableNo"));
        st.setString("KitchenComment", accessor.getString("KitchenComment"));
        st.setBoolean("IsAllowedReadByKitchenScreen", accessor.getBoolean("IsAllowedReadByKitchenScreen"));
        st.setBoolean("locIsAllowedOrderDisplay", accessor.getBoolean("locIsAllowedOrderDisplay"));
        st.setBoolean("LeavePrintingOrderIfNotChanged", accessor.getBoolean("LeavePrintingOrderIfNotChanged"));
        st.setInteger("ReceiptContainerId", accessor.getInteger("ReceiptContainerId"));
        st.setBoolean("isOrderDisplaySerialized", accessor.getBoolean("isOrderDisplaySerialized"));
        // The same field that getPrinterName returns.
        st.setString("DeliveryDriverName", accessor.getString("DeliveryDriverName"));
        st.setBoolean("PrintChangesAfterWeightUpdate", accessor.getBoolean("PrintChangesAfterWeightUpdate"));
        st.setString("PagerNumber", accessor.getString("PagerNumber"));
        return st;
    }

    @Override
    public boolean canAccept(Document2 Document) {
        return false;
    }

    @Override
    public void finish() {
    }

    @Override
    public void addDocument(Document2 Document) {
    }

    @Override
    public boolean isFinished() {
        try {
            // Reflects the record's Changed flag.
            return accessor.getBoolean("Changed");
        } catch (DataException e) {
            return false;
        }
    }

    @Override
    public boolean isPaidBy(Value2 value) {
        return false;
    }

    @Override
    public Item[] getItems() {
        // Builds items from the ItemsDone table. A failure partway returns the items converted
        // before it, and a missing table gives an empty array.
        List vector = new ArrayList();

        try {
            ValueList3 list = accessor.getTable("ItemsDone");

            for (int i = 0; i < list.size(); i++) {
                vector.add(RemoteFpMapper.structToKitchenItem((FieldAccessor) list.getItem(i)));
            }
        } catch (Exception e) {
            // ignored, returns the items read so far
        }

        return (Item[]) vector.toArray(new Item[vector.size()]);
    }

    @Override
    public String getComment() {
        try {
            // Returns the same field as getCode.
            return accessor.getString("FullPosOrderNo");
        } catch (DataException e) {
            return "";
        }
    }

    @Override
    public String getCashier() {
        try {
            // The cashier slot carries the order number.
            return accessor.getString("OrderNo");
        } catch (DataException e) {
            return "";
        }
    }

    @Override
    public String getCustomerName() {
        try {
            // The customer slot carries the table number from GastroTableNo.
            return accessor.getString("GastroTableNo");
        } catch (DataException e) {
            return "";
        }
    }

    @Override
    public String getFooter() {
        try {
            // The footer slot carries UserName.
            return accessor.getString("UserName");
        } catch (DataException e) {
            return "";
        }
    }

    @Override
    public String getHeader() {
        try {
            // The header slot carries KitchenComment.
            return accessor.getString("KitchenComment");
        } catch (DataException e) {
            return "";
        }
    }

    @Override
    public boolean isTraining() {
        return false;
    }

    @Override
    public void setFinished(boolean flag) {
    }

    @Override
    public boolean isRefund() {
        return false;
    }

    @Override
    public boolean isSigned() {
        return false;
    }

    @Override
    public void setSigned(boolean flag) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean isPaid() {
        try {
            // Reflects the record's KitchenCommentChanged flag.
            return accessor.getBoolean("KitchenCommentChanged");
        } catch (DataException e) {
            return false;
        }
    }

    @Override
    public Integer getPrintCount() {
        try {
            // The print count comes from ReceiptContainerId, with 0 when the field is unreadable.
            return accessor.getInteger("ReceiptContainerId");
        } catch (DataException e) {
            return 0;
        }
    }

    @Override
    public boolean isReturned() {
        return false;
    }

    @Override
    public void setComment(String string) {
    }

    @Override
    public void setPaid(boolean flag) {
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public void setReturned(boolean flag) {
    }

    @Override
    public void setTitle(String string) {
    }

    @Override
    public String getPrinterName() {
        try {
            // The printer name slot carries DeliveryDriverName.
            return accessor.getString("DeliveryDriverName");
        } catch (DataException e) {
            return null;
        }
    }

    @Override
    public void setClosed(boolean flag) {
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void setFooter(String string) {
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String toString() {

        return DataDumper.structToString(accessor, "");
    }

    @Override
    public Document2 merge(Document2 Document) {
        return null;
    }
}
