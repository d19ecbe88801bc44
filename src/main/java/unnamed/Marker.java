/*
 * Empty class with only a package-level no-argument constructor; it holds no state.
 */
package unnamed;

class Marker
{

	Marker()
	{
	}
}
