/*
 * Holds an entity type, its field values and a sync operation as an ImportRecord; when built
 * without an operation, it reports NONE.
 */
package unnamed;

class ParsedRecord implements ImportRecord
{
SyncEntity type;
SyncOperation action;
FieldAccessor value;
ParsedRecord(SyncEntity type, FieldAccessor value)
{
this.type = type;
this.value = value;
action = SyncOperation.NONE;
}
ParsedRecord(SyncEntity type, FieldAccessor value, SyncOperation action)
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
