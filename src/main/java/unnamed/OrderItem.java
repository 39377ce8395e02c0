/*
 * Represents one order line behind the Item interface. It is built from another Item, from an
 * explicit argument list, or from a FieldAccessor record that toDataObject writes back with the
 * same field names. Item accessors map onto fields with different names: getPrice returns the
 * quantity, getQuantity the item id, getTotal the price, and isDiscounted the storno flag. Most
 * fields are final. Quantity, storno, stornoType and the two change flags can be altered after
 * construction by grouping code through the package-private setters and mark methods.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The Item accessor names do not match the stored meaning, so the field comments below name the
 * accessor that exposes each one.
 */
class OrderItem implements Item {
    private final String name;
    private final String abbrevName;
    private final String gastroSetName;
    /**
     * Exposed through getQuantity.
     */
    private final int itemId;
    /**
     * Exposed through isDiscounted and cleared by setStorno when a cancelled line is restored.
     */
    private boolean storno;
    private final boolean formulaItem;
    private final boolean gastroSetItem;
    private final boolean firstGastroSetItem;
    /**
     * Exposed through getLines as the same array, so callers that edit it change this item. It may
     * be null when built from another Item or from the argument constructors.
     */
    private final String[] gastroComments;
    /**
     * Exposed through getTotal.
     */
    private final INumber price;
    private final String description1;
    private final String description2;
    private final String description3;
    private final String description4;
    private final String description5;
    private final String commentsToItem;
    /**
     * Exposed through getPrice and replaced, not added to, by setQuantity.
     */
    private INumber quantity;
    /**
     * Exposed through isGift; markChanged can only set it, never clear it.
     */
    private boolean changed;
    /**
     * Exposed through isManual and set by markChangedOnlyGastroComment.
     */
    private boolean changedOnlyGastroComment;
    private UUID uuid;
    /**
     * Exposed through getAlias; every constructor turns an empty string or the text "null" into
     * null.
     */
    private String parentUuid;
    private String stornoType;
    private int itemOrder;
    private ItemWriteMode itemState;
    private boolean finalized;
    private String commentsToGastroSetItem;
    private NameSource itemType;
    private boolean partialDone;
    /**
     * Exposed through isTaxable; the 25-argument constructor leaves it false.
     */
    private boolean dishByWeight;

    /**
     * Each value is read through the same accessor the getters use for that field, so new
     * OrderItem(x) on an OrderItem copies its values. Arrays and number objects are taken as
     * returned, without copying. The changed flag is not read and starts false.
     */
    OrderItem(Item item) throws DataException {
        quantity = item.getPrice();
        name = item.getCode();
        abbrevName = item.getDisplayName();
        itemId = item.getQuantity();
        storno = item.isDiscounted();
        formulaItem = item.isWeighed();
        gastroSetItem = item.isRefundable();
        firstGastroSetItem = item.isVoid();
        gastroComments = item.getLines();
        price = item.getTotal();
        description1 = item.getUnit();
        description2 = item.getSerialNumber();
        description3 = item.getBarcode();
        description4 = item.getGroup();
        description5 = item.getTaxCode();
        gastroSetName = item.getCategory();
        uuid = item.getUuid();
        parentUuid = item.getAlias();
        stornoType = item.getSku();
        changedOnlyGastroComment = item.isManual();
        itemOrder = item.getPosition();
        commentsToItem = item.getNote();

        // Pusta wartość lub tekst "null" oznacza brak pozycji nadrzędnej
        if ("".equals(parentUuid) || "null".equals(parentUuid)) {
            parentUuid = null;
        }

        itemState = item.getWriteMode();
        finalized = item.isSplit();
        commentsToGastroSetItem = item.getAbbreviation();
        itemType = item.getKind();
        partialDone = item.isSellable();
        dishByWeight = item.isTaxable();
    }

