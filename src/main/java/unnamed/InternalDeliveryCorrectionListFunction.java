/*
 * Document-list entry for internal delivery correction documents. It supplies a localized title
 * and a fixed description, and when a row is chosen it opens that row's document in the target
 * frame.
 */
package unnamed;

class InternalDeliveryCorrectionListFunction extends AbstractDocumentType
{

   final BaseMainAppFrame target;

   public InternalDeliveryCorrectionListFunction(Processor processor, BaseMainAppFrame target)
   {
      super(processor);
      this.target = target;
   }

   @Override
   public String getName()
   {
      return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_korekty_dostawy_wewnetrznej");
   }

   @Override
   public String getDescription()
   {
      return "Lista dokument\u00f3w: rozbie\u017cno\u015bci dostawy wewn\u0119trznej";
   }

   @Override
   public void setStatus(int row)
   {
      try
      {
         // The row's DocId, read from the list source, selects the document to open. Any exception
         // while reading or opening is printed and shown as an info message rather than
         // propagating.
         MiniMarketFunctions.openInternalDeliveryCorrectionDocument(this.source.getIdentifier(row, "DocId"), this.target);
      } catch (Exception e)
      {
         e.printStackTrace();
         this.target.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), e.getMessage());
      }

   }
}
