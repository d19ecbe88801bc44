/*
 * Class loader that starts with no URLs and lets callers add classpath entries at runtime.
 */
package unnamed;

import java.net.URL;
import java.net.URLClassLoader;

public class PluginClassLoader extends URLClassLoader
{
    public PluginClassLoader()
    {
        super(new URL[] { }, PluginClassLoader.class.getClassLoader());
    }

    public void addClassPath(URL path)
    {
        addURL(path);
    }
}
