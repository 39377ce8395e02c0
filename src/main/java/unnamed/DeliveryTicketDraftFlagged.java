package unnamed;

/**
 * Like the plain draft, but carries a flag that the constructor cannot set, so it stays false.
 */
class DeliveryTicketDraftFlagged implements ProductFilter {
   private String lineNames[] = null;
   private DocumentType7 ticketType = null;
   private boolean flagged;
   private DocumentService ticketStore;
   DeliveryTicketDraftFlagged(DocumentType7 ticketType, DocumentService ticketStore) {
      this.ticketType = ticketType;
      // assigns the field to itself, so it keeps its default value
      this.flagged = flagged;
      this.ticketStore = ticketStore;
   }

}
