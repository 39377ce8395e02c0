/*
 * Adapts a PosPremiumDbController3 to ConnectionProvider. getConnection returns whatever the
 * owner's getMainConnection returns.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DbConnection;
import unnamed.DetailedException;

class PremiumConnectionProvider implements ConnectionProvider {
   final PosPremiumDbController3 owner;

   PremiumConnectionProvider(PosPremiumDbController3 controller) {
      this.owner = controller;
   }

   @Override
   public DbConnection getConnection() throws DetailedException {
      return owner.getMainConnection();
   }
}
