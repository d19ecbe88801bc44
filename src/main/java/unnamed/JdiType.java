/*
 * Wraps a JDI type mirror from the debugged VM behind the viewer's Type interface, so the viewer
 * can list and look up fields, methods and constructors, read and write static fields, invoke
 * static methods and constructors, and ask about supertypes and field visibility. Field and method
 * lists are built on first request and cached per instance. The unfiltered lists sit in fixed
 * slots, and getFields(int) and getMethods(int) call the base getters to fill those slots before
 * they filter. Lookups in the debuggee go through JdiUtil, the JDI mirror API, or the context,
 * which must be a JdiDebugContext wherever invocation or class loading happens. Exception messages
 * are built from a table of pieces that the static initializer decodes once, and none of the
 * caches is synchronized.
 */
package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassNotPreparedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.Constructor;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.JgrdiNoSuchMethodException;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoSuchConstructorException;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.NotReferenceTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

public class JdiType implements Type {
   /**
    * Shared unmodifiable empty list, returned for non-reference types, unprepared classes and
    * filters that select nothing; assigned in the static initializer.
    */
   private static List<Field> emptyFields;
   private static List<Method> emptyMethods;
   private com.sun.jdi.Type type;
   private String name;
   /**
    * -1 means the hash has not been computed yet; hashCode never stores -1 as a real value.
    */
   private int hashCache = -1;
   // filtered field lists, indexed by the filter; index 0 holds the full list
   private List<List<Field>> fieldLists = new ArrayList<>();
   // filtered method lists; index 0 holds the declared methods, index 8 all methods
   private List<List<Method>> methodLists;
   /**
    * Maps a field name to its wrapper, or to null once the name is known to be missing, so
    * repeated misses skip the lookup in the debuggee.
    */
   private Map<String, Field> fieldCache;
   /**
    * Set only after a successful lookup, so a failed lookup is retried on the next call.
    */
   private Type arrayElementType;
   private List<Type> superclassTypes;
   /**
    * True once getSuperclassType has an answer; this lets a cached null superclassTypes be told
    * apart from one not computed yet.
    */
   private boolean superclassResolved;
   private MethodFilter typeInfo;
   /**
    * Guards validate so that its class-loading request is issued at most once per instance.
    */
   private boolean validated;
   /**
    * Keyed by the declaring type name followed directly by the field name; created on first use by
    * isFieldVisible.
    */
   private Map<String, Boolean> visibilityCache;
   /**
    * Pieces of exception messages, looked up by index and filled once by the static initializer.
    */
   private static final String[] strings;


   /**
    * Pre-sizes both slot lists with nulls so that get and set by index work: 8 field slots cover
    * indexes 0 to 7 from getFields(int), and 16 method slots cover indexes 0 to 15 from
    * getMethods(int). A null slot means not computed yet.
    */
   public JdiType(com.sun.jdi.Type type) {
      for (int index = 0; index < 8; index++) {
         this.fieldLists.add(null);
      }

      this.methodLists = new ArrayList<>();

      for (int index = 0; index < 16; index++) {
         this.methodLists.add(null);
      }

      this.type = type;
   }

   /**
    * Walks the superclass chain from a class, comparing each name, then checks every interface
    * JdiUtil.allInterfaces reports for the starting class. An interface is searched recursively
    * through its superinterfaces, and arrays, primitives and null give false. Example: a class
    * whose chain is B then A matches A's name on the second loop turn.
    */
   public static boolean hasSupertype(DebugContext context, com.sun.jdi.Type type, String typeName) {
      if (type == null) {
         return false;
      }

      if (type instanceof ClassType) {
         ClassType current = (ClassType) type;

         while (current != null) {
            if (JdiUtil.typeName(current).equals(typeName)) {
               return true;
            }

            current = JdiUtil.superclass(current);
         }

         for (InterfaceType interfaceType : JdiUtil.allInterfaces((ClassType) type)) {
            if (JdiUtil.typeName(interfaceType).equals(typeName)) {
               return true;
            }
         }

         return false;
      }

      if (type instanceof InterfaceType) {
         return hasInterface((InterfaceType) type, typeName);
      }

      return false;
   }

