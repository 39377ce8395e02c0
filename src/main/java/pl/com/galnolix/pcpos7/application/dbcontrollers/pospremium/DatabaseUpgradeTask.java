/*
 * Runs a schema update and a guarded table copy for a PosPremiumDbController3's local database. It
 * first checks the local resource's state and updates its schema. When no regenerate lock is
 * present, it locks the connection and writes that lock. It then copies groups, terminals, items,
 * receipts and receipt lines from the main connection. Afterwards it runs recovery and a full
 * database copy. Finally it removes the lock and unlocks the connection.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DatabaseType;
import unnamed.DetailedException;
import unnamed.PosPremiumException;
import unnamed.NoOpCallback3;
import unnamed.SqlParseException;
import pl.com.galnolix.pos72db.LastUpdateStore;
import unnamed.DataException;

class DatabaseUpgradeTask implements RowConsumer {
   final PosPremiumDbController3 owner;

   DatabaseUpgradeTask(PosPremiumDbController3 controller) {
      this.owner = controller;
   }

   @Override
   public void accept(PosPremiumConnection connection) throws DetailedException, DataException {
      // Nothing happens unless checkOnState reports true. When the check passes, the schema update
      // always runs and its result is stored on the owner, even if the copy below is skipped.
      if (LastUpdateStore.checkOnState(this.owner.getLocalQueue().acquireResource(), true)) {
         this.owner.schemaUpdateResult = DbSchemaUpdater.update(this.owner.getLocalQueue().acquireResource(), true);
         // The copy runs only when checkLockState reports false. The regenerate lock is written
         // before copying and deleted in the finally block, so it brackets the whole copy.
         if (!LastUpdateStore.checkLockState(this.owner.getLocalQueue().acquireResource(), true)) {
            // The connection stays locked from here until the finally block.
            connection.setLocked(true);
            try {
               LastUpdateStore.writeRegenerateLock(this.owner.getLocalQueue().acquireResource(), true);
            } catch (SqlParseException ex) {
               throw new DetailedException(ex.getMessage(), ex);
            }
            boolean isMSSql = false;
            // The flag is passed to every copy call below.
            if (this.owner.getLocalQueue().getDbType() == DatabaseType.MS_SQL_SERVER) {
               isMSSql = true;
            }

            try {
               // The tables are copied in a fixed order. Each copy goes from the main connection
               // into the local resource and uses the same last-id query.
               DatabaseCopier.copyPosGroups(this.owner.getMainConnection(), 
                  this.owner.getLocalQueue().acquireResource(), this.owner.getLocalQueue().getLastIdQuery(), isMSSql, true);
               DatabaseCopier.copyPosTerminals(this.owner.getMainConnection(), 
                  this.owner.getLocalQueue().acquireResource(), this.owner.getLocalQueue().getLastIdQuery(), isMSSql, true);
               DatabaseCopier.copyItems(this.owner.getMainConnection(), 
                  this.owner.getLocalQueue().acquireResource(), this.owner.getLocalQueue().getLastIdQuery(), isMSSql, true);
               DatabaseCopier.copyReceipts(this.owner.getMainConnection(), 
                  this.owner.getLocalQueue().acquireResource(), this.owner.getLocalQueue().getLastIdQuery(), isMSSql, true);
               DatabaseCopier.copyReceiptLines(this.owner.getMainConnection(), 
                  this.owner.getLocalQueue().acquireResource(), this.owner.getLocalQueue().getLastIdQuery(), isMSSql, true);
               // Recovery gets a no-op callback, and finish is called on it once recoverDatabase
               // returns.
               NoOpCallback3 waiter = new NoOpCallback3();
               DatabaseCopier.recoverDatabase(waiter, this.owner, this.owner.getCurrentLocation());
               waiter.finish();
               try {
                  // A PosPremiumException from the full copy is only printed, so accept still
                  // completes normally.
                  DatabaseCopier.copyDatabase(this.owner, 
                     this.owner.getLocalQueue().getLastIdQuery(), isMSSql, true, this.owner.isLoginControlOn());

               } catch (PosPremiumException copyEx) {
                  copyEx.printStackTrace();
               }
            } catch (DetailedException detailedEx) {
               detailedEx.printStackTrace();
               throw new DetailedException(detailedEx.getMessage());
            } catch (Exception otherEx) {
                otherEx.printStackTrace();
                throw new DetailedException(otherEx.getMessage(), otherEx);
            } finally {
               // Runs after success and failure alike, deleting the regenerate lock before the
               // connection is unlocked.
               try {
                  LastUpdateStore.deleteRegenerateLock(this.owner.getLocalQueue().acquireResource(), true);
               } catch (SqlParseException ex) {
                  throw new DetailedException(ex.getMessage(), ex);
               }
               connection.setLocked(false);
            }
         }
      }
   }

   /**
    * There is nothing to release, so close does nothing.
    */
   @Override
   public void close() {
   }
}
