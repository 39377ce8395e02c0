package unnamed;

/**
 * Command that edits the document comment and then shows it again.
 */
class ResetAndRefreshAction implements CommandHandler {
    final ExternalDocumentEditor owner;	

    ResetAndRefreshAction(ExternalDocumentEditor owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void execute(BaseMainAppFrame frame) {
        // The edit runs first so the field shows the comment from after the edit.
        owner.editComment();

        // Ponownie pobierz komentarz
        owner.commentField.setText(owner.documentHolder.getCurrent());
    }         
}
