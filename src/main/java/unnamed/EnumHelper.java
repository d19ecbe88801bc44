package unnamed;

import java.util.EnumSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Lookup, bit mask and XML helpers for enums
 */
public class EnumHelper
{
/**
 * Finds the enum constant by ID, or returns defValue if none matches
 */
public static <T extends IndexedId> T findById(Class<T> enumClass,String id,T defValue)
{
for(T value:enumClass.getEnumConstants()){
if(value.getID().equals(id)){
return value;
}
}
return defValue;
}
/**
 * Finds the enum constant by index, or returns defValue if none matches
 */
public static <T extends IndexedId> T findByIndex(Class<T> enumClass,int index,T defValue)
{
for(T value:enumClass.getEnumConstants()){
if(value.getIndex()==index){
return value;
}
}
return defValue;
}
/**
 * Finds the enum constant by label, or returns defValue if none matches
 */
public static <T extends EnumFallback> T findByLabel(Class<T> enumClass,String id,T defValue)
{
for(T value:enumClass.getEnumConstants()){
if(value.getLabel().equals(id)){
return value;
}
}
return defValue;
}
/**
 * Creates an enum set by looking at the given mask and checking
 * which values are set
 */
public static <T extends Enum<T> & IndexedId> EnumSet<T> toEnumSet(Class<T> enumClass,int mask)
{
EnumSet<T> values=EnumSet.noneOf(enumClass);
for(T v:enumClass.getEnumConstants()){
if((mask&v.getIndex())!=0){
values.add(v);
}
}
return values;
}
/**
 * Converts the given enum set to an integer
 */
public static <T extends Enum<T> & IndexedId> int toMask(EnumSet<T> values)
{
int mask=0;
for(T value:values){
mask|=value.getIndex();
}
return mask;
}
/**
 * Appends an element with the given tag name holding one element per value ID;
 * nothing is appended for an empty set
 */
public static <T extends Enum<T> & IndexedId> void appendEnumSet(Document doc,Element node,EnumSet<T> values,String tagName)
{
if(values.size()>0){
Element list=doc.createElement(tagName);
for(T value:values){
list.appendChild(doc.createElement(value.getID()));
}
node.appendChild(list);
}
}
/**
 * Complements the given enum set and appends the IDs for the complement set
   to the given node
 */
public static <T extends Enum<T> & IndexedId> void appendComplementSet(Document document,Element settingsNode,EnumSet<T> set,String enumSetListTag)
{
EnumSet<T> complement=EnumSet.complementOf(set);
appendEnumSet(document,settingsNode,complement,enumSetListTag);
}
}
