/*
 * Labeled entry that holds a caption, a panel view and a document form; getSource returns a new
 * DeleteDocumentAction, which checks the view's visibility before it acts on the form.
 */
package unnamed;

class DeleteDocumentElement implements Labeled {

    private String caption;
    PanelView documentItem;
    AbstractDocumentForm abstractDialog;

    DeleteDocumentElement(String caption, final PanelView documentItem, final AbstractDocumentForm abstractDialog) {
        this.caption = caption;
        this.documentItem = documentItem;
        this.abstractDialog = abstractDialog;
    }

    @Override
    public CommandHandler getSource() {
        return new DeleteDocumentAction(this);
    }

    @Override
    public String getLabel() {
        return caption;
    }
}
