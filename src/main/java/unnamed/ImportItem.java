package unnamed;

/**
 * Same shape as ParsedRecord: two-argument form defaults the operation to NONE.
 */
class ImportItem implements ImportRecord
{
EntityType type;
ItemChangeType action;
DataRecord value;
ImportItem(EntityType type, DataRecord value)
{
this.type = type;
this.value = value;
action = ItemChangeType.NONE;
}
ImportItem(EntityType type, DataRecord value, ItemChangeType action)
{
this.type = type;
this.value = value;
this.action = action;

}
@Override
public DataRecord getValue()
{
return value;
}
@Override
public EntityType getEntityType()
{
return type;
}
@Override
public ItemChangeType getOperation()
{
return action;
}
}
