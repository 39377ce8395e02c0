package unnamed;

/**
 * Resets the view, then fills the comment field with the single-lot flag and the source number,
 * joined by ";".
 */
class ReloadAction3 implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   ReloadAction3(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      owner.reset();
      owner.commentField.setText(owner.documentHolder.isSingleLot() + ";" + owner.documentSource.getNumber());
   }
}
