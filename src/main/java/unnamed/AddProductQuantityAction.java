/*
 * Handles a button press that adds the product selected in the panel's table to the receipt with a
 * quantity the operator enters. It reads the selected row and opens a number dialog. The dialog
 * starts from the panel's locked quantity, or from one. If the operator does not ask to add, it
 * stops there. The entered quantity is checked against the configured maximum item quantity. When
 * a positive maximum value is set, the line value is checked against that too. A request that
 * passes is scanned into a new receipt line and committed. The panel is then unlocked, its
 * quantity is reset to one and the context view is refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AddProductQuantityAction implements ActionListener{
  
  final ReceiptProductPropertyPanel panel;
  
  AddProductQuantityAction(ReceiptProductPropertyPanel receiptProductPropertyPanel)
   {
    this.panel=receiptProductPropertyPanel;
   }

  @Override
  public void actionPerformed(ActionEvent e)
   {
    try {
       

    final int row = panel.table.getSelectedRow();
    // getSelectedRow returns -1 when no row is selected, so the operator gets an info message and
    // nothing is added.
    if (row==-1)
     {
      panel.productHolder.showMessage(NonFoodMessages.getInstance().getString("TVEReceiptProductProperty.INFO"),//$NON-NLS-1$
          NonFoodMessages.getInstance().getString("TVEReceiptProductProperty.Nie_wybrano_towaru"));//$NON-NLS-1$
      return;
     }
      
    // A locked panel keeps the quantity chosen earlier; otherwise the dialog starts at one.
    INumber quantity1 = (panel.isLocked()) ? panel.quantity : TNumbersFactory.ONE;    
    final ReceiptSummary5 i = panel.itemSource.getProductData(row);
    final PriceCheckPanel2 tab = ApplicationContext.getInstance().createNumberDialog(panel.productHolder, quantity1,i);
    panel.productHolder.showTab(tab, true);
    // Returning here leaves the receipt and the panel's lock and quantity unchanged.
    if (!tab.isAddRequested()) return;


   INumber quantity = tab.getQuantity();
   INumber maxQuantity = TNumbersFactory.createNumber(ApplicationContext.getSettings().getMaxItemQuantity());

   // Only a quantity strictly greater than the maximum is refused; a quantity equal to it is
   // accepted.
   if( quantity.compareTo(maxQuantity) > 0 )
    {
     panel.productHolder.showInfo(
         NonFoodMessages.getInstance().getString(
             "TVEReceipt.Zbyt_duza_ilosc_towaru"),//$NON-NLS-1$
             NonFoodMessages.getInstance().getString(
                 "TVEReceipt.Zbyt_duza_ilosc_towaru")//$NON-NLS-1$
             );
     return;
    }
   
   INumber maxVal = TNumbersFactory.createNumber(ApplicationContext.getSettings().getMaxItemValue());

                // A zero or negative maximum value turns this check off. Example: price 12.50
                // times quantity 3 gives 37.50, rounded to two places. With a maximum of 30 the
                // item is refused, and the message ends with the maximum formatted as 30.00.
                if (maxVal.isPositive()){
                     if( i.getPrice().multiply(quantity).round(2).compareTo(maxVal) > 0 )
                      {
                       String pxMsg = NonFoodMessages.getInstance().getString(
                           "TVEReceipt.Zbyt_wysoka_wartosc");//$NON-NLS-1$
                       
                       pxMsg +=
                           NonFoodMessages.getInstance().getString(
                           "TVEReceipt.Maksymalna_wartosc_towaru_wynosi") + //$NON-NLS-1$
                           maxVal.toStringFormatted("0.00");//$NON-NLS-1$
                       panel.productHolder.showInfo(
                           NonFoodMessages.getInstance().getString(
                           "TVEReceipt.Zbyt_wysoka_wartosc_towaru"),//$NON-NLS-1$
                           pxMsg);
                       return;
                      }
                    }
   
   final String code = tab.getItemCode();
   final boolean addForQuantity = false;
   final boolean editQuantity = (MainApplication.isGastronomyOrLicensed())? ApplicationContext.getSettings().isWeighingAllowed() : false;
   final boolean priceEditAllowed = ApplicationContext.getSettings().isPriceEditAllowed();


       
       try { 
           final String[] src = null;
           final ItemLineRequest r = new ItemLineRequest( panel.productHolder, quantity,null, null, null, src, false, PosKeyDefinitions.saveKey, PosKeyDefinitions.closeKey, PosKeyDefinitions.cancelKey,
                       panel.receipt,addForQuantity,editQuantity,null,priceEditAllowed,null );
           SaleLine line;
          
           line = panel.receipt.getLines().newLine(false);
           line.getProvider().scan(code, r, AddMode.NO, false);
           line.commit();
                // The lock and quantity are reset only after commit succeeds, so a failed scan
                // keeps the locked quantity for the next attempt.
                panel.setLocked(false);
                panel.quantity = TNumbersFactory.ONE; 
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
       
     
  } catch (ProductSaveException ex) {
    panel.productHolder.showError("", ex.getMessage(), ex);//$NON-NLS-1$
  }

   }

 }