   /**
    * Depth-first search: matches the interface itself, then recurses into each direct
    * superinterface, so the whole superinterface graph is covered; a null superinterface list ends
    * that branch.
    */
   private static boolean hasInterface(InterfaceType interfaceType, String typeName) {
      if (JdiUtil.typeName(interfaceType).equals(typeName)) {
         return true;
      }

      List superinterfaces = JdiUtil.superinterfaces(interfaceType);

      if (superinterfaces == null) {
         return false;
      }

      for (InterfaceType superinterface : (List<InterfaceType>) superinterfaces) {
         if (hasInterface(superinterface, typeName)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public Value createArray(int length) throws NotArrayTypeException {
      if (!(this.type instanceof ArrayType)) {
         throw new NotArrayTypeException(strings[3] + JdiUtil.typeName(this.type) + strings[18]);
      }

      // JDI's ArrayType.newInstance allocates an array of the given length inside the debugged VM,
      // and the returned mirror is wrapped for the viewer.
      return new JdiValue(((ArrayType) this.type).newInstance(length));
   }

   @Override
   public Value createInstance(DebugContext context, Constructor constructor, Value[] arguments) throws ViewerException {
      // Only class types can be constructed. The call goes through the context, which must be a
      // JdiDebugContext, with a null target object, and the constructor's native object must be a
      // JDI Method.
      if (!(this.type instanceof ClassType)) {
         throw new NotReferenceTypeException(strings[3] + JdiUtil.typeName(this.type) + strings[27]);
      }

      com.sun.jdi.Value result = ((JdiDebugContext) context).invokeMethod((ClassType) this.type, null,
            (com.sun.jdi.Method) constructor.getNativeConstructor(), ArgumentUtil.toNativeValues(arguments), false);

      // A null mirror from the invocation becomes a null Value rather than a wrapper around null.
      if (result == null) {
         return null;
      }

      return new JdiValue(result);
   }

   @Override
   public boolean equals(Object obj) {
      // Checks run from cheap to costly: cached hash codes as a filter, then identity, the null
      // mirror, reference equality of the mirrors, and only then JdiUtil.isSameType. Two wrappers
      // of one mirror are equal because hashCode comes from the mirror.
      if (!(obj instanceof JdiType)) {
         return false;
      }

      JdiType other = (JdiType) obj;

      if (other.hashCode() != this.hashCode()) {
         return false;
      }

      if (obj == this) {
         return true;
      }

      // A null mirror hashes to 0, so this branch only sees other wrappers that also hash to 0.
      if (this.type == null) {
         return other.type == null;
      }

      if (this.type == other.type) {
         return true;
      }

      return JdiUtil.isSameType(this.type, other.type);
   }

   public List<Method> getDeclaredMethods() {
      // Builds the wrapper list from JdiUtil.methods once and stores it in method slot 0, which
      // getMethods(int) reuses for the declared-only filter that accepts every kind of method;
      // non-reference types cache the shared empty list.
      if (this.methodLists.get(0) != null) {
         return this.methodLists.get(0);
      }

      if (this.type != null && this.type instanceof ReferenceType) {
         ReferenceType referenceType = (ReferenceType) this.type;
         List nativeMethods;
         try {
            nativeMethods = JdiUtil.methods(referenceType);
         } catch (ClassNotPreparedException e) {
            // An unprepared class gets the empty list without caching it, so a call made after
            // preparation fetches the real methods; getMethods(int) checks slot 0 for this case.
            return emptyMethods;
         }

         List<Method> methods = new ArrayList<>(nativeMethods.size());

         for (com.sun.jdi.Method nativeMethod : (List<com.sun.jdi.Method>) nativeMethods) {
            methods.add(new JdiMethod(nativeMethod));
         }

         this.methodLists.set(0, Collections.unmodifiableList(methods));
         return this.methodLists.get(0);
      }

      this.methodLists.set(0, emptyMethods);
      return this.methodLists.get(0);
   }

   @Override
   public Type getArrayElementType(DebugContext context) throws NotArrayTypeException {
      if (this.arrayElementType != null) {
         return this.arrayElementType;
      }

      if (!(this.type instanceof ArrayType)) {
         throw new NotArrayTypeException(strings[3] + JdiUtil.typeName(this.type) + strings[25]);
      }

      com.sun.jdi.Type componentType = JdiUtil.componentType((ArrayType) this.type);

      if (componentType == null) {
         // the component type is not loaded, so look it up by name
         try {
            this.arrayElementType = context.getType(JdiUtil.componentTypeName((ArrayType) this.type));
            return this.arrayElementType;
         } catch (NoSuchTypeException e) {
            // A name the context cannot resolve yields null and leaves the cache empty, so the
            // next call tries again.
            return null;
         }
      }

      // A loaded component mirror is wrapped directly, with no lookup through the context.
      this.arrayElementType = new JdiType(componentType);
      return this.arrayElementType;
   }

   @Override
   public Constructor getConstructor(DebugContext context, String[] argumentTypes) throws NotReferenceTypeException, NoSuchConstructorException {
      // Resolves the constructor through findConstructor. On failure it builds a message naming
      // the type and listing the requested argument type names joined by a separator piece: two
      // arguments give first, separator, second, and a null array lists none.
      String typeName = this.getName(context);
      com.sun.jdi.Method method = this.findConstructor(context, argumentTypes);
      if (method == null) {
         StringBuilder message = new StringBuilder(strings[6] + typeName + "");
         if (argumentTypes != null) {
            for (int index = 0; index < argumentTypes.length; ++index) {
               if (index > 0) {
                  message.append(strings[7]);
               }

               message.append(argumentTypes[index]);
            }
         }

         message.append(strings[10]);
         throw new NoSuchConstructorException(message.toString());
      }

      return new MethodConstructor(method);
   }

   @Override
   public Field getField(String fieldName) {
      // Only reference types have fields; primitives and a null mirror answer null without
      // touching the cache.
      if (this.type == null || !(this.type instanceof ReferenceType)) {
         return null;
      }

      if (this.fieldCache == null) {
         this.fieldCache = new HashMap<>();
      } else {
         Field cached = this.fieldCache.get(fieldName);
         // containsKey tells a cached miss, stored as null, apart from a name that has not been
         // looked up yet.
         if (cached != null || this.fieldCache.containsKey(fieldName)) {
            return cached;
         }
      }

      // JDI's fieldByName searches the visible fields, inherited ones included, and returns null
      // when none has this name.
      com.sun.jdi.Field nativeField = ((ReferenceType) this.type).fieldByName(fieldName);

      if (nativeField == null) {
         this.fieldCache.put(fieldName, null);
         return null;
      }

      JdiField field = new JdiField(nativeField);
      this.fieldCache.put(fieldName, field);
      return field;
   }

   @Override
   public List<Field> getFields() {
      // Wraps every field that JdiUtil.allFields reports and caches the wrappers in slot 0, the
      // unfiltered slot that getFields(int) starts from.
      if (this.fieldLists.get(0) != null) {
         return this.fieldLists.get(0);
      }

      if (this.type != null && this.type instanceof ReferenceType) {
         ReferenceType referenceType = (ReferenceType) this.type;
         List nativeFields;
         try {
            nativeFields = JdiUtil.allFields(referenceType);
         } catch (ClassNotPreparedException e) {
            // Unprepared classes get the empty list uncached, so the fields can be fetched once
            // the class is prepared.
            return emptyFields;
         }

         List<Field> fields = new ArrayList<>(nativeFields.size());

         for (com.sun.jdi.Field nativeField : (List<com.sun.jdi.Field>) nativeFields) {
            fields.add(new JdiField(nativeField));
         }

         this.fieldLists.set(0, Collections.unmodifiableList(fields));
      } else {
         this.fieldLists.set(0, emptyFields);
      }

      return this.fieldLists.get(0);
   }

   @Override
   public List<Field> getFields(int filter) {
      // Filter bits: 1 means instance fields, 2 static fields, 8 include synthetic ones. The slot
      // index adds a weight for each option that is off, so all options on map to slot 0, the full
      // list. Example: filter 1 gives 1+0+4 = 5, instance fields without synthetic ones.
      boolean includeStatic = (filter & 2) != 0;
      boolean includeInstance = (filter & 1) != 0;

      // Asking for neither static nor instance fields selects nothing; this also keeps slots 3 and
      // 7 unused.
      if (!includeStatic && !includeInstance) {
         return emptyFields;
      }

      boolean synthetic = (filter & 8) != 0;
      int index = (includeStatic ? 0 : 1) + (includeInstance ? 0 : 2) + (synthetic ? 0 : 4);
      if (this.fieldLists.get(index) != null) {
         return this.fieldLists.get(index);
      }

      List<Field> fields = this.getFields();

      // Slot 0 is still null only when getFields met an unprepared class, so no filtered list is
      // cached from that empty result.
      if (this.fieldLists.get(0) == null) {
         return emptyFields;
      }

      // When every field passes, the full list is reused rather than copied, so a filter that
      // removes nothing shares its list with slot 0.
      boolean allMatch = true;
      for (Field field : fields) {
         if (!((field.isStatic() && includeStatic) || (!field.isStatic() && includeInstance))
               || field.isSynthetic() && !synthetic) {
            allMatch = false;
            break;
         }
      }

      List<Field> result;
      if (allMatch) {
         result = fields;
      } else {
         result = new ArrayList<>();
         for (Field field : fields) {
            if (!((field.isStatic() && includeStatic) || (!field.isStatic() && includeInstance))) {
               continue;
            }

            if (field.isSynthetic() && !synthetic) {
               continue;
            }

            result.add(field);
         }
      }

      // Slot 0 already holds the unfiltered list from getFields and is not overwritten.
      if (index != 0) {
         this.fieldLists.set(index, Collections.unmodifiableList(result));
      }

      return this.fieldLists.get(index);
   }

   @Override
   public Value getFieldValue(DebugContext context, Field field) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
      // A static field can be read without an instance; an instance field is reported as not found
      // for this type.
      if (!field.isStatic()) {
         throw new JgrdiNoSuchFieldException(strings[16] + field.getName() + strings[32] + JdiUtil.typeName(this.type) + strings[34]);
      }

      if (this.type == null || !(this.type instanceof ReferenceType)) {
         throw new ValueIsNotAnObjectException(strings[9] + JdiUtil.typeName(this.type) + strings[2]);
      }

      try {
         // JDI's ReferenceType.getValue throws IllegalArgumentException when the field is not
         // valid for this type, and that maps to the not-found exception below.
         com.sun.jdi.Value value = ((ReferenceType) this.type).getValue((com.sun.jdi.Field) field.getNativeField());
         return new JdiValue(value);
      } catch (IllegalArgumentException e) {
         throw new JgrdiNoSuchFieldException(strings[16] + field.getName() + strings[30] + JdiUtil.typeName(this.type) + strings[31]);
      } catch (ClassNotPreparedException | VMOutOfMemoryException | VMDisconnectedException | ObjectCollectedException e) {
         // Failures on the VM side give a Value that wraps null instead of an exception.
         return new JdiValue(null);
      }
   }

   @Override
   public Value getFieldValue(DebugContext context, String fieldName) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
      // Resolves the name through the cached getField, then defers to the Field overload, so the
      // static check applies here too.
      Field field = this.getField(fieldName);

      if (field == null) {
         throw new JgrdiNoSuchFieldException(strings[21] + fieldName + strings[28] + JdiUtil.typeName(this.type) + strings[31]);
      }

      return this.getFieldValue(context, field);
   }

   @Override
   public long getHash() {
      // Sums the declared method hashes, then adds 127 plus the field's hash for each field.
      // Filter 11 sets the instance, static and synthetic bits and so maps to slot 0, all fields.
      // Example: no methods and fields hashing 5 and 10 give 127+5 = 132, then 132+127+10 = 269.
      // The long sum wraps silently on overflow.
      long hash = 0L;

      for (Method method : this.getDeclaredMethods()) {
         hash += method.getHash();
      }

      Iterator iterator = this.getFields(11).iterator();

      while (iterator.hasNext()) {
         Field field = (Field) iterator.next();
         hash = hash + 127L + field.getHash();
      }

      return hash;
   }

   public com.sun.jdi.Type getJdiType() {
      return this.type;
   }

   @Override
   public Method getMethod(DebugContext context, String methodName, String returnType, String[] argumentTypes) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
      com.sun.jdi.Method method = this.findMethod(context, methodName, returnType, argumentTypes);
      if (method == null) {
         // The not-found message names the return type and method name, then the argument types
         // joined by a separator piece, then the type name.
         StringBuilder message = new StringBuilder(strings[29] + returnType + " " + methodName + "");
         if (argumentTypes != null) {
            for (int index = 0; index < argumentTypes.length; ++index) {
               if (index > 0) {
                  message.append(strings[8]);
               }

               message.append(argumentTypes[index]);
            }
         }

         message.append(strings[23]);
         message.append(JdiUtil.typeName(this.type));
         message.append(strings[31]);
         throw new JgrdiNoSuchMethodException(message.toString());
      }

      return new JdiMethod(method);
   }

