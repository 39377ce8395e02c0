/*
 * Extends a receipt item with a discounted price, a precision and two optional related infos, and
 * adds them to the field payload the superclass builds. getFields merges the superclass fields
 * with DiscountedPrice and, when set, the related barcode and label, so the setters must run
 * before getFields is read.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class DiscountedItem extends ReceiptItem6
        implements EditableItem {

    final Invoice invoice;

    public DiscountedItem(Invoice invoice, int id, DiscountType3 discountType, int pscale) {
        super(id, discountType);
        this.invoice = invoice;
        // The pscale argument is kept as the precision that getPrecision reports.
        this.amount = pscale;
    }

    int amount;

    @Override
    public int getPrecision() {
        return amount;
    }

    INumber discountedPrice = null;

    /**
     * The discounted price written to the payload, so getFields needs this called first or it
     * fails on a null price.
     */
    @Override
    public void setDiscountedPrice(INumber price) {
        this.discountedPrice = price;
    }

    @Override
    public TreeNodeState withState(boolean active) {
        // Ignores the flag and hands back this same item.
        return this;
    }

    @Override
    public FieldAccessor getFields() {
        FieldAccessor q = super.getFields();

        FieldStruct u = new FieldStruct();
        u.setBigDecimal("DiscountedPrice", discountedPrice.asBigDecimal());

        // Each optional field is read in its own try, so a failure reading the barcode is printed
        // and still lets the label and the merge go ahead.
        try {
            if (itemRelatedInfo2 != null) {
                u.setString("ItemRelatedInfo", itemRelatedInfo2.getBarcode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (itemRelatedInfoExt != null) {
                u.setString("ItemRelatedInfoExt", itemRelatedInfoExt.getLabel());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DataUtils.merge(q, u);
    }

    ItemCode itemRelatedInfo2 = null;

    @Override
    public ItemCode getUnit() {
        return itemRelatedInfo2;
    }

    public void setItemRelatedInfo2(ItemCode itemRelatedInfo2) {
        this.itemRelatedInfo2 = itemRelatedInfo2;
    }

    Named2 itemRelatedInfoExt = null;

    public void setItemRelatedInfoExt(Named2 itemRelatedInfoExt) {
        this.itemRelatedInfoExt = itemRelatedInfoExt;
    }
}
