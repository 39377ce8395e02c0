/*
 * Shows one loyalty rule: a bold title row with an icon and a collapse button, then an optional
 * coupon table and the rule's detail panels. The constructor prepares the title and button. If
 * setTablePanel is used, it must come before buildLayout, which adds the children to this panel.
 * The button's RuleToggleListener rebuilds this same panel's children and revalidates the parent
 * passed in.
 */
package unnamed;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class RulePanel extends JPanel {
	JPanel      content         = new JPanel (new SpringLayout ());
	KeyboardButton toggleButton    = null;

	private JLabel       titleLabel;
	CouponTablePanel      tablePanel;
	/**
	 * Replaced by the constructor argument. Every element must be a RuleDetailPanel, because
	 * buildLayout casts them.
	 */
	ArrayList            details         = new ArrayList ();

	RulePanel(
			String ruleTitle,
			ArrayList details,
			IconProvider iconProvider,
			PosWindow posWindow,
			LoyaltySummaryCloser refresher,
			JPanel parent
	)
	{
		super ();

		this.details = details;

		titleLabel = new JLabel ("Typ reguły: " + ruleTitle);
		titleLabel.setIcon (iconProvider.getIcon (50, false));
		titleLabel.setForeground (Color.BLACK);
		titleLabel.setFont (new Font (titleLabel.getFont ().getName (), Font.BOLD, 12));

		// Starts with the remove icon because the rule starts expanded.
		toggleButton = posWindow.createButtonForSize (IconRegistry.remove24, IconPosition.ICON_ON_TOP, 70);
		// This panel is passed both as the rule and as the panel whose children the listener
		// swaps.
		toggleButton.addActionListener (new RuleToggleListener (this, this, parent, refresher));
	}

	public void buildLayout ()
	{
		setLayout (new SpringLayout ());

		content.add (titleLabel);

		JPanel buttonPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT, 5, 0));
		buttonPanel.add (toggleButton);
		content.add (buttonPanel);

		content.setBorder (BorderFactory.createEmptyBorder(0, 0, 5, 0));

		SpringLayoutGrid.makeCompactGrid (content,
		                                  1,  content.getComponentCount () ,
		                                  0, 0,  10, 0);
		super.add (content);

		if (tablePanel != null)
			super.add (tablePanel);

		for (RuleDetailPanel detail: (ArrayList <RuleDetailPanel>) details)
			super.add (detail);

		SpringLayoutGrid.makeCompactGrid (this,
		                                  getComponentCount () , 1,
		                                  0, 0, 0, 0);
		super.setBorder (BorderFactory.createEmptyBorder (0, 5, 0, 5));

	}

	public void setTablePanel (CouponTablePanel tablePanel)
	{
		this.tablePanel = tablePanel;
	}
}
