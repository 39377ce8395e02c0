/*
 * Collapses a RulePanel to its title row or expands it back. It swaps the children of the panel
 * held in parent and defers revalidation of container to RuleRevalidateTask.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class RuleToggleListener implements ActionListener {
	/**
	 * Starts true, matching the remove icon the panel's button starts with.
	 */
	boolean           expanded;
	JPanel          container;
	LoyaltySummaryCloser refresher;
	final RulePanel rulePanel;

	/**
	 * Holds the constructor's itemsPanel argument, which RulePanel passes as itself.
	 */
	private JPanel parent;

	RuleToggleListener(RulePanel rulePanel,JPanel itemsPanel, JPanel container, LoyaltySummaryCloser refresher)
	{
		this.rulePanel = rulePanel;
		this.expanded = true;
		this.parent = itemsPanel;
		this.container= container;
		this.refresher = refresher;
	}

	@Override
	public void actionPerformed (ActionEvent e)
	{
		if (expanded) {
			rulePanel.toggleButton.setIcon (IconRegistry.add24.getIcon (70, false));
			parent.removeAll ();
			parent.add(rulePanel.content);    // content panel

			SpringLayoutGrid.makeCompactGrid (parent,
			                                  parent.getComponentCount () , 1,
			                                  0, 0, 0, 0);
			expanded = false;
		}
		else {
			rulePanel.toggleButton.setIcon (IconRegistry.remove24.getIcon (70, false));
			parent.removeAll ();

			// Children are re-added in the order buildLayout uses: title row, optional table, then
			// details.
			parent.add (rulePanel.content);    // content panel

			if (rulePanel.tablePanel != null)
				parent.add (rulePanel.tablePanel);

			for (JPanel detail: (ArrayList <JPanel>) rulePanel.details)
				parent.add(detail);

			SpringLayoutGrid.makeCompactGrid(parent,
			                                 parent.getComponentCount() , 1,
			                                 0, 0, 0, 0);
			expanded = true;
		}


		EventQueue.invokeLater(new RuleRevalidateTask(this));
	}


}
