/*
 * Applies one saved or deleted record of a given object type to the local database held by the
 * main controller, and does nothing when the controller reports remote-only mode. run picks the
 * object type first, then the action. It calls the matching local database method with either the
 * whole record or its id field. Most saves lock their table before writing and unlock it
 * afterwards, but the PAYMENT_FORM and VAT_RATE saves take no lock. Five checked exception types
 * are caught and logged at INFO rather than thrown, and a DetailedException is also passed to the
 * controller's setRemoteOnly.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.logging.Level;

import unnamed.CauseWrappedException;
import unnamed.DataException;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DeviceException4;
import unnamed.FieldAccessor;
import unnamed.StorageException2;

/**
 * Captures the record, its type and the action at construction, so run takes no arguments.
 */
class RunLocDatabaseUpdate
  implements Runnable
{
  /**
   * Supplies the data written on save; on delete only its id field, looked up by a name such as
   * ProductId, is used.
   */
  private FieldAccessor record;
  private DbObjectType2 objectType;
  /**
   * Selects the delete or the save branch; a value matching neither case has no effect.
   */
  private RecordAction action;
  final MainDbController mainController;
  
  RunLocDatabaseUpdate(MainDbController mainController, FieldAccessor record, DbObjectType2 objectType, RecordAction action)
  {
    this.mainController = mainController;
    this.record = record;
    this.objectType = objectType;
    this.action = action;
  }
  
  @Override
  public void run()
  {
    try
    {
      // Checked before any database access, so in remote-only mode the record is neither written
      // nor deleted locally.
      if (this.mainController.isRemoteOnly()) {
        return;
      }
      // Object types with no case here are ignored.
      switch (this.objectType)
      {
      case PRODUCT: 
        switch (this.action)
        {
        case DELETE: 
          this.mainController.getLocalDb().getRecordMain(this.record.getValue("ProductId"));
          break;
        case SAVE: 
          // Each save runs between a lock and an unlock of its table. The product table is
          // unlocked even if the save throws.
          this.mainController.getLocalDb().lockTable(LockMode.TOWAR);
          try {
            this.mainController.getLocalDb().writeProduct(this.record);
          } finally {
            this.mainController.getLocalDb().unlockTable(LockMode.TOWAR);
          }
          break;
        }
        break;
      case BARCODE_FORMAT: 
        switch (this.action)
        {
        case DELETE: 
          this.mainController.getLocalDb().deleteBarcodeFormat(this.record.getValue("BarcodeFormatId"));
          break;
        case SAVE: 
          // Each save passes its own LockMode value to lockTable and to the matching unlockTable.
          this.mainController.getLocalDb().lockTable(LockMode.KODWAZONY);
          this.mainController.getLocalDb().writeBarcodeFormat(this.record);
          this.mainController.getLocalDb().unlockTable(LockMode.KODWAZONY);
          break;
        }
        break;
      case CATEGORY: 
        switch (this.action)
        {
        case DELETE: 
          this.mainController.getLocalDb().deleteCategory(this.record.getValue("CategoryId"));
          break;
        case SAVE: 
          this.mainController.getLocalDb().lockTable(LockMode.KATEGORIA);
          this.mainController.getLocalDb().writeCategory(this.record);
          this.mainController.getLocalDb().unlockTable(LockMode.KATEGORIA);
          break;
        }
        break;
      case CURRENCY: 
        switch (this.action)
        {
        case DELETE: 
          this.mainController.getLocalDb().currencyDeleteById(this.record.getValue("CurrencyId"));
          break;
        case SAVE: 
          this.mainController.getLocalDb().lockTable(LockMode.WALUTA);
          this.mainController.getLocalDb().currencyWrite(this.record);
          this.mainController.getLocalDb().unlockTable(LockMode.WALUTA);
          break;
        }
        break;
      case CUSTOMER: 
        switch (this.action)
        {
        case DELETE: 
          this.mainController.getLocalDb().customerDeleteById(this.record.getValue("CustomerId"));
          break;
        case SAVE: 
          this.mainController.getLocalDb().lockTable(LockMode.KONTRAHENT);
          this.mainController.getLocalDb().updateRecordValues(this.record);
          this.mainController.getLocalDb().unlockTable(LockMode.KONTRAHENT);
          break;
        }
        break;
      case OPERATOR: 
        switch (this.action)
        {
        case DELETE: 
          this.mainController.getLocalDb().operatorDeleteById(this.record.getValue("OperatorId"));
          break;
        case SAVE: 
          this.mainController.getLocalDb().lockTable(LockMode.UZYTKOWNIK);
          this.mainController.getLocalDb().insertRecord(this.record);
          this.mainController.getLocalDb().unlockTable(LockMode.UZYTKOWNIK);
          break;
        }
        break;
      case PAYMENT_FORM: 
        switch (this.action)
        {
        case DELETE: 
          this.mainController.getLocalDb().paymentFormDeleteById(this.record.getValue("PaymentFormId"));
          break;
        case SAVE: 
          // Payment forms are saved through mergeRecord with no lockTable call around it.
          this.mainController.getLocalDb().mergeRecord(this.record);
          break;
        }
        break;
      case PRODUCT_GROUP: 
        switch (this.action)
        {
        case DELETE: 
          this.mainController.getLocalDb().getRecordLink(this.record.getValue("ProductGroupId"));
          break;
        case SAVE: 
          this.mainController.getLocalDb().lockTable(LockMode.ASORTYMENT);
          this.mainController.getLocalDb().writeProductGroup(this.record);
          this.mainController.getLocalDb().unlockTable(LockMode.ASORTYMENT);
          break;
        }
        break;
      case UNIT_NAME: 
        switch (this.action)
        {
        case DELETE: 
          this.mainController.getLocalDb().deleteRecordById(this.record.getValue("UnitNameId"));
          break;
        case SAVE: 
          this.mainController.getLocalDb().lockTable(LockMode.JEDNOSTKA_MIARY);
          this.mainController.getLocalDb().saveRecord(this.record);
          this.mainController.getLocalDb().unlockTable(LockMode.JEDNOSTKA_MIARY);
          break;
        }
        break;
      case VAT_RATE: 
        switch (this.action)
        {
        case DELETE: 
          this.mainController.getLocalDb().vatRateDelete(this.record.getValue("VatRateId"));
          break;
        case SAVE: 
          // VAT rates are saved through createRecord, also without a table lock.
          this.mainController.getLocalDb().createRecord(this.record);
          break;
        }
        break;
      }
    }
    catch (DataException e)
    {
      // A failed local update is only logged; the caller sees no exception, and nothing here
      // retries it.
      MainDbController.getLogger().log(Level.INFO, "[RunLocDatabaseUpdate:run]", e);
    }
    catch (DetailedException e)
    {
      // Besides being logged, this exception goes to setRemoteOnly on the same controller whose
      // isRemoteOnly is checked at the start of run.
      this.mainController.setRemoteOnly(e);
      MainDbController.getLogger().log(Level.INFO, "[RunLocDatabaseUpdate:run]", e);
    }
    catch (StorageException2 e)
    {
      MainDbController.getLogger().log(Level.INFO, "[RunLocDatabaseUpdate:run]", e);
    }
    catch (DeviceException4 e)
    {
      MainDbController.getLogger().log(Level.INFO, "[RunLocDatabaseUpdate:run]", e);
    }
    catch (CauseWrappedException e)
    {
      // Logged with its own message text, unlike the other four catches.
      MainDbController.getLogger().log(Level.INFO, "[RunLocDatabaseUpdate:run] Błąd transakcji", e);
    }
  }
}
