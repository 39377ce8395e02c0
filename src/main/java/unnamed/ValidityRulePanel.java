/*
 * Builds a read-only view of a promotion rule's validity limits. buildPanel stacks four parts in
 * order: a daily limit heading, the hour range, a weekday heading and a row of disabled checkboxes
 * from Pn to Nd. Every value is read from the rule at build time and nothing is written back. Each
 * call creates new components.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/** Panel z datami ważności reguły
 */
class ValidityRulePanel {
	
	/** Opisywana reguła promocji
	 */
	private PromoRule rule = null;
	
	public ValidityRulePanel(PromoRule rule) {
		this.rule = rule;
	}

	/**
	 * Tworzy panel z ograniczeniami ważności reguły.
	 * @return panel z godzinami i dniami tygodnia obowiązywania reguły
	 */
	JPanel buildPanel(){
		JPanel progPanel = new JPanel();
		progPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		// data przez którą reguła obowiązuje
		progPanel.add(createDateLimitPanel());
		
		// przedział czasowy obowiązywania dzień wstecz o północy
		progPanel.add(createValidityRangePanel());
		
		// nagłówek dni tygodnia
		progPanel.add(createWeekdayPanel());

		// zaznaczone dni tygodnia
		progPanel.add(createRuleDaysPanel());

		return progPanel;
	}
	

	/** Metoda zwraca panel nagłówka ograniczenia ważności w dniu
	 */
	private JPanel createDateLimitPanel(){
		JPanel hPanel = new JPanel();
		hPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));

		hPanel.add(new JLabel("Ograniczenie ważności w dniu: "));

		// Fixed 780 by 28 size, so the heading takes a full row in the parent's centered flow
		// layout.
		hPanel.setPreferredSize(new Dimension(780, 28));

		return hPanel;
	}


	/** Metoda zwraca panel z przedziałem godzin ważności reguły
	 */
	private JPanel createValidityRangePanel(){
		JPanel hPanel = new JPanel(new SpringLayout());
		
		// When the rule overlaps, the range is shown as two spans split at midnight instead of one
		// start and end pair.
		boolean overlapping = rule.isOverlapping();
		String t1 = "";
		String t2 = "";
		
		
		// dołożenie do daty ważności czasu wstecz
		if (!overlapping){
			t1 = rule.getStartTimeText();
			t2 = rule.getEndTimeText();
		} else {
			// E.g. with start text 22:00 and end text 06:00, the fields read "00:00 - 06:00" and
			// "22:00 - 24:00"; without overlap the same rule would show 22:00 and 06:00 alone.
			t1 = "00:00 - " + rule.getEndTimeText();
			t2 = rule.getStartTimeText() + " - 24:00";
		}
		
		
		
		JLabel name = new JLabel(!overlapping ? "Ważna od: " : "Ważna w: ");
		name.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		hPanel.add(name);

		// Seven columns instead of five, to fit the longer span text.
		JTextField jtf = new JTextField(!overlapping ? 5 : 7);
		jtf.setForeground(Color.BLUE);
		jtf.setText(t1);
		// Display only; the rule's times cannot be changed here.
		jtf.setEditable(false);
		hPanel.add(jtf);

		JLabel warn = new JLabel(!overlapping ? "Ważna do: " : "Ważna w: ");
		warn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		hPanel.add(warn);

		JTextField jtfw = new JTextField(!overlapping ? 5 : 7);
		jtfw.setForeground(Color.BLUE);
		jtfw.setText(t2);
		jtfw.setEditable(false);
		hPanel.add(jtfw);

		// Four components halved gives two rows of two, each a label beside its field.
		SpringLayoutGrid.makeCompactGrid(hPanel, hPanel.getComponentCount() / 2, 2, 0,0, 0, 5);


		return hPanel;
	}


	/** panel nagłówka harmonogramu dni tygodnia
	 */
	private JPanel createWeekdayPanel(){
		JPanel hPanel = new JPanel();
		hPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		
		hPanel.add(new JLabel("Harmonogram wg dni tygodnia: "));
		
		hPanel.setPreferredSize(new Dimension(780, 28));		
		
		return hPanel;
	}

	/** panel zaznaczonych dni tygodnia
	 */
	private JPanel createRuleDaysPanel(){
		JPanel progPanel = new JPanel();
		
		progPanel.add(new JLabel("Reguła ważna:"));

		// zaznaczone dni tygodnia
		JPanel hPanel = new JPanel(new SpringLayout());
		
		JLabel r1 = new JLabel("Pn");
		r1.setForeground(new Color(0, 168, 0));
		JCheckBox jtf = new JCheckBox("");
		// Weekday indexes run 1 to 7 in label order from Pn to Nd; each checkbox is ticked when
		// the rule contains that index.
		jtf.setSelected(rule.containsIndex(1));
		// Disabled so the schedule can be viewed but not toggled.
		jtf.setEnabled(false);
		hPanel.add(r1);
		hPanel.add(jtf);

		JLabel r2 = new JLabel("Wt");
		r2.setForeground(new Color(0, 168, 0));
		JCheckBox jtfw = new JCheckBox("");
		jtfw.setSelected(rule.containsIndex(2));
		jtfw.setEnabled(false);
		hPanel.add(r2);
		hPanel.add(jtfw);

		JLabel r3 = new JLabel("Śr");
		r3.setForeground(new Color(0, 168, 0));
		JCheckBox jtf3 = new JCheckBox("");
		jtf3.setSelected(rule.containsIndex(3));
		jtf3.setEnabled(false);
		hPanel.add(r3);
		hPanel.add(jtf3);

		JLabel r4 = new JLabel("Cz");
		r4.setForeground(new Color(0, 168, 0));
		JCheckBox jtf4 = new JCheckBox("");
		jtf4.setSelected(rule.containsIndex(4));
		jtf4.setEnabled(false);
		hPanel.add(r4);
		hPanel.add(jtf4);

		JLabel r5 = new JLabel("Pt");
		r5.setForeground(new Color(0, 168, 0));
		JCheckBox jtf5 = new JCheckBox("");
		jtf5.setSelected(rule.containsIndex(5));
		jtf5.setEnabled(false);
		hPanel.add(r5);
		hPanel.add(jtf5);

		JLabel r6 = new JLabel("Sb");
		r6.setForeground(new Color(0, 168, 0));
		JCheckBox jtf6 = new JCheckBox("");
		jtf6.setSelected(rule.containsIndex(6));
		jtf6.setEnabled(false);
		hPanel.add(r6);
		hPanel.add(jtf6);

		JLabel r7 = new JLabel("Nd");
		r7.setForeground(new Color(0, 168, 0));
		JCheckBox jtf7 = new JCheckBox("");
		jtf7.setSelected(rule.containsIndex(7));
		jtf7.setEnabled(false);
		hPanel.add(r7);
		hPanel.add(jtf7);
		
		// All fourteen labels and checkboxes go in one row, fourteen columns wide.
		SpringLayoutGrid.makeCompactGrid(hPanel, 1, hPanel.getComponentCount(), 5, 0, 0, 0);
		
		progPanel.add(hPanel);
		
		return progPanel;
	}
}
