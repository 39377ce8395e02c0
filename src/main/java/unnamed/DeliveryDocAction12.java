/*
 * Opens the frame's document list for the numeric code 12.
 */
package unnamed;

class DeliveryDocAction12 implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame m) {
		DocumentListActions.showDocumentList(m, 12);
	}
}
