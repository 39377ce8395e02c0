package unnamed;

/**
 * Command adapter for the lot view: forwards execution to the owning editor's onOpen.
 */
class OwnerCallback implements CommandHandler {

    final InternalIssueEditor owner;

    OwnerCallback(InternalIssueEditor aOwner) {
        owner = aOwner;
    }

    public void execute(BaseMainAppFrame ctx) {
        // The frame argument is ignored; only the owner is used.
        owner.onOpen();
    }
}
