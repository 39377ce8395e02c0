package eu.galnolix.verupdate.launcher;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Informacje z manifestu jara: klasa główna i ścieżka klas.
 */
class JarInfo
{
	private final String mainClass;
	private final String classPath;

	/**
	 * @param owner launcher, który uruchamia jar
	 * @param jarUrl adres jara, np. file:app.jar
	 * @throws IOException gdy jara nie można odczytać
	 */
	JarInfo( JLauncher owner, URL jarUrl ) throws IOException
	{
		URL jarRoot = new URL( "jar:" + jarUrl + "!/" );
		JarURLConnection connection = (JarURLConnection) jarRoot.openConnection();
		connection.setUseCaches( false );
		JarFile jarFile = connection.getJarFile();
		Manifest manifest;
		try
		{
			manifest = jarFile.getManifest();
		}
		finally
		{
			jarFile.close();
		}
		Attributes attributes = manifest == null ? new Attributes() : manifest.getMainAttributes();
		mainClass = attributes.getValue( Attributes.Name.MAIN_CLASS );
		String cp = attributes.getValue( Attributes.Name.CLASS_PATH );
		classPath = cp == null ? "" : cp.trim();
	}

	/** klasa główna (Main-Class) albo null, gdy manifest jej nie podaje */
	public String getMainClass()
	{
		return mainClass;
	}

	/** ścieżka klas (Class-Path) rozdzielona spacjami; pusta, gdy manifest jej nie podaje */
	public String getClassPath()
	{
		return classPath;
	}
}
