/*
 * Base document type backed by three flags: isDefaultChoice returns printed, isReadOnly returns
 * duplex and isMultiple returns withCopy. Editing, printing and selection are off, and
 * applyDefault does nothing, unless a subclass overrides them. createDefaultPanel builds an A4
 * panel with createPanel and loads or creates the template for getCode through the application
 * listener.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public abstract class PageTemplate implements DeliveryDocumentType
{


   public PageTemplate(boolean printed, boolean withCopy, boolean duplex)
   {
      this.printed = printed;
      this.withCopy = withCopy;
      this.duplex = duplex;
   }

   @Override
   public boolean isDefaultChoice()
   {
      return printed;
   }

   @Override
   public boolean isReadOnly()
   {
      return duplex;
   }

   @Override
   public boolean isMultiple()
   {
      return withCopy;
   }

   @Override
   public boolean isEditable()
   {
      return false;
   }

   @Override
   public void applyDefault(final DocumentItem jc, final CalendarDate costPersistent) throws DocumentException
   {
   }

   @Override
   public boolean isPrintable()
   {
      return false;
   }

   @Override
   public boolean isSelectable()
   {
      return false;
   }

   @Override
   public PrintFormat3 createDefaultPanel()
   {
      String itemToHandle = getCode();
      // When isMultiple is true, the loaded template is passed through loadOrCreateTemplate a
      // second time for the same code.
      if (!isMultiple())
         return MainApplication.getAppListener().loadOrCreateTemplate(itemToHandle, createPanel(PaperSize2.SizeA4));
      else
         return MainApplication.getAppListener().loadOrCreateTemplate(itemToHandle,
               MainApplication.getAppListener().loadOrCreateTemplate(itemToHandle, createPanel(PaperSize2.SizeA4)));
   }

   protected boolean printed;
   protected boolean withCopy;
   protected boolean duplex;
}
