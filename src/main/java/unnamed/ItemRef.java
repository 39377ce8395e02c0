package unnamed;

/**
 * Pairs an item key with its position in the editor's document. Either value may be null.
 */
class ItemRef {
    RecordValue item;
    Integer index;

    final DeliveryDocumentEditor editor;


    public ItemRef(DeliveryDocumentEditor editor, RecordValue item, Integer index) {

        this.editor = editor;
        this.item = null;
        this.index = null;

        this.item = item;
        this.index = index;
    }


    public RecordValue getItem() {
        return this.item;
    }


    public Integer getIndex() {
        return this.index;
    }
}
