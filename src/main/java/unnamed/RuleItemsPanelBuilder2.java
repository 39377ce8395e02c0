package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/** Klasa budująca panel z tabelą asortymentów objętych regułą
 */
class RuleItemsPanelBuilder2 {

	/** Opisywana reguła promocji
	 */
	protected PromoRule rule = null;
	
	GroupedTable table = null;
	protected ItemTableModel3 tableModel = null;
	
	RuleItemsPanelBuilder2(PromoRule rule){
		this.rule = rule;
	}

	/**
	 * Tworzy róźniącą się w zależności od klasy potomnej tabelę asortymentów z nagłówkiem.
	 * Wysokoś tabeli stała, dlatego panel ma własny suwak i jest sztywnej wysokości.
	 * @return panel z tabelą asortymentów i stopką
	 */
	JPanel buildPanel(){
		JPanel progPanel = new JPanel();
		progPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		// nagłówek tabeli
		JPanel headerPanel = createHeaderPanel();
		// Header and footer share the 780-pixel width so they line up.
		headerPanel.setPreferredSize(new Dimension(780, 28));
		progPanel.add(headerPanel);
		
		// przygotowanie tabeli
		initTable();
		
		// tabela asortymentów
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The scroll pane's width is the sum of the column widths; its height is fixed at 350, and
		// longer lists scroll.
		scrollPane.setPreferredSize(new Dimension(tableModel.getTotalWidth(), 350));
		JPanel tablePanel = new JPanel();
		tablePanel.add(scrollPane);
		progPanel.add(tablePanel);
		
		// stopka tabeli z dodatkowymi informacjami
		JPanel footerPanel = createFooterPanel();
		footerPanel.setPreferredSize(new Dimension(780, 28));
		progPanel.add(footerPanel);

		return progPanel;
	}
	

	/** panel z nagłówkiem
	 */
	protected JPanel createHeaderPanel(){
		JPanel hPanel = new JPanel();
		hPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		
		hPanel.add(new JLabel("Następujące asortymenty będą"));
		
		// A null flag counts as included, so only an explicit false shows "excluded".
		JLabel reason = new JLabel((null == rule.getAllowRepeat() || rule.getAllowRepeat().booleanValue()) ? "uwzględniane" : "wykluczane");
		reason.setForeground(Color.BLUE);
		hPanel.add(reason);
		
		hPanel.add(new JLabel("w regule:"));
		
		return hPanel;
	}


	/** panel stopki z liczbą asortymentów uwzględnianych w regule
	 */
	protected JPanel createFooterPanel(){
		JPanel hPanel = new JPanel();
		hPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));

		hPanel.add(new JLabel("Liczba asortymentów"));
		
		JLabel reason = new JLabel((null == rule.getAllowRepeat() || rule.getAllowRepeat().booleanValue()) ? "uwzględnionych" : "wykluczonych");
		reason.setForeground(Color.BLUE);
		hPanel.add(reason);
		
		hPanel.add(new JLabel("w regule:"));
		hPanel.add(new JLabel(String.valueOf(tableModel.getRowCount())));
		
		return hPanel;
	}


	/** Metoda zwraca kolumny tabeli asortymentów
	 */
	protected ItemColumn[] getColumns(){
		return new ItemColumn[]{ItemColumn.LP, ItemColumn.NAME};
	}

	
	/** metoda zwraca grupy asortymentów objęte regułą
	 */
	protected ArrayList getItems(){
		return rule.getIncludedGroups();
	}	
	

	/** Metoda tworzy model i tabelę asortymentów
	 */
	private void initTable(){
		tableModel = new ItemTableModel3(this, getColumns(), getItems());

		// GroupedTable is created without data; the model set next supplies the rows.
		table = new GroupedTable(null, 0);
		table.setModel(tableModel);
		table.setRowHeight(16);
		
		table.getTableHeader().setReorderingAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// Preferred widths come from the model so they agree with getTotalWidth.
		for (int i = 0; i < table.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
		}
	}

}