   public MethodFilter getTypeInfo() {
      // Built from the mirror on first request and reused afterwards.
      if (this.typeInfo != null) {
         return this.typeInfo;
      }

      this.typeInfo = new MethodFilter(this.type);
      return this.typeInfo;
   }

   @Override
   public List<Method> getMethods() {
      // Works like getDeclaredMethods but uses JdiUtil.allMethods and caches in slot 8, the slot
      // getMethods(int) uses for filters that accept every kind of method and are not
      // declared-only.
      if (this.methodLists.get(8) != null) {
         return this.methodLists.get(8);
      }

      if (this.type != null && this.type instanceof ReferenceType) {
         ReferenceType referenceType = (ReferenceType) this.type;
         List nativeMethods;
         try {
            nativeMethods = JdiUtil.allMethods(referenceType);
         } catch (ClassNotPreparedException e) {
            // Not cached, so a later call can pick up the methods once the class is prepared.
            return emptyMethods;
         }

         List<Method> methods = new ArrayList<>(nativeMethods.size());

         for (com.sun.jdi.Method nativeMethod : (List<com.sun.jdi.Method>) nativeMethods) {
            methods.add(new JdiMethod(nativeMethod));
         }

         this.methodLists.set(8, Collections.unmodifiableList(methods));
         return this.methodLists.get(8);
      }

      this.methodLists.set(8, emptyMethods);
      return this.methodLists.get(8);
   }

