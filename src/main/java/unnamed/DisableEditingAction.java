package unnamed;

/**
 * Switches the reclamation panel to read-only editing.
 */
class DisableEditingAction implements CommandHandler {

    final ReclamationDocumentPanel owner;

    DisableEditingAction(final ReclamationDocumentPanel owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        owner.setEditingEnabled(false);
    }
}
