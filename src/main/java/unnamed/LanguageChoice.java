/*
 * Maps the operator's language to a selector index and back, with 0 meaning PL and 1 meaning EN;
 * display names come from the array given at construction.
 */
package unnamed;

class LanguageChoice implements IndexedSelector
{
  final String[] languages;
  final OperatorEditor editor;
  
  LanguageChoice( OperatorEditor editor, String[] languages)
  {
    this.editor = editor;
    this.languages =languages; 
  }

  @Override
  public StringSource getSource() {
    return new LanguageChoiceItems(this);
  }

  @Override
  public int getIndex() {
    // Any language other than PL or EN reads as index 0.
    if( editor.operator.getLanguage() == Language3.PL)
      return 0;
    else if(editor.operator.getLanguage() == Language3.EN)    
      return 1;
    else
     return 0;    
  }

  @Override
  public void setIndex(int index) {
    // Indexes other than 0 and 1 leave the language unchanged.
    if( index == 0) editor.operator.setLanguage(Language3.PL);
    if( index == 1) editor.operator.setLanguage(Language3.EN);
  }

  
}