   @Override
   public List<Method> getMethods(int filter) {
      if (this.type == null || !(this.type instanceof ReferenceType)) {
         return emptyMethods;
      }

      // Bits as in getFields(int), plus 4 for declared-only. Each option that is off adds its
      // weight to the slot index, so filter 15 maps to slot 0, the declared list, and 11 to slot
      // 8, all methods. Example: filter 6, static and declared-only, gives 0+2+4+0 = 6.
      boolean includeStatic = (filter & 2) != 0;
      boolean includeInstance = (filter & 1) != 0;

      if (!includeStatic && !includeInstance) {
         return emptyMethods;
      }

      boolean synthetic = (filter & 8) != 0;
      boolean declaredOnly = (filter & 4) != 0;
      int index = (includeStatic ? 0 : 1) + (includeInstance ? 0 : 2) + (synthetic ? 0 : 4) + (declaredOnly ? 0 : 8);
      if (this.methodLists.get(index) != null) {
         return this.methodLists.get(index);
      }

      List<Method> methods;
      // Bit 4 picks the declared methods as the base list; either getter fills slot 0 or slot 8 as
      // a side effect.
      if ((filter & 4) != 0) {
         methods = this.getDeclaredMethods();
      } else {
         methods = this.getMethods();
      }

      // The base slot stays null only after an unprepared class, so nothing is cached from the
      // empty list.
      if (this.methodLists.get(declaredOnly ? 0 : 8) == null) {
         return emptyMethods;
      }

      boolean allMatch = true;
      for (Method method : methods) {
         if (!((method.isStatic() && includeStatic) || (!method.isStatic() && includeInstance))
               || method.isSynthetic() && !synthetic) {
            allMatch = false;
            break;
         }
      }

      List<Method> result;
      if (allMatch) {
         result = methods;
      } else {
         result = new ArrayList<>();
         for (Method method : methods) {
            if (!((method.isStatic() && includeStatic) || (!method.isStatic() && includeInstance))) {
               continue;
            }

            if (method.isSynthetic() && !synthetic) {
               continue;
            }

            result.add(method);
         }
      }

      // Slots 0 and 8 belong to getDeclaredMethods and getMethods and are never overwritten here.
      if (index != 0 && index != 8) {
         this.methodLists.set(index, Collections.unmodifiableList(result));
      }

      return this.methodLists.get(index);
   }

