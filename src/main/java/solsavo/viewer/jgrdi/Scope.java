package solsavo.viewer.jgrdi;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.MethodData;
import unnamed.UpdateException;

/**
 * A place in the program being debugged that a viewer's expression is evaluated in: a class,
 * a method and a depth of the stack. Scopes are compared with <code>equals</code> and used as keys.
 */
public interface Scope
{
    /** @return a text that is the same for equal scopes */
    String getID();

    /** @return the parts of the scope as text, in the order of {@link #getTextDescriptionLabels()} */
    List<String> getTextDescription();

    List<String> getTextDescriptionLabels();

    /** Adds the names of the types and methods the scope names to the two sets. */
    void getTypesAndMethods(Set<String> typeAccumulator, Set<MethodData> methodAccumulator);

    /**
     * @param scope the scope of a frame
     * @return whether the frame is in this scope under the test
     */
    boolean includes(Scope scope, ScopeTest test);

    void toXML(Document doc, Element scopeElement);

    /**
     * Carries renamed classes and methods into the scope.
     *
     * @param classUpdates new class names by old ones
     * @param methodUpdates new method descriptions by old methods
     * @return the renamed scope, or null when nothing in it is renamed
     */
    Scope update(Map<String, String> classUpdates, Map<MethodData, String> methodUpdates) throws UpdateException;

    /** @return whether the scope lies in the utility class, whose frames no scope includes */
    boolean isUtility();
}
