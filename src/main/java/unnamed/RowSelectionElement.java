/*
 * Labeled entry holding a caption, a split table and an editor; getSource builds a
 * RowSelectionAction, which checks the table's header selection before asking the editor to delete
 * rows.
 */
package unnamed;

class RowSelectionElement implements Labeled {

    private String caption;
    SplitTablePanel table;
    DeliveryVisualEditor editor;

    RowSelectionElement(String caption, final SplitTablePanel table, final DeliveryVisualEditor editor) {
        this.caption = caption;
        this.table = table;
        this.editor = editor;
    }

    @Override
    public CommandHandler getSource() {
        return new RowSelectionAction(this);
    }

    @Override
    public String getLabel() {
        return caption;
    }
}
