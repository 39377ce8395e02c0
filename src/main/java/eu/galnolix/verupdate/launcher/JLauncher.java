/*
 * Reads a sectioned text configuration and runs a numbered list of tasks from it. Each task is
 * either a public method of a class loaded from its own classpath, or the main method of a jar.
 * The constructor does all the work: loadConfig flattens the file into "Section:key" entries, a
 * first loop resolves every task's class, method, typed arguments and classpath URLs, and a second
 * loop runs the tasks in order. A failure while preparing stops before any task runs, and an
 * exception from a task stops the remaining ones. Two static methods report fixed version and
 * production-date strings, which JLauncherInfoAnt writes out.
 */
package eu.galnolix.verupdate.launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

import eu.galnolix.verupdate.dynavercheck.DynaVerCheckException;

public class JLauncher
{
	public static String getLauncherVersion()
	{
		return "7.6.62.157";
	}

	public static String getProductionDate()
	{
		return "20201101";
	}


	public static void main (String[] args)
		throws DynaVerCheckException, ClassNotFoundException, IllegalAccessException, 
			NoSuchMethodException, InvocationTargetException
	{
        // Without a configuration path it returns silently; only the first argument is used.
        if (args.length == 0)
		{
        	return;
		}
		new JLauncher( args[0] );
	}

