/*
 * Lets a selector pick the edited operator's role by index into the editor's role array. Each pick
 * also assigns the first profile whose role matches it.
 */
package unnamed;

class OperatorChoice implements IndexedSelector
{
  final OperatorEditor editor;
  
  OperatorChoice( OperatorEditor editor)
  {
    this.editor = editor;
  }  
  
  @Override
  public StringSource getSource() {
    return new OperatorChoiceItems(this);
  }

  @Override
  public int getIndex() {
    for( int i = 0; i< editor.operatorDb.getRoles().length; i++)
    {
      // Roles are matched by key, ignoring case; when nothing matches, index 0 is reported.
      if( editor.operator.getRole().getKey().equalsIgnoreCase(editor.operatorFields[i].getKey())) return i;
    }
    return 0;
  }

  @Override
  public void setIndex(int index) {
    editor.operator.setRole(editor.operatorFields[index]);
    for( int j = 0; j< editor.operatorTypes.length; j++)
    {
      if( editor.operatorFields[index].matches(editor.operatorTypes[j].getRole()))
      {
        editor.operator.setProfile(editor.operatorTypes[j]);
        break;
      }  
    }   
  }
}
