/*
 * Builds a lookup key from a file, four booleans read from the settings and a copy of a feature
 * set. Two keys are equal only when all six parts match.
 */
package unnamed;

import java.io.File;
import java.util.EnumSet;

class FileSearchKey
{
	private File	     file;
	private boolean	  showHidden;
	private boolean	  followLinks;
	private boolean	  ignoreCase;
	private boolean	  strictMode;
	private EnumSet<SearchFeature>	features;

	FileSearchKey( File file, PrefsModel settings, EnumSet<SearchFeature> features )
	{
		this.file = file;
		// The settings are read once here, so later changes to them leave this key as it is.
		this.showHidden = settings.isSet( 66 );
		this.followLinks = settings.isSet( 67 );
		this.ignoreCase = settings.isSet( 68 );
		this.strictMode = settings.isSet( 69 );
		// A copy, so later edits to the caller's set cannot change this key's hash while it sits
		// in a map.
		this.features = features.clone();
	}

	@Override
	public boolean equals( Object obj )
	{
		if( !( obj instanceof FileSearchKey ) )
			return false;
		FileSearchKey key = ( FileSearchKey )obj;
		return key.file.equals( file ) && key.showHidden == showHidden && key.followLinks == followLinks && key.ignoreCase == ignoreCase && key.strictMode == strictMode && key.features.equals( features );
	}

	@Override
	public int hashCode()
	{
		// The four booleans are left out of the hash, so keys that differ only in those flags
		// share a bucket but stay unequal.
		return file.hashCode() + 783 * features.hashCode();
	}
}
