/***
 * Stand-in for the game's being API: the kinds of event.
 */
package quametix.bi;

public enum EventKind
{
	BEING_BORN, ACTION_MOVE_TO, ACTION_EAT, ACTION_BORN, ACTION_GIVE
}
