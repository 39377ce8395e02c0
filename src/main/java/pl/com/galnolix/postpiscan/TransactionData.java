/*
 * Holds a whole transaction in public fields and converts it to an IfcTransaction with
 * toIfcTransaction. Scalars are always copied, null strings and lists leave their setters
 * uncalled, and totalOverrides, foreignCurrencyTxAmounts and textEntries are passed on as they
 * are. The four entry lists are rebuilt element by element through each element's own converter.
 */
package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTransaction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unchecked")
public class TransactionData {
  
   public String transactionId;
  
   public boolean cancelled;
   
   public boolean overpaid;
   
   public List itemEntries;
   
   public int itemCount;
   
   public long totalWithTax;
   
   public long totalWithoutTax;
   
   public long extraTotal;
   
   public long remainingAmount;
   
   public List totalOverrides;
   
   public List foreignCurrencyTxAmounts;
   
   public long change;
   
   public long tax;
   
   public List tenderEntries;
   
   public List taxEntries;
   
   public List priceReductionEntries;
   
   public List textEntries;
   
   public int numberOfReceipts;
   
   public String selectedEntryId;
   
   public IfcTransaction toIfcTransaction(){
      
      IfcTransaction transaction = new IfcTransaction();
      if (transactionId!=null)
         transaction.setTransactionId(transactionId);
      // cancelled, the counts and all long amounts are set even when never assigned, so an unset
      // field goes out as 0 or false.
      transaction.setCancelled(cancelled);      
      transaction.setItemCount(itemCount);      
      transaction.setTotalWithTax(totalWithTax);      
      transaction.setTotalWithoutTax(totalWithoutTax);      
      transaction.setExtraTotal(extraTotal);      
      transaction.setRemainingAmount(remainingAmount);      
      if (totalOverrides!=null)
         transaction.setTotalOverrides(totalOverrides);      
      if (foreignCurrencyTxAmounts!=null)
         transaction.setForeignCurrencyTxAmounts(foreignCurrencyTxAmounts);      
      transaction.setChange(change);      
      transaction.setTax(tax); 
      if (textEntries!=null)
         transaction.setTextEntries(textEntries);
      transaction.setNumberOfReceipts(numberOfReceipts);
      if (selectedEntryId!=null)
         transaction.setSelectedEntryId(selectedEntryId);
      // Each list must hold only its matching type: ItemEntryData here, then TenderEntryData,
      // TaxEntryData and PriceReductionData; another type throws ClassCastException and a null
      // element NullPointerException. An empty list still sets an empty converted list, while a
      // null list skips the setter.
      if (itemEntries!=null){
         List l = new ArrayList();
         for(Iterator i=itemEntries.iterator();i.hasNext();)
            l.add(((ItemEntryData)i.next()).toIfcItemEntry());
         transaction.setItemEntries(l);
      }
      if (tenderEntries!=null){
         List l = new ArrayList();
         for(Iterator i=tenderEntries.iterator();i.hasNext();)
            l.add(((TenderEntryData)i.next()).toIfcEntry());
         transaction.setTenderEntries(l);
      }
      if (taxEntries!=null){
         List l = new ArrayList();
         for(Iterator i=taxEntries.iterator();i.hasNext();)
            l.add(((TaxEntryData)i.next()).toIfcEntry());
         transaction.setTaxEntries(l);
      }
      if (priceReductionEntries!=null){
         List l = new ArrayList();
         for(Iterator i=priceReductionEntries.iterator();i.hasNext();)
            l.add(((PriceReductionData)i.next()).toIfcEntry());
         transaction.setPriceReductionEntries(l);
      }
      
      return transaction;
      
   }
   
}
