package unnamed;

/**
 * Comment attached to a registered card (ROOT.body.comment): title, text and author, each null
 * when missing.
 */
public class Comment {

    private String title = null;
    private String text = null;
    private String author = null;

    private Comment(String title, String text, String author) {
        this.title = title;
        this.text = text;
        this.author = author;
    }

    // node is ROOT.body.comment
    static Comment parse(XmlNode2 node) {
        return new Comment(NodeReader.readString(node, "title"), NodeReader.readString(node, "text"),
                NodeReader.readString(node, "author"));
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAuthor() {
        return author;
    }
}
