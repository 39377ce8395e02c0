/*
 * Callback that receives keyed integer updates through update and save requests through save.
 */
package unnamed;

public interface ConfigListener {

    public void update(String key, int value);

    public void save();

}
