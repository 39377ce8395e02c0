/*
 * Describes one price reduction of a transaction and converts it to an IfcPriceReductionEntry
 * wrapping an IfcPriceReduction.
 */
package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcPriceReduction;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcPriceReductionEntry;

public class PriceReductionData {
   
   public int seqNr;
   
   public String entryId;  
   
   public boolean voidable;
   
   public long amount;
   
   public String promotionText;   

   public IfcPriceReductionEntry toIfcEntry(){
      
      IfcPriceReduction priceReduction = new IfcPriceReduction();
      // entryId is used twice, as the reduction's id and as the entry's id; when it is null
      // neither setter is called, while amount, seqNr and voidable are always set.
      if (entryId!=null)
         priceReduction.setId(entryId);
      priceReduction.setAmount(amount);
      if (promotionText!=null)
         priceReduction.setPromotionText(promotionText);
      
      IfcPriceReductionEntry entry = new IfcPriceReductionEntry();
      entry.setSeqNr(seqNr);
      if (entryId!=null)
         entry.setEntryId(entryId);
      entry.setVoidable(voidable);
      entry.setPriceReduction(priceReduction);
      
      return entry;
      
   }
}
