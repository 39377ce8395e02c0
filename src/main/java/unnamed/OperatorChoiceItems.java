/*
 * Supplies the editor's role names as selector items in role-array order, so an item index is also
 * a role index.
 */
package unnamed;

class OperatorChoiceItems implements StringSource
{
  final OperatorChoice choice;
  
  OperatorChoiceItems( OperatorChoice choice)
  {
    this.choice = choice;
  }
  
  @Override
  public int count() {
    return choice.editor.operatorFieldNames.length;
  }

  @Override
  public String getValue(int index) {
    return choice.editor.operatorFieldNames[index];
  }
}
