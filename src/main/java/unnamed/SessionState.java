/*
 * Keeps one process-wide current name and notifies each registered FileChangeListener, in
 * registration order, when it changes; both fields are static and unsynchronized.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SessionState
{
    private static String currentName;
    private static List<FileChangeListener> listeners = new ArrayList<>();

    public static void addListener(final FileChangeListener listener)
    {
        listeners.add(listener);
    } // end of addListener(FileChangeListener)

    public static String getCurrentName()
    {
        return currentName;
    } // end of getCurrentName()

    public static void removeListener(final FileChangeListener listener)
    {
        listeners.remove(listener);
    } // end of removeListener(FileChangeListener)

    public static void setCurrentName(final String sourceName)
    {
        // Returns early only when the name is unchanged: null to null, or equal strings such as
        // "a" to "a". Going from "a" to null still fires an event carrying null.
        boolean isSame = true;

        if (currentName == null)
        {
            if (sourceName == null)
                return;

            isSame = false;
        } // end of if

        if (isSame)
        {
            final String testName = currentName;
            if (testName.equals(sourceName))
                return;
        } // end of if

        // The field is updated before listeners run, so getCurrentName called inside nameChanged
        // already sees the new value.
        currentName = sourceName;
        final String changedName = currentName;
        final FileChangeEvent fileChangeEvent = new FileChangeEvent(changedName);

        for (final FileChangeListener listener : listeners)
            listener.nameChanged(fileChangeEvent);
    } // end of setCurrentName(String)
} // end of class SessionState