	/**
	 * Trimmed lines starting with '#' are skipped, and "Section: name" sets the key prefix until
	 * EndSection. Any other line with a colon is stored under section and key, e.g. "ArgsNum: 2"
	 * inside Task0 becomes "Task0:ArgsNum" → "2". Keys outside a section get an empty prefix, a
	 * later duplicate replaces an earlier one, and a missing file leaves the map empty. Read
	 * errors are printed and the entries parsed so far are kept.
	 */
	private void loadConfig( String configFile, HashMap config )
	{
		config.clear();
        File configF 			= new File(configFile);
        if (!configF.exists())
        	return;

		BufferedReader 	reader 	= null;
		
		try
		{
			reader = new BufferedReader(new FileReader(configF));
			String line 		= reader.readLine();
			String insection 	= "";
			
			while (line != null)
			{
				String clear_line = line.trim();
				if (clear_line.startsWith("#"))
				{
					//	komentarz
				}
				else if (clear_line.startsWith("Section:"))
				{
					// The line must split into exactly two parts, so a section name containing a
					// colon is ignored and the previous section stays active.
					String[] dzielony = clear_line.split(":");
					if (dzielony.length == 2)
					{
						insection = dzielony[1].trim();
					}
				}
				else if (clear_line.startsWith("EndSection"))
				{
					insection = "";
				}
				else if (clear_line.length() > 0)
				{
					// Only the first colon separates key from value, so values may contain colons,
					// as in "Classpath: file:/a.jar".
					int pos1 = clear_line.indexOf(":");
					if (pos1 > -1)
					{
						String key   = clear_line.substring(0,pos1).trim();
						String value = clear_line.substring(pos1+1).trim();
						config.put(insection + ":" + key, value);
					}
				}
				line = reader.readLine();
			}
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if (reader != null)
					reader.close();
			}
			catch (Throwable ex1)
			{
			}
		}
	}

	//	parsowanie pojedynczej wartości id za listę rozdzielonej przecinkami, trzeba
	//	usunąć ewentualne spacje przed przecinkiem - 
	private String[] splitList( String values )
	{
		String[] result = new String[0];
		// Blank input gives an empty array rather than one empty element; otherwise " a , b"
		// becomes {"a", "b"}.
		if (values.trim().length() != 0)
		{
			result = values.split(",");
			for (int i=0; i<result.length; i++)
			{
				result[i] = result[i].trim();
			}
		}
		return result;
	}

	public JLauncher( String appPropertyFile )
	throws 
		DynaVerCheckException, 
		ClassNotFoundException, 
		//	metoda wywoływana refleksyjnie jest niedostępna
		IllegalAccessException,
		// InvocationTargetException eksepszyn wyrzucony w kontekscie zewnetrznym
    	NoSuchMethodException, 
    	InvocationTargetException 
	{

		HashMap config = new HashMap();
		loadConfig( appPropertyFile, config );
		
		// A missing or non-numeric Tasks:TaskNum makes parseInt throw before any task is prepared.
		int task_num				= Integer.parseInt(((String)config.get("Tasks:TaskNum")));
		String[]			className 	= new String[task_num];
		String[]			proc 		= new String[task_num];
		TaskArgument[][]	taskArgs	= new TaskArgument[task_num][];
		String[][]			classPath	= new String[task_num][];
		URL[][]				urls		= new URL[task_num][];
		String 				taskIni		= "";
		
		for ( int i = 0; i < task_num; i++)
		{
			taskIni = "Task"+i;
			
			// Tasks are numbered from 0, so TaskNum 2 reads sections Task0 and Task1.
			className[i]	= ((String)config.get(taskIni + ":Class")).trim();
			proc[i]			= ((String)config.get(taskIni + ":Method")).trim();

			int args_num   = Integer.parseInt( ((String)config.get(taskIni + ":ArgsNum")) );
			taskArgs[i] 	= new TaskArgument[args_num];
			
			for (int j=0; j<args_num; j++)
			{
				// Each ArgN entry is "type, value[, value...]". The first element is loaded as a
				// Class, a single value is kept as a String and several values become a String[].
				// An entry with fewer than two elements leaves its slot null.
				String[] temp = splitList( ((String)config.get(taskIni + ":Arg"+ Integer.toString(j)) ));
				if( temp.length >=2 )
				{
					Class argClass = Class.forName(temp[0]);
					Object	av		=	null;
					if (temp.length == 2)
						av 	= 	(Object)temp[1];
					else
					{
						String[] atab	= new String[temp.length-1];
						for (int k=1; k<temp.length; k++)
							atab[k-1] = temp[k];
						av	=	(Object)atab;
					}
					taskArgs[i][j] = new TaskArgument( this, argClass, av );
				}
			}
			
			// ścieżka do jara
			classPath[i] = splitList( ((String)config.get(taskIni + ":Classpath")) );
			urls[i]		 = new URL[classPath[i].length];
			
			for ( int j=0; j<classPath[i].length; j++ )
			{
				String sp = classPath[i][j];
				//	jeżeli nie ma schematu-protokołu - 
				String scheme = "file:";
				// Entries without a "file:" prefix are treated as local paths.
				if (!sp.startsWith(scheme))
					sp = scheme + sp;
				
				try 
				{
					URL jarRootContent 
						= new URL(sp);
					// The spec is absolute, so the result is the jar: form of the entry, e.g.
					// lib/a.jar becomes jar:file:lib/a.jar!/.
					urls[i][j] 
						= new URL(jarRootContent, "jar:"+jarRootContent+"!/");
				} 
				catch (MalformedURLException e3) 
				{
					throw new DynaVerCheckException("Niewłaściwa specyfikacja url: "+sp, e3);
				}
			}
		}
		
		
		// tutaj zawiera się pętla głównego programu
		for ( int i = 0; i < task_num; i++) 
		{
			// An empty class name together with method "jar" in any case runs the jar named by the
			// first classpath entry; every other task is a reflective method call.
			if (	( className[i].length() == 0 )
				&&
					(proc[i].equalsIgnoreCase("jar"))
			)
			{
				Object[] 		procArgs 	= new Object[taskArgs[i].length];
				
				for (int j=0; j<taskArgs[i].length; j++)
				{
					procArgs[j] 	= taskArgs[i][j].getValue();
				}
				
				runJar( classPath[i][0], procArgs );
			}
			else
			{
				Class	 				myClass		= null;
				Method					myMethod	= null;
				// Each task gets a new loader over its own URL list.
				URLClassLoader myLoader1 = createLoader( urls[i] );
				try
				{
					myClass 	= myLoader1.loadClass( className[i] );
				}
				catch (ClassNotFoundException e3)
				{
					for (int k=0; k<classPath[i].length; k++)
						System.out.println(classPath[i][k]);
					System.out.println(className[i]);
					e3.printStackTrace();
					System.out.println(e3.getMessage());
					throw e3;
				}
				catch (IllegalArgumentException e3)
				{
					for (int k=0; k<classPath[i].length; k++)
						System.out.println(classPath[i][k]);
					System.out.println(className[i]);
					e3.printStackTrace();
					System.out.println(e3.getMessage());
					throw e3;
				}
				
				//	pobranie statycznej metody
				Class[]	 argTypes		= new Class[taskArgs[i].length];
				for (int k=0; k<taskArgs[i].length; k++)
					argTypes[k] 		= taskArgs[i][k].getType();

				//	można miec kilka metod statycznych o tej samej nazwie i będą 
				//	zawsze rozpoznane poprawne
				//	throws NoSuchMethodException, SecurityException
				try 
				{
					// getMethod needs an exact public signature built from the declared argument
					// classes, so an argument declared as java.lang.String does not match an
					// Object parameter.
					myMethod 	= myClass.getMethod( proc[i], argTypes );
				} 
				catch (NoSuchMethodException e3) 
				{
					for (int k=0; k<classPath[i].length; k++)
						System.out.println(classPath[i][k]);
					System.out.println(className[i]);
					System.out.println(proc[i]);
					Method[] lista = myClass.getMethods();
					System.out.println("MethodsAvailable");
					for (int c=0; c<lista.length; c++)
						System.out.println(lista[c].getName());
					e3.printStackTrace();
					throw e3;
				}
				
				//	wywołanie wybranej metody
				//	throws IllegalArgumentException,
				//		IllegalAccessException,
				//		InvocationTargetException
				Object[] 		procArgs 	= new Object[taskArgs[i].length];
				for (int k=0; k<taskArgs[i].length; k++)
				{
					procArgs[k] 	= taskArgs[i][k].getValue();
				}
				// The null target means the method must be static, and its result must be a
				// Boolean or null for the cast. An exception thrown by the task arrives wrapped in
				// InvocationTargetException and ends the loop.
				Boolean 		rv 			= (Boolean)myMethod.invoke( null, procArgs );
			}
		} 
	}

	/**
	 * Reads the main class and class path through JarInfo, builds a loader over the jar followed
	 * by its class-path entries, and calls the static main(String[]). Every failure is rethrown
	 * through sneakyThrow without being declared; failures while loading or finding main arrive
	 * wrapped in a plain Exception.
	 */
	private void runJar( String jarUrl, Object[] args )
	{
		URL		myJarContent 	= null;
		String	myJarMain		= null;

		try
		{
			//	åtworzenie URL'a jar
			String scheme  = "file:";
			if (!jarUrl.startsWith(scheme))
				jarUrl = scheme + jarUrl;

			try
			{
				myJarContent 
					= new URL(jarUrl);
			}
			catch (MalformedURLException e5)
			{
				throw e5;
			}
			
			//	pobranie informacji
			JarInfo jInfo = new JarInfo(this, myJarContent); 

			Class			MyClass1	= null;
			Method			myMethod1	= null;
			JarClassLoader	myLoader	= null;
			URL[]			urls1 		= null;

			try
			{
				myJarMain = jInfo.getMainClass();
				String	mycp 	= jInfo.getClassPath();
				
				// Class-path entries are split on single spaces and get "file:" when it is
				// missing, e.g. "lib/a.jar lib/b.jar" gives three URLs with the jar itself first.
				String[] mycp1 = mycp.split("[ ]");
				urls1 = new URL[1+mycp1.length];
				urls1[0] = myJarContent;
				
				for (int u=0; u<mycp1.length; u++)
				{
					scheme  = mycp1[u];
					if (!scheme.startsWith("file:"))
						scheme = "file:" + scheme;
					urls1[u+1] = new URL(scheme);
				}
				myLoader	= new JarClassLoader( urls1 );

				MyClass1	= myLoader.loadClass( myJarMain );
				Class[]		locMain			= new Class[] { String[].class };
				myMethod1	= MyClass1.getMethod("main", locMain );
			}
			catch( Throwable e )
			{
				e.printStackTrace();
				throw new Exception(e.getMessage(), e );
			}
				
			/////	main jara
			Object[] 		locArgs 	= new Object[1];
			// A lone String[] argument is passed straight through as main's array; otherwise each
			// argument goes through String.valueOf, e.g. {"a", 3} becomes {"a", "3"}.
			if (args.length == 1 && args[0] instanceof String[])
				locArgs[0] 	= args[0];
			else
			{
				String[] mainArgs = new String[args.length];
				for (int ll=0; ll<args.length; ll++)
					mainArgs[ll] 	= String.valueOf(args[ll]);
				locArgs[0] 	= mainArgs;
			}

			myMethod1.invoke( null, locArgs );
		}
		catch(Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	private static URLClassLoader createLoader(URL[] urls)
	{
		 return new JarClassLoader(urls);
	}

	//	rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased, so the original throwable escapes unchanged; the
		// RuntimeException return type only lets callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
}
