/*
 * Shows one daily fiscal report read-only: six labelled header fields in a grid, a four-column
 * table backed by FiscalReportDailyTableModel, and a close button. The constructor only stores its
 * inputs; addListener builds every component into the given window and records that window, so
 * setModal can close it only after addListener has run. refresh routes keyboard input to
 * closeAction, which is also bound to the close button's key. Most other WindowHandle queries
 * return fixed values such as null, false or 640 by 480.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;

public class FiscalReportDailyPanel implements WindowHandle {

	private JLabel cashRegisterLabel;
	private JLabel issueDateLabel;
	private JLabel reportNumberLabel;
	private JLabel receiptCountLabel;
	private JLabel cashierLabel;
	private JLabel reportIdLabel;
	private JTextField reportIdField;
	private JTextField issueDateField;
	private JTextField registerNumberField;
	private JTextField receiptCountField;
	private JTextField cashierField;
	private JTextField reportNumberField;

	private KeyboardButton closeButton = null;

	private JTable table;

	private Key2 closeKey = null;

	/**
	 * Shared key handler: bound to the close button's key in addListener and installed as the
	 * keyboard dispatcher in refresh.
	 */
	private NoOpKeyHandler4 closeAction = new NoOpKeyHandler4(this);

	private PosWindow context = null;

	/**
	 * Used for labels, header fields and the table header; tableFont sets the table cells and row
	 * height.
	 */
	private Font labelFont = null;
	private Font tableFont = null;

	private PanelView window = null;

	private FiscalReportDailyTableModel tableModel;
	 
	
	/**
	 * Source of every displayed value; read only while addListener builds the view.
	 */
	private RuleData	report;

	private WindowHandle parentPanel;

	String reportId;
	
	/**
	 * Stores the arguments only; no component exists until addListener runs, so
	 * getContentComponent returns null before then.
	 */
	public FiscalReportDailyPanel(PosWindow context, Key2 closeKey,  Font buttonAndTitleFont, Font smallLabelFont, String reportId, RuleData report) throws DetailedException, DataException {

		this.closeKey = closeKey;

		this.context = context;
		this.labelFont = smallLabelFont;
		this.tableFont = buttonAndTitleFont;
		this.report = report;
		this.reportId = reportId;
	}

	/**
	 * Ignores the modal flag: closes the recorded window if there is one and clears the reference,
	 * so a repeated call closes nothing.
	 */
	@Override
	public void setModal(boolean modal) throws ProcessingException {
		if (null != window)
			window.close();

		window = null;

		close();
	}

	public void setParent(WindowHandle parent) throws DataException, DetailedException {
		this.parentPanel = parent;
	}
	
	@Override
	public void close() {

	}

	/**
	 * Builds the header grid, the amounts table and the button row, then lays them out as three
	 * stacked rows in the window's container.
	 */
	@Override
	public void addListener(PanelView window) {

		JPanel cashRegisterPanel = new JPanel(new SpringLayout());
		JPanel viewPanel = new JPanel(new SpringLayout());
		JPanel buttonPanel = new JPanel();

		cashRegisterLabel = new JLabel(Messages2.getInstance().getString("TVEFiscalReportDaily.Nazwa_kasy"));
		cashRegisterLabel.setFont(labelFont);

		cashierLabel = new JLabel(Messages2.getInstance().getString("TVEFiscalReportDaily.Kasjer"));
		cashierLabel.setFont(labelFont);

		reportNumberLabel = new JLabel(Messages2.getInstance().getString("TVEFiscalReportDaily.Numer_raportu"));
		reportNumberLabel.setFont(labelFont);

		issueDateLabel = new JLabel(Messages2.getInstance().getString("TVEFiscalReportDaily.Data_wystawienia"));
		issueDateLabel.setFont(labelFont);

		receiptCountLabel = new JLabel(Messages2.getInstance().getString("TVEFiscalReportDaily.Liczba_paragonow"));
		receiptCountLabel.setFont(labelFont);

		reportIdLabel = new JLabel(Messages2.getInstance().getString("TVEFiscalReportDaily.IdRaportu"));
		reportIdLabel.setFont(labelFont);
		
		reportIdField = new JTextField(reportId);
		reportIdField.setFont(labelFont);
		reportIdField.setEditable(false);
		reportIdField.setHorizontalAlignment(SwingConstants.CENTER);
		reportIdField.setBackground(new Color(255,255,224));
		
	    // The cashier defaults to the "Brak" message and becomes the settings' first and last name
	    // joined by a space only when the report's parent rule is not null.
	    String cashier = Messages2.getInstance().getString("TVEFiscalReportDaily.Brak");
	    if (!report.getParentRule().isNull())
	    	cashier = report.getSettings().getFirstName() + " " + report.getSettings().getLastName();
	    	
		cashierField = new JTextField(cashier);
		cashierField.setFont(labelFont);
		cashierField.setEditable(false);
		cashierField.setHorizontalAlignment(SwingConstants.CENTER);
		cashierField.setBackground(new Color(255,255,224));

	    
	    									
		// Formats the report date with day, month, year and time to the second, two spaces apart.
		issueDateField = new JTextField(report.getDate().format2("dd.MM.yyyy  HH:mm:ss"));
		issueDateField.setFont(labelFont);
		issueDateField.setEditable(false);
		issueDateField.setHorizontalAlignment(SwingConstants.CENTER);
		issueDateField.setBackground(new Color(255,255,224));

		registerNumberField = new JTextField(""+report.getKind());
		registerNumberField.setFont(labelFont);
		registerNumberField.setEditable(false);
		registerNumberField.setHorizontalAlignment(SwingConstants.CENTER);
		registerNumberField.setBackground(new Color(255,255,224));

		
		receiptCountField = new JTextField(""+report.getPriority());
		receiptCountField.setFont(labelFont);
		receiptCountField.setEditable(false);
		receiptCountField.setHorizontalAlignment(SwingConstants.CENTER);
		receiptCountField.setBackground(new Color(255,255,224));

		
		// Joins kind and rule with a colon, so kind 3 and rule 15 display as "3:15".
		reportNumberField = new JTextField(report.getKind()+":"+report.getRule());
		reportNumberField.setFont(labelFont);
		reportNumberField.setEditable(false);
		reportNumberField.setHorizontalAlignment(SwingConstants.CENTER);
		reportNumberField.setBackground(new Color(255,255,224));

		
		
		// Pairs are added label first, so each field sits right of the label added before it; for
		// example the cash-register label is shown beside reportIdField.
		cashRegisterPanel.add(cashRegisterLabel);
		cashRegisterPanel.add(reportIdField);

		cashRegisterPanel.add(cashierLabel);
		cashRegisterPanel.add(cashierField);

		cashRegisterPanel.add(issueDateLabel);
		cashRegisterPanel.add(issueDateField);

		cashRegisterPanel.add(reportNumberLabel);
		cashRegisterPanel.add(registerNumberField);
		
		cashRegisterPanel.add(receiptCountLabel);
		cashRegisterPanel.add(receiptCountField);

		cashRegisterPanel.add(reportIdLabel);
		cashRegisterPanel.add(reportNumberField);
		
		// The 6 by 2 grid matches the twelve components added above; adding or removing a pair
		// means changing the row count.
		SpringLayoutGrid.makeCompactGrid(cashRegisterPanel, 6, 2, 10, 9, 10, 10); 

		
		
		
		tableModel = new FiscalReportDailyTableModel(report);

		table = new JTable(tableModel);
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(true);
		
		table.setPreferredScrollableViewportSize(new Dimension(460, 200));
		
		CenteredCellRenderer2 cell = null;
		
		AmountCellRenderer4 cell3 = null;
		
		// The report's flags value is the row index the amount renderers paint pink.
		int higlightedRow = report.getFlags();

		// Assumes the table model supplies at least four columns; getColumn fails for a missing
		// index.
		for (int i=0; i<4 ; i++ ) {
			TableColumn tableColumn = table.getColumnModel().getColumn(i);

			// Column 0 is 100 pixels wide, columns 1 to 3 are 120.
			if ( i == 0 )
				tableColumn.setPreferredWidth(100);
			else
				tableColumn.setPreferredWidth(120);

			if ( i == 0 )
			{
				cell = new CenteredCellRenderer2(this);
				tableColumn.setCellRenderer(cell);
			}
			
			// Each amount column gets its own renderer instance, all carrying the same highlighted
			// row.
			if (i >0){
				cell3 =  new AmountCellRenderer4(this,higlightedRow);
				tableColumn.setCellRenderer(cell3);
			}
				
				
		}
		table.getTableHeader().setReorderingAllowed(false);
		table.setFont(tableFont);
		// Row height is the font size plus 6, so a 14-point font gives 20-pixel rows.
		table.setRowHeight(tableFont.getSize() + 6);
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		table.getTableHeader().setFont(labelFont);

		JScrollPane receiptPanel = new  JScrollPane(table);
		receiptPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		viewPanel.add(receiptPanel);
		SpringLayoutGrid.makeCompactGrid(viewPanel,
				1, 1,
				10, 0,
				10, 10);

		// Both the key binding and the click lead out of this panel: the key goes to closeAction,
		// the click to CloseOnSaveListener.
		closeButton = context.createButton(IconRegistry.close24,IconPosition.ICON_ON_LEFT); 
		closeButton.setText( Messages2.getInstance().getString("TVEFiscalReportDaily.Zamknij"));
		closeButton.bindKeys(closeKey.getKeyCode(), closeAction,closeKey.getKeyName());
		closeButton.addActionListener(new CloseOnSaveListener(this));

		buttonPanel.add(closeButton);

		window.getContainer().setLayout(new SpringLayout());
		window.getContainer().add(cashRegisterPanel);
		window.getContainer().add(viewPanel);
		window.getContainer().add(buttonPanel);

		// Three rows in one column: the header grid, the scrolled table, then the button panel.
		SpringLayoutGrid.makeCompactGrid(window.getContainer(),
				3, 1,
				10, 10,
				10, 10);

		window.setTitle("Dokument Raportu Dobowego Fiskalnego");

		// The window is recorded only after the whole view is built; setModal closes only a window
		// recorded here.
		this.window = window;
	
	}

	@Override
	public Component getContentComponent() {
		return table;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public boolean isVisibleOnScreen() {
		return false;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	/**
	 * Reports a fixed 640 by 480 size regardless of the built content.
	 */
	@Override
	public Dimension getSize2() {
		return new Dimension(640,480);
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	@Override
	public void refresh() {
		// Sends keyboard input to closeAction so the close key works while this panel is shown.
		context.getKeyboard().setDispatcher(closeAction);
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getComponent2() {
		return null;
	}

}
