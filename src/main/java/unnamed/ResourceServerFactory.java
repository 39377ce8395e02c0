/*
 * Creation entry point: builds a controller, which starts its server thread immediately.
 */
package unnamed;

import java.io.IOException;

public class ResourceServerFactory {

	public static ResourceManager create(ResourceServerConfig config) throws IOException {
		return new ResourceServerController(config);
	}
}
