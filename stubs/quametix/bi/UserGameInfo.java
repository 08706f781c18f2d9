/***
 * Stand-in for the game's being API: what reinit receives. GoldenGecko reads nothing of it.
 */
package quametix.bi;

public class UserGameInfo
{
}
