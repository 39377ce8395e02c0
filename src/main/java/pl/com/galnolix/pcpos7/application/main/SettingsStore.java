/*
 * Maps ConfigStore3 onto MainApplication's dialogs: saveValue shows an information message,
 * removeValue shows a warning and loadValue asks a confirmation question. Nothing is actually
 * stored.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.ConfigStore3;
import unnamed.YesNoOption2;

class SettingsStore implements ConfigStore3 {
   final MainApplication owner;
   SettingsStore(MainApplication owner) {
      this.owner = owner;
   }

   
   @Override
   public void saveValue( String title, String content) {
      MainApplication.showInfo( title, content);
   }
   
   
   @Override
   public YesNoOption2 loadValue( String title, String question) {
      // Maps the dialog's answer onto YesNoOption2, and any answer not listed counts as NO.
      switch (MainApplication.askConfirmation( title, question)) {
         case YES:
            return YesNoOption2.YES;
         case NO:
            return YesNoOption2.NO;
         case OPTION1:
            return YesNoOption2.OPTION1;
         default:
            return YesNoOption2.NO;
      } 
   }
   
   
   @Override
   public void removeValue( String title, String content) {
      MainApplication.showWarning( title, content);
   }
}
