/*
 * Text entry that pairs a ReceiptOperationType with an editable name and description. copy()
 * returns a separate item with the same value and the current texts, so later setText or setHint
 * calls on either item do not affect the other.
 */
package unnamed;

class NamedValueItem implements TextEntry {
    private ReceiptOperationType value;
    private String name = "";
    private String description = "";

    public NamedValueItem(ReceiptOperationType value, String name, String description) {
        this.value = value;
        // new String needs non-null arguments, so a null name or description throws
        // NullPointerException here.
        this.name = new String(name);
        this.description = new String(description);
    }

    @Override
    public ReceiptOperationType getProduct() {
        return value;
    }

    @Override
    public String getText() {
        return name;
    }

    @Override
    public String getHint() {
        return description;
    }

    @Override
    public void setText(String value) {
        this.name = value;
    }

    @Override
    public void setHint(String description) {
        this.description = description;
    }

    @Override
    public TextEntry copy() {
        return new NamedValueItem(value, name, description);
    }
}
