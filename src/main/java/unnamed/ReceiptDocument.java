package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Read-only document view over a field accessor. Setters, clearItems, close and copyFrom do
 * nothing, and several flags always return false. Unreadable fields fall back to "", 0, -1 or
 * false; getDeliveryDriverName falls back to null.
 */
class ReceiptDocument implements Document2 {

    final FieldAccessor accessor;

    ReceiptDocument(FieldAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public String getDocName() {
        try {
            return accessor.getString("DocName");
        } catch (DataException e) {
            return "";
        }
    }

    @Override
    public INumber getQuantity() {
        try {
            return TNumbersFactory.createNumber(accessor.getBigDecimal("Quantity"));
        } catch (DataException e) {
            return TNumbersFactory.ZERO;
        }
    }

    /**
     * -1 marks an unreadable printer id, unlike the 0 used for counters.
     */
    @Override
    public int getPosPrinterId() {
        try {
            return accessor.getInteger("PosPrinterId");
        } catch (DataException e) {
            return -1;
        }
    }

    @Override
    public Value2 getRelatedValue() {
        return null;
    }

    @Override
    public void setTime(CalendarDate date) {
    }

    @Override
    public int getPrinterNumber() {
        try {
            return accessor.getInteger("PrinterNumber");
        } catch (DataException e) {
            return -1;
        }
    }

    @Override
    public CalendarDate getTime() {
        // An unreadable Time gives the current time, so the result can change from call to call.
        try {
            return DateFactory.fromDate(accessor.getDate("Time"));
        } catch (DataException e) {
            return DateFactory.now();
        }
    }

    @Override
    public int getDocDayCounter() {
        try {
            return accessor.getInteger("DocDayCounter");
        } catch (DataException e) {
            return 0;
        }
    }

    @Override
    public void setDocDayCounter(int i) {
    }

    /**
     * Any failure, including an index out of range, gives null.
     */
    @Override
    public Item getItem(int i) {
        try {
            return RemoteFpMapper.structToKitchenItem((FieldAccessor) accessor.getTable("Item").getItem(i));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the stored ItemCount field rather than counting the rows of the Item table, so it may
     * not match what getItem can reach.
     */
    @Override
    public int getItemCount() {
        try {
            return accessor.getInteger("ItemCount");
        } catch (DataException e) {
            return 0;
        }
    }

    @Override
    public void clearItems() {
    }

    @Override
    public boolean isError() {
        try {
            return accessor.getBoolean("Error");
        } catch (DataException e) {
            return false;
        }
    }

    @Override
    public boolean isReturn() {
        try {
            return accessor.getBoolean("Return");
        } catch (DataException e) {
            return false;
        }
    }

    @Override
    public boolean isDeleted() {
        try {
            return accessor.getBoolean("Deleted");
        } catch (DataException e) {
            return false;
        }
    }

    @Override
    public DocumentState getState() {
        return null;
    }

    /**
     * Copies fields into a new struct. Field names here differ in case from the getters (e.g.
     * "printerNumber" against "PrinterNumber"). Read errors are not caught, so one missing field
     * fails the whole copy.
     */
    @Override
    public FieldAccessor toStruct() throws DataException {
        FieldStruct st = new FieldStruct();
        st.setTable("Items", accessor.getTable("Items"));
        st.setTable("ItemsDone", accessor.getTable("ItemsDone"));
        st.setBigDecimal("Quantity", accessor.getBigDecimal("Quantity"));
        st.setInteger("kasaid", accessor.getInteger("kasaid"));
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
        st.setString("DeliveryDriverName", accessor.getString("DeliveryDriverName"));
        st.setBoolean("PrintChangesAfterWeightUpdate", accessor.getBoolean("PrintChangesAfterWeightUpdate"));
        st.setString("PagerNumber", accessor.getString("PagerNumber"));
        return st;
    }

    @Override
    public boolean isSameDocument(Document2 Document) {
        return false;
    }

    @Override
    public void close() {
    }

    @Override
    public void copyFrom(Document2 Document) {
    }

    @Override
    public boolean isChanged() {
        try {
            return accessor.getBoolean("Changed");
        } catch (DataException e) {
            return false;
        }
    }

    @Override
    public boolean containsValue(Value2 value) {
        return false;
    }

    /**
     * Reading stops at the first error; the items read before it are still returned.
     */
    @Override
    public Item[] getItemsDone() {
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
    public String getFullPosOrderNo() {
        try {
            return accessor.getString("FullPosOrderNo");
        } catch (DataException e) {
            return "";
        }
    }

    @Override
    public String getOrderNo() {
        try {
            return accessor.getString("OrderNo");
        } catch (DataException e) {
            return "";
        }
    }

    @Override
    public String getGastroTableNo() {
        try {
            return accessor.getString("GastroTableNo");
        } catch (DataException e) {
            return "";
        }
    }

    @Override
    public String getUserName() {
        try {
            return accessor.getString("UserName");
        } catch (DataException e) {
            return "";
        }
    }

    @Override
    public String getKitchenComment() {
        try {
            return accessor.getString("KitchenComment");
        } catch (DataException e) {
            return "";
        }
    }

    @Override
    public boolean isAllowedReadByKitchenScreen() {
        return false;
    }

    @Override
    public void setAllowedReadByKitchenScreen(boolean flag) {
    }

    @Override
    public boolean isOrderDisplayAllowed() {
        return false;
    }

    @Override
    public boolean isLeavePrintingOrderIfNotChanged() {
        return false;
    }

    @Override
    public void setLeavePrintingOrderIfNotChanged(boolean flag) {
    }

    @Override
    public void resetKitchenCommentChanged() {
    }

    @Override
    public boolean isKitchenCommentChanged() {
        try {
            return accessor.getBoolean("KitchenCommentChanged");
        } catch (DataException e) {
            return false;
        }
    }

    /**
     * The Integer return is autoboxed, so an unreadable field gives 0, never null.
     */
    @Override
    public Integer getReceiptContainerId() {
        try {
            return accessor.getInteger("ReceiptContainerId");
        } catch (DataException e) {
            return 0;
        }
    }

    @Override
    public boolean isOrderDisplaySerialized() {
        return false;
    }

    @Override
    public void setStatus(String string) {
    }

    @Override
    public void setOrderDisplaySerialized(boolean flag) {
    }

    @Override
    public boolean isSendError() {
        return false;
    }

    @Override
    public void setSendError(boolean flag) {
    }

    @Override
    public void setDeliveryDriverName(String string) {
    }

    @Override
    public String getDeliveryDriverName() {
        try {
            return accessor.getString("DeliveryDriverName");
        } catch (DataException e) {
            return null;
        }
    }

    @Override
    public void setPrintChangesAfterWeightUpdate(boolean flag) {
    }

    @Override
    public boolean isPrintChangesAfterWeightUpdate() {
        return false;
    }

    @Override
    public void setPagerNumber(String string) {
    }

    @Override
    public String getPagerNumber() {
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
