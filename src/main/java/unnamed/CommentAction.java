/*
 * Toolbar command that runs comment editing, then copies the resulting current comment into the
 * editor's read-only comment field.
 */
package unnamed;

class CommentAction implements CommandHandler {
		final PriceMarkdownTransferEditor owner;

		CommentAction( PriceMarkdownTransferEditor g ) {
			this.owner = g;

		}

		@Override
		public void execute( BaseMainAppFrame frame ) {
			owner.editComment();
			owner.commentField.setText( owner.documentHolder.getCurrent() );
		}
	}
