package unnamed;

/**
 * Opens the delivery grid only for retail or delivery documents; otherwise it does nothing.
 */
class ConditionalRefreshAction implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   ConditionalRefreshAction(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      if (!owner.isRetailOrDeliveryType())
         return;

      owner.openDeliveryGrid(true);
   }
}
