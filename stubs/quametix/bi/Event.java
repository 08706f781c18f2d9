/***
 * Stand-in for the game's being API: an event sent to a being, or an action a being returns.
 */
package quametix.bi;

public class Event
{
	private final EventKind kind;
	private final Object param;
	private float amount;

	public Event(EventKind kind, Object param)
	{
		this.kind = kind;
		this.param = param;
	}

	/***
	 * ACTION_GIVE: amount of energy to the being with the target id.
	 */
	public Event(EventKind kind, Integer target, float amount)
	{
		this(kind, target);
		this.amount = amount;
	}

	public EventKind kind()
	{
		return kind;
	}

	public Object param()
	{
		return param;
	}

	public float amount()
	{
		return amount;
	}
}
