/***
 * Stand-in for the game's being API: what the game tells a being. Every method answers for the
 * being passed in.
 */
package quametix.bi;

import java.util.List;

public interface BeingInterface
{
	float getEnergy(Being being);

	int getId(Being being);

	Location getLocation(Being being);

	/***
	 * @return the owner of the being with this id: one and the same object for all beings of one owner.
	 */
	Object getOwner(Being being, int id);

	/***
	 * @return the being's own cell.
	 */
	PointInfo getPointInfo(Being being);

	/***
	 * @return the 8 adjacent cells.
	 */
	List<PointInfo> getNeighbourInfo(Being being);

	/***
	 * @return the 48 cells at most 3 steps away on each axis, its own cell left out, row by row
	 * from the top left.
	 */
	List<Location> getReachableLocations(Being being);
}
