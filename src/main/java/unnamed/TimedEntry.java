/*
 * Pairs a timestamp with a payload. Package code sets and reads both only through the static
 * methods, and each setter returns the value it stored.
 */
package unnamed;

class TimedEntry
{
	private long timestamp;
	private Payload    payload;

	private TimedEntry()
	{
	}

	static long getTimestamp( TimedEntry e )
	{
		return e.timestamp;
	}
	static Payload getPayload( TimedEntry e )
	{
		return e.payload;
	}

	/**
	 * The argument is ignored; both fields start at 0 and null.
	 */
	TimedEntry( ActionContextProvider processor )
	{
	}

	static long setTimestamp( TimedEntry e, long timestamp )
	{
		return e.timestamp = timestamp;
	}
	static Payload setPayload( TimedEntry e, Payload payload )
	{
		return e.payload = payload;
	}
	
}
