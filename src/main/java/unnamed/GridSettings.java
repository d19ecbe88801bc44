package unnamed;

import java.awt.Graphics;
import java.awt.Point;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GridSettings {
	public GridSettings(final Element gridSettingsElement, final int modelSize)
			throws XmlException {
		final int mms1 = modelSize - 1;
		final int mms2 = modelSize;
		offsetX = XmlHelper.getInteger( gridSettingsElement, ATTRIBUTE_NAMES[ 5 ] );
		offsetX = Math.min(Math.max(-mms1, offsetX), mms1);
		spacingX = XmlHelper.getInteger( gridSettingsElement, ATTRIBUTE_NAMES[ 7 ] );
		spacingX = Math.min(Math.max(2, spacingX), mms2);
		offsetY = XmlHelper.getInteger( gridSettingsElement, ATTRIBUTE_NAMES[ 6 ] );
		offsetY = Math.min(Math.max(-mms1, offsetY), mms1);
		spacingY = XmlHelper.getInteger( gridSettingsElement, ATTRIBUTE_NAMES[ 1 ] );
		spacingY = Math.min(Math.max(2, spacingY), mms2); }
	
	public GridSettings(final int offsetX, final int spacingX,
			final int offsetY, final int spacingY) {
		this.offsetX = offsetX;
		this.spacingX = spacingX;
		this.offsetY = offsetY;
		this.spacingY = spacingY; }
	
	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof GridSettings)) {
			return false; }
		final GridSettings gs = (GridSettings) o;
		return spacingX == gs.spacingX && spacingY == gs.spacingY &&
			offsetX == gs.offsetX && offsetY == gs.offsetY; }
	
	/** May be negative. */
	public int getOffsetX() {
		return offsetX; }
	
	public int getSpacingX() {
		return spacingX; }
	
	/** May be negative. */
	public int getOffsetY() {
		return offsetY; }
	
	public int getSpacingY() {
		return spacingY; }
	
	@Override
	public int hashCode() {
		return spacingX * 1317 + spacingY + offsetX * 25571 + offsetY * 1298303; }
	
	public void paintGrid(final Graphics g, final int width, final int height) {
		for (int x = offsetX; x < width; x += spacingX) {
			g.drawLine(x, 0, x, height); }
		for (int y = offsetY; y < height; y += spacingY) {
			g.drawLine(0, y, width, y); } }
	
	public void save(final Document document, final Element superElement) {
		XmlHelper.appendIntElement( document, superElement, ATTRIBUTE_NAMES[ 0 ], offsetX );
		XmlHelper.appendIntElement( document, superElement, ATTRIBUTE_NAMES[ 3 ], spacingX );
		XmlHelper.appendIntElement( document, superElement, ATTRIBUTE_NAMES[ 4 ], offsetY );
		XmlHelper.appendIntElement( document, superElement, ATTRIBUTE_NAMES[ 2 ], spacingY ); }
	/**
	 * Moves the point onto the grid, shifted by half a spacing and aligned
	 * to the offsets plus the given width and height.
	 */
	public void snapPoint( Point pnt, int width, int height ) {
		int getSpX = getSpacingX(), getSpY = getSpacingY();
		int cx = getSpX / 2;
		int cy = getSpY / 2;
		int lx = getOffsetX() + width;
		int ly = getOffsetY() + height;
		
		pnt.x = pnt.x - cx + spacingX - ((pnt.x - cx - lx) % spacingX + spacingX) % spacingX;
		pnt.y = pnt.y - cy + spacingY - ((pnt.y - cy - ly) % spacingY + spacingY) % spacingY; }

	private int offsetX;
	private int spacingX;
	private int offsetY;
	private int spacingY;
	private static final String[] ATTRIBUTE_NAMES;

	static {
		String[] decoded = new String[8];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0005';
		int pos = -1;
		decoding: while (dataLength > 0) {
			int key = 95;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			boolean second = false;
			while (true) {
				decoded[ count++ ] = decode( key, prepareChars( chunk ) );
				pos += chunkLength;
				if ( pos < dataLength ) {
					chunkLength = data.charAt( pos );
					if ( !second ) {
						continue decoding; } }
				else if ( second ) {
					break decoding; }
				else {
					// switch to the second encoded block
					data = "";
					dataLength = "".length();
					chunkLength = '\u0005';
					pos = -1;
					second = true; }
				key = 65;
				pos++;
				chunk = data.substring(pos, pos + chunkLength); } }
		ATTRIBUTE_NAMES = decoded; }
	private static char[] prepareChars(String s) {
		char[] r = s.toCharArray();
		if ( r.length == 1 ) {
			r[ 0 ] ^= 0x11; }
		return r; }
	private static String decode( int st, char[] arr ) {
		int l = arr.length;
		char[] result = arr;
		for ( int i = 0; l > i; ++i ) {
			int mask;
			switch ( i % 7 ) {
				case 0:  mask = 53; break;
				case 1:  mask = 37; break;
				case 2:  mask = 77; break;
				case 3:  mask = 37; break;
				case 4:  mask = 52; break;
				case 5:  mask = 9; break;
				default: mask = 17; break; }
			result[ i ] = ( char ) ( result[ i ] ^ ( st ^ mask ) ); }
		return new String( result ).intern(); }
}
