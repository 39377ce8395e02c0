/*
 * Declares a package-private class with no fields or methods of its own.
 */
package pl.com.galnolix.pcm72.pcmrepl;

class BlockSwitchMaps {
}