    /**
     * The quantity passes through TNumbersFactory.createNumber. The changed,
     * changedOnlyGastroComment, partialDone and dishByWeight flags all start false.
     */
    OrderItem(int itemId, boolean formulaItem, boolean gastroSetItem,
            boolean firstGastroSetItem, INumber quantity, String name,
            String abbrevName, String[] gastroComments, boolean storno,
            String stornoType, INumber price, String description1,
            String description2, String description3, String description4,
            String description5, String gastroSetName, UUID uuid,
            String parentUuid, int itemOrder, String commentsToItem,
            ItemWriteMode itemState, boolean finalized,
            String commentsToGastroSetItem, NameSource itemType) {
        this.quantity = TNumbersFactory.createNumber(quantity);
        // new String requires a non-null name; a null name throws NullPointerException.
        this.name = new String(name);
        this.abbrevName = abbrevName;
        this.itemId = itemId;
        this.storno = storno;
        this.formulaItem = formulaItem;
        this.gastroSetItem = gastroSetItem;
        this.firstGastroSetItem = firstGastroSetItem;
        this.gastroComments = gastroComments;
        this.price = price;
        this.description1 = description1;
        this.description2 = description2;
        this.description3 = description3;
        this.description4 = description4;
        this.description5 = description5;
        // Likewise a null gastroSetName throws NullPointerException here.
        this.gastroSetName = new String(gastroSetName);
        this.uuid = uuid;
        this.parentUuid = parentUuid;
        this.stornoType = stornoType;
        this.itemOrder = itemOrder;
        this.commentsToItem = commentsToItem;

        // Pusta wartość lub tekst "null" oznacza brak pozycji nadrzędnej
        if ("".equals(this.parentUuid) || "null".equals(this.parentUuid)) {
            this.parentUuid = null;
        }

        this.itemState = itemState;
        this.finalized = finalized;
        this.commentsToGastroSetItem = commentsToGastroSetItem;
        this.itemType = itemType;
    }

    // gdy wiemy, czy dana pozycja ma być ważona
    OrderItem(int itemId, boolean formulaItem, boolean gastroSetItem,
            boolean firstGastroSetItem, INumber quantity, String name,
            String abbrevName, String[] gastroComments, boolean storno,
            String stornoType, INumber price, String description1,
            String description2, String description3, String description4,
            String description5, String gastroSetName, UUID uuid,
            String parentUuid, int itemOrder, String commentsToItem,
            ItemWriteMode itemState, boolean finalized,
            String commentsToGastroSetItem, NameSource itemType,
            boolean dishByWeight) {
        // Delegates every shared value, then sets the one flag the shorter constructor cannot
        // take.
        this(itemId, formulaItem, gastroSetItem, firstGastroSetItem, quantity,
                name, abbrevName, gastroComments, storno, stornoType, price,
                description1, description2, description3, description4,
                description5, gastroSetName, uuid, parentUuid, itemOrder,
                commentsToItem, itemState, finalized, commentsToGastroSetItem,
                itemType);
        this.dishByWeight = dishByWeight;
    }

