/*
 * Window content that lists one product's lots in a single-selection table. Above the table is a
 * read-only header with the product name, code, unit and VAT rate; below it are a details button
 * and a close button. The dialog passes itself in through addListener, which fills its container
 * in three regions. Details for a chosen lot open in a separate LotClearViewer tab, built from the
 * lot history the database session returns. refresh installs this view's key bindings with the
 * application key dispatcher, and close resets them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class LotViewerPanel implements WindowHandle {

  private PosWindow container = null;
  private PanelView dial;
  /**
   * Key binding set shared by both buttons and installed as the dispatcher in refresh.
   */
  private ReceiptKeyBindings kres = new ReceiptKeyBindings();
  /**
   * Keys bound to the details button and the close button respectively.
   */
  private Key2 nastKey = PosKeyDefinitions.ACCEPT;
  private Key2 anulKey = PosKeyDefinitions.CANCEL;
  private Font font = AppSettings.getMenuConfig().getTableFont();
  private Font fHeader = ApplicationContext.getSettings().getTableHeaderFont();
  private String tytul = null;
  /**
   * Lot list shown in the table; its elements are cast to ProductInfo7 when details open.
   */
  ArrayList lots = null;
  SettingsView produkt = null;
  /**
   * Passed on to the table data source and to the details viewer.
   */
  private boolean edycja = false;
  boolean enable = true;
  /**
   * When true, the title and the table caption use fixed text instead of message lookups.
   */
  private boolean polishTYPE3 = false;
  /**
   * Null until addListener builds the table; getContentComponent returns null before then.
   */
  private GroupedTable tblLots = null;

  private String productName;
  private String vat;
  private String miara;
  private String kod;

  public LotViewerPanel(PosWindow container, ArrayList lots, SettingsView produkt, String productName, String vat, String miara, String kod, boolean edycja, boolean enable, boolean polish) throws DataException {
    // Only stores the arguments; no component is built until addListener runs.
    this.container = container;
    this.lots = lots;
    this.produkt = produkt;
    this.productName = productName;
    this.vat = vat;
    this.miara = miara;
    this.kod = kod;
    this.edycja = edycja;
    this.enable = enable;
    this.polishTYPE3 = polish;
  }

  @Override
  public void addListener(PanelView dialog) {
    if (polishTYPE3) {
      tytul = "Partie towaru";
    }
    else {
      tytul = DeliveryMessages2.getInstance().getString("TVELotViewer.Powiazanie_pozycji_dokumentu_z_partiami");
    }
    this.dial = dialog;
    this.dial.setTitle(tytul);
    // The header, lots and buttons go to the north, center and south of the dialog container;
    // building the lots panel also assigns tblLots.
    this.dial.getContainer().add(buildHeaderPanel(), BorderLayout.NORTH);

    this.dial.getContainer().add(buildLotsPanel(), BorderLayout.CENTER);
    this.dial.getContainer().add(buildButtonPanel(), BorderLayout.SOUTH);
  }

  private JPanel buildHeaderPanel() {
    JLabel jLabel11 = new JLabel(DeliveryMessages2.getInstance().getString("TVELotViewer.Towar"));
    jLabel11.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

    // The outer grid is 2 by 2: the product label and name field, then the code label and a nested
    // panel holding the code field and the unit/VAT strip.
    JPanel p = new JPanel(new javax.swing.SpringLayout());
    p.add(jLabel11);

    JTextField txtTovar = new JTextField(productName);
    txtTovar.setEditable(false);
    txtTovar.setBorder(BorderFactory.createCompoundBorder(
            txtTovar.getBorder(), BorderFactory.createEmptyBorder(0, 3, 0, 0)));
    txtTovar.setForeground(Color.BLUE);
    p.add(txtTovar);
    JLabel jLabel23 = new JLabel(DeliveryMessages2.getInstance().getString("TVELotViewer.Kod"));

    JTextField txtKod = createReadOnlyField(10, kod);
    p.add(jLabel23);
    JLabel jLabel34 = new JLabel(DeliveryMessages2.getInstance().getString("TVELotViewer.Stawka_VAT"));
    jLabel34.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 5));

    // The VAT text is the rate plus a percent sign and a space, e.g. "23" shows as "23% ".
    JTextField txtVAT = createReadOnlyField(5, vat + "% ");
    JLabel jLabel45 = new JLabel(DeliveryMessages2.getInstance().getString("TVELotViewer.Jednostka_miary"));
    jLabel45.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 5));

    JTextField txtMiara = createReadOnlyField(5, miara);
    JPanel jPanelInternal = new JPanel(new javax.swing.SpringLayout());
    jPanelInternal.add(txtKod);
    JPanel jPanelTax = new JPanel(new javax.swing.SpringLayout());
    jPanelTax.add(jLabel45);
    jPanelTax.add(txtMiara);
    jPanelTax.add(jLabel34);
    jPanelTax.add(txtVAT);
    // One row of four components, in the order they were added: unit label, unit field, VAT label,
    // VAT field.
    SpringLayoutGrid.makeCompactGrid(jPanelTax, 1, 4, 0, 0, 0, 0);
    jPanelInternal.add(jPanelTax);
    // One row of two components: the code field and the unit/VAT strip.
    SpringLayoutGrid.makeCompactGrid(jPanelInternal, 1, 2, 0, 5, 0, 10);
    p.add(jPanelInternal);
    p.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
    // Two rows of two, matching the four components added to p above.
    SpringLayoutGrid.makeCompactGrid(p, 2, 2, 0, 10, 0, 10);
    return p;
  }

  private JPanel buildLotsPanel() {
    String lTlum = "";
    if (polishTYPE3) {
      lTlum = "Partie towaru:";
    }
    else {
      lTlum = DeliveryMessages2.getInstance().getString("TVELotViewer.Partie_towaru_powiazane_z_ta_pozycja");
    }
    JLabel lLots = new JLabel(lTlum);
    lLots.setBorder(BorderFactory.createEmptyBorder(0, 0, 12, 0));
    JScrollPane spane = new JScrollPane();
    // buildLotTable assigns tblLots, so it must run before the selection is read below.
    spane.setViewportView(buildLotTable());
    spane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    // The vertical scroll bar's preferred width and height are each increased by 10 pixels.
    Dimension dim = spane.getVerticalScrollBar().getPreferredSize();
    dim.width += 10;
    dim.height += 10;
    spane.getVerticalScrollBar().setPreferredSize(dim);
    // The target is one row above the selection: selected row 5 scrolls to row 4, while a
    // selection of 0 or 1, or none, gives a value of at most 0 and no scrolling.
    int selIndex = tblLots.getSelectedRow() - 1;
    if (selIndex > 0) {
      Rectangle rect = tblLots.getCellRect(selIndex, 0, false);
      spane.getViewport().scrollRectToVisible(rect);
    }
    JPanel p = new JPanel(new javax.swing.SpringLayout());
    p.add(lLots);
    p.add(spane, BorderLayout.CENTER);
    // One column with as many rows as components, here the caption and the scroll pane.
    SpringLayoutGrid.makeCompactGrid(p, p.getComponentCount(), 1, 10, 0, 10, 0);
    return p;
  }

  private JPanel buildButtonPanel() {
    JPanel p = new JPanel(new FlowLayout());
    // The details button is bound to nastKey through kres; the close button below is bound to
    // anulKey and handled by DelegatingActionListener2.
    KeyboardButton bBtnDetails = container.createButton(IconRegistry.ACCEPT, IconPosition.ICON_ON_LEFT);
    bBtnDetails.setText(DeliveryMessages2.getInstance().getString("TVELotViewer.Szczegoly"));
    bBtnDetails.bindKeys(nastKey.getKeyCode(), kres, nastKey.getModifiers());
    bBtnDetails.addActionListener(new DetailsButtonListener(this));
    p.add(bBtnDetails);
    KeyboardButton bBtnClose = container.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
    bBtnClose.setText(DeliveryMessages2.getInstance().getString("TVELotViewer.Zamknij"));
    bBtnClose.bindKeys(anulKey.getKeyCode(), kres, anulKey.getModifiers());
    bBtnClose.addActionListener(new DelegatingActionListener2(this));
    p.add(bBtnClose);
    return p;
  }

  private JTextField createReadOnlyField(int size, String value) {
    // The column count sets the preferred width; the field takes neither focus nor edits and shows
    // its value in blue with a 3-pixel left inset.
    JTextField field = new JTextField(size);
    field.setText(value);
    field.setFocusable(false);
    field.setBorder(BorderFactory.createCompoundBorder(
            field.getBorder(), BorderFactory.createEmptyBorder(0, 3, 0, 0)));
    field.setEditable(false);
    field.setForeground(Color.BLUE);

    return field;
  }

  /**
   * These window queries return fixed null or false values; only getContentComponent returns a
   * real component.
   */
  @Override
  public Dimension getSize2() {
    return null;
  }

  @Override
  public Point getLocation() {
    return null;
  }

  @Override
  public Component getComponent2() {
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

  @Override
  public boolean isEnabled2() {
    return false;
  }

  @Override
  public Component getContentComponent() {
    return tblLots;
  }

  @Override
  public void refresh() {
    // Clears the key dispatcher and then installs kres, so the two button keys work while this
    // view is shown.
    MainApplication.getKeyDispatcher().reset();
    MainApplication.getKeyDispatcher().setDispatcher(kres);
  }

  @Override
  public void close() {
    // Only resets the dispatcher; closing the dialog itself is done by closeDialog and setModal.
    MainApplication.getKeyDispatcher().reset();
  }

  /**
   * Resize requests are ignored.
   */
  @Override
  public void setResizable2(boolean resizable) {
  }

  final void showLotDetails() {
    // With no selection, exactly one lot gives row 0 and any other count gives -1; a row past the
    // end of lots also gives -1, and nothing opens. E.g. 3 lots with row 1 selected opens lot 1,
    // and 1 lot with no selection opens lot 0.
    int index = tblLots.getSelectedRow();
    if (index == -1) {
      if (lots.size() == 1) {
        index = 0;
      }
      else {
        index = -1;
      }
    }
    else if (index < lots.size()) {
      index = index;
    }
    else {
      index = -1;
    }
    if (index > -1) {
      try {
        // The history is looked up by the lot's id with false as the second argument; the viewer
        // gets the same product data shown in this header.
        ArrayList historia = MainApplication.getDatabase().getSession().listLotsByType(((ProductInfo7) lots.get(index)).getId(), false);
        LotClearViewer viewer = new LotClearViewer(container, historia, (ProductInfo7) lots.get(index), produkt, this.productName, kod, vat, miara, edycja, font, fHeader);

        container.showTab(viewer, true);
      }
      catch (Exception e) {
        // Database or viewer failures are only printed, and the user sees no message.
        e.printStackTrace();
      }
    }
  }

  private GroupedTable buildLotTable() {
    // The data source receives this panel, the lot list and edycja; column widths and cell flags
    // come from the model.
    LotTableModel2 lotTableModel = new LotTableModel2(this, new LotTableDataSource(this, lots, edycja));
    tblLots = new GroupedTable(lotTableModel, ListSelectionModel.SINGLE_SELECTION);
    tblLots.setHeaderClickSort(false);
    tblLots.setAutoCreateRowSorter(false);
    tblLots.setFont(font);
    tblLots.setRowHeight(font.getSize() + 6);
    tblLots.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblLots.getTableHeader().setFont(fHeader);
    // The preferred viewport is as wide as the sum of the model's column widths and ten rows high.
    // E.g. widths 100, 80 and 60 with a 12-point font give 240 by 180, since each row is the font
    // size plus 6.
    int vsize = 0;
    for (int i = 0; i < lotTableModel.getColumnCount(); i++) {
      vsize += lotTableModel.getColumnWidth(i);
    }

    tblLots.setPreferredScrollableViewportSize(new Dimension(vsize, tblLots.getRowHeight() * 10));
    tblLots.getTableHeader().setReorderingAllowed(false);
    for (int i = 0; i < lotTableModel.getColumnCount(); i++) {
      tblLots.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(lotTableModel.getFlags(i)));
      tblLots.getColumnModel().getColumn(i).setResizable(true);
      tblLots.getColumnModel().getColumn(i).setPreferredWidth(lotTableModel.getColumnWidth(i));
    }
    tblLots.setFocusable(true);
    // The first row is preselected only when there is more than one lot; with a single lot,
    // showLotDetails falls back to row 0 instead.
    if (lots.size() > 1) {
      tblLots.setFocusable(true);
      tblLots.changeSelection(0, 0, false, false);
    }
    tblLots.setFocusable(true);
    // Double clicks go to DoubleClickAdapter, which receives this panel.
    tblLots.addMouseListener(new DoubleClickAdapter(this));
    return tblLots;
  }

  /**
   * Closes the dialog, drops the reference and clears the key bindings; a second call
   * skips that close because dial is null.
   */
  final void closeDialog() {
    if (dial != null) {
      dial.close();
    }
    dial = null;
    this.close();
  }

  @Override
  public void setModal(boolean b) {
    // Behaves exactly like closeDialog, whatever the value of b.
    if (dial != null) {
      dial.close();
    }
    dial = null;
    this.close();
  }
}
