/*
 * Mutable record of a job's run: error, warning, skip and retry counts, each with its latest
 * message, plus start and end times. Package code changes and reads it only through the static
 * methods.
 */
package unnamed;

class JobStatus
{
	private int errorCount;
	private String lastError;

	private int warningCount;
	private String lastWarning;

	private int skipCount;
	private String lastSkip;

	private int retryCount;
	private String lastRetry;

	private long startTime;
	private long endTime;

	private JobStatus()
	{
	}

	static int getErrorCount( JobStatus status ) 
	{
		return status.errorCount;
	}
	static int getWarningCount( JobStatus status )
	{
		return status.warningCount;
	}
	static int getSkipCount( JobStatus status )
	{
		return status.skipCount;
	}
	static int getRetryCount( JobStatus status )
	{
		return status.retryCount;
	}

	static String getLastWarning( JobStatus status )
	{
		return status.lastWarning;
	}
	static String getLastSkip( JobStatus status )
	{
		return status.lastSkip;
	}
	static String getLastError( JobStatus status )
	{
		return status.lastError;
	}
	static String getLastRetry( JobStatus status )
	{
		return status.lastRetry;
	}
	
	static boolean hasProblems( JobStatus status ) 
	{
		return status.hasProblems();
	}

	/**
	 * Counts skips as problems; hasErrorsOrWarnings does not. Retries count in neither check.
	 */
	private boolean hasProblems()
	{
		return isExpired() || errorCount > 0 || warningCount > 0 || skipCount > 0;
	}

	private boolean hasErrorsOrWarnings()
	{
		return isExpired() || errorCount > 0 || warningCount > 0;
	}

	private boolean isExpired()
	{
		// Zero means a time was not set, so both must be set. Start 100 and end 50 gives true;
		// start 0 gives false whatever the end is.
		return startTime != 0 && endTime != 0 && endTime < startTime;
	}

	/**
	 * The argument is ignored; every counter starts at 0 and every message at null.
	 */
	JobStatus( ActionContextProvider processor ) 
	{
	}

	static int incrementRetryCount( JobStatus status )
	{
		// Postfix increment returns the count before the change, so the first call returns 0 and
		// leaves 1 stored.
		return status.retryCount++;
	}
	static long getStartTime( JobStatus status )
	{
		return status.startTime;
	}
	/**
	 * Like the other setters, returns the value just assigned.
	 */
	static long setStartTime( JobStatus status, long time )
	{
		return status.startTime = time;
	}
	static long getEndTime( JobStatus status )
	{
		return status.endTime;
	}
	static long setEndTime( JobStatus status, long time )
	{
		return status.endTime = time;
	}
	static int incrementWarningCount( JobStatus status )
	{
		return status.warningCount++;
	}
	static int incrementSkipCount( JobStatus status )
	{
		return status.skipCount++;
	}
	static int incrementErrorCount( JobStatus status )
	{
		return status.errorCount++;
	}
	static String setLastError( JobStatus status, String lastError )
	{
		return status.lastError = lastError;
	}
	static String setLastWarning( JobStatus status, String lastWarning )
	{
		return status.lastWarning = lastWarning;
	}
	static String setLastSkip( JobStatus status, String lastSkip )
	{
		return status.lastSkip = lastSkip;
	}
	static String setLastRetry( JobStatus status, String lastRetry )
	{
		return status.lastRetry = lastRetry;
	}
	
	static boolean hasErrorsOrWarnings( JobStatus status )
	{
		return status.hasErrorsOrWarnings();
	}
	
}
