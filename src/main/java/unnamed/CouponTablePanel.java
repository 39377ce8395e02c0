/*
 * Builds a scrollable, single-selection coupon table whose third column shows a percentage value
 * for percentage-coupon redemption rules and a plain value for other rules. The constructor only
 * prepares the scroll pane. layoutContents must be called afterwards to place it in the panel,
 * centred with a small bottom margin.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

class CouponTablePanel extends JPanel {
	private JScrollPane scrollPane;

	CouponTablePanel(ArrayList coupons, RuleType ruleType)
	{
		super ();

		CouponTableModel2 model = new CouponTableModel2 (coupons, new CouponColumn2[] {CouponColumn2.CODE, CouponColumn2.DISCOUNT, CouponColumn2.VALUE});

		// A null ruleType throws NullPointerException in this switch.
		switch (ruleType) {
			case Regula_KuponProcentowyRealizacja:
				model = new CouponTableModel2 (coupons, new CouponColumn2[] {CouponColumn2.CODE, CouponColumn2.DISCOUNT, CouponColumn2.VALUE_PERCENT});
				break;
			default:
				model = new CouponTableModel2 (coupons, new CouponColumn2[] {CouponColumn2.CODE, CouponColumn2.DISCOUNT, CouponColumn2.VALUE});
				break;
		}

		JTable table = new JTable (model);


		// The width and renderer of each column come from the model, looked up by view index.
		for (int i = 0; i < table.getColumnCount (); i++) {
			table.getColumnModel ().getColumn (i).setResizable (true);
			table.getColumnModel ().getColumn (i).setPreferredWidth (model.getColumnWidth (i));
			table.getColumnModel ().getColumn (i).setCellRenderer (model.createRenderer (model.getColumnScale (i)));
		}

		table.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);

		scrollPane = new JScrollPane (table);
		scrollPane.setVerticalScrollBarPolicy (ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		// The height fits at most nine rows plus 23 pixels. With the default 16-pixel row height,
		// 12 coupons give 9 * 16 + 23 = 167 and 3 coupons give 71.
		int n = ((coupons.size () > 9) ? 9 : coupons.size ());

		int height = n * table.getRowHeight () + 23;

		scrollPane.setPreferredSize (new Dimension (model.getTotalWidth (), height));
	}

	public void layoutContents ()
	{
		setLayout (new FlowLayout (FlowLayout.CENTER, 0, 0));
		add (scrollPane);

		setBorder (BorderFactory.createEmptyBorder (0, 0, 5, 0));
	}
}
