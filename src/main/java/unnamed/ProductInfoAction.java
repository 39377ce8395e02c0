/*
 * Opens a price-check view for the product selected in the panel's table. If that view comes back
 * with an item code, the code is added to the receipt as a new line with quantity one. With no row
 * selected, it shows an info message and stops. The line is built from an item line request that
 * carries the save, close and cancel keys. It is then scanned and committed. After that, the
 * context view and receipt items are refreshed when a context is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ProductInfoAction implements ActionListener{
  
  final ReceiptProductPropertyPanel panel;
  ProductInfoAction(ReceiptProductPropertyPanel receiptProductPropertyPanel)
   {
    this.panel = receiptProductPropertyPanel;
   }

  @Override
  public void actionPerformed(ActionEvent e)
   {
    try {
      final int row = panel.table.getSelectedRow();
      if (row==-1)
       {
        panel.productHolder.showMessage(NonFoodMessages.getInstance().getString("TVEReceiptProductProperty.INFO"),//$NON-NLS-1$
            NonFoodMessages.getInstance().getString("TVEReceiptProductProperty.Nie_wybrano_towaru"));//$NON-NLS-1$
        return;
       }
    final ReceiptSummary5 item = panel.itemSource.getProductData(row);
    final PriceCheckPanel tab = ApplicationContext.getInstance().createPriceCheckPanel(panel.productHolder, item);
    panel.productHolder.showTab(tab, true);
    // A null code means nothing was picked in the price-check view, and the receipt is left as it
    // is.
    if (tab.getCode()!=null) {
    // Weighing-based quantity editing is offered only in gastronomy or licensed mode, and only
    // when settings allow weighing.
    final boolean editQuantity = (MainApplication.isGastronomyOrLicensed()) ? ApplicationContext.getSettings().isWeighingAllowed() : false;
    final boolean priceEditAllowed = ApplicationContext.getSettings().isPriceEditAllowed();

        try { 
             final String[] src = null;
             final ItemLineRequest r = new ItemLineRequest( panel.productHolder, TNumbersFactory.ONE, null, null, null, src, false, PosKeyDefinitions.saveKey, PosKeyDefinitions.closeKey, PosKeyDefinitions.cancelKey,
                         panel.receipt, false, editQuantity, null,priceEditAllowed, null );
             SaleLine line;
            
             line = panel.receipt.getLines().newLine(false);
             line.getProvider().scan( tab.getCode(), r, AddMode.NO, false);
             line.commit();
             if( panel.context != null )
                 {
                     panel.context.refreshView();
                     panel.context.refreshReceiptItems();
                 }
            } 
        catch( Exception ex ) 
         {
          ex.printStackTrace();
          // An operator's cancel or abort is not an error and shows nothing.
          if (!(ex instanceof ReceiptEditingException && ((ReceiptEditingException) ex).isCancelledByUser()))
            panel.productHolder.showError("", ex.getMessage(), ex);//$NON-NLS-1$
         }
       
     }
    
   } 
   catch (ProductSaveException ex) {
     panel.productHolder.showError("", ex.getMessage(), ex);//$NON-NLS-1$
   }
 
   }

 }
