/*
 * Window handle that also exposes its contents as a Value2 array.
 */
package unnamed;

public interface ColumnProvider extends WindowHandle {
    Value2[] getValues();
}
