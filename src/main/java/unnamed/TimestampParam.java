/*
 * Holds a date field whose value is reduced to year, month and day; every value passes through
 * fromMillis, which drops the time of day. The value starts as today's date from the field
 * initializer, which runs before each constructor body. A constructor that assigns nothing
 * therefore leaves today in place. The record-based constructors read the date when the field is
 * present and non-null. Otherwise the nullable constructor sets null, and the plain one keeps
 * today.
 */
package unnamed;

public class TimestampParam extends FieldBase {
    TimestampParam(final ParamBase owner, final  String name, FieldAccessor sourceRecord  ) {
        super(owner, name);
        try {
            if (sourceRecord.hasField(this.name) && sourceRecord.getDate(this.name) != null) value = fromMillis(sourceRecord.getDate(this.name).getTime());
        }
        catch (DataException ex) {
            // A read error is printed, and the field keeps today's date.
            ex.printStackTrace();
        }
    }
    TimestampParam(final ParamBase owner, final String name, final CalendarDate val ) {
         super(owner, name);
        if (val == null){
            value = null;
        } else {
            value = fromMillis(val.toJavaDate().getTime());
        }
     }

    TimestampParam(final ParamBase owner, final String name, FieldAccessor sourceRecord, final boolean nullable ) {
        super(owner, name);
        this.nullable = nullable;
        try {
            if (sourceRecord.hasField(this.name) && sourceRecord.getDate(this.name) != null) {
                 value = fromMillis(sourceRecord.getDate(this.name).getTime());
            } else if (this.nullable){
                value =  null;
            }
        }
        catch (DataException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Runs after the FieldBase constructor and before each constructor body, so every constructor
     * starts from this value.
     */
    CalendarDate value = fromMillis(DateFactory.now().toJavaDate().getTime());
      protected CalendarDate fromMillis(long ts){
          CalendarDate res = DateFactory.fromMillis(ts);
          try {
              // Czyscimy to co jest ponizej dnia.
              res = DateFactory.of(res.getYear(), res.getMonth(), res.getDayOfMonth());
          } catch (DateException ex) {
              // If rebuilding the date fails, the untruncated value is returned.
              ex.printStackTrace();
          }
          return res;
      }

    public CalendarDate getTimestamp() {
        return value;
    }
    @Override
    void setValue(Object val){
        if (val == null){
            // A null on a non-nullable field leaves the value unchanged, yet the field is still
            // marked changed.
            if (this.nullable){
                this.value = null;
            }
        } else {
           this.value = fromMillis(((CalendarDate)val).toJavaDate().getTime());
        }

        this.changed = true;
    }
    public TimestampParam duplicate(){
         // The copying constructor truncates again, which leaves an already truncated date the
         // same.
         TimestampParam copy = new TimestampParam(this.owner, this.name, this.value);
         copy.changed = this.changed;
         return copy;
     }
    @Override
     public FieldBase copy(){
         return duplicate();
     }
    @Override
    public Object getValue() {
        return getTimestamp();
    }
}
