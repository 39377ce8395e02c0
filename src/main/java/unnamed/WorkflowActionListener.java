/*
 * Handles button actions for a WorkflowClosePanel and reacts only to the close action.
 */
package unnamed;

import java.awt.event.ActionEvent;

class WorkflowActionListener
implements
ActionHandler3 {

	final WorkflowClosePanel page;

	public WorkflowActionListener(WorkflowClosePanel page) {
		this.page=page;
	}

	@Override
	public void handle(String actionInfo, String[] args, ActionEvent e) {
		String actionName = actionInfo;
		// Keeps only the text before the first dash, so DocumentWorkflowUiClose-1 becomes
		// DocumentWorkflowUiClose.
		if (actionName.contains("-")) {
			actionName = actionName.substring(0, actionName.indexOf("-"));
		}
		// Compared ignoring case; setModal(false) closes the page's view, and any other action
		// does nothing.
		if (actionName.compareToIgnoreCase("DocumentWorkflowUiClose") == 0) {
			try {
				if (false) {
					throw (ProcessingException) null;
				}
				this.page.setModal(false);
			} catch (ProcessingException e1) {
				e1.printStackTrace();
			}
		}
	}
}
