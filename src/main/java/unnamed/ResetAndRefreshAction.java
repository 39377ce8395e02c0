package unnamed;

/**
 * Command that resets the editor and then shows the comment again.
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
        // Reset runs first so the field shows the comment from after the reset.
        owner.reset();

        // Ponownie pobierz komentarz
        owner.commentField.setText(owner.documentHolder.getCurrent());
    }         
}
