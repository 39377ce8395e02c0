/*
 * Item filter that never looks at the handle: any non-empty tab array matches, every handle
 * matches, and every handle is reported as excluded.
 */
package unnamed;

class AllowAllFilter implements ItemFilter {
    
    final MainAppFrame mainFrame;
    
    AllowAllFilter(MainAppFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public boolean matchesAny(WindowHandle handle, WindowHandle[] tabs) {   
        return tabs.length != 0;
    }

    @Override
    public boolean matches(WindowHandle handle) {
        return true;
    }

    @Override
    public boolean isExcluded(WindowHandle handle) {
        return true;
    }
    
}
