/*
 * Shared fonts of one face: plain and bold at size 12, and plain at size 14.
 */
package unnamed;

import java.awt.Font;

class Fonts {

    public static final Font plainFont = new Font( "Tahoma", Font.PLAIN, 12 );

    public static final Font boldFont = new Font( "Tahoma", Font.BOLD, 12 );

    public static final Font largeFont = new Font( "Tahoma", Font.PLAIN, 14 );
}
