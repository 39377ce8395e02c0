package unnamed;

/**
 * Edits the document comment, then shows it in the comment field.
 */
class ReloadAction3 implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   ReloadAction3(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      owner.editComment();
      owner.commentField.setText(owner.documentHolder.getCurrent());
   }
}
