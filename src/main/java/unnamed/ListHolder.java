/*
 * Holds two lists, both created empty in the constructor, for callers to fill.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ListHolder
{
    List first = null;
    ArrayList second = null;

    public ListHolder()
    {
        first = new ArrayList();
        second = new ArrayList();
    }
}
