package unnamed;

/**
 * Forwards panel actions to a view update; the page must already have a view.
 */
class WorkflowCloseListener
implements
PanelCallback {

	final WorkflowClosePanel page;

	WorkflowCloseListener(WorkflowClosePanel page) {
		this.page=page;
	}

	@Override
	public void onAction() {
		this.page.view.update(true);
	}
}
