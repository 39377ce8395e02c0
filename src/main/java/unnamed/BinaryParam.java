/*
 * Holds a byte-array field value read from a record. A nullable flag decides whether a missing
 * value becomes null or an empty array.
 */
package unnamed;

public class BinaryParam extends FieldBase {
    protected byte[] value = null;
    BinaryParam(final ParamBase owner,  final String name, byte[] value) {
        super(owner, name);
        this.value = value;
    }
    
    BinaryParam(final ParamBase owner, final String name, FieldAccessor sourceRecord, final boolean nullable ) {
        super(owner, name);
       
        this.nullable = nullable;
        try {
            // Only a present, non-null byte[] value is taken. Anything else falls to the nullable
            // rule; for example, a missing field on a non-nullable parameter yields a zero-length
            // array.
            if (sourceRecord.hasField(this.name) && sourceRecord.getObject(this.name) != null
                    && sourceRecord.getObject(this.name) instanceof byte[]) {
                value = sourceRecord.getBytes(this.name);
            } else if (this.nullable) {
                value = null;
            } else {
                value = new byte[0];
            }
        }
        catch (DataException ex) {
            ex.printStackTrace();
            // On a read error, a nullable field keeps whatever value it already had.
            if (!this.nullable) {
                value = new byte[0];
            }
        }
    }
    public byte[] getData() {
        return value;
    }
    @Override
    void setValue(Object val){
        // A null is ignored on a non-nullable field, which keeps its old bytes, yet the field is
        // still marked changed.
        if (val == null){
            if (this.nullable){
                this.value = null;
            }
        } else {
           this.value = (byte[])val;
        }
        this.changed = true;
    }
    public BinaryParam duplicate(){
         // The copy shares the same array rather than a cloned one.
         BinaryParam copy = new BinaryParam(this.owner, this.name, this.value);
         copy.changed = this.changed;
         return copy;
     }
     @Override
     public FieldBase copy(){
         return duplicate();
     }
    @Override
    public Object getValue() {
        return getData();
    }
}
