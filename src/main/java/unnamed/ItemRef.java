/*
 * Pairs an item key with an index. The constructor's null assignments are replaced at once by the
 * given values.
 */
package unnamed;

class ItemRef {
    Value2 item;
    Integer index;

    final DeliveryDocumentEditor editor;


    public ItemRef(DeliveryDocumentEditor editor, Value2 item, Integer index) {

        this.editor = editor;
        this.item = null;
        this.index = null;

        this.item = item;
        this.index = index;
    }


    public Value2 getItem() {
        return this.item;
    }


    public Integer getIndex() {
        return this.index;
    }
}
