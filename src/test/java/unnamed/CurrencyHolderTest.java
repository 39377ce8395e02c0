/*
 * Checks that when the executor refuses the load task, the holder still ends loading, so a later
 * setListener reports false instead of waiting.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;

class CurrencyHolderTest {

    @Test
    void rejectedLoadStopsSoALaterListenerIsNotLeftWaiting() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // An executor that has been shut down rejects every task submitted afterwards.
        executor.shutdown();
        Logger2 logger = (Logger2) Proxy.newProxyInstance(Logger2.class.getClassLoader(),
                new Class<?>[] { Logger2.class }, (proxy, method, args) -> null);
        CurrencyHolder holder = new CurrencyHolder(logger, executor);
        holder.load(null);
        assertFalse(holder.setListener(null));
    }
}
