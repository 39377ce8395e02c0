/*
 * A read-write text property for components that hold one string.
 */
package unnamed;

public interface TextHolder2 {

    public String getText();

    public void setText(String text);

}
