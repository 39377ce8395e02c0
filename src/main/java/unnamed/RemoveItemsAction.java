package unnamed;

/**
 * Removes rows; once a template is applied to a formula or template, only clearing everything is
 * allowed.
 */
class RemoveItemsAction implements CommandHandler {
	final FormulaDeliveryEditor owner;

	RemoveItemsAction(FormulaDeliveryEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		if (this.owner.templateApplied && (this.owner.document.isFormula() || this.owner.document.isTemplate())) {
			if (this.owner.view.createDialog(
					Messages2.getInstance().getString("ADeliveryVisualEditor.Pytanie"),
					Messages2.getInstance().getString(
							"TVEFormulaDelivery.Po_wybraniu_wzorca_mozna_usunac_wylacznie_wszystkie_pozycje")) == YesNoOption.YES) {
				// After confirmation all items go and a new template may be applied.
				this.owner.clearDocument();
				this.owner.templateApplied = false;
			}
		} else if (this.owner.tableHolder.getTable().getSelectedRow() > -1
				&& this.owner.tableHolder.getTable().getSelectedRow() < this.owner.tableHolder.getTable()
						.getRowCount() - 1
				&& this.owner.tableHolder.getTable().getRowCount() > 0) {
			this.owner.deleteSelectedRows();
		}

	}
}
