/*
 * Readable processor: looks up objects by id or by ObjectType, and fetches operations matching an
 * OperationSet.
 */
package unnamed;

public interface MonitoringSource extends MonitoringProcessor {

    MonitoringObject getObject(int id) throws MonitoringException;

    MonitoringOperation[] getOperations(OperationSet set) throws MonitoringException;

    MonitoringObject[] getObjects(ObjectType type) throws MonitoringException;

}
