/*
 * Groups the argument list, an int of flags, the settings, a reporter and a callback so they
 * travel as one value; package code reads each part through static getters that take the instance.
 */
package unnamed;

import java.util.List;

public class CommandOptions
{
	private List<String> arguments;
	private int flags;
	private PrefsModel settings;
	private EventSink callback;
	private SourceFile reporter;

	/**
	 * The reporter comes before the callback here, which is not the field order, so callers must
	 * pass arguments in this order.
	 */
	public CommandOptions( List<String> arguments, int flags, PrefsModel settings, SourceFile reporter, EventSink callback )
	{
		this.arguments = arguments;
		this.flags = flags;
		this.settings = settings;
		this.reporter = reporter;
		this.callback = callback;
	}

	static List getArguments( CommandOptions options )
	{
		return options.arguments;
	}
	static int getFlags( CommandOptions options )
	{
		return options.flags;
	}

	static PrefsModel getSettings( CommandOptions options )
	{
		return options.settings;
	}

	static EventSink getCallback( CommandOptions options )
	{
		return options.callback;
	}

	static SourceFile getReporter( CommandOptions options )
	{
		return options.reporter;
	}
}
