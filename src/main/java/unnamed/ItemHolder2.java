/*
 * Pairs a Permissions object with a Receipt14 target and a mutable enabled flag that starts false.
 * The pair has no setters, so it cannot be changed after construction.
 */
package unnamed;

class ItemHolder2 implements Configuration
{
    private Permissions source;
    private Receipt14 target;
    private boolean selected = false;
    
    public ItemHolder2(Permissions source, Receipt14 target)
    {
        this.source = source;
        this.target = target;
    }

    @Override
    public Permissions getSettings()
    {
        return source;
    }
    
    @Override
    public Receipt14 getStorage()
    {
        return target;
    }
    
    @Override
    public void setEnabled(boolean enabled)
    {
        selected = enabled;
    }
    
    @Override
    public boolean isEnabled()
    {
        return selected;
    }
}
