/*
 * Pairs a JDI WatchpointRequest with a cache keyed by JDI Value, both reached through static
 * accessors that take the state object explicitly.
 */
package unnamed;

class WatchpointState
	{
	private com.sun.jdi.request.WatchpointRequest watchpoint;
	private java.util.Map<com.sun.jdi.Value, Object> valueCache;

	WatchpointState()
		{
		// Because this is a WeakHashMap, an entry can disappear once its Value key is no longer
		// strongly referenced elsewhere.
		valueCache = new java.util.WeakHashMap<com.sun.jdi.Value, Object>();
		} 
	
	static java.util.Map getValueCache(WatchpointState s)
		{
		return s.valueCache;
		} 

	static com.sun.jdi.request.WatchpointRequest 
				setWatchpoint(WatchpointState s, 
			com.sun.jdi.request.WatchpointRequest watchpoint)
		{
		// Returns its argument so a caller can store and use the request in one expression;
		// passing null clears it.
		s.watchpoint = watchpoint;
		return watchpoint;
		}

	static com.sun.jdi.request.WatchpointRequest getWatchpoint(WatchpointState s)
		{
		return s.watchpoint;
		} 
	
	}