   @Override
   public String getName(DebugContext context) {
      // The name is computed once; a null result is not cached and is computed again on the next
      // call.
      if (this.name != null) {
         return this.name;
      }

      this.name = JdiUtil.typeName(this.type);
      return this.name;
   }

   @Override
   public Object getNativeType() {
      return this.type;
   }

   @Override
   public List<Type> getSuperclassType(DebugContext context) throws ValueIsNotAClassObjectException {
      // The resolved flag, not the list, marks the cache, because a class without a superclass
      // caches null.
      if (this.superclassResolved) {
         return this.superclassTypes;
      }

      if (this.type == null || !(this.type instanceof ClassType)) {
         throw new ValueIsNotAClassObjectException(strings[3] + JdiUtil.typeName(this.type) + strings[1]);
      }

      ClassType superclass;
      try {
         superclass = JdiUtil.superclass((ClassType) this.type);
      } catch (ClassNotPreparedException e) {
         // An unprepared class returns null without setting the flag, so the lookup is repeated
         // later.
         return null;
      }

      this.superclassResolved = true;
      if (superclass == null) {
         this.superclassTypes = null;
      } else {
         // The result is a one-element list that holds the direct superclass.
         this.superclassTypes = new ArrayList<>();
         this.superclassTypes.add(new JdiType(superclass));
      }

      return this.superclassTypes;
   }

