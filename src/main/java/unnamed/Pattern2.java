/*
 * Parses a semicolon-separated pattern made of a ConfigListType name followed by typed parts,
 * holds the result, and prints it back by joining the type and each part's own toString with
 * semicolons. parse reads the type from the first fragment and then, by type, adds one keyed part
 * for PARAMLIST, one PlainPattern per fragment for USERDEFINED, or one keyed part per KEY=value
 * fragment for ITEMLIST; other types keep no parts. Each part is built with this pattern as its
 * owner, and the create factories make part-less patterns of a fixed type.
 */
package unnamed;

import java.util.ArrayList;

class Pattern2 implements Pattern3 {

  private ConfigListType type = null;
  /**
   * Parts in parse order; getItems copies them into a new array on each call, so callers cannot
   * change this list through it.
   */
  private ArrayList items = new ArrayList();

  // PRIVATE CREATORS

  private Pattern2() {
    // do nothing
  }

  // PACKAGE-PRIVATE CREATORS

  static Pattern2 parse(String string) throws PatternException {
    String[] fragments;
    Pattern2 result = new Pattern2();
    fragments = StringUtils.split(string, ";");
    // Input that split turns into no fragments is rejected before any type lookup.
    if (fragments.length == 0) {
      throw new PatternException("Nieprawidłowy pattern");
    }
    try {
      // The trimmed first fragment must match a ConfigListType constant name exactly, or valueOf's
      // IllegalArgumentException is rethrown as PatternException with it as cause; e.g.
      // "ITEMLIST;GROUP=5" sets ITEMLIST and then adds one Group part.
      result.type = ConfigListType.valueOf(fragments[0].trim());
    }
    catch (IllegalArgumentException e) {
      throw new PatternException("Nieprawidłowy typ patternu", e);
    }
    // Types with no case here, such as GROUPLIST, return with no parts and ignore any further
    // fragments.
    switch (result.type) {
    case PARAMLIST: {
      // Only the second fragment counts and it must split into a key and a value; e.g.
      // "PARAMLIST;CATEGORYNAME=x" adds one CategoryName part with value x, and later fragments
      // are ignored.
      if (fragments.length < 2) {
        throw new PatternException("Nieprawidłowy pattern typu PARAMLIST (1)");
      }
      String[] parts = StringUtils.split(fragments[1].trim(), "=");
      if (parts.length != 2) {
        throw new PatternException("Nieprawidłowy pattern typu PARAMLIST (2)");
      }
      if (parts[0].trim().equals("CATEGORY")) {
        result.items.add(new Category5(result, parts[1].trim()));
      } else if (parts[0].trim().equals("CATEGORYEXTID")) {
        result.items.add(new CategoryExtId(result, parts[1].trim()));
      } else if (parts[0].trim().equals("CATEGORYNAME")) {
        result.items.add(new CategoryName(result, parts[1].trim()));
      } else {
        throw new PatternException("Nieprawidłowy pattern typu PARAMLIST (3)");
      }
      break;
    }
    case USERDEFINED: {
      // Each later fragment is kept verbatim after trimming as a PlainPattern, with no checks.
      for (int i=1; i<fragments.length; i++) {
        result.addUserDefined(fragments[i].trim());
      }
      break;
    }
    case ITEMLIST: {
      for (int i=1; i<fragments.length; i++) {
        result.parseItem(fragments[i].trim());
      }
      break;
    }
    }
    return result;
  }

  /**
   * These factories skip parsing and leave the part list empty, so toString prints only the type
   * name, e.g. GROUPLIST.
   */
  static Pattern2 createGroupList() {
    Pattern2 result = new Pattern2();
    result.type = ConfigListType.GROUPLIST;
    return result;
  }

  static Pattern2 createCategoryList() {
    Pattern2 result = new Pattern2();
    result.type = ConfigListType.CATEGORYLIST;
    return result;
  }

  static Pattern2 createGastroSetList() {
    Pattern2 result = new Pattern2();
    result.type = ConfigListType.GASTROSETLIST;
    return result;
  }

  // PUBLIC API

  @Override
  public PatternPart[] getItems() {
    return (PatternPart[])items.toArray(new PatternPart[items.size()]);
  }

  @Override
  public ConfigListType getType() {
    return type;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(type.toString());
    for (Object item: items) {
      sb.append(';');
      sb.append(item.toString());
    }
    return sb.toString();
  }

  // PRIVATE API

  private void parseItem(String string) throws PatternException {
    // Each ITEMLIST fragment must split into exactly a key and a value; the key picks the part
    // class.
    String[] parts = StringUtils.split(string, "=");
    if (parts.length != 2) {
      throw new PatternException("Nieprawidłowy pattern typu ITEMLIST (1)");
    }
    String s = parts[0].trim();
    if (s.equals("GROUP")) {
      items.add(new Group(this, parts[1].trim()));
    } else if (s.equals("GROUPNAME")) {
      items.add(new GroupName(this, parts[1].trim()));
    } else if (s.equals("GROUPEXTID")) {
      items.add(new GroupExtId(this, parts[1].trim()));
    } else if (s.equals("CATPARAM")) {
      // CATPARAM-style values must split on '/' into two strings; e.g. CATPARAM=3/y adds a
      // CategoryParam built with "3" and "y".
      parts = StringUtils.split(parts[1].trim(), "/");
      if (parts.length != 2) {
        throw new PatternException("Nieprawidłowy pattern typu ITEMLIST (2)");
      }
      items.add(new CategoryParam(this, parts[0].trim(), parts[1].trim()));
    } else if (s.equals("CATPARAMEXTID")) {
      parts = StringUtils.split(parts[1].trim(), "/");
      if (parts.length != 2) {
        throw new PatternException("Nieprawidłowy pattern typu ITEMLIST (2)");
      }
      items.add(new CategoryParamExtId(this, parts[0].trim(), parts[1].trim()));
    } else if (s.equals("CATPARAMNAME")) {
      parts = StringUtils.split(parts[1].trim(), "/");
      if (parts.length != 2) {
        throw new PatternException("Nieprawidłowy pattern typu ITEMLIST (2)");
      }
      items.add(new CategoryParamName(this, parts[0].trim(), parts[1].trim()));
    } else if (s.equals("ITEMNAME")) {
      items.add(new ItemName(this, parts[1].trim()));
    } else {
      // An unknown key aborts the whole parse, so parts added from earlier fragments are discarded
      // along with the unreturned result.
      throw new PatternException("Nieprawidłowy pattern typu ITEMLIST (3)");
    }
  }

  private void addUserDefined(String string) {
    items.add(new PlainPattern(this, string));
  }
}
