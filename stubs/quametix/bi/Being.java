/***
 * Stand-in for the game's being API: what a being gives the game.
 */
package quametix.bi;

public interface Being
{
	Event makeTurn(BeingInterface bi);

	void processEvent(BeingInterface bi, Event event);

	String getName();

	BeingParams getParams();

	String getOwnerName();

	void reinit(UserGameInfo info);
}
