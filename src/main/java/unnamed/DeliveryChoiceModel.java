/*
 * Selection model for DeliveryCellEditor's choice list that works on the editor's fields directly.
 * Choosing an index writes the editor's value, and the list lines are the editor's own items
 * array. Every index is accepted: index 0 clears the value to an empty string, and any other index
 * copies items[index], so an index past the array's end throws ArrayIndexOutOfBoundsException. The
 * remaining members return fixed values.
 */
package unnamed;

class DeliveryChoiceModel implements SelectableItems {

    final DeliveryVisualEditor owner;
    final DeliveryCellEditor editor;

    DeliveryChoiceModel(DeliveryCellEditor cellEditor, DeliveryVisualEditor visualEditor) {

        this.editor = cellEditor;
        this.owner = visualEditor;
    }

    @Override
    public boolean isSelectable(int index) {

        switch (index) {
            case 0:
                editor.value = "";
                return true;

            default:
                editor.value = editor.items[index];
                return true;
        }

    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String[] getLines() {
        // Returns the editor's array itself, not a copy, so later changes to it show up here.
        return editor.items;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean matches(String text, int sampleCount) {
        return false;
    }

    @Override
    public Integer getCount() {
        return null;
    }
    
}
