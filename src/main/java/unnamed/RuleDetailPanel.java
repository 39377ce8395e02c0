/*
 * Shows one applied promotion as a titled block. The block has a header with the promoted
 * quantity, the product kind and an expand button, then a table of promotion items that the button
 * shows or hides, then a summary with the total discount and usage count. Multi-pack rules add a
 * line with their first and second thresholds. The constructor builds the children but adds only
 * the title row to itemsPanel, so the table starts hidden, and buildLayout must be called
 * afterwards to put the sections into this panel.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.utilities.numbers.INumber;

class RuleDetailPanel extends JPanel
{
	/**
	 * Rebuilt by DetailToggleListener. It holds the title row and, while expanded, the table row.
	 */
	JPanel itemsPanel    = new JPanel (new SpringLayout ());
	private JPanel summaryPanel  = new JPanel (new SpringLayout ());
	private JPanel multiPackPanel = null;
	/**
	 * Shared with DetailToggleListener. false matches the add icon the button starts with.
	 */
	boolean        expanded       = false;

	public RuleDetailPanel (
			PointsDocument coupon,
			ArrayList userDiscounts,
			INumber promotionItemsQuantity,
			int promotionItemsKind,
			PosWindow posWindow,
			LoyaltySummaryCloser refresher
	)
	{
		super ();

		JPanel listPanel;
		JPanel subTitleLab;

		ProductTableModel5 tableModel = new ProductTableModel5 (userDiscounts, coupon);

		GroupedTable table = new GroupedTable (null, 0);
		table.setModel (tableModel);
		// Sixteen pixels per row matches the per-row height that
		// ProductTableModel5.getPreferredHeight allows for.
		table.setRowHeight (16);
		table.getTableHeader ().setReorderingAllowed (false);
		table.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);

		for (int i = 0; i < table.getColumnCount (); i++) {
			TableColumn column = table.getColumnModel ().getColumn (i);
			column.setPreferredWidth (tableModel.getColumnWidth (i));

			// Each column gets its own renderer so that its alignment from the model can differ.
			DefaultTableCellRenderer tableCellRenderer = new DiscountRuleCellRenderer (this);
			tableCellRenderer.setHorizontalAlignment (tableModel.getColumnAlignment (i));
			column.setCellRenderer (tableCellRenderer);
		}

		// Whole quantities print without decimals and others with three, so 2 shows as 2 and 1.5
		// as 1.500.
		String wartoc = "Produktów w promocji: ilość = " +
				(promotionItemsQuantity.isIntegral () ?
				 promotionItemsQuantity.toStringFormatted ("0") :
				 promotionItemsQuantity.toStringFormatted ("0.000")
				)
				+ ",";

		subTitleLab = new JPanel (new SpringLayout ());
		JLabel qtyLabel = new JLabel (wartoc);

		String typy = "rodzaj produktu = " + promotionItemsKind;
		JLabel typ = new JLabel (typy);

		subTitleLab.add (qtyLabel);
		subTitleLab.add (typ);

		SpringLayoutGrid.makeCompactGrid (subTitleLab,
		                                  subTitleLab.getComponentCount () , 1,
		                                  0, 0, 0, 0);

		JPanel titlePanel = new JPanel (new SpringLayout ());
		titlePanel.add (subTitleLab);

		// Holds the scroll pane. It is not added to itemsPanel here, only by the toggle listener
		// when expanding.
		listPanel = new JPanel (new FlowLayout (FlowLayout.LEFT, 0, 0));

		final JScrollPane scrollPane = new JScrollPane (table);
		final KeyboardButton expandBtn = posWindow.createButtonForSize (IconRegistry.add24, IconPosition.ICON_ON_TOP, 70);
		expandBtn.addActionListener (new DetailToggleListener (this, expandBtn, titlePanel, listPanel, refresher));

		JPanel rightPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT, 10, 0));
		rightPanel.setBorder (BorderFactory.createEmptyBorder (0,20,0,0));
		rightPanel.add (expandBtn);
		titlePanel.add (rightPanel);
		titlePanel.setBorder (BorderFactory.createEmptyBorder (0,0,5,0));

		SpringLayoutGrid.makeCompactGrid (titlePanel,
		                                  1,  titlePanel.getComponentCount (),
		                                  35, 0, 0, 0);

		scrollPane.setVerticalScrollBarPolicy (ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy (ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The scroll pane is sized to the sum of the column widths and the model's capped height.
		scrollPane.setPreferredSize (new Dimension (tableModel.getTotalWidth(), tableModel.getPreferredHeight()));
		listPanel.add (scrollPane);
		itemsPanel.add (titlePanel);

		SpringLayoutGrid.makeCompactGrid (itemsPanel,
		                                  itemsPanel.getComponentCount () , 1,
		                                  0, 5, 0, 0);

		JLabel summaryLabel = new JLabel ("Rabat całkowity: " + coupon.getDiscountTotal().toStringFormatted ("0.00"));
		summaryLabel.setForeground (Color.BLUE);

		summaryPanel.add (summaryLabel);

		JLabel usageLabel = new JLabel (coupon.getCount() + " x użyta promocja");
		usageLabel.setForeground (new Color (35, 167, 0));

		JPanel usagePanel = new JPanel (new FlowLayout (FlowLayout.RIGHT, 22, 0));
		usagePanel.add (usageLabel);
		summaryPanel.add (usagePanel);

		SpringLayoutGrid.makeCompactGrid (summaryPanel,
		                                  1, summaryPanel.getComponentCount (),
		                                  35, 0, 0, 0);

		setBorder (BorderFactory.createTitledBorder (null, coupon.getCardNumber (), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, null, Color.BLUE));

		if (coupon.getRuleType () == RuleType.Regula_Wielopak) {
			String p1 = "";
			String p2 = "";

			// Entries of type 1 give the first threshold and type 2 the second. A later entry of
			// the same type replaces an earlier one, and a missing type leaves its part empty.
			for (RuleParam2 ruleParam: (List <RuleParam2>) coupon.getEntries ())

				switch (ruleParam.getParamType ()) {
					case 1:
						p1 = " I próg: " + ruleParam.getParam1 ();
						break;
					case 2:
						p2 = ", II próg: " + ruleParam.getParam1 ();
						break;
					default:
						break;
				}


			multiPackPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT, 22, 0));
			JLabel label = new JLabel ("w tym: " + p1 + p2);
			label.setForeground (new Color (35, 167, 0));
			multiPackPanel.add (label);
		}
	}

	/**
	 * Must follow the constructor. The multi-pack line is added only for multi-pack rules, below
	 * the items and summary.
	 */
	public void buildLayout()
	{
		setLayout (new SpringLayout ());
		add (itemsPanel);
		add (summaryPanel);

		if (multiPackPanel != null)
			add (multiPackPanel);

		SpringLayoutGrid.makeCompactGrid (this,
		                                  getComponentCount (),
		                                  1, 0, 0, 0, 0);
	}
}
