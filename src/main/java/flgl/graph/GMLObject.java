package flgl.graph;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * the attributes of one object (node, edge or graph) of a GML file: typed values by key
 */
public class GMLObject
{
    private final Map<String,Object> values=new LinkedHashMap<>();
    
    /**
     * the value stored under key if it has the given type (0 Integer, 2 String, 6 Long), else null
     */
    public Object getValue(String key, int type)
    {
        Object value=values.get(key);
        return typeClass(type).isInstance(value) ? value : null;
    }
    
    public void setValue(String key, int type, Object value)
    {
        if (!typeClass(type).isInstance(value))
        {
            throw new IllegalArgumentException("GML value of type "+type+" expected for "+key+": "+value);
        }
        values.put(key,value);
    }
    
    private static Class<?> typeClass(int type)
    {
        switch (type)
        {
            case 0: return Integer.class;
            case 2: return String.class;
            case 6: return Long.class;
            default: throw new IllegalArgumentException("unknown GML value type "+type);
        }
    }
}