    /**
     * ItemQuantity, ItemName, ItemId and ItemStorno are read without a presence check. Every other
     * field falls back to a default when absent: false, empty string, ZERO, null, 999, NONE or
     * None.
     */
    OrderItem(FieldAccessor fields) throws DataException {
        this.quantity = TNumbersFactory.createNumber(fields.getBigDecimal("ItemQuantity"));
        this.name = fields.getString("ItemName");
        // When no abbreviation is stored, the full name is used.
        this.abbrevName = fields.hasField("ItemAbbrevName") ? fields.getString("ItemAbbrevName") : this.name;
        this.itemId = fields.getInteger("ItemId");
        this.storno = fields.getBoolean("ItemStorno");

        // The presence checks and reads use the same capitalised names that toDataObject writes.
        if (fields.hasField("IsFormulaItem")) {
            formulaItem = fields.getBoolean("IsFormulaItem");
        } else {
            formulaItem = false;
        }

        if (fields.hasField("IsGastroSetItem")) {
            gastroSetItem = fields.getBoolean("IsGastroSetItem");
        } else {
            gastroSetItem = false;
        }

        if (fields.hasField("IsFirstGastroSetItem")) {
            firstGastroSetItem = fields.getBoolean("IsFirstGastroSetItem");
        } else {
            firstGastroSetItem = false;
        }

        if (fields.hasField("GastroSetName")) {
            gastroSetName = new String(fields.getString("GastroSetName"));
        } else {
            gastroSetName = "";
        }

        // Each table element is cast to String. A non-string element throws ClassCastException.
        if (fields.hasField("GastroComments")) {
            ValueList3 values = fields.getTable("GastroComments");
            
            gastroComments = new String[values.size()];
            
            for (int i = 0; i < gastroComments.length; ++i) {
                gastroComments[i] = (String) values.getItem(i);
            }
        } else {
            // This constructor never leaves the comments null, so a record written from a null
            // array comes back as an empty one.
            gastroComments = new String[0];
        }

        if (fields.hasField("Price")) {
            price = TNumbersFactory.createNumber(fields.getBigDecimal("Price"));
        } else {
            price = TNumbersFactory.ZERO;
        }

        if (fields.hasField("Description1")) {
            description1 = fields.getString("Description1");
        } else {
            description1 = "";
        }

        if (fields.hasField("Description2")) {
            description2 = fields.getString("Description2");
        } else {
            description2 = "";
        }

        if (fields.hasField("Description3")) {
            description3 = fields.getString("Description3");
        } else {
            description3 = "";
        }

        if (fields.hasField("Description4")) {
            description4 = fields.getString("Description4");
        } else {
            description4 = "";
        }

        if (fields.hasField("Description5")) {
            description5 = fields.getString("Description5");
        } else {
            description5 = "";
        }

        // A stored "null" text means no UUID. Malformed text makes UUID.fromString throw
        // IllegalArgumentException.
        if (fields.hasField("UUID")
                && !fields.getString("UUID").equals("null")) {
            this.uuid = UUID.fromString(fields.getString("UUID"));
        } else {
            this.uuid = null;
        }

        if (fields.hasField("ParentUUID")) {
            parentUuid = fields.getString("ParentUUID");
        } else {
            parentUuid = null;
        }

        // The "null" text written by toDataObject for a missing storno type is read back as null.
        if (fields.hasField("StornoType")
                && !"null".equals(fields.getString("StornoType"))) {
            stornoType = fields.getString("StornoType");
        } else {
            stornoType = null;
        }

        if (fields.hasField("ItemOrder")) {
            itemOrder = fields.getInteger("ItemOrder");
        } else {
            // A record without ItemOrder gets position 999.
            itemOrder = 999;
        }

        if (fields.hasField("CommentsToItem")) {
            commentsToItem = fields.getString("CommentsToItem");
        } else {
            commentsToItem = "";
        }

        // Pusta wartość lub tekst "null" oznacza brak pozycji nadrzędnej
        if ("".equals(parentUuid) || "null".equals(parentUuid)) {
            parentUuid = null;
        }

        // NONE is set first so that a missing name keeps it, and valueOf failures below fall back
        // to it.
        itemState = ItemWriteMode.NONE;

        if (fields.hasField("ItemState")) {
            try {
                // An unknown or null state name makes valueOf throw. The exception is caught and
                // the state stays NONE.
                itemState = ItemWriteMode.valueOf(fields.getString("ItemState"));
            } catch (Exception ex) {
                itemState = ItemWriteMode.NONE;
            }
        }

        if (fields.hasField("IsFinalized")) {
            finalized = fields.getBoolean("IsFinalized");
        } else {
            finalized = false;
        }

        if (fields.hasField("CommentsToGastroSetItem")) {
            commentsToGastroSetItem = fields.getString("CommentsToGastroSetItem");
        } else {
            commentsToGastroSetItem = "";
        }

        // The item kind follows the same default-and-fallback pattern as ItemState.
        itemType = NameSource.None;

        if (fields.hasField("ItemType")) {
            try {
                itemType = NameSource.valueOf(fields.getString("ItemType"));
            } catch (Exception ex) {
                itemType = NameSource.None;
            }
        }

        if (fields.hasField("IsChanged")) {
            changed = fields.getBoolean("IsChanged");

        } else {
            changed = false;
        }

        if (fields.hasField("IsChangedOnlyGastroComment")) {
            changedOnlyGastroComment = fields.getBoolean("IsChangedOnlyGastroComment");
        } else {
            changedOnlyGastroComment = false;
        }

        if (fields.hasField("IsPartialDone")) {
            partialDone = fields.getBoolean("IsPartialDone");
        } else {
            partialDone = false;
        }

        if (fields.hasField("IsDishByWeight")) {
            dishByWeight = fields.getBoolean("IsDishByWeight");
        } else {
            dishByWeight = false;
        }
    }

    /**
     * Exposed as getCode; the grouping code builds its map key from this value.
     */
    @Override
    public String getCode() {
        return this.name;
    }

    /**
     * Returns the quantity, not the unit price. The grouping code sums these values when merging
     * lines, for example 2 + 1 gives 3.
     */
    @Override
    public INumber getPrice() {
        return this.quantity;
    }

