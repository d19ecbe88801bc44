/*
 * Holds settings and a charset in public fields. Disposing it disposes the settings when they are
 * set.
 */
package unnamed;

import java.nio.charset.Charset;

public class SettingsHolder implements Disposable
{
	public PrefsModel settings;
	public Charset charset = PrefsModel.getDefaultCharset();

	public Charset getCharset(){ return charset; }
	public PrefsModel getSettings(){ return settings; }
	
	@Override
	public void dispose()
	{
		if( settings != null )
			settings.dispose();
	}
}
