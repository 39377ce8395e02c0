/*
 * Saves a built document part through one caller-supplied session, in a fixed order. The order is:
 * attachments with their lines, settlement records, customer or supplier, text records,
 * breakdowns, dependencies and totals. Rules and cash register rows follow for types 5 and 33, and
 * the header comes last. prepare can save the header ahead of this to obtain its DokId.
 * releasePendingStock clears entries of the shared static registry for type 33 documents.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class DocumentPersister
{
  private DbConnection session = null;
  private AbstractDocumentPart document = null;
  
  public DocumentPersister(DbConnection session, AbstractDocumentPart document)
  {
    this.session = session;
    this.document = document;
  }
  
  public void save() throws SqlParseException, DataException {
    // Maps each attachment's product id (TowId, as a string) to its sequence number (Kolejnosc);
    // this map later numbers the rule item details. A repeated TowId keeps the last sequence.
    HashMap hashmap = new HashMap();
    for (Iterator iterator = document.attachments.iterator(); iterator.hasNext();) {
      DocumentWithLines documentwithlines = (DocumentWithLines)iterator.next();
      
      documentwithlines.document.save(true, session, false);
      for (Iterator iterator1 = documentwithlines.lines.iterator(); iterator1.hasNext();) {
        DocumentTextPosition documenttextposition = (DocumentTextPosition)iterator1.next();
        documenttextposition.saveOrUpdate(true, session, false);
      }
      
      hashmap.put(String.valueOf(documentwithlines.document
        .getTowId()), documentwithlines.document
        .getKolejnosc());
    }
    for (Iterator iterator1 = document.lines.iterator(); iterator1.hasNext();)
    {
      RozliczaRecord recorddoza = (RozliczaRecord)iterator1.next();
      recorddoza.insert(session);
    }
    
    for (Iterator iterator1 = document.extraLines.iterator(); iterator1.hasNext();)
    {
      RozliczaRecord recorddoza = (RozliczaRecord)iterator1.next();
      recorddoza.update(session);
    }
    
    // Only one of customer and supplier is written: the customer is inserted when present,
    // otherwise the supplier is updated.
    if (document.customer != null) {
      document.customer.insert(session);
    } else if (document.supplier != null) {
      document.supplier.update(session);
    }
    
    // Stored texts with the DokId and meaning of each vatRates entry are deleted before the
    // quantities and unit-price texts below are saved or updated.
    for (Iterator iterator1 = document.vatRates.iterator(); iterator1.hasNext();) {
      DocumentText documenttext = (DocumentText)iterator1.next();
      DocumentText.deleteTexts(session, documenttext.getDokId(), documenttext.getZnaczenie(), false);
    }
    
    for (Iterator iterator1 = document.quantities.iterator(); iterator1.hasNext();) {
      DocumentText documenttext = (DocumentText)iterator1.next();
      documenttext.save(session);
    }
    
    for (Iterator iterator1 = document.unitPrices.iterator(); iterator1.hasNext();) {
      DocumentText documenttext = (DocumentText)iterator1.next();
      documenttext.update(session);
    }
    
    for (Iterator iterator1 = document.adjustments.iterator(); iterator1.hasNext();)
    {
      DocumentText documenttext = (DocumentText)iterator1.next();
      documenttext.save(session);
      // Saving a text with meaning 119 also runs AssociationChecker for its document.
      if (documenttext.getZnaczenie() == 119)
      {
        AssociationChecker.check(documenttext.getDokId(), session, false);
      }
    }
    
    // For type 33, texts matching the warnings' DokId and meaning are deleted before the remarks
    // are saved.
    if (document.primaryHeader.getTypDok() == 33) {
      for (Iterator iterator1 = document.warnings.iterator(); iterator1.hasNext();) {
        DocumentText documenttext = (DocumentText)iterator1.next();
        DocumentText.deleteTexts(session, documenttext.getDokId(), documenttext.getZnaczenie(), false);
      }
      
      for (Iterator iterator1 = document.remarks.iterator(); iterator1.hasNext();) {
        DocumentText documenttext = (DocumentText)iterator1.next();
        documenttext.save(session);
      }
    }
    
    // With any breakdown present, all stored breakdowns of the header's DokId are deleted first
    // and then each one is saved. An empty history leaves the stored breakdowns untouched.
    if (document.history.size() > 0) {
      DocBreakdownDao.deleteBreakdowns(document.primaryHeader.getDokId().intValue(), session, false);
      for (Iterator iterator1 = document.history.iterator(); iterator1.hasNext();) {
        RozbicieDokRecord rozbiciedokrecord = (RozbicieDokRecord)iterator1.next();
        rozbiciedokrecord.saveWithTaxRate(session, false, null, false);
      }
    }
    
    for (Iterator iterator1 = document.getTags().iterator(); iterator1.hasNext();) {
      DocumentDependency documentdependencyschedulequota = (DocumentDependency)iterator1.next();
      documentdependencyschedulequota.save(true, session, false);
    }
    
    // Only the first non-null totals object is written, in the order gross, net, VAT.
    if (document.grossTotals != null) {
      document.grossTotals.update(session);
    } else if (document.netTotals != null) {
      document.netTotals.insert(session);
    } else if (document.vatTotals != null) {
      document.vatTotals.save(true, session, false);
    }
    
    // Type 5 removes the document's stored rules and, when the detail table is checked, their item
    // details. Each extra rule's entries are then saved with the header's DokId, the sequence
    // found through the attachment map, and the rule's own sequence and id.
    if (document.primaryHeader.getTypDok() == 5) {
      RegulaDok.deleteByDokId(document.primaryHeader.getDokId().intValue(), session);
      if (RegulaDocItemDetail.isTableChecked()) {
        RegulaDocItemDetail.deleteByDocId(session, document.primaryHeader.getDokId().intValue());
      }
      
      for (Iterator iterator1 = document.extras.iterator(); iterator1.hasNext();) {
        RegulaDok reguladok = (RegulaDok)iterator1.next();
        reguladok.delete(session);
        if (RegulaDocItemDetail.isTableChecked()) {
          for (Iterator iterator2 = reguladok.getEntries().iterator(); iterator2.hasNext();) {
            RegulaDocItemDetail reguladitemdetail = (RegulaDocItemDetail)iterator2.next();
            
            reguladitemdetail.setDokId(document.primaryHeader.getDokId());
            reguladitemdetail.setKolejnosc(
              (Integer)hashmap.get(reguladitemdetail.getCachedId().toString()));
            
            reguladitemdetail.setKolejnoscRegulaDok(reguladok.getKolejnosc());
            reguladitemdetail.setRegulaId(reguladok.getRegulaId());
            reguladitemdetail.save(true, session, false);
          }
        }
      }
    }
    if ((document.primaryHeader.getTypDok() == 5) || (document.primaryHeader.getTypDok() == 33))
    {
      DocCashRegister.deleteByDocId(session, document.primaryHeader.getDokId().intValue());
      
      document.summary.save(false, session, false);
    }
    // The header is saved last, after every dependent record.
    document.primaryHeader.saveRecord(session, false, null);
  }
  
  public void prepare() throws SqlParseException {
    // An index of -1 means the header has no DokId yet. Saving the header stores the new id in
    // index, so later calls do nothing.
    if (document.index == -1) {
      document.primaryHeader.saveOrUpdate(false, session, false, null);
      document.index = document.primaryHeader.getDokId().intValue();
    }
  }
  
  public void releasePendingStock(int j) {
    try {
      // Runs only while the static registry is set and the DocumentType is 33. For each registered
      // id i with no text position under key (j, i, 21), Category2.deleteChecked removes the
      // record for (j, i). The registry is then set to null so the pass runs once.
      if ((AbstractDocumentPart.registry != null) && (document.document.hasValue("DocumentType")) && (document.document.getInteger("DocumentType").intValue() == 33)) {
        for (Iterator iterator = AbstractDocumentPart.registry.iterator(); iterator.hasNext();) {
          int i = ((Integer)iterator.next()).intValue();
          DocumentTextPosition documenttextposition = DocumentTextPosition.findByKey(j, i, 21, session, false);
          if (documenttextposition == null) {
            Category2.deleteChecked(session, j, i, false);
          }
        }
        
        AbstractDocumentPart.registry = null;
      }
    }
    catch (Exception exception) {
      // Failures are printed and swallowed, so callers never see an exception, and the registry
      // stays set if the failure came before it was cleared.
      exception.printStackTrace();
    }
  }
}
