/***
 * Stand-in for the game's being API: what a being is born with. The game stand-in plays no body or
 * size, so they are not kept.
 */
package quametix.bi;

public class BeingParams
{
	/***
	 * Handed from the parent to the child unchanged.
	 */
	public Object parameter;

	public BeingParams(float body, float size)
	{
	}
}
