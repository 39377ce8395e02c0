/*
 * Immutable AutoItem whose stored fields are exposed through getters with other names: getCode
 * returns label, getPrice x, getTax y, getDiscount width, getQuantity height, getTotal padding,
 * getUnit iconPath, getStock margin and getName tooltip. Only getValue, getKind and getDescription
 * return fields whose names match their own.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Immutable item whose kind is fixed by the constructor overload: a String value gives Item, an
 * Pattern3 value gives SubPanelAuto.
 */
class PanelEntry implements AutoItem {

    /**
     * Either a String or a Pattern3, typed as Object; callers check getKind for Item or
     * SubPanelAuto before casting getValue.
     */
    private final Object value;

    private final AutoItemType type;

    private final String label;

    private final String description;

    /**
     * INumber values and strings are kept by reference, so the entry stays unchanged only as far
     * as those objects do.
     */
    private final INumber x;

    private final INumber y;

    private final INumber width;

    private final INumber height;

    private final INumber padding;

    private final String iconPath;

    private final String tooltip;

    private final INumber margin;

    /**
     * Item constructor. The overload is chosen by the static type of value, so a null value must
     * be cast to select one.
     */
    PanelEntry(String value,
               String label,
               String description,
               INumber x,
               INumber y,
               INumber width,
               INumber height,
               INumber padding,
               String iconPath,
               String tooltip,
               INumber margin) {
        this.value = value;
        this.type = AutoItemType.Item;
        this.label = label;
        this.description = description;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.iconPath = iconPath;
        this.tooltip = tooltip;
        this.margin = margin;
    }

    /**
     * SubPanelAuto constructor, otherwise identical to the String overload field by field.
     */
    PanelEntry(Pattern3 value,
               String label,
               String description,
               INumber x,
               INumber y,
               INumber width,
               INumber height,
               INumber padding,
               String iconPath,
               String tooltip,
               INumber margin) {
        this.value = value;
        this.type = AutoItemType.SubPanelAuto;
        this.label = label;
        this.description = description;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.iconPath = iconPath;
        this.tooltip = tooltip;
        this.margin = margin;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public AutoItemType getKind() {
        return this.type;
    }

    @Override
    public String getCode() {
        return this.label;
    }

    @Override
    public INumber getPrice() {
        return this.x;
    }

    @Override
    public INumber getTax() {
        return this.y;
    }

    @Override
    public INumber getDiscount() {
        return this.width;
    }

    @Override
    public INumber getQuantity() {
        return this.height;
    }

    @Override
    public INumber getTotal() {
        return this.padding;
    }

    @Override
    public String getUnit() {
        return this.iconPath;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public INumber getStock() {
        return this.margin;
    }

    @Override
    public String getName() {
        return this.tooltip;
    }

}
