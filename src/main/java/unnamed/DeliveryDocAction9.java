/*
 * Opens the frame's document list for the numeric code 9.
 */
package unnamed;

class DeliveryDocAction9 implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) {
		DocumentListActions.showDocumentList(a, 9);
	}
}
