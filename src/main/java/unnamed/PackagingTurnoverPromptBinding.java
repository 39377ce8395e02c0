/*
 * Reads and writes the flag through the context's settings object (getSettings, not getSession);
 * getValue returns the autoboxed Boolean.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds a boolean parameter to asking about the packages rotation document.
 */
class PackagingTurnoverPromptBinding extends ButtonBindingBase {

   final PosSettingsPage page;

   PackagingTurnoverPromptBinding(PosSettingsPage page) {
      super(page);
      // A second reference to the page, which both accessors use.
      this.page = page;
   }

   @Override
   public Object getValue() {
      return page.context.getSettings().getApplicationSettings().isAskAboutPackagesRotationDocument();
   }

   @Override
   public void setValue(Object obj) throws DbController {
      // A non-Boolean value fails the cast, a null one on unboxing.
      page.context.getSettings().getApplicationSettings().setAskAboutPackagesRotationDocument(((Boolean) obj).booleanValue());
   }
}
