/*
 * Expands or collapses a RuleDetailPanel when its button is pressed, rebuilding the panel's item
 * list from scratch each time. The expanded flag lives on the owning panel, so the panel and this
 * listener share it, and the panel starts collapsed. Revalidation is posted to the event queue
 * through DetailRevalidateTask so it runs after this event has finished.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class DetailToggleListener implements ActionListener {
	final KeyboardButton toggleButton;
	final JPanel collapsedPanel;
	final JPanel expandedPanel;
	final LoyaltySummaryCloser refresher;
	final RuleDetailPanel owner;

	DetailToggleListener (RuleDetailPanel ruleDetailPanel, KeyboardButton expandBtn, JPanel titlePanel, JPanel listPanel, LoyaltySummaryCloser refresher)
	{
		owner = ruleDetailPanel;
		this.toggleButton = expandBtn;
		this.collapsedPanel = titlePanel;
		this.expandedPanel = listPanel;
		this.refresher = refresher;
	}

	@Override
	public void actionPerformed (ActionEvent e)
	{
		// Collapsing leaves only the title row and shows the add icon. Expanding adds the table
		// below the title and shows the remove icon.
		if (owner.expanded) {
			toggleButton.setIcon (IconRegistry.add24.getIcon (70, false));

			owner.itemsPanel.removeAll ();
			owner.itemsPanel.add (collapsedPanel);

			SpringLayoutGrid.makeCompactGrid (owner.itemsPanel,
			                                  owner.itemsPanel.getComponentCount () , 1,
			                                  0, 0, 0, 0);
			owner.expanded = false;
		}
		else {
			toggleButton.setIcon (IconRegistry.remove24.getIcon (70, false));

			owner.itemsPanel.removeAll ();
			owner.itemsPanel.add (collapsedPanel);
			owner.itemsPanel.add (expandedPanel);

			SpringLayoutGrid.makeCompactGrid (owner.itemsPanel,
			                                  owner.itemsPanel.getComponentCount () , 1,
			                                  0, 0, 0, 0);
			owner.expanded = true;

		}

		EventQueue.invokeLater (new DetailRevalidateTask (this));

	}
}
