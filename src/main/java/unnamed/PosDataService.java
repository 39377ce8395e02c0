/*
 * Declares point-of-sale data access: lot and operator records, documents and transactions,
 * summaries and stock, per-parent config fields, drivers, profiles and state flags. Operator
 * records come through two lookups whose failures differ: find, save and delete report
 * StorageException or LookupException, while findOperator reports ShiftException or
 * MessageException. Callers must pick the exception handling that matches the method they use.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pos72db.ConfigGroup;

public interface PosDataService {

  Operator2 loadLotByCode(String lotCode) throws MessageException;

  Operator2 loadLotByProduct(Value2 productId) throws MessageException;

  /**
   * saveLot can fail with ShiftException, MessageException or OperatorException.
   */
  void saveLot(Operator2 lot) throws ShiftException, MessageException, OperatorException;

  void removeProduct(Value2 productId) throws ShiftException;

  NameResolver getSource();

  boolean isReady();

  boolean isOpen();

  void setListener(ProgressLogger listener);

  ValueHolder2 getHolder();

  ShiftStatus findPrice(Value2 productId) throws DetailedException, CauseWrappedException;

  void updateLot(Identifiable item, Value2 productId, String hint);

  void deleteLot(Operator2 lot) throws ShiftException;

  boolean containsLot(Operator2 lot) throws ShiftException;

  SaleDocument2 findDocument(Value2 docId, CalendarDate date) throws ShiftException;

  /**
   * openDocument may throw ReportException besides ShiftException; its flag selects batch mode.
   */
  FieldAccessor openDocument(boolean batchMode) throws ReportException, ShiftException;

  ValueList3 makeTransaction(CalendarDate date, int status) throws ShiftException;

  Value2 resolveStation(Value2 id) throws DetailedException;

  FieldAccessor loadDocument(Value2 expectedId) throws ShiftException;

  ValueList3 getCurrentTransaction() throws DetailedException;

  OperatorShiftRecord buildEntry(Value2 owner, ShiftChoiceFactory factory, FieldAccessor moduleAccess, boolean override) throws LoginException;

  SaleDocument2 buildDocument(Value2 kind, boolean reversed, FieldAccessor moduleAccess, PaymentSection section, boolean inline) throws ChainedException, ShiftException;

  RefreshableView findSummary(CalendarDate from, CalendarDate to, Value2 stationId) throws ShiftException;

  void flush() throws ShiftException;

  RefreshableView getSummary() throws ShiftException;

  Checkable2 findStock(Value2 sourceId, boolean filtered) throws ShiftException;

  /**
   * writeField and readField address one value by parent id, config group and field name, and both
   * report failures as MessageException.
   */
  void writeField(Value2 parentId, ConfigGroup group, String fieldName, String fieldValue) throws MessageException;

  String readField(Value2 parentId, ConfigGroup group, String fieldName) throws MessageException;

  /**
   * Operator records as OperatorLoginService hands them on: storage failures raise
   * StorageException, an unknown operator LookupException.
   */
  Operator2 find(Value2 operatorId) throws StorageException, LookupException;

  Operator2 findOperator(Value2 operatorId) throws ShiftException, MessageException;

  void save(Operator2 operator) throws StorageException;

  void delete(Value2 operatorId) throws StorageException;

  DriverList getDriverList();

  boolean isEditable();

  boolean isEnabled();

  /**
   * Operator profile records; the caller reads them one by one and closes the view.
   */
  RefreshableView listProfiles() throws StorageException;
}
