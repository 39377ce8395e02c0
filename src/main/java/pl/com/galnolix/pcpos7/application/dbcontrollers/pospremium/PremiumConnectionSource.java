/*
 * Lets a PosPremiumDbController3 act as an AccountLoader. load returns whatever the owner's
 * getMainConnection returns.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DbConnection;
import unnamed.DetailedException;

class PremiumConnectionSource implements AccountLoader {
   final PosPremiumDbController3 owner;

   PremiumConnectionSource(PosPremiumDbController3 controller) {
      this.owner = controller;
   }

   @Override
   public DbConnection load() throws DetailedException {
      return owner.getMainConnection();
   }
}
