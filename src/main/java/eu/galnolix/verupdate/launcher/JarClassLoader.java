package eu.galnolix.verupdate.launcher;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loader klas z jarów zadania; klasy, których jary nie mają, bierze z loadera launchera.
 */
public class JarClassLoader extends URLClassLoader
{
	public JarClassLoader( URL[] urls )
	{
		super( urls, JarClassLoader.class.getClassLoader() );
	}
}
