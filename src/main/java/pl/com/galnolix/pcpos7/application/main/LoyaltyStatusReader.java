/*
 * Reports when the loyalty service last updated and its last error message, both read from the
 * MplatformLoyaltyService section of the configuration. Read failures are logged as warnings and
 * come back as null, not as exceptions.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.logging.Level;

import pl.com.galnolix.pos72db.SettingKey;

import unnamed.ApplicationState;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.LabelledDate;
import unnamed.MessageException;

class LoyaltyStatusReader implements LabelledDate {
   private ApplicationState appContext;
   final MainApplication owner;
   
   public LoyaltyStatusReader( MainApplication owner, ApplicationState appContext) {
      this.owner = owner;
      this.appContext = appContext;
   }
   
   
   @Override
   public CalendarDate getDate() {
      String lastUpdate;
      try {
         lastUpdate = appContext.getConfig().readValue("", "MplatformLoyaltyService", SettingKey.mplatformLastUpdate.toString());
         // A missing or empty value means no update has been recorded, reported as null.
         if (lastUpdate == null || lastUpdate.equals("")) {
            return null;
         }
         // The stored text is parsed in compact form; if parsing fails, the catch below logs the
         // failure and returns null.
         return DateFactory.fromCompact( lastUpdate);
      } catch (Exception ex) {
         MainApplication.getLogger().log(Level.WARNING, "Błąd odczytu parametru: " + SettingKey.mplatformLastUpdate.toString(), ex);
         return null;
      } 
   }

   
   @Override
   public String getLabel() {
      try {         
         // The stored message is returned as read; only a MessageException is caught here.
         return appContext.getConfig().readValue("", "MplatformLoyaltyService", SettingKey.mplatformLastErrorMsg.toString());
      } catch (MessageException ex) {
         MainApplication.getLogger().log(Level.WARNING, "Błąd odczytu parametru: " + SettingKey.mplatformLastErrorMsg.toString(), ex);
         return null;
      } 
   }
   
}