   @Override
   public int hashCode() {
      if (this.hashCache != -1) {
         return this.hashCache;
      }

      // Taking the mirror's own hash keeps it consistent with equals for wrappers of equal
      // mirrors; a null mirror hashes to 0.
      if (this.type == null) {
         this.hashCache = 0;
      } else {
         this.hashCache = this.type.hashCode();
         // -1 marks an uncomputed hash
         if (this.hashCache == -1) {
            this.hashCache = -2;
         }
      }

      return this.hashCache;
   }

   @Override
   public Value invokeMethod(DebugContext context, Method method, Value[] arguments) throws ViewerException {
      // Only class types are accepted. The call goes through the JdiDebugContext with a null
      // target object, as in createInstance, and the method's native object must be a JDI Method.
      if (!(this.type instanceof ClassType)) {
         throw new NotReferenceTypeException(strings[3] + JdiUtil.typeName(this.type) + strings[26]);
      }

      com.sun.jdi.Value result = ((JdiDebugContext) context).invokeMethod((ClassType) this.type, null,
            (com.sun.jdi.Method) method.getNativeMethod(), ArgumentUtil.toNativeValues(arguments), false);

      if (result == null) {
         return null;
      }

      return new JdiValue(result);
   }

   @Override
   public boolean isArray() {
      return this.type instanceof ArrayType;
   }

   @Override
   public boolean isClassObject() {
      return this.type instanceof ClassType;
   }

