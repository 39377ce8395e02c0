/*
 * Reads one section element into a record with final fields. The type attribute is mapped to a
 * SectionType by name, and the name attribute is kept as it is. The text of each child named line
 * becomes one entry of the lines array, in order.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;

class PrintLine implements PrintSection2 {

  private final String[] lines;
  private final String name;
  private final SectionType type;

  private PrintLine(SectionType type, String name, String[] lines) {
    this.type = type;
    this.name = name;
    this.lines = lines;
  }

  static PrintLine read(XmlNode2 node) {
    Attributes attributes = node.getAttributes();
    // valueOf throws for an unknown or missing type, and PrintFormat2.read turns that into its
    // generic read error.
    SectionType type = SectionType.valueOf(attributes.getValue("type"));
    String name = attributes.getValue("name");
    ArrayList<String> lines = new ArrayList<>();

    for (XmlNode2 child : node.getChildren()) {
      if (child.getName().equals("line")) {
        lines.add(child.getText());

      }
    }

    return new PrintLine(type, name, lines.toArray(new String[lines.size()]));
  }

  @Override
  public SectionType getType() {
    return type;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String[] getLines() {
    return lines;
  }

}
