/*
 * Exposes a PosPremiumDbController2's session as a ConnectionProvider. Each getConnection call
 * returns whatever the owner's getDbSession returns.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DbConnection;
import unnamed.DetailedException;

class ControllerSessionProvider implements ConnectionProvider {
   final PosPremiumDbController2 owner;

   ControllerSessionProvider(PosPremiumDbController2 controller) {
      this.owner = controller;
   }

   @Override
   public DbConnection getConnection() throws DetailedException {
      return this.owner.getDbSession();
   }
}