   @Override
   public boolean isFieldVisible(Field field, DebugContext context) {
      // Only class types filter fields; interfaces, arrays and primitives report every field as
      // visible.
      if (!(this.type instanceof ClassType)) {
         return true;
      }

      Type declaringType = field.getDeclaringType(context);

      // A field whose declaring type cannot be found is hidden.
      if (declaringType == null) {
         return false;
      }

      // The declaring type must be a JdiType wrapper, since its mirror is read directly.
      com.sun.jdi.Type declaringNativeType = ((JdiType) declaringType).type;

      // Fields declared by a non-class type, such as an interface, count as visible.
      if (!(declaringNativeType instanceof ClassType)) {
         return true;
      }

      // The cache key joins the declaring type name and the field name: type a.B and field x give
      // a.Bx.
      String key = declaringType.getName(context) + "" + field.getName();
      if (this.visibilityCache != null) {
         Boolean cached = this.visibilityCache.get(key);

         if (cached != null) {
            return cached;
         }
      } else {
         this.visibilityCache = new HashMap<>();
      }

      ReferenceType declaringClass = (ReferenceType) declaringNativeType;
      ReferenceType thisClass = (ReferenceType) this.type;
      AccessLevel relation = AccessUtil.relationOf(declaringClass, thisClass);

      // Only the SUPER relation between the declaring class and this class needs an access check;
      // any other relation is cached as visible.
      if (relation != AccessLevel.SUPER) {
         this.visibilityCache.put(key, Boolean.TRUE);
         return true;
      }

      // A private field in that relation is hidden; the cast requires the field to be a JdiField.
      if (((JdiField) field).isPrivate()) {
         this.visibilityCache.put(key, Boolean.FALSE);
         return false;
      }

      ClassType accessingClass = AccessUtil.accessingClass((ClassType) declaringClass, (ClassType) thisClass);

      // When AccessUtil finds an accessing class, the field stays visible only if it is accessible
      // from that class with CLASS access; a null accessing class leaves the field visible.
      if (accessingClass != null && !AccessUtil.isAccessible(accessingClass, declaringClass, accessingClass, (Accessible) field.getNativeField(), AccessKind.CLASS)) {
         this.visibilityCache.put(key, Boolean.FALSE);
         return false;
      }

      this.visibilityCache.put(key, Boolean.TRUE);
      return true;
   }

   @Override
   public boolean isInstanceOf(DebugContext context, String typeName) {
      // Delegates to hasSupertype, so a type matches its own name, its superclasses and the
      // interfaces found for it.
      return hasSupertype(context, this.type, typeName);
   }

   @Override
   public boolean isInterface() {
      return this.type instanceof InterfaceType;
   }

   @Override
   public boolean isObject() {
      return this.type instanceof ReferenceType;
   }

   @Override
   public void setFieldValue(DebugContext context, Field field, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
      // Checks run in order: instance fields and final fields are both reported as not found, and
      // only after that is the type checked for being a reference type.
      if (!field.isStatic()) {
         throw new JgrdiNoSuchFieldException(strings[33] + field.getName() + strings[12] + JdiUtil.typeName(this.type) + strings[15]);
      }

      if (((com.sun.jdi.Field) field.getNativeField()).isFinal()) {
         throw new JgrdiNoSuchFieldException(strings[16] + field.getName() + strings[28] + JdiUtil.typeName(this.type) + strings[24]);
      }

      if (this.type == null || !(this.type instanceof ReferenceType)) {
         throw new ValueIsNotAnObjectException(strings[19] + JdiUtil.typeName(this.type) + strings[20]);
      }

      try {
         ((ClassType) this.type).setValue((com.sun.jdi.Field) field.getNativeField(), (com.sun.jdi.Value) value.getNativeValue());
      } catch (IllegalArgumentException e) {
         // A field not valid for this class is reported as not found. A value whose type does not
         // fit the field raises InvalidTypeException, which becomes a BadArgumentException
         // carrying the JDI message.
         throw new JgrdiNoSuchFieldException(strings[16] + field.getName() + strings[0] + JdiUtil.typeName(this.type) + strings[4]);
      } catch (InvalidTypeException e) {
         throw new BadArgumentException(strings[5] + ErrorMessages.messageOf(e));
      } catch (ClassNotLoadedException | VMOutOfMemoryException | VMDisconnectedException | ObjectCollectedException e) {
         // the field is left unchanged when the debuggee cannot take the value
         return;
      }
   }

   @Override
   public void setFieldValue(DebugContext context, String fieldName, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
      // Uses the same name resolution as the getter, then the Field overload applies the static
      // and final checks.
      Field field = this.getField(fieldName);

      if (field == null) {
         throw new JgrdiNoSuchFieldException(strings[17] + fieldName + strings[28] + JdiUtil.typeName(this.type) + strings[31]);
      }

      this.setFieldValue(context, field, value);
   }

   @Override
   public void validate(DebugContext context) {
      if (this.validated) {
         return;
      }

      // The flag is set before any check, so a failed load is not retried on this instance.
      this.validated = true;
      if (!(this.type instanceof ReferenceType)) {
         return;
      }

      ReferenceType referenceType = (ReferenceType) this.type;

      // A prepared class needs nothing more. Otherwise the session loads the class by name on the
      // context's current thread, which requires a JdiDebugContext.
      if (JdiUtil.isPrepared(referenceType)) {
         return;
      }

      JdiDebugContext debugContext = (JdiDebugContext) context;
      debugContext.getSession().loadClass(referenceType.name(), debugContext.getThread());
   }

