/*
 * Holds one entry of a FieldList, fixed after construction: a first and a second value, a kind
 * telling whether they are text or numbers, and the monitoring object they concern. It also keeps
 * a reference to the list that created it.
 */
package unnamed;

public class FieldEntry {

    private Object first;
    private Object second;
    private ValueType kind;
    private MonitoringObject descriptor;
    final FieldList owner;

    FieldEntry(FieldList owner, Object first, Object second, ValueType kind, MonitoringObject descriptor) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
        this.descriptor = descriptor;
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }

    public ValueType getKind() {
        return kind;
    }

    public MonitoringObject getDescriptor() {
        return descriptor;
    }

}
