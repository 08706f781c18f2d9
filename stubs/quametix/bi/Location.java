/***
 * Stand-in for the game's being API: a cell, equal by value.
 */
package quametix.bi;

public class Location
{
	public final int x, y;

	public Location(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public boolean equals(Object o)
	{
		return o instanceof Location && ((Location) o).x == x && ((Location) o).y == y;
	}

	public int hashCode()
	{
		return 31 * x + y;
	}
}
