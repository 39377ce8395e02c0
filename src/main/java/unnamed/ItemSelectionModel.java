/*
 * Holds a list of strings built from filterNames and the one currently chosen, which starts empty.
 * select takes a value by index and ignores out-of-range indexes, while setCurrent accepts any
 * value. Both set the modified flag, which nothing here ever clears.
 */
package unnamed;

public class ItemSelectionModel implements DocumentNumbering {
    private InvoiceCounter items;
    private String selectedValue;
    private boolean modified;

    final DeliveryVisualEditor table;

    public ItemSelectionModel(DeliveryVisualEditor table0, String[] filterNames) {
        table = table0;
        items = new DefaultStringList();
        selectedValue = "";
        items = new DefaultStringList(filterNames);
    }

    @Override
    public InvoiceCounter getItems() {
        return items;
    }

    @Override
    public void select(int index) {
        if (index < 0 || index >= items.count()) {
            return;
        }
        selectedValue = items.getValue(index);
        modified = true;
    }

    @Override
    public void setCurrent(String value) {
        selectedValue = value;
        modified = true;
    }

    @Override
    public String getCurrent() {
        return selectedValue;
    }

    @Override
    public boolean isModified() {
        return modified;
    }

}
