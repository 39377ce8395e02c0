/*
 * Kinds of monitoring objects, each with a fixed integer code from ApplType 1 to ValChangeType 5.
 */
package unnamed;

public enum ObjectType
{
  ApplType( 1 ),
  ModuleType( 2 ),
  OperationType( 3 ),
  TableName( 4 ),
  ValChangeType( 5 );

  private int code;


  ObjectType( int i )
  {
    this.code = i;
  }


  public int getCode()
  {
    return code;
  }

}
