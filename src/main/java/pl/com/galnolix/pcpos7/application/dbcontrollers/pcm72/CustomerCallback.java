package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.PosDocumentService;
import unnamed.StorageException2;
import unnamed.Value2;

/**
 * Adds table locking and customer lookup to the document service, along with status and message
 * reporting.
 */
interface CustomerCallback extends PosDocumentService {

    void lockTable(LockMode lockMode) throws DetailedException;

    void unlockTable(LockMode lockMode) throws DetailedException;

    void setStatus(String status);

    void setMessage(String message);

    /**
     * lockAndRefresh asks for the record to be locked and read again rather than served as it was.
     */
    FieldAccessor findCustomer(Value2 customerId, boolean lockAndRefresh) throws DetailedException, StorageException2;
}
