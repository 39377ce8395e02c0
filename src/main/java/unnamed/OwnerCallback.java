package unnamed;

/**
 * Command adapter that forwards execution to the owning editor's confirm handler.
 */
class OwnerCallback implements CommandHandler {

    final InternalIssueEditor owner;

    OwnerCallback(InternalIssueEditor aOwner) {
        owner = aOwner;
    }

    public void execute(BaseMainAppFrame ctx) {
        // The frame argument is ignored; only the owner is used.
        owner.onConfirm();
    }
}
