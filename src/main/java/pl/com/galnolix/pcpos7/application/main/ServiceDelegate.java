/*
 * Adapts a RecordStore2 to the Importer interface. Each call is forwarded to the store, and
 * checked store failures are rethrown as ProductLookupException with the same message and the
 * original as cause, so callers handle one exception type. isLocked instead turns a
 * ConfigException2 into an unchecked IllegalStateException. The store is set once, in the
 * constructor.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.FieldAccessor;
import unnamed.Importer;
import unnamed.MessageException;
import unnamed.ProductLookupException;
import unnamed.ProductTable3;
import unnamed.Receipt14;
import unnamed.ReceiptSummary5;
import unnamed.RecordStore2;
import unnamed.ShiftException;
import unnamed.Value2;
import unnamed.ConfigException2;

class ServiceDelegate
  implements Importer {
  
  /**
   * Null until the constructor assigns it. Every method dereferences it, so a null store passed in
   * fails with NullPointerException on first use.
   */
  private RecordStore2 service = null;
  
  @Override
  public void remove(Value2 key) throws ProductLookupException {
    try {
      service.removeKey(key);
    } catch (ShiftException ex) {
      throw new ProductLookupException(ex.getMessage(), ex);
    }
  }
  
  @Override
  public ProductTable3 getTable() {
    return service.getState();
  }
  
  @Override
  public boolean isLocked() {
    try {
      // Locked means the store reports itself dirty. The Importer method declares no checked
      // exception, so the configuration failure is wrapped in an unchecked one.
      return service.isDirty();
    } catch (ConfigException2 ex) {
      throw new IllegalStateException(ex.getMessage(), ex);
    }
  }
  
  @Override
  public boolean isReady() {
    // The store's readiness is overridden: when the read-only product list setting is on,
    // this always answers true whatever isReady() says.
    boolean open = service.isReady();
    // The setting is read from the global session manager on every call, so a change takes effect
    // without building a new delegate.
    if (MainApplication.getSessionManager().isReadOnlyListProduct())
      open = true;
    return open;
  }
  
  @Override
  public FieldAccessor getFields(Value2 key) throws ProductLookupException {
    try {
      return service.getRecord(key);
    } catch (ShiftException ex) {
      throw new ProductLookupException(ex.getMessage(), ex);
    } catch (MessageException ex) {
      throw new ProductLookupException(ex.getMessage(), ex);
    }
  }
  
  @Override
  public ReceiptSummary5 getSummary(Value2 keyValue) throws ProductLookupException {
    try {
      return service.getItem(keyValue);
    } catch (ShiftException ex) {
      throw new ProductLookupException(ex.getMessage(), ex);
    } catch (MessageException ex) {
      throw new ProductLookupException(ex.getMessage(), ex);
    }
  }
  
  @Override
  public void add(Receipt14 receipt) throws ProductLookupException {
    try {
      service.addEntry(receipt);
    } catch (ShiftException ex) {
      throw new ProductLookupException(ex.getMessage(), ex);
    }
  }
  
  @Override
  public Value2[] find(String value) throws ProductLookupException {
    try {
      return service.getKeysByName(value);
    } catch (ShiftException ex) {
      throw new ProductLookupException(ex.getMessage(), ex);
    } catch (MessageException ex) {
      throw new ProductLookupException(ex.getMessage(), ex);
    }
  }
  
  /**
   * The only way to supply the store; nothing in this class replaces it later.
   */
  public ServiceDelegate(RecordStore2 service) {
    this.service = service;
  }
  
}
