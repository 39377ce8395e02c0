/*
 * Lists three replay modes; their ordinals follow declaration order, with Brak as 0.
 */
package pl.com.galnolix.pcm72.pcmrepl;

public enum ReplayMode {

        Brak,
        Pelne,
        Pelne_Przyrostowe
}
