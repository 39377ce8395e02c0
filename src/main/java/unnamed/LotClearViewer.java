/*
 * Builds a read-only view of one product lot: a product header, lot attributes and delivery
 * figures, a table of linked documents and an OK button. The constructor only stores its inputs;
 * nothing is built until addListener receives the PanelView, which then gets three sections placed
 * North, Center and South. The documents table is created lazily by createTable through a
 * LotTableModel over LotTableData, which reads each row as a LotSummary2. Keys flow through
 * keyBindings: the OK button binds its keys into it, refresh installs it as the keypad dispatcher,
 * and close, dispose and setModal reset the keypad.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Viewer dla partii towaru.
 */
public class LotClearViewer implements WindowHandle{

	/**
	 * Parent window; used to create the OK button and the date spinner, so it must be set before
	 * addListener runs.
	 */
	private PosWindow host = null;

	/**
	 * The PanelView given to addListener; it is null before that call and again after dispose or
	 * setModal.
	 */
	private PanelView window;

	/**
	 * Key dispatcher shared by the OK button's key bindings and the keypad while refresh is in
	 * effect.
	 */
	ReceiptKeyBindings keyBindings = new ReceiptKeyBindings();

	private String title = null;

	/**
	 * Key definition whose keys and label are bound to the OK button.
	 */
	private Key2 keyboard = PosKeyDefinitions.lotClearViewerKey;

	/**
	 * Created together with table in createTable and not rebuilt afterwards.
	 */
	private LotTableModel tableModel = null;

	/** Informacje o partii towaru. */
	ProductInfo7 lot = null;
	/** Dokumenty powiązane z partią.*/
	ArrayList linkedDocuments = null;
	/** Atrybuty partii. */
	SettingsView lotAttributes = null;

	/** Data ważności. */
	DateSpinnerField expiryDateField = null;

	/**
	 * When true, the delivery section gets an extra row with the purchase price.
	 */
	boolean showPurchasePrice;

	/** Czcionka treści.*/
	Font contentFont = null;
	/** Czcionka nagłówka.*/
	Font headerFont = null;

	/** Nazwa towaru. */
	private String productName = "";
	/** Kod towaru. */
	private String productCode = "";
	/** Stawka VAT towaru. */
	private String vatRate = "";
	/** Jednastka miary towaru. */
	private String unitOfMeasure = "";

	/** Tabela zawierajaca elementy dokumentów.*/
	private GroupedTable table = null;

	/**
	 * Konstruktor.
	 * 
	 * @param parent
	 *            Okno rodzice dla dialogu.
	 * @param documents
	 *            Dokumenty powiazane z partia.
	 * @param lotInfo
	 *            Informacje o partii towaru.
	 * @param lotAttributes
	 *            Atrybuty partii
	 * @param productName
	 *            Nazwa towaru.
	 * @param productCode
	 *            Kod towatu.
	 * @param vatRate
	 *            Stawka Vat.
	 * @param unitOfMeasure
	 *            Jednostka miary.
	 * @param inShowPurchasePrice
	 *            Flaga czy pokazywać cenę zakupu.
	 * @param inContentFont
	 *            Czcionka zawartości.
	 * @param inHeaderFont
	 *            Czcionka nagłówka.
	 */
	public LotClearViewer(PosWindow parent, ArrayList documents, ProductInfo7 lotInfo, SettingsView lotAttributes, String productName, String productCode, String vatRate, String unitOfMeasure,
	   boolean inShowPurchasePrice, Font inContentFont, Font inHeaderFont) {
		// inicjalizacja pól
		host = parent;
		// Only references are stored here; lot, lotAttributes, linkedDocuments and both fonts are
		// first read in addListener and createTable, so they must be non-null by then.
		linkedDocuments = documents;
		lot = lotInfo;
		this.lotAttributes = lotAttributes;
		this.showPurchasePrice = inShowPurchasePrice;
		this.productName = productName;
		this.vatRate = vatRate;
		this.unitOfMeasure = unitOfMeasure;
		this.productCode = productCode;
		this.contentFont = inContentFont;
		this.headerFont = inHeaderFont;
	}

