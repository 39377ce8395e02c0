package unnamed;

//FIELD Tekst, w którym flaga jest zapisana za pomocą określonych
//FIELD znaków.
public class FlaggedText {

  public FlaggedText() {
  }

  public FlaggedText(String text) {
    setText(text);
  }

  private boolean flag = false;
  private String text = "";

  //FIELD_SET Tekst. Jeśli podany tekst zaczyna się od znaku "1",
  //FIELD_PRM ustawiana jest flaga.
  public void setText(String text) {
    this.text = text;
    // The length check keeps substring from throwing on an empty string. The flag is only ever set
    // here, never cleared, so a later text not starting with "1" leaves an earlier flag on.
    if (text.length() >= 1 &&
        text.substring(ProcessingConsent.kopcZgodaPrzetwarzania.getValue(), ProcessingConsent.kopcZgodaPrzetwarzania.getValue() + 1).equalsIgnoreCase("1")) {
      flag = true;
    }
  }

  /**
   * The first character is replaced by the current flag, e.g. text "0abc" with the flag set gives
   * "1abc"; empty text gives just "1" or "0".
   */
  public String toText() {
    String result = "";
    if (flag) {
      result += "1";
    }
    else {
      result += "0";
    }
    if (text.length() >= 1) {
      result += text.substring(1);
    }
    return result;
  }

  //FIELD_GET Czy niezaflagowane.
  public boolean isUnflagged() {
    if (flag) {
      return false;
    }
    else {
      return true;
    }
  }

  public boolean isFlagged() {
    return flag;
  }

  public void setFlag(boolean flag) {
    this.flag = flag;
  }
}
