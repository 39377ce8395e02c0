/*
 * Describes one field of an input form: its name, type, size, layout values and current text
 * value. getDate parses the value for DATE and DATE_TIME items, and getBoolean accepts only "1" or
 * "0" for NO_YES_COMBO items. setDate and setDateTime write values in the same patterns getDate
 * reads, so a value written by the matching setter can be read back.
 */
package unnamed;

import java.util.List;
import java.util.zip.DataFormatException;

class FormItem {

    private String name;
    private FormItemType type;
    private String value;
    private String defaultValue;
    private int width;
    private int height;
    private int rows;
    private int colSpan;
    private int[] insets;
    private int maxLength;
    private int percentWidth;
    /**
     * Null until setItems is called.
     */
    private List items = null;
    private OperatorSelectionList formatter = null;
    /**
     * -1 until setIndex is called.
     */
    private int index = -1;
    private Object[] options;

    /**
     * Leaves every field at its Java default except index, which stays -1.
     */
    public FormItem() {
    }

    /**
     * Besides the arguments, sets these defaults: empty default value, percentWidth 90, maxLength
     * 20, one row, colSpan 1 and all four insets 0. The value itself stays null until it is set.
     */
    public FormItem(String name, FormItemType type, int width, int height) {
        this.name = name;
        this.type = type;
        this.width = width;
        this.height = height;
        this.defaultValue = "";
        this.options = null;
        this.percentWidth = 90;
        this.maxLength = 20;
        this.rows = 1;
        this.colSpan = 1;
        this.insets = new int[4];
        this.insets[0] = 0;
        this.insets[1] = 0;
        this.insets[2] = 0;
        this.insets[3] = 0;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public FormItemType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * DATE values are day, month and four-digit year separated by hyphens, and DATE_TIME adds
     * hours and minutes after a space. Any other type throws DataFormatException naming the field.
     */
    public CalendarDate getDate() throws DataFormatException, DateException {

        if (type == FormItemType.DATE) {
            return DateFactory.parseWithPattern("dd-MM-yyyy", getValue());
        }
        if (type == FormItemType.DATE_TIME) {
            return DateFactory.parseWithPattern("dd-MM-yyyy HH:mm", getValue());
        }
        throw new DataFormatException(
                NonFoodMessages.getInstance().getString("TFormItem.Pole")
                + name
                + NonFoodMessages.getInstance().getString("TFormItem.nie_jest_typu_Item_DATE"));
    }

    /**
     * Returns true for "1" and false for "0". Any other value, or any item type other than
     * NO_YES_COMBO, throws DataFormatException.
     */
    public boolean getBoolean() throws DataFormatException {

        if (type != FormItemType.NO_YES_COMBO) {
            throw new DataFormatException(
                    NonFoodMessages.getInstance().getString("TFormItem.Pole") + name
                    + NonFoodMessages.getInstance().getString("TFormItem.nie_jest_typu_Item_NO_YES_COMBO"));
        }
        if (getValue().equals("1")) {
            return true;
        }
        if (getValue().equals("0")) {
            return false;
        }

        throw new DataFormatException(
                NonFoodMessages.getInstance().getString("TFormItem.Nieprawidlowa_wartosc_pola") + name + "\":" + getValue());
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Writes only the day, month and year, which matches getDate for DATE items; DATE_TIME items
     * need setDateTime.
     */
    public void setDate(CalendarDate date) {
        this.value = date.format2("dd-MM-yyyy");
    }

    public void setDateTime(CalendarDate date) {
        this.value = date.format2("dd-MM-yyyy HH:mm");
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public OperatorSelectionList getFormatter() {
        return formatter;
    }

    public void setFormatter(OperatorSelectionList formatter) {
        this.formatter = formatter;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Object[] getOptions() {
        return options;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getPercentWidth() {
        return percentWidth;
    }

    public void setPercentWidth(int percentWidth) {
        this.percentWidth = percentWidth;

    }

    /**
     * Returns the stored array itself, so a caller's changes to it affect this item.
     */
    public int[] getInsets() {
        return insets;
    }

    /**
     * The array order is top, left, bottom, right, and a new array replaces the old one.
     */
    public void setInsets(int aTop, int aLeft, int aBottom, int aRight) {
        int[] in = new int[4];
        in[0] = aTop;
        in[1] = aLeft;
        in[2] = aBottom;
        in[3] = aRight;
        this.insets = in;
    }
}
