/*
 * Product filter holding a document type and the document service it was built with; lineNames
 * starts null.
 */
package unnamed;

class DeliveryTicketDraftPlain implements ProductFilter {
   private String lineNames[] = null;
   private DocumentType7 ticketType = null;
   private DocumentService ticketStore;
   DeliveryTicketDraftPlain(DocumentType7 ticketType, DocumentService ticketStore) {
      this.ticketType = ticketType;
      this.ticketStore = ticketStore;
   }

}
