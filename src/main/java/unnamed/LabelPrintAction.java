/*
 * Command that prints the editor's label buffer. A FormatException is shown in an info box titled
 * with the label-print error text and then logged.
 */
package unnamed;

class LabelPrintAction implements CommandHandler {
	final ExternalDeliveryEditor editor;

	LabelPrintAction(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void execute(BaseMainAppFrame owner) {
		try {
			editor.printLabelBuffer();
		} catch (FormatException e) {
			editor.session
					.showInfo(
							DeliveryMessages
									.getInstance()
									.getString(
											"TVEExternalDelivery.Blad_podczas_wydruku_etykiet"),
							e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
}
