package unnamed;

/**
 * Immutable-by-convention import record; the two-argument constructor defaults the operation to
 * NONE.
 */
class ParsedRecord implements ImportRecord
{
EntityType type;
ItemChangeType action;
DataRecord value;
ParsedRecord(EntityType type, DataRecord value)
{
this.type = type;
this.value = value;
action = ItemChangeType.NONE;
}
ParsedRecord(EntityType type, DataRecord value, ItemChangeType action)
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
