/*
 * Product keys gathered for one selection; a key repeats once per unit taken.
 */
package unnamed;

import java.util.ArrayList;

class Selection
{
    ArrayList<String> keys = new ArrayList<>();
}
