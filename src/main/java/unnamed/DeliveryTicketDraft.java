/*
 * Product filter holding a document type and the document service it was built with; lineNames
 * starts null.
 */
package unnamed;

class DeliveryTicketDraft implements ProductFilter {
   private String lineNames[] = null;
   private DocumentType7 ticketType = null;
   private DocumentService ticketStore;
   DeliveryTicketDraft(DocumentType7 ticketType, DocumentService ticketStore) {
      this.ticketType = ticketType;
      this.ticketStore = ticketStore;
   }

}
