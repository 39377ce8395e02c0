/*
 * Holds an entity type, its field values and a sync operation, serving as both ImportRecord and
 * SyncRecord; the two-argument constructor uses operation NONE.
 */
package unnamed;

class ImportItem implements ImportRecord, SyncRecord
{
SyncEntity type;
SyncOperation action;
FieldAccessor value;
ImportItem(SyncEntity type, FieldAccessor value)
{
this.type = type;
this.value = value;
action = SyncOperation.NONE;
}
ImportItem(SyncEntity type, FieldAccessor value, SyncOperation action)
{
this.type = type;
this.value = value;
this.action = action;

}
@Override
public FieldAccessor getValue()
{
return value;
}
@Override
public SyncEntity getEntityType()
{
return type;
}
@Override
public SyncOperation getOperation()
{
return action;
}
}
