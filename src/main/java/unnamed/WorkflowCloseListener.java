package unnamed;

/**
 * Forwards panel actions to a view revalidation and pack; the page must already have a view.
 */
class WorkflowCloseListener
implements
PanelRefresher {

	final WorkflowClosePanel page;

	WorkflowCloseListener(WorkflowClosePanel page) {
		this.page=page;
	}

	@Override
	public void refresh() {
		this.page.view.setEnabled(true);
	}
}
