/*
 * Plain holder that ties a receipt line kind to a tree node and an index, alongside the owning
 * editor. All fields are set by the constructor.
 */
package unnamed;

class PaymentSlot {

    TreeNode2 document;
    int index;
    ReceiptLineKind line;
    final ReceiptEditor2 editor;

    PaymentSlot(ReceiptEditor2 editor, TreeNode2 document, int idx, ReceiptLineKind entry) {
        this.editor = editor;
        this.document = document;
        this.index = idx;
        this.line = entry;
    }
}
