/***
 * Stand-in for the game's being API: one cell as a being sees it.
 */
package quametix.bi;

public interface PointInfo
{
	Location getLocation();

	/***
	 * @return the food here.
	 */
	float getCount(Being being);

	/***
	 * @return the food this cell gains each turn.
	 */
	float getGrowthRate(Being being);

	/***
	 * @return the energy of the beings here, summed.
	 */
	float totalMass(Being being);

	/***
	 * @return the ids of the beings here: in buffer when it is large enough, with a null after the
	 * last id where room is left, else in a new array. The buffer may be null.
	 */
	Integer[] getEntities(Being being, Integer[] buffer);
}
