/*
 * Lists the display names of its LanguageChoice, reading that choice's array live on each count
 * and getValue call.
 */
package unnamed;

class LanguageChoiceItems implements StringSource
{
  final LanguageChoice choice;
  
  LanguageChoiceItems( LanguageChoice choice)
  {
    this.choice = choice;
  }
  
  @Override
  public int count() {
    return choice.languages.length;
  }

  @Override
  public String getValue(int index) {
    return choice.languages[index];
  }

}
