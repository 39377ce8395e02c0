package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CommentListProvider implements SelectableItems {
   final InternalDeliveryCorrectionView owner;

   CommentListProvider(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public boolean isSelectable(int line) {

      switch (line) {
         case 0:
            owner.statusLevel = -1;
            break;

         default:
            owner.statusLevel = line - 1;
      }

      if (owner.statusLevel > -1)
         owner.selectionModel.select(owner.statusLevel);
      else owner.selectionModel.setCurrent("");

      return true;
   }

   @Override
   public boolean matches(String code, int line) {
      // A non-empty code is stored as typed; an empty one means the pick is by position, so the
      // line number decides.
      if (code.length() > 0) {
         owner.selectionModel.setCurrent(code);
      } else isSelectable(line);

      return true;
   }

   @Override
   public String getTitle() {
      return DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Lista_komentarzy_dla_dokumentu_rozbieznosci");
   }

   @Override
   public String[] getLines() {
      // The array is one slot longer than the source: with two comments it has length 3, index 0
      // for the "not chosen" label and indexes 1 and 2 for comments 0 and 1.
      String[] lines =
         new String[owner.stringSource.count() + 1];
      
      lines[0] = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_wybrany");

      if (owner.stringSource.count() > 0) {
         for (int i = 1; i < owner.stringSource.count() + 1; i++) {
            lines[i] = owner.stringSource.getValue(i - 1);
         }
      }

      return lines;
   }

   @Override
   public boolean isEnabled() {
      // Codes with no case below, such as 1008, leave the type null, and the picker is then
      // reported as disabled.
      DocumentType8 documentType = null;

      switch (owner.parentView.getDocumentType()) {
         case 10:
            documentType = DocumentType8.Formula;
            break;

         case 1001:
            documentType = DocumentType8.ExternalDelivery;
            break;

         case 1002:
            documentType = DocumentType8.InternalDelivery;
            break;

         case 1003:
            documentType = DocumentType8.InternalOrder;
            break;

         case 1004:
            documentType = DocumentType8.InternalDeliveryCorrection;
            break;

         case 1005:
            documentType = DocumentType8.Inventory;
            break;

         case 1006:
            documentType = DocumentType8.Complaint;
            break;

         case 1007:
            documentType = DocumentType8.Waste;
            break;

         case 1009:
            documentType = DocumentType8.InternalIssue;
            break;

         case 1010:
            documentType = DocumentType8.GiveBackToProvider;
            break;

         case 1012:
            documentType = DocumentType8.ExternalOrder;
            break;

         case 1013:
            documentType = DocumentType8.ProductToProductShiftDiscount;
            break;

         case 1015:
            documentType = DocumentType8.ExternalIssue;
            break;
      }

      // Enabled only if the user comment is switched on for this document type in the settings.
      if (documentType != null)
         return MainApplication.getSessionManager().isDocumentCommentEnabled(documentType);
      else return false;
   }

   @Override
   public String getDescription() {
      return DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Komentarz_uzytkownika");
   }

   @Override
   public String getCode() {
      return owner.selectionModel.getCurrent();
   }

   @Override
   public Integer getCount() {
      return new Integer(0);
   }
}