	@Override
	public void addListener(PanelView listener)
	{
      // The title is the translated prefix followed by lot.getId() and a closing bracket, so lot
      // must already be set when this runs.
      title = Translations.getBundle().getString("TVELotClearViewer.Partia_towaru") + lot.getId() + "]";
		window = listener;
		if (title != null)
			window.setTitle(title);
		// The three sections are added with string constraints, so the container's layout must
		// accept North, Center and South.
		window.getContainer().add(buildInfoPanel(), "North");
		window.getContainer().add(buildDocumentsPanel(), "Center");
		window.getContainer().add(buildButtonPanel(), "South");
	}
	
    /**
     * Konstruuje panel atrybutów towaru.
     * 
     * @return Panel atrybutów towaru.
     */
    private JPanel buildInfoPanel() {

        JTextField field;
        JPanel panel;
        JLabel label;
        // Two-by-two grid: the first row holds the product label and name, the second holds the
        // code label and bottomRow.
        JPanel headerPanel = new JPanel(new SpringLayout());

        label = new JLabel(Translations.getBundle().getString("TVELotClearViewer.Towar"));
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        headerPanel.add(label);
        field = new JTextField(productName);
        field.setEditable(false);
        field.setForeground(Color.BLUE);
        field.setBorder(BorderFactory.createCompoundBorder(field.getBorder(),
                BorderFactory.createEmptyBorder(0, 3, 0, 0)));
        // Unlike fields made by createReadOnlyField, the product name field cannot take focus.
        field.setFocusable(false);
        headerPanel.add(field);

        label = new JLabel(Translations.getBundle().getString("TVELotClearViewer.Kod"));
        // The code label goes into headerPanel, while its field is placed in bottomRow so it
        // shares a row with the unit and VAT fields.
        JTextField codeField = new JTextField(10);
        codeField.setText(productCode);
        codeField.setEditable(false);
        codeField.setForeground(Color.BLUE);
        codeField.setBorder(BorderFactory.createCompoundBorder(codeField.getBorder(),
                BorderFactory.createEmptyBorder(0, 3, 0, 0)));
        headerPanel.add(label);

        JLabel vatLabel = new JLabel(Translations.getBundle().getString("TVELotClearViewer.Stawka_VAT"));
        vatLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 5));
        JTextField vatField = new JTextField(5);
        // A percent sign and a space are appended, so a rate of "8" is shown as "8% ".
        vatField.setText(vatRate + "% ");
        vatField.setEditable(false);
        vatField.setForeground(Color.BLUE);
        vatField.setBorder(BorderFactory.createCompoundBorder(vatField.getBorder(),
                BorderFactory.createEmptyBorder(0, 3, 0, 0)));

        label = new JLabel(Translations.getBundle().getString("TVELotClearViewer.Jednostka_miary"));
        label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 5));
        // The field variable is reused here for the unit of measure; the earlier product name
        // field is already in headerPanel.
        field = new JTextField(5);
        field.setText(unitOfMeasure);
        field.setEditable(false);
        field.setForeground(Color.BLUE);
        field.setBorder(BorderFactory.createCompoundBorder(field.getBorder(),
                BorderFactory.createEmptyBorder(0, 3, 0, 0)));

        JPanel bottomRow = new JPanel(new SpringLayout());
        bottomRow.add(codeField);
        JPanel another = new JPanel(new SpringLayout());
        another.add(label);
        another.add(field);
        another.add(vatLabel);
        another.add(vatField);
        // One row of four cells in add order: unit label, unit field, VAT label, VAT field.
        SpringLayoutGrid.makeCompactGrid(another,
                1, 4, //rows, cols
                0, 0, //initX, initY     
                0, 0); //xPad, yPad
        panel = another;

        bottomRow.add(panel);
        // One row with the code field on the left and the unit and VAT group on the right, offset
        // 12 px from the top.
        SpringLayoutGrid.makeCompactGrid(bottomRow,
                1, 2, //rows, cols
                0, 12, //initX, initY     
                0, 10); //xPad, yPad
        headerPanel.add(bottomRow);

        headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        // The header grid needs exactly four components in headerPanel: label, name field, code
        // label and bottomRow.
        SpringLayoutGrid.makeCompactGrid(headerPanel,
                2, 2, //rows, cols
                0, 12, //initX, initY     
                0, 0); //xPad, yPad

        // -------------------------------------------
        // opis partii
        panel = new JPanel(new SpringLayout());
        JLabel fwlabel = new JLabel(Translations.getBundle().getString("TVELotClearViewer.Numer_partii"));
        field = createReadOnlyField(lot.getCode());
        panel.add(fwlabel);
        panel.add(field);
        // Each optional attribute row appears only when its configured label is non-null and
        // non-empty; the label text gets a colon appended and the field shows the matching lot
        // value.
        if (lotAttributes.getLabelOne() != null && lotAttributes.getLabelOne().length() > 0) {
            fwlabel = new JLabel(lotAttributes.getLabelOne() + ":");
            field = createReadOnlyField(lot.getUnit());
            panel.add(fwlabel);
            panel.add(field);
        }
        if (lotAttributes.getLabelTwo() != null && lotAttributes.getLabelTwo().length() > 0) {
            fwlabel = new JLabel(lotAttributes.getLabelTwo() + ":");
            field = createReadOnlyField(lot.getBarcode());
            panel.add(fwlabel);
            panel.add(field);
        }
        if (lotAttributes.getLabelThree() != null && lotAttributes.getLabelThree().length() > 0) {
            fwlabel = new JLabel(lotAttributes.getLabelThree() + ":");
            field = createReadOnlyField(lot.getGroup());
            panel.add(fwlabel);
            panel.add(field);
        }
        if (lotAttributes.getLabelFour() != null && lotAttributes.getLabelFour().length() > 0) {
            fwlabel = new JLabel(lotAttributes.getLabelFour() + ":");
            field = createReadOnlyField(lot.getSuffix());
            panel.add(fwlabel);
            panel.add(field);
        }
        // The date row appears only when lot.getStartDate() is non-null; it is shown in a disabled
        // date spinner.
        if (lot.getStartDate() != null) {

            DateSpinnerField expiryField = new DateSpinnerField(host);
            expiryField.setMode(DateFieldKind.Date);
            // The cast assumes the spinner's editor is a JSpinner.DefaultEditor; any other editor
            // type throws ClassCastException.
            JTextField f = ((JSpinner.DefaultEditor) expiryField.getSpinner().getEditor()).getTextField();
            f.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
            expiryField.setEnabled(false);

            expiryField.setDateValue(lot.getStartDate());
            // The spinner is wrapped in a left-aligned FlowLayout panel with no gaps, so it stays
            // at its preferred size at the left of its cell.
            JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            p.add(expiryField);
            panel.add(new JLabel(Translations.getBundle().getString("TVELotClearViewer.Data_waznosci")));
            panel.add(p);

        }
        // Every row is a label and value pair, so the row count is half the component count; for
        // example, the lot number plus the date gives four components and two rows.
        SpringLayoutGrid.makeCompactGrid(panel,
                (panel.getComponentCount() / 2), 2, //rows, cols
                10, 0, //initX, initY     
                10, 5); //xPad, yPad

        // -------------------------------------------
        // opis dostawy
        JPanel infoPanel = new JPanel(new SpringLayout());

        fwlabel = new JLabel(Translations.getBundle().getString("TVELotClearViewer.Data_dostawy") + ":");
        lot.getId();
        // The delivery date is shown with seconds, in the same pattern the table uses for its date
        // column.
        String name = lot.getDate().format("dd.MM.yyyy HH:mm:ss");
        field = createReadOnlyField(name);
        infoPanel.add(fwlabel);
        infoPanel.add(field);

        fwlabel = new JLabel(Translations.getBundle().getString("TVELotClearViewer.Ilosc_w_partii"));
        field = createReadOnlyField(lot.getTotal().toString());
        infoPanel.add(fwlabel);
        infoPanel.add(field);

        fwlabel = new JLabel(Translations.getBundle().getString("TVELotClearViewer.Numer_dostawy"));
        field = createReadOnlyField(lot.getName());
        infoPanel.add(fwlabel);
        infoPanel.add(field);

        label = new JLabel(Translations.getBundle().getString("TVELotClearViewer.Pozostalo"));
        field = createReadOnlyField(lot.getDiscount().toString());
        infoPanel.add(label);
        infoPanel.add(field);

        // The two empty labels fill out the four-column row, so the component count stays a
        // multiple of four.
        if (showPurchasePrice) {
            label = new JLabel(Translations.getBundle().getString("TVELotClearViewer.Cena_zakupu"));
            field = createReadOnlyField(lot.getPrice().toStringFormatted("0.00"));
            infoPanel.add(label);
            infoPanel.add(field);
            infoPanel.add(new JLabel(""));
            infoPanel.add(new JLabel(""));
        }

        infoPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        // Four columns hold two label and value pairs per row: eight components give two rows, and
        // with the purchase price there are twelve, giving three rows.
        SpringLayoutGrid.makeCompactGrid(infoPanel,
                (infoPanel.getComponentCount() / 4), 4, //rows, cols
                10, 0, //initX, initY     
                10, 5); //xPad, yPad

        JPanel mainPanel = new JPanel(new SpringLayout());
        mainPanel.add(headerPanel);
        mainPanel.add(panel);
        mainPanel.add(infoPanel);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        // One column with a row for each of the three sections: header, lot description and
        // delivery details.
        SpringLayoutGrid.makeCompactGrid(mainPanel,
                mainPanel.getComponentCount(), 1, //rows, cols
                10, 0, //initX, initY     
                10, 0); //xPad, yPad
        return (mainPanel);
    }
    
    /**
     * Konstruuje panel dokumentów powiązanych z partią.
     * 
     * @return Panel dokumentów powiązanych z partią.
     */
    private JPanel buildDocumentsPanel()
    {
        JPanel panel = new JPanel(new SpringLayout());

        //label and text
        JLabel label = new JLabel(Translations.getBundle().getString("TVELotClearViewer.Dokumenty_powiazane_z_partia"));
        label.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 0));
        panel.add(label);

        //scrollPane
        JScrollPane scrollPane = new JScrollPane();
        // createTable must run before the table field is read a few lines below, because it is
        // what assigns that field.
        scrollPane.setViewportView(createTable());
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        Dimension dim = scrollPane.getVerticalScrollBar().getPreferredSize();
        // The copied preferred size of the vertical scroll bar is enlarged by 10 px in both width
        // and height before it is set back.
        dim.width += 10;
        dim.height += 10;
        scrollPane.getVerticalScrollBar().setPreferredSize(dim);
        // One row above the selection is scrolled into view, and only when that index is above
        // zero; with no selection getSelectedRow gives -1, so the value is -2 and nothing scrolls.
        int selectedRow = table.getSelectedRow() - 1;
        if (selectedRow > 0) {
            scrollPane.getViewport().scrollRectToVisible(table.getCellRect(selectedRow, 0, false));
        }
        panel.add(scrollPane, "Center");

        SpringLayoutGrid.makeCompactGrid(panel,
                (panel.getComponentCount()), //rows
                1, //cols
                10, 0, //initX, initY     
                10, 0); //xPad, yPad

        return panel;
    }

    /**
     * Konstruuje panel przycisków.
     * 
     * @return Panel przycisków.
     */
    private JPanel buildButtonPanel() {
        // OK przycisk zamyka okno
        KeyboardButton OKButton = host.createButton(IconRegistry.okIcon, IconPosition.ICON_ON_LEFT);
        OKButton.setText(Translations.getBundle().getString("TVELotClearViewer.OK"));
        // The keys are bound into keyBindings, which refresh installs as the keypad dispatcher, so
        // key presses reach this button only after refresh.
        OKButton.bindKeys(keyboard.getKeys(), keyBindings, keyboard.getLabel());
        // Pressing OK calls dispose, which closes the window and resets the keypad.
        OKButton.addActionListener(new ViewerCloseListener(this));

        JPanel panel = new JPanel(new FlowLayout());
        panel.add(OKButton);

        return (panel);
    }

    /**
     * Tworzy pole do wyświetlania atrybutów towaru.
     * 
     * @param text
     *            Tekst do wyświetlenia.
     * @return Stowrzoone pole tekstowe.
     */
    private JTextField createReadOnlyField(String text)
    {
        JTextField field;
        field = new JTextField(text);
        // The compound border keeps the field's default border and adds a 3 px inner left margin.
        field.setBorder(BorderFactory.createCompoundBorder(field.getBorder(),
                BorderFactory.createEmptyBorder(0, 3, 0, 0)));
        field.setEditable(false);
        field.setForeground(Color.BLUE);

        return field;
    }

    /**
     * This accessor and the ones below report no size, location, component, visibility, activity
     * or enabled state (null or false); the content lives in the PanelView given to addListener.
     */
    @Override
    public Dimension getSize2()
    {
        return null;
    }

    @Override
    public Point getLocation()
    {
        return null;
    }

    @Override
    public Component getComponent2()
    {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen()
    {
        return false;
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public boolean isEnabled2()
    {
        return false;
    }

    @Override
    public Component getContentComponent()
    {
        return null;
    }

    @Override
    public void refresh()
    {
        // The keypad is reset before this viewer's bindings are installed, so no earlier
        // dispatcher stays attached.
        MainApplication.getKeypad().reset();
        MainApplication.getKeypad().setDispatcher(keyBindings);
    }

    @Override
    public void close()
    {
        // Only the keypad is reset here; the window itself is closed by dispose or setModal.
        MainApplication.getKeypad().reset();
        
    }

    @Override
    public void setResizable2(boolean resizable)
    {
        
    }

	/**
	 * Tworzy tabelę dokumentów powiązanych z partią.
	 * 
	 * @return Stworzona tabela.
	 */
	private GroupedTable createTable()
	{
		// The table is built once; later calls return the same instance and its model.
		if (table == null) {
			tableModel = new LotTableModel(this, new LotTableData(this, linkedDocuments));
			table = new GroupedTable(tableModel, 0);
			table.setHeaderClickSort(false);
			table.setAutoCreateRowSorter(false);
			table.setFont(contentFont);
			// Row height is the content font size plus 6 px, for example 20 px for a 14 pt font.
			int rowHeight = contentFont.getSize() + 6;
			table.setRowHeight(rowHeight);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.getTableHeader().setFont(headerFont);

			int width = 0;
			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				// getColumnWidth reads LotTableData's column widths, so this sums 40 + 150 + 150 +
				// 120 = 460 px.
				width = width + tableModel.getColumnWidth(i);
			}
			// The viewport asks for ten rows, for example 460 by 200 px when rows are 20 px high.
			table.setPreferredScrollableViewportSize(new Dimension(width, table.getRowHeight() * 10));
			// With the table disabled the user cannot select a row, so the selected row read in
			// buildDocumentsPanel is -1.
			table.setEnabled(false);
			table.getTableHeader().setReorderingAllowed(false);

			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				table.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(tableModel.getCellAlignment(i)));
				table.getColumnModel().getColumn(i).setResizable(true);
				// Each column's preferred width comes from the same width table, from 40 px for
				// the number column to 150 px for the document and date columns.
				table.getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
			}

		}
		return table;
	}
	
    /**
     * Niszczy widok.
     */
    final void dispose() {
        // The window is closed only if one was attached, and is then cleared, so calling dispose
        // again just resets the keypad.
        if (window!=null)
            window.close();    
        window = null;
        close();
    }

    @Override
    public void setModal(boolean modal)
    {
      // The modal flag is ignored; like dispose, this closes and clears the window and resets the
      // keypad.
      if (window!=null)
         window.close();    
      window = null;
      close();
    }
}
