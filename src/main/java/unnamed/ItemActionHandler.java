/*
 * Handles item events of an InternalDeliveryReturnEditor by choosing which lots supply a
 * DocumentItem. Both handlers act only when the item's product isDeleted and its category period
 * is open. Lots come from the document if it already holds some, otherwise from the session by
 * product id. With more than one lot and the category enabled, the user confirms the split through
 * LotSelector.confirmLotSelection; otherwise lots are sorted with LotComparator and allocated
 * automatically. Each handler ends by storing the resulting quantity with setMinimum.
 */
package unnamed;

import java.util.Arrays;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ItemActionHandler implements ReceiptEventHandler
{
   final InternalDeliveryReturnEditor editor;

   ItemActionHandler(final InternalDeliveryReturnEditor editor)
   {
      this.editor = editor;
   }

   @Override
   public void onItemAdded(final DocumentItem jc, final INumber quantity) throws DocumentException, ShiftException, DataException
   {
      // Adding works with one unit; spoQuantity stays one unless the confirmation dialog returns
      // another quantity.
      INumber isQuantity = TNumbersFactory.ONE;

      INumber spoQuantity = TNumbersFactory.ONE;

      SettingsView settings = jc.getEditor().getItemInfo().getCategory();

      if (jc.getEditor().getItemInfo().isDeleted() && settings.getPeriodStatus() == PeriodStatus.PERIOD_OPEN)
      {
         boolean isConfirmQuantity = false;
         ItemInfo productInfo = null;
         Lot2[] lots;
         if (jc.getLots() != null)
         {
            lots = LotSelector.getLotsFromDocument(jc);
         }
         else
         {
            lots = ReceiptRefundFactory.getSession().getSession().findLots(jc.getEditor().getItemInfo().getProductId(), null, false);
         }

         if ((settings.isEnabled()) && (lots != null) && (lots.length > 1))
         {
            isConfirmQuantity = true;
         }
         if (isConfirmQuantity == true)
         {
            spoQuantity = LotSelector.confirmLotSelection(jc, isQuantity, TNumbersFactory.ZERO, lots, jc.getTaxes(),
                  editor.session, true, 1010, true);
         }
         else
         {
            // Sorting fixes the order in which allocateFromLots draws from lots; with no lots there
            // is nothing to allocate.
            if (lots != null)
            {
               Arrays.sort(lots, new LotComparator());
               LotSelector.allocateFromLots(jc, TNumbersFactory.ONE, lots, null);
            }
         }
      }

      jc.setMinimum(spoQuantity);
   }

   @Override
   public void onQuantityChanged(final DocumentItem jc, final INumber quantity)
   {
      try
      {
         INumber isQuantity = jc.getQuantity();

         // A requested quantity above the item's current quantity is refused. The thrown
         // NumberFormatException is caught below, so setMinimum is skipped; for example, current 3
         // with requested 5 stops here.
         if (isQuantity.compareTo(quantity) < 0)
         {
            throw new NumberFormatException();
         }

         INumber spoQuantity = TNumbersFactory.createNumber(quantity);

         boolean isConfirmQuantity = false;

         SettingsView settings = jc.getEditor().getItemInfo().getCategory();

         if (jc.getEditor().getItemInfo().isDeleted() && settings.getPeriodStatus() == PeriodStatus.PERIOD_OPEN)
         {

            ItemInfo productInfo = null;
            Lot2[] lots;
            if (jc.getLots() != null)
            {
               lots = LotSelector.getLotsFromDocument(jc);
            }
            else
            {
               lots = ReceiptRefundFactory.getSession().getSession().findLots(jc.getEditor().getItemInfo().getProductId(), null, false);
            }

            if ((settings.isEnabled()) && (lots != null) && (lots.length > 1))
            {
               isConfirmQuantity = true;
            }

            if (isConfirmQuantity == true)
            {
               spoQuantity = LotSelector.confirmLotSelection(jc, quantity, jc.getPrice(), lots, jc.getTaxes(),
                     editor.session, false, 1010, true);
            }
            else
            {

               // Lots are refreshed and then read again, so the allocation uses the item's updated
               // lot list rather than the one read above.
               LotSelector.refreshLots(jc);
               Lot2[] lotss;
               if (jc.getLots() != null)
               {
                  lotss = LotSelector.getLotsFromDocument(jc);
               }
               else
               {
                  lotss = ReceiptRefundFactory.getSession().getSession().findLots(jc.getEditor().getItemInfo().getProductId(), null, false);
               }
               if (lotss != null)
               {
                  Arrays.sort(lotss, new LotComparator());
                  LotSelector.allocateFromLots(jc, quantity, lotss, null);
               }
            }
         }
         jc.setMinimum(spoQuantity);
      }
      catch (Exception e)
      {
         // Every failure, including the refusal above, is only printed, and the caller sees no
         // exception.
         e.printStackTrace();
      }
   }
}
