/*
 * Reads and writes the flag for showing the total value on safe documents, going straight to the
 * application settings on each call.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds a boolean parameter to showing the total value in safe documents.
 */
class SafeBalanceOnDocumentsBinding extends ButtonBindingBase {

   final PosSettingsPage page;

   SafeBalanceOnDocumentsBinding(PosSettingsPage page) {
      super(page);
      this.page = page;
   }

   @Override
   public void setValue(Object obj) throws DbController {
      // A value that is not a Boolean throws ClassCastException, and a null one throws
      // NullPointerException on unboxing.
      page.context.getSettings().getApplicationSettings().setShowTotalValueInSafesDocuments(((Boolean) obj).booleanValue());
   }

   @Override
   public Object getValue() {
      return page.context.getSettings().getApplicationSettings().isShowTotalValueInSafesDocuments();
   }
}