   private com.sun.jdi.Method findConstructor(DebugContext context, String[] argumentTypes) throws NotReferenceTypeException {
      // Looks up a concrete method on the class. Its name is a table entry, and its signature is
      // built with another table entry as the return type plus the argument type names.
      // concreteMethodByName returns null when nothing matches.
      if (!(this.type instanceof ClassType)) {
         throw new NotReferenceTypeException(strings[3] + JdiUtil.typeName(this.type) + strings[22]);
      }

      ClassType classType = (ClassType) this.type;
      return classType.concreteMethodByName(strings[13], ArgumentUtil.toSignature(strings[11], argumentTypes));
   }

   private com.sun.jdi.Method findMethod(DebugContext context, String methodName, String returnType, String[] argumentTypes) throws NotReferenceTypeException {
      if (!(this.type instanceof ReferenceType)) {
         throw new NotReferenceTypeException(strings[3] + JdiUtil.typeName(this.type) + strings[35]);
      }

      ReferenceType referenceType;
      if (this.type instanceof ArrayType) {
         // methods of arrays are looked up on a class of the debuggee
         referenceType = ((JdiDebugContext) context).getThread().virtualMachine().classesByName(strings[14]).get(0);
      } else {
         referenceType = (ReferenceType) this.type;
      }

      // The signature is built from the return type and the argument type names.
      String signature = ArgumentUtil.toSignature(returnType, argumentTypes);
      // Interfaces search methodsByName and take the first match or null; classes use
      // concreteMethodByName, which also searches superclasses for a non-abstract method.
      if (!(referenceType instanceof ClassType)) {
         List<com.sun.jdi.Method> methods = referenceType.methodsByName(methodName, signature);
         return methods.isEmpty() ? null : methods.get(0);
      }

      return ((ClassType) referenceType).concreteMethodByName(methodName, signature);
   }

   private static char[] toChars(String text) {
      // Copies the text into a char array; a one-character text has its character XORed with 3
      // before it is decoded.
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 3;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      // XORs each char with the key XOR a mask chosen by its position modulo 7, cycling through
      // seven fixed masks, then interns the result. Example: the char at index 7 uses the index 0
      // mask, 90, again.
      for (int index = 0; index < chars.length; index++) {
         int mask;
         switch (index % 7) {
         case 0:
            mask = 90;
            break;
         case 1:
            mask = 103;
            break;
         case 2:
            mask = 38;
            break;
         case 3:
            mask = 125;
            break;
         case 4:
            mask = 39;
            break;
         case 5:
            mask = 11;
            break;
         default:
            mask = 3;
            break;
         }

         chars[index] = (char) (chars[index] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }

   static {
      // the messages are stored encoded in length-prefixed chunks and decoded on class load
      String[] decoded = new String[36];
      // Pre-filling with empty strings means any index that no chunk reaches holds an empty string
      // rather than null.
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // The first chunk has a fixed length, and each later chunk is preceded by one char giving
      // its length. Example: with a first length of 3, chars 0 to 2 form the first chunk, char 3
      // holds the next length, and the next chunk starts at index 4.
      char chunkLength = '\u001b';
      int position = -1;

      while (packedLength > 0) {
         position++;
         decoded[count++] = decode(124, toChars(packed.substring(position, position + chunkLength)));
         if ((position += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(position);
      }

      // A second packed block is decoded with a different key and appended after the first,
      // continuing from count.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0010';
      position = -1;

      while (packedLength > 0) {
         position++;
         decoded[count++] = decode(115, toChars(packed.substring(position, position + chunkLength)));
         if ((position += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(position);
      }

      strings = decoded;
      // The shared empty lists are created here and wrapped so that callers cannot modify them.
      emptyFields = Collections.unmodifiableList(new ArrayList<>());
      emptyMethods = Collections.unmodifiableList(new ArrayList<>());
   }
}
