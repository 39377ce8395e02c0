/*
 * Holds one tax line of a transaction and copies it into an IfcTaxEntry.
 */
package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTaxEntry;

import java.util.List;

@SuppressWarnings("unchecked")
public class TaxEntryData {
   
   public int seqNr;
   
   public String taxDescription;
   
   public List taxDescriptionX;   
   
   public long amountBeforeTax;
   
   public long tax;
   
   public double percent;
   
   public String layoutId;
   
   public List marks;

   public IfcTaxEntry toIfcEntry(){
      
      IfcTaxEntry entry = new IfcTaxEntry();
      // seqNr, both amounts and percent, a double, are always set, as zero when never assigned;
      // the text and list fields are set only when non-null, and the lists are handed on as they
      // are.
      entry.setSeqNr(seqNr);
      if (taxDescription!=null)
         entry.setTaxDescription(taxDescription);
      if (taxDescriptionX!=null)
         entry.setTaxDescriptionX(taxDescriptionX);
      entry.setAmountBeforeTax(amountBeforeTax);
      entry.setTax(tax);
      entry.setPercent(percent);
      if (layoutId!=null)
         entry.setLayoutId(layoutId);
      if (marks!=null)
         entry.setMarks(marks);
      
      return entry;
      
   }

}
