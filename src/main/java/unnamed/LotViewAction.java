/*
 * Toolbar command bound to "LotView" that simply calls the editor's onOpen.
 */
package unnamed;

class LotViewAction implements CommandHandler {
		final PriceMarkdownTransferEditor owner;

		LotViewAction( PriceMarkdownTransferEditor g ) {
			this.owner = g;

		}

		@Override
		public void execute( BaseMainAppFrame frame ) {
			owner.onOpen();
		}
	}
