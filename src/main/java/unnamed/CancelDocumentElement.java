/*
 * Labeled menu entry that holds a caption, a window and an editor; each getSource call builds a
 * new CancelDocumentAction, which reads the window and editor fields directly.
 */
package unnamed;

class CancelDocumentElement implements Labeled {

    private String caption;
    PosWindow dialogPanel;
    DeliveryVisualEditor editor;

    CancelDocumentElement(String caption, final PosWindow dialogPanel, final DeliveryVisualEditor editor) {
        this.caption = caption;
        this.dialogPanel = dialogPanel;
        this.editor = editor;
    }

    @Override
    public CommandHandler getSource() {
        return new CancelDocumentAction(this);
    }

    @Override
    public String getLabel() {
        return caption;
    }
}
