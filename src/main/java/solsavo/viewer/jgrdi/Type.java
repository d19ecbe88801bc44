package solsavo.viewer.jgrdi;

import java.util.List;

import solsavo.viewer.ViewerException;

/**
 * A type in the program being debugged. The <code>filter</code> of <code>getFields</code> and
 * <code>getMethods</code> is a sum of bits: 1 instance members, 2 static members,
 * 4 declared members only (methods), 8 synthetic members too.
 */
public interface Type
{
    Value createArray(int length) throws NotArrayTypeException;

    Value createInstance(DebugContext context, Constructor constructor, Value[] arguments) throws ViewerException;

    Type getArrayElementType(DebugContext context) throws NotArrayTypeException;

    Constructor getConstructor(DebugContext context, String[] argumentTypes) throws NotReferenceTypeException, NoSuchConstructorException;

    /** @return the field of that name, or null */
    Field getField(String name);

    List<Field> getFields();

    List<Field> getFields(int filter);

    Value getFieldValue(DebugContext context, Field field) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException;

    Value getFieldValue(DebugContext context, String name) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException;

    /** @return a hash made of the hashes of the type's declared methods and its fields */
    long getHash();

    Method getMethod(DebugContext context, String name, String returnType, String[] argumentTypes) throws NotReferenceTypeException, JgrdiNoSuchMethodException;

    List<Method> getMethods();

    List<Method> getMethods(int filter);

    String getName(DebugContext context);

    /** @return the type of the debugger's host interface that this one wraps */
    Object getNativeType();

    List<Type> getSuperclassType(DebugContext context) throws ValueIsNotAClassObjectException;

    Value invokeMethod(DebugContext context, Method method, Value[] arguments) throws ViewerException;

    boolean isArray();

    boolean isClassObject();

    boolean isFieldVisible(Field field, DebugContext context);

    boolean isInstanceOf(DebugContext context, String typeName);

    boolean isInterface();

    boolean isObject();

    void setFieldValue(DebugContext context, Field field, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException;

    void setFieldValue(DebugContext context, String name, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException;

    /** Has the class loaded in the program being debugged when it is not prepared yet. */
    void validate(DebugContext context);
}
