package unnamed;

/**
 * Item and rule data a coupon was issued for: the item id, the rule id, the item code, the rule
 * name, the text printed under it and the rule's attachment name. A plain coupon carries -1 and
 * empty texts.
 */
class CouponDetailsImpl implements CouponDetails {

    private final int id;
    private final int amount;
    private final String item;
    private final String description;
    private final String index;
    private final String subIndex;

    CouponDetailsImpl(Integer id, int amount, String item, String description, String index, String subIndex) {
        this.id = id == null ? -1 : id.intValue();
        this.amount = amount;
        this.item = item;
        this.description = description;
        this.index = index;
        this.subIndex = subIndex;
    }

    @Override
    public int getCode() {
        return id;
    }

    @Override
    public int getSubCode() {
        return amount;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getDetails() {
        return item;
    }

    @Override
    public String getReference() {
        return index;
    }

    @Override
    public String getAttachmentName() {
        return subIndex;
    }
}
