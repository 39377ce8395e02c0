/*
 * Responds to an action by listing the owner's claim or order status options in a SelectionPanel.
 * It preselects the owner's current documentFilter ids, or every option when none are stored. It
 * shows the panel through the owner's context, copies a changed, non-empty selection back into
 * documentFilter.selectedIds, and then reloads the owner's documents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class StatusSelectionListener implements ActionListener {
	final DocumentListPanel2 owner;

	StatusSelectionListener(DocumentListPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The claim filter is checked first, so its options win if both filters are on. Each
		// element is cast below to a String[] row whose first entry is the status id.
		ArrayList l = null;
		
		if(owner.isClaimFilter()) {
			l = owner.getClaimStatusOptions();
		} else if(owner.isOrderFilter()) {
			l = owner.getAllStatusOptions();
		}
		
		String[][] data = new String[l.size()][2];
		for(int i = 0; i < l.size(); i++) {
			data[i] = (String[])l.get(i);
		}
		
		String[] indexes = null;
		// An empty stored selection preselects all options; with rows whose ids are "1", "2" and
		// "5", indexes becomes {"1","2","5"}.
		if(owner.documentFilter.selectedIds.length == 0) {
			indexes = new String[l.size()];
			for(int i = 0; i < l.size(); i++) {
				indexes[i] = ((String[])l.get(i))[0].toString();
			}
		} else {
			indexes = new String[owner.documentFilter.selectedIds.length];
			for(int i = 0; i < owner.documentFilter.selectedIds.length; i++) {
				indexes[i] = String.valueOf(owner.documentFilter.selectedIds[i]);
			}
		}

		String title = "";
		if(owner.isClaimFilter()) {
			title = "Wybierz status reklamacji";
		} else {
			title = "Wybierz status zamówienia";
		}
		
		SelectionPanel panel = new SelectionPanel(
				owner.context,
				data,
				indexes,
				false,
				false,
				title,
				"Status",
				owner.themeIcons.getKeyJ(),
				owner.themeIcons.getKeyN(),
				owner.themeIcons.getKeyE(),
				owner.themeIcons.getKeyF(),
				owner.themeIcons.getIconM(),
				owner.themeIcons.getIconN(),
				owner.themeIcons.getIconA(),
				owner.themeIcons.getIconB(),
				true);
		panel.setShowDeselect(true);

		owner.context.showTabDialog(panel,
				true);
		// Only a changed, non-empty selection replaces selectedIds. An empty one returns before
		// the reload and keeps the old filter, while an unchanged dialog still reloads.
		if (panel.isChanged()) {
			if (panel.getSelected().length == 0) {
				return;
			}
			owner.documentFilter.selectedIds = new int[panel.getSelected().length];
			for (int i = 0; i < panel.getSelected().length; i++) {
				// Each returned id is parsed as a decimal integer; a non-numeric id throws
				// NumberFormatException, and the reload is skipped.
				owner.documentFilter.selectedIds[i] = Integer
						.valueOf(panel.getSelected()[i]);
			}
		}
		owner.reloadDocuments();	
	}
}
