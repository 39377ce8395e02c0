/*
 * Public type adding no members to DocumentRenderer.
 */
package pl.com.galnolix.paramconfig;

import unnamed.DocumentRenderer;

public interface ConfigContext extends DocumentRenderer {
    
}
