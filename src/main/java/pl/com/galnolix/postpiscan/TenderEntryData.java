/*
 * Holds one payment line of a transaction and converts it to an IfcTenderEntry. Id, text and list
 * fields are set only when non-null, while seqNr, voidable and cashOutUponVoid are always set.
 */
package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcCurrencyAmount;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTenderEntry;

import java.util.List;

@SuppressWarnings("unchecked")
public class TenderEntryData {
   
   public int seqNr;
  
   public String entryId;
   
   public boolean voidable;
   
   public String tenderDescription;
  
   public List tenderDescriptionX;
   
   public long amount;
   
   public long cashOutUponVoid;
   
   public String promotionText;
   
   public List promotionTextX;
   
   public String layoutId;
   
   public List marks;

   public IfcTenderEntry toIfcEntry(){
      
      IfcTenderEntry entry = new IfcTenderEntry();
      
      entry.setSeqNr(seqNr);      
      if(entryId!=null)
         entry.setEntryId(entryId);      
      entry.setVoidable(voidable);      
      if (tenderDescription!=null)
         entry.setTenderDescription(tenderDescription);      
      if (tenderDescriptionX!=null)
         entry.setTenderDescriptionX(tenderDescriptionX);      
      entry.setCashOutUponVoid(cashOutUponVoid);      
      if (promotionText!=null)
         entry.setPromotionText(promotionText);      
      if (promotionTextX!=null)
         entry.setPromotionTextX(promotionTextX);      
      if (layoutId!=null)
         entry.setLayoutId(layoutId);      
      if (marks!=null)
         entry.setMarks(marks);      
      
      // The amount is not set on the entry directly but wrapped in an IfcCurrencyAmount whose
      // currency code is always PLN; no field selects another currency, so an amount of 1250 goes
      // out as 1250 with code PLN.
      IfcCurrencyAmount currencyAmount = new IfcCurrencyAmount();
      currencyAmount.setAmount(amount);
      currencyAmount.setCurrencyCode("PLN");
      entry.setCurrencyAmount(currencyAmount);
      
      return entry;
      
   }

}
