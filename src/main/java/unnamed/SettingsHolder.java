package unnamed;

import java.nio.charset.Charset;

public class SettingsHolder implements Disposable
{
	public AppSettings settings;
	public Charset charset = AppSettings.getDefaultCharset();

	public Charset getCharset(){ return charset; }
	public AppSettings getSettings(){ return settings; }
	
	@Override
	public void dispose()
	{
		if( settings != null )
			settings.dispose();
	}
}