    /**
     * Writes the same field names the FieldAccessor constructor reads, so a round trip keeps the
     * item; null uuid, parentUuid and stornoType are written as the text "null" by String.valueOf,
     * and the reader turns that text back into null.
     */
    public FieldAccessor toDataObject() {
        // The field names match the reader's, and optional fields are always written, so a re-read
        // gets the written values rather than the reader defaults.
        FieldStruct result = new FieldStruct();

        result.setBigDecimal("ItemQuantity", this.quantity.asBigDecimal());
        result.setString("ItemName", this.name);
        result.setString("ItemAbbrevName", this.abbrevName);
        result.setInteger("ItemId", this.itemId);
        result.setBoolean("ItemStorno", this.storno);
        result.setBoolean("IsFormulaItem", this.formulaItem);
        result.setBoolean("IsGastroSetItem", this.gastroSetItem);
        result.setBoolean("IsFirstGastroSetItem", this.firstGastroSetItem);

        // GastroComments is written only when the array is non-null; the reader then supplies an
        // empty array.
        if (gastroComments != null) {
            StructValue gastroCommentsList = new StructValue(DataType4.STRING);

            for (int i = 0; i < this.gastroComments.length; i++) {
                try {
                    // A failing comment is printed and skipped, so the list written can be shorter
                    // than the array.
                    gastroCommentsList.add(gastroComments[i]);
                } catch (DataException e) {
                    e.printStackTrace();
                }
            }
            result.setTable("GastroComments", gastroCommentsList);
        }
        // price, itemState and itemType must be non-null here, since asBigDecimal and name() are
        // called on them.
        result.setBigDecimal("Price", this.price.asBigDecimal());
        result.setString("GastroSetName", this.gastroSetName);
        result.setString("Description1", this.description1);
        result.setString("Description2", this.description2);
        result.setString("Description3", this.description3);
        result.setString("Description4", this.description4);
        result.setString("Description5", this.description5);
        // String.valueOf writes a null value as the text "null", which the reader turns back into
        // null.
        result.setString("UUID", String.valueOf(this.uuid));
        result.setString("ParentUUID", String.valueOf(this.parentUuid));
        result.setString("StornoType", String.valueOf(this.stornoType));
        result.setInteger("ItemOrder", this.itemOrder);
        result.setString("CommentsToItem", this.commentsToItem);
        result.setString("ItemState", this.itemState.name());
        result.setBoolean("IsFinalized", this.finalized);
        result.setString("CommentsToGastroSetItem", this.commentsToGastroSetItem);
        result.setString("ItemType", this.itemType.name());
        result.setBoolean("IsChanged", this.changed);
        result.setBoolean("IsChangedOnlyGastroComment", this.changedOnlyGastroComment);
        result.setBoolean("IsPartialDone", this.partialDone);
        result.setBoolean("IsDishByWeight", this.dishByWeight);

        return result;
    }

    /**
     * Returns the item id rather than an amount.
     */
    @Override
    public int getQuantity() {
        return this.itemId;
    }

    /**
     * Returns the storno flag.
     */
    @Override
    public boolean isDiscounted() {
        return this.storno;
    }

    /**
     * Returns the changed flag.
     */
    @Override
    public boolean isGift() {
        return this.changed;
    }

    void markChanged() {
        this.changed = true;
    }

    void markChangedOnlyGastroComment() {
        this.changedOnlyGastroComment = true;
    }

    /**
     * Stores the given reference as is, with no copy through TNumbersFactory.
     */
    void setQuantity(INumber quantity) {
        this.quantity = quantity;
    }

    void setStorno(boolean storno) {
        this.storno = storno;
    }

    void setStornoType(String stornoType) {
        this.stornoType = stornoType;
    }

    /**
     * Deep-copies the gastro comments so edits to the clone's array do not reach this item; the
     * flag-taking constructor keeps dishByWeight, and changed, changedOnlyGastroComment and
     * partialDone are copied by hand because no constructor takes them. A null comment element throws
     * NullPointerException here.
     */
    public OrderItem cloneItem() {
        String[] comments = null;

        if (this.gastroComments != null) {
            comments = new String[this.gastroComments.length];
            for (int i = 0; i < this.gastroComments.length; i++) {
                // new String throws NullPointerException on a null element.
                comments[i] = new String(gastroComments[i]);
            }
        }

        final OrderItem result = new OrderItem(itemId, formulaItem,
                gastroSetItem, firstGastroSetItem, quantity, name, abbrevName,
                comments, storno, stornoType, price, description1,
                description2, description3, description4, description5,
                gastroSetName, uuid, parentUuid, itemOrder, commentsToItem,
                itemState, finalized, commentsToGastroSetItem, itemType,
                dishByWeight);
        // These three flags are set after construction because no constructor takes them.
        result.changed = this.changed;
        result.changedOnlyGastroComment = this.changedOnlyGastroComment;
        result.partialDone = this.partialDone;

        return result;
    }

