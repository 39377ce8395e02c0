/*
 * Pattern part that only carries raw text and returns it unchanged from toString.
 */
package unnamed;

class PlainPattern implements MarkerNamed {
    private final String text;
    final Pattern2 owner;


    public PlainPattern(Pattern2 owner, String aText) {
      this.owner = owner;
      text = aText;
    }

      @Override
    public String toString() {
      return text;
    }
  }
