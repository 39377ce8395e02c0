/*
 * Static helpers that build IconProvider2 objects, with or without a separator argument, and
 * return them typed as IconProvider.
 */
package unnamed;

public class ItemFactory2{
         protected static IconProvider createField(String type, String code, int w)
         {
                 return new IconProvider2(type, code, w);
         }

         protected static IconProvider createFieldWithExtra(String type, String code, int w, String separator)
         {
                 return new IconProvider2(type, code, w, separator);
         }
}
