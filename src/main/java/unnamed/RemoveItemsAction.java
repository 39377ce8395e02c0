/*
 * Removes lines from a formula document. Once a template is applied to a copied or transferred
 * document, only the whole document can be cleared, after a YES answer, and clearing also resets
 * the template flag. Otherwise the selected rows are deleted when the selection lies within range
 * and above the last row.
 */
package unnamed;

class RemoveItemsAction implements CommandHandler {
	final FormulaDeliveryEditor owner;

	RemoveItemsAction(FormulaDeliveryEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		if (this.owner.templateApplied && (this.owner.getDocument().isCopied() || this.owner.getDocument().isTransferred())) {
			if (this.owner.session.createDialog(
					Messages2.getInstance().getString("ADeliveryVisualEditor.Pytanie"),
					Messages2.getInstance().getString(
							"TVEFormulaDelivery.Po_wybraniu_wzorca_mozna_usunac_wylacznie_wszystkie_pozycje")) == YesNoOption.YES) {
				this.owner.clearDocument();
				this.owner.templateApplied = false;
			}
		} else if (this.owner.tableView.getTable().getSelectedRow() > -1
				&& this.owner.tableView.getTable().getSelectedRow() < this.owner.tableView.getTable()
						.getRowCount() - 1
				&& this.owner.tableView.getTable().getRowCount() > 0) {
			this.owner.deleteSelectedRows();
		}

	}
}
