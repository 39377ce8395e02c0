/*
 * Command that only asks the owning external delivery editor to save its comment; the context
 * frame is ignored.
 */
package unnamed;

class DeliveryRefreshAction implements CommandHandler {
    final ExternalDeliveryEditor owner;

    DeliveryRefreshAction(ExternalDeliveryEditor owners) {
        owner = owners;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        owner.saveComment();
    }
}
