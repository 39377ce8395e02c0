/*
 * Adapts a PosPremiumDbController3 to FormatChangeListener. getType reports the DbObjectType2
 * fixed at construction.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DbObjectType2;
import unnamed.FormatChangeListener;
import unnamed.RefreshableView;

class ContextListenerAdapter implements FormatChangeListener {
   final PosPremiumDbController3 owner;
   final DbObjectType2 context;

   ContextListenerAdapter(PosPremiumDbController3 controller, DbObjectType2 ctx) {
      this.owner = controller;
      this.context = ctx;
   }

   @Override
   public DbObjectType2 getType() {
      return this.context;
   }

   /**
    * The body is empty, so change notifications have no effect.
    */
   @Override
   public void onChange(RefreshableView component, boolean recursive) {
   }
}
