/*
 * Command that passes the owner frame and the editor's parent view to
 * MiniMarketFunctions.createFormula. A DocumentException is logged and then shown in an info box
 * on the owner.
 */
package unnamed;

class ExportAction implements CommandHandler {
	final ExternalDeliveryEditor editor;
	ExportAction(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void execute(BaseMainAppFrame owner) {
		try {
			MiniMarketFunctions.createFormula(owner, editor.parentView);
		} catch (DocumentException e) {
			e.printStackTrace();
			owner.showInfo(e.getMessage(), e.getLocalizedMessage());
		}
	}
}
