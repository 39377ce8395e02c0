/*
 * Window content for a list of product rows read from a device, with each row marked as added or
 * not added to a document. The window framework passes a PanelView to addListener, which builds an
 * info header with the device name and the not-added count, a status-coloured table over the
 * RowList, and print and exit buttons. getSize2 and printReport both read the table, so they
 * depend on addListener having run first. refresh installs this view's key bindings into the
 * shared keypad. printReport hands a ReportDefinition and a ReportDataSource to the print service;
 * the definition fills the labels and values maps, and the data source reads them back.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ProductsView implements WindowHandle {
   JTable table;
   RowList rows;
   private PosWindow parentWindow;
   PanelView window;
   private String[] columns;
   private KeyboardButton closeButton;
   private KeyboardButton printButton;
   private ReceiptKeyBindings keyBindings;
   /**
    * Document type code; getDeliveryTypeName maps 1001 to 1012 to a localized name for the
    * printout and any other code to an empty string.
    */
   int deliveryType;
   private String documentNumber;
   private String deviceName;
   /**
    * Filled by ReportDefinition.buildParams under uf_labelN and uf_dataN keys and read by
    * ReportDataSource for the ds_reportParams data set.
    */
   protected HashMap labels;
   /**
    * Filled with shop data by ReportDefinition.buildHeader; ReportDataSource looks entries up
    * under keys of the form ds_ShopInfo_field.
    */
   protected HashMap values;
   final DeliveryVisualEditor owner;

   /**
    * The defaults set first are all overwritten by the arguments, so a null documentNumber or
    * deviceName is stored as null despite the empty-string defaults.
    */
   public ProductsView(DeliveryVisualEditor editor, RowList rows, PosWindow parentWindow, String[] columns, int deliveryType, String documentNumber, String deviceName) {
      this.owner = editor;
      this.table = null;
      this.rows = null;
      this.parentWindow = null;
      this.window = null;
      this.columns = null;
      this.closeButton = null;
      this.printButton = null;
      this.documentNumber = "";
      this.deviceName = "";
      this.labels = new HashMap();
      this.values = new HashMap();
      this.rows = rows;
      this.parentWindow = parentWindow;
      this.columns = columns;
      this.deliveryType = deliveryType;
      this.deviceName = deviceName;
      this.documentNumber = documentNumber;
   }

   /**
    * Builds the whole window content and creates the table, which stays null until this runs;
    * getSize2 and printReport both depend on it.
    */
   @Override
   public void addListener(PanelView view) {
      this.window = view;
      this.window.getContainer().setLayout(new BorderLayout());
      this.keyBindings = new ReceiptKeyBindings();
      this.window.setTitle(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Produkty_nie_wprowadzone_na_dokument"));
      // The four cells are added label, value, label, value, so makeCompactGrid with 2 rows and 2
      // columns puts each label beside its blue value.
      JPanel infoPanel = new JPanel(new SpringLayout());
      infoPanel.add(new JLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Typ_inwentaryzatora")));
      JLabel deviceLabel = new JLabel(this.deviceName);
      deviceLabel.setForeground(Color.BLUE);
      infoPanel.add(deviceLabel);
      infoPanel.add(new JLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.NIe_wprowadzono")));
      // The count is computed once here, so the label does not follow later changes to the rows.
      JLabel notAddedLabel = new JLabel(String.valueOf(this.rows.countNotAdded()));
      notAddedLabel.setForeground(Color.BLUE);
      infoPanel.add(notAddedLabel);
      SpringLayoutGrid.makeCompactGrid(infoPanel, 2, 2, 2, 2, 10, 10);
      infoPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), BorderFactory.createEmptyBorder(10, 10, 3, 3)));
      this.window.getContainer().add(infoPanel, "North");
      DeliveryTableModel model = new DeliveryTableModel(this, this.rows, this.columns);
      this.table = new JTable(model);
      // Setting preferred widths on columns 0 to 3 requires the model to have at least four
      // columns, or getColumn throws.
      this.table.getColumnModel().getColumn(0).setPreferredWidth(35);
      this.table.getColumnModel().getColumn(1).setPreferredWidth(300);
      this.table.getColumnModel().getColumn(2).setPreferredWidth(50);
      this.table.getColumnModel().getColumn(3).setPreferredWidth(75);
      // Registered for Object.class, so cells of that class get status-based background colours.
      this.table.setDefaultRenderer(Object.class, new StatusCellRenderer(this));
      JScrollPane scrollPane = new JScrollPane(this.table);
      scrollPane.setSize(400, 450);
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      this.window.getContainer().add(scrollPane, "Center");
      // Key shortcuts are bound into keyBindings, which only takes effect once refresh makes it
      // the keypad dispatcher.
      this.closeButton = this.owner.session.createButton(IconRegistry.exit, IconPosition.ICON_ON_LEFT);
      this.closeButton.setText("WYJSCIE");
      this.closeButton.bindKeys(PosKeyDefinitions.exitKey.getKeyCode(), this.keyBindings, PosKeyDefinitions.exitKey.getModifiers());
      // The exit listener closes the PanelView and clears the window field.
      this.closeButton.addActionListener(new CloseListener3(this));
      this.printButton = this.owner.session.createButton(IconRegistry.printer, IconPosition.ICON_ON_LEFT);
      this.printButton.setText("DRUKUJ");
      this.printButton.bindKeys(PosKeyDefinitions.printKey.getKeyCode(), this.keyBindings, PosKeyDefinitions.printKey.getModifiers());
      this.printButton.addActionListener(new PrintListener(this));
      JPanel buttonPanel = new JPanel();
      buttonPanel.add(this.printButton);
      buttonPanel.add(this.closeButton);
      buttonPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), BorderFactory.createEmptyBorder(3, 3, 3, 0)));
      this.window.getContainer().add(buttonPanel, "South");
   }

   /**
    * Width is fixed at 650. Height grows 16 per row below 24 rows: 10 rows gives 210 + 160 = 370,
    * 23 rows gives 578, and 24 or more rows give 600.
    */
   @Override
   public Dimension getSize2() {
      int height = 600;
      if(this.table.getModel().getRowCount() < 24) {
         height = 210 + this.table.getModel().getRowCount() * 16;
      }

      return new Dimension(650, height);
   }

   /**
    * These accessors return fixed null or false values rather than reporting the real window
    * state.
    */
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
      return null;
   }

   /**
    * The keypad is reset first and then given this view's bindings, so the print and exit
    * shortcuts work while this window is refreshed.
    */
   @Override
   public void refresh() {
      MainApplication.getKeypad().reset();
      MainApplication.getKeypad().setDispatcher(this.keyBindings);
   }

   /**
    * close and setModal do nothing here; the exit listener closes the PanelView itself before
    * calling them.
    */
   @Override
   public void close() {
   }

   @Override
   public void setResizable2(boolean resizable) {
   }

   @Override
   public void setModal(boolean modal) throws ProcessingException {
   }

   /**
    * Opens a progress panel, collects the column widths and four header parameters, and passes a
    * definition and a data source built over this view to the print service. A FormatException is
    * swallowed silently. Any other exception is only printed to standard error, so the user gets
    * no error dialog.
    */
   final void printReport() {
      try {
         PrintService2 printService = MainApplication.getAppListener();
         EventQueueCallback progress = this.owner.session.createPanel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wydruk_raportu"), 0, false, true, true, true);

         try {
            // These are the laid-out widths rather than the preferred widths set in addListener;
            // ReportStyle multiplies them by three for the printout.
            int[] columnWidths = new int[this.table.getColumnCount()];

            for(int i = 0; i < this.table.getColumnCount(); ++i) {
               columnWidths[i] = this.table.getColumnModel().getColumn(i).getWidth();
            }

            String deliveryTypeName = this.getDeliveryTypeName(this.deliveryType);
            // Labels and values are parallel arrays; buildParams puts entry i of each on row i of
            // the parameter section.
            String[] paramLabels = new String[]{DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nazwa_urzadzenia"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Typ_dokumentu"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Data_wydruku")};
            String[] paramValues = new String[]{this.deviceName, deliveryTypeName, this.documentNumber, DateFactory.now().format("yyyy-MM-dd HH:mm:ss")};
            ReportDefinition definition = new ReportDefinition(this, columnWidths, paramValues, paramLabels);
            ReportDataSource dataSource = new ReportDataSource(this);
            printService.printTemplate(definition, dataSource, false, progress);
         } catch (FormatException e) {
            ;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * For example, 1005 looks up the ADeliveryVisualEditor.Remanent key, while an unknown code such
    * as 999 returns an empty string instead of failing.
    */
   private String getDeliveryTypeName(int type) throws FormatException {
      switch(type) {
      case 1001:
         return DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Dostawa_zewnetrzna");
      case 1002:
         return DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Dostawa_wewnetrzna");
      case 1003:
         return DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zamowienie_zewnetrzne");
      case 1004:
         return DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Korekcja_dostawy_wewnetrznej");
      case 1005:
         return DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Remanent");
      case 1006:
         return DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Reklamacja");
      case 1007:
         return DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.DokumentStraty");
      case 1008:
         return DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.KorekcjaDostawyZewnetrznej");
      case 1009:
         return DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zamowienie_wewnetrzne");
      case 1010:
         return DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zwrot_do_dostawcy");
      case 1011:
         return DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Kontrakt");
      case 1012:
         return DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zamowienie_zewnetrzene");
      default:
         return "";
      }
   }
}
