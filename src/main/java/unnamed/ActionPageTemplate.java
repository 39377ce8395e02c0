/*
 * Gives a PageTemplate a ReceiptState and an enabled flag. When enabled, applyDefault moves the
 * item under its editor item's parent, looks up the VAT rate for the given date through the
 * handler's provider, replaces the serial if the rate differs, and marks the item active. When
 * disabled, applyDefault does nothing and the entry is not editable.
 */
package unnamed;

public abstract class ActionPageTemplate extends PageTemplate
{

   protected ReceiptState handler;
   protected boolean enabled;

   public ActionPageTemplate(boolean printed, boolean duplex, boolean withCopy, ReceiptState handler, boolean enabled)
   {
      // The superclass takes (printed, withCopy, duplex), so the second and third arguments are
      // passed in swapped order to land in the matching fields.
      super(printed, withCopy, duplex);
      this.handler = handler;
      this.enabled = enabled;
   }

   @Override
   public void applyDefault(DocumentItem jc, CalendarDate costPersistent)
         throws DocumentException
   {
      if (!enabled)
      {
         return;
      }

      try
      {
         jc.setParent(jc.getEditor().getItemInfo().getParent());
         VatRate5 vr = handler.getVatRateProvider().findVatRate(costPersistent, jc.getEditor().getItemInfo());

         if ((vr != null) && (vr.compareTo(jc.getSerial()) != 0))
         {
            jc.setSerial(vr);
         }
         jc.setActive(true);
      }
      catch (DocumentException e)
      {
         // Document errors are printed and rethrown as they are; any other exception is wrapped in
         // a DocumentException that carries its localized message and its cause.
         e.printStackTrace();
         throw e;
      }
      catch (Exception e)
      {
         e.printStackTrace();
         throw new DocumentException(e.getLocalizedMessage(),
               e);
      }
   }

   //domyślnie wpis edytowalny, jeśli włączony
   @Override
   public boolean isEditable()
   {
      return enabled;
   }

}