    /**
     * Returns the formula-item flag; the grouping code collects a run of such lines after the line
     * before them.
     */
    @Override
    public boolean isWeighed() {
        return formulaItem;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    @Override
    public String[] getLines() {
        return this.gastroComments;
    }

    /**
     * Returns the price, while getPrice returns the quantity.
     */
    @Override
    public INumber getTotal() {
        return this.price;
    }

    @Override
    public String getUnit() {
        return this.description1;
    }

    @Override
    public String getSerialNumber() {
        return this.description2;
    }

    @Override
    public String getBarcode() {
        return this.description3;
    }

    @Override
    public String getGroup() {
        return this.description4;
    }

    @Override
    public String getTaxCode() {
        return this.description5;
    }

    /**
     * Returns the gastro set name.
     */
    @Override
    public String getCategory() {
        return this.gastroSetName;
    }

    /**
     * Returns the gastro-set-item flag; the grouping code attaches a run of such lines to the
     * preceding set name line.
     */
    @Override
    public boolean isRefundable() {
        return this.gastroSetItem;
    }

    @Override
    public UUID getUuid() {
        return this.uuid;
    }

    /**
     * Returns the parent UUID text, already normalised to null when empty or "null".
     */
    @Override
    public String getAlias() {
        return this.parentUuid;
    }

    /**
     * Returns the storno type; the grouping code compares it with "Normal".
     */
    @Override
    public String getSku() {
        return this.stornoType;
    }

    /**
     * Carriage returns and line feeds are stripped from each comment, and every comment is
     * followed by ", ", including the last. The name passes through StringUtils.truncate with 15
     * and is left-aligned in at least 15 columns. The quantity, formatted with the pattern "0.000"
     * and trimmed, is right-aligned in 7 columns.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        if (gastroComments != null) {
            for (String comment : gastroComments) {
                result.append(comment.replace("\r", "").replace("\n", "")
                        + ", ");
            }
        }

        return String.format(
                "%-15s x %7s attr: %s UUID: %s ParentUUID: %s ItemState: %s",
                StringUtils.truncate(this.name, 15),
                this.quantity.toStringFormatted("0.000").trim(),
                result,
                this.uuid,
                this.parentUuid,
                this.itemState);
    }

    /**
     * Returns the comments-only-changed flag.
     */
    @Override
    public boolean isManual() {
        return this.changedOnlyGastroComment;
    }

    /**
     * Returns the position compared by the grouping code before lines are merged.
     */
    @Override
    public int getPosition() {
        return this.itemOrder;
    }

    /**
     * Returns the item remark, which is part of the grouping key.
     */
    @Override
    public String getNote() {
        return this.commentsToItem;
    }

    @Override
    public ItemWriteMode getWriteMode() {
        return this.itemState;
    }

    /**
     * Returns the first-gastro-set-item flag.
     */
    @Override
    public boolean isVoid() {
        return this.firstGastroSetItem;
    }

    /**
     * Returns the finalized flag.
     */
    @Override
    public boolean isSplit() {
        return this.finalized;
    }

    /**
     * Returns the gastro set item comment.
     */
    @Override
    public String getAbbreviation() {
        return this.commentsToGastroSetItem;
    }

    /**
     * Returns the item kind; GastroSetName starts a set group in the grouping code.
     */
    @Override
    public NameSource getKind() {
        return this.itemType;
    }

    /**
     * Returns the partly-done flag.
     */
    @Override
    public boolean isSellable() {
        return this.partialDone;
    }

    /**
     * Returns the dish-by-weight flag.
     */
    @Override
    public boolean isTaxable() {
        return this.dishByWeight;
    }

    /**
     * Returns the abbreviated name.
     */
    @Override
    public String getDisplayName() {
        return this.abbrevName;
    }

	/**
	 * Returns a new clone on each call rather than a stored parent; the parent's UUID text is
	 * available through getAlias.
	 */
	@Override
	public Item getParent() {
		return cloneItem();
	}
}
