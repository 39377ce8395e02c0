/*
 * NamedValue2 that reports null for both value and code, and keeps an ExportJob reference.
 */
package unnamed;

class NullImportRecord implements NamedValue2
{
final ExportJob owner;
NullImportRecord(ExportJob owner)
{
this.owner = owner;
}
@Override
public FieldAccessor getValue()
{
return null;
}
@Override
public String getCode()
{
return null;
}
}
