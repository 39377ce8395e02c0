package unnamed;

/**
 * Like the plain draft, but carries a checked flag that the constructor cannot set, so it stays
 * false.
 */
class DeliveryTicketDraftChecked implements ProductFilter {
   private String lineNames[] = null;
   private DocumentType7 ticketType = null;
   private boolean checked;
   private DocumentService ticketStore;
   DeliveryTicketDraftChecked(DocumentType7 ticketType, DocumentService ticketStore) {
      this.ticketType = ticketType;
      // assigns the field to itself, so it keeps its default value
      this.checked = checked;
      this.ticketStore = ticketStore;
   }

}
