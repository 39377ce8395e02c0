/*
 * Runnable that brings the receipt panel's display up to date with its receipt. On the first run
 * after busy2 is set, it rebuilds the item table columns. It then sets the total field, the header
 * title for the document type and the document color on the fiscal, header, change and bottom
 * panels. Finally it selects the default tab and logs how long the refresh took.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ReceiptRefreshTask2 implements Runnable {
  final GastroReceiptPanel panel;
  
  ReceiptRefreshTask2(GastroReceiptPanel panel) {
    this.panel = panel;
  }
  
  @Override
public void run() {
    // The stopwatch starts before the null checks, so an early return skips the timing log
    // entirely.
    StopWatch stopWatch = DateFactory.newStopwatch();
    stopWatch.start();
    if (this.panel.receipt == null)
      return; 
    if (this.panel.dialogManager == null)
      return; 
    // busy2 works as a one-shot flag: it is cleared before the columns are rebuilt, so later runs
    // only repaint.
    if (this.panel.busy2) {
      this.panel.busy2 = false;
      // Columns are recreated from the table model, which drops any renderers set earlier; the
      // loop below sets them again.
      this.panel.dialogManager.getTable().createDefaultColumnsFromModel();
      // The renderer and width for column i come from itemsModel.tableHelper at the same index, so the
      // model columns and the table columns must stay in the same order.
      for (int i = 0; i < this.panel.itemsModel.tableHelper.getTableColumns().length; i++) {
        QueueTableCellRenderer queueTableCellRenderer = new QueueTableCellRenderer(this.panel.itemsModel.tableHelper.getAlignment(i));
        queueTableCellRenderer.setColorProvider(new ReceiptColorProvider(this.panel));
        this.panel.dialogManager.getTable().getColumnModel().getColumn(i).setCellRenderer(queueTableCellRenderer);
        this.panel.dialogManager.getTable().getColumnModel().getColumn(i).setResizable(true);
        this.panel.dialogManager.getTable().getColumnModel().getColumn(i).setPreferredWidth(this.panel.itemsModel.tableHelper.getWidth(i));
      } 
    } 
    this.panel.dialogManager.getTable().revalidate();
    this.panel.dialogManager.getTable().repaint();
    // Packaging-return and gift documents show a quantity with no trailing zeros, for example 3.
    // Every other type shows the total to two decimals, so 12.5 shows as "12.50".
    if (this.panel.receipt.getDocumentType() == DocumentType.PrzyjecieOpakowan || this.panel.receipt.getDocumentType() == DocumentType.WydaniePrezentu) {
      this.panel.totalField.setText(this.panel.receipt.getQuantity().toStringFormattedNoTrailingZeros(0));
    } else {
      this.panel.totalField.setText(this.panel.receipt.getTotal().toStringFormatted("0.00"));
    } 
    // In forced edit mode the header title is blanked whatever the document type.
    if (this.panel.forceEdit) {
      this.panel.closeHandler.setTitle("");
    } else {
      switch (this.panel.receipt.getDocumentType()) {
        case SprzedazDet:
        case FakturaVATOnline:
        case WZOnline:
        case WZParOnline:
        case RWOnline: {
          String str = NonFoodMessages.getInstance().getString("TVEReceipt.Wartosc") + this.panel.receipt.getTotal().toStringFormatted("0.00");
          // Once the panel is dirty and the transaction has a customer, the title becomes two HTML
          // lines: the value, then the customer name.
          if (this.panel.dirty && !this.panel.receipt.getTransactionContext().isEmpty())
            str = "<html>" + str + "<br>" + this.panel.receipt.getTransactionContext().getCustomer().getName(); 
          this.panel.closeHandler.setTitle(str);
          break;
        }
        case PrzyjecieOpakowan:
          this.panel.closeHandler.setTitle(NonFoodMessages.getInstance().getString("TVEReceipt.Przyjecie_opakowan"));
          break;
        case WydaniePrezentu:
          this.panel.closeHandler.setTitle(NonFoodMessages.getInstance().getString("TVEReceipt.Wydanie_prezentu"));
          break;
        case NotaObciazeniowa:
          // The vignette-sale title is the message text with the total appended in "0.00" form.
          this.panel.closeHandler.setTitle(NonFoodMessages.getInstance().getString("TVEReceipt.Sprzedaz_winietek") + this.panel.receipt.getTotal().toStringFormatted("0.00"));
          break;
        case WydaniePrezentuFiskalnego: {
          String str = NonFoodMessages.getInstance().getString("TVEReceipt.Wartosc") + this.panel.receipt.getTotal().toStringFormatted("0.00");
          if (this.panel.dirty && !this.panel.receipt.getTransactionContext().isEmpty())
            str = "<html>" + str + "<br>" + this.panel.receipt.getTransactionContext().getCustomer().getName(); 
          this.panel.closeHandler.setTitle(str);
          break;
        }
        // Other document types leave the previous title in place.
        default:
          break;
      } 
    } 
    // Relayout follows the title change, since a two-line HTML title can need more height.
    this.panel.closeHandler.relayout();
    // The same document color is used for the fiscal panel, the header and the optional change and
    // bottom panels.
    this.panel.fiscalPanel.setDocumentColor(this.panel.documentColor());
    this.panel.headerPanel.setBackground(this.panel.documentColor());
    this.panel.fiscalPanel.refresh();
    if (this.panel.changeLabel != null)
      this.panel.changeLabel.setBackground(this.panel.documentColor()); 
    if (this.panel.bottomPanel != null)
      this.panel.bottomPanel.setBackground(this.panel.documentColor()); 
    // The default tab is selected after every refresh, not only after a rebuild.
    this.panel.selectDefaultTab();
    stopWatch.stop();
    MainApplication.getLogger().log(Level.INFO, "TVEReceipt.refreshReceiptData(), time: " + stopWatch.getDuration());
  }
}
