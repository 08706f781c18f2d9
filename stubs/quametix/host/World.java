/***
 * Stand-in for the game that runs beings: it reads a world file and plays it, doing the game's part
 * for the beings and no more (no drawing, scoring, teams or dying). The world is a torus.
 */
package quametix.host;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import quametix.bi.Being;
import quametix.bi.BeingInterface;
import quametix.bi.BeingParams;
import quametix.bi.Event;
import quametix.bi.EventKind;
import quametix.bi.Location;
import quametix.bi.PointInfo;
import quametix.bi.UserGameInfo;

public class World implements BeingInterface
{
	/***
	 * What the game knows of one being.
	 */
	class Entity
	{
		Being being;
		int id;
		Location location;
		float energy;
		Object owner;

		public String toString()
		{
			return id + " " + being.getName() + " at " + location.x + "," + location.y + " energy " + String.format("%.2f", energy);
		}
	}

	/***
	 * One cell as a being sees it.
	 */
	class Cell implements PointInfo
	{
		Location location;

		Cell(Location location)
		{
			this.location = location;
		}

		public Location getLocation()
		{
			return location;
		}

		public float getCount(Being being)
		{
			return food[location.x][location.y];
		}

		public float getGrowthRate(Being being)
		{
			return growth[location.x][location.y];
		}

		public float totalMass(Being being)
		{
			float mass = 0;
			for(Being other : beings)
				if(entities.get(other).location.equals(location))
					mass += entities.get(other).energy;
			return mass;
		}

		public Integer[] getEntities(Being being, Integer[] buffer)
		{
			List<Integer> ids = new ArrayList<Integer>();
			for(Being other : beings)
				if(entities.get(other).location.equals(location))
					ids.add(entities.get(other).id);
			return ids.toArray(buffer == null ? new Integer[0] : buffer);
		}
	}

	int width, height, turns, turn;
	float[][] food, growth;
	/***
	 * The beings in id order.
	 */
	public final List<Being> beings = new ArrayList<Being>();
	Map<Being, Entity> entities = new HashMap<Being, Entity>();
	Set<Class<?>> loaded = new HashSet<Class<?>>();

	/***
	 * Reads a world file: size W H, turns N, food X Y AMOUNT GROWTH, being CLASS X Y ENERGY; # starts a comment.
	 */
	public World(List<String> lines) throws ReflectiveOperationException
	{
		for(String line : lines)
		{
			String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
			switch(w[0])
			{
				case "size":
					width = Integer.parseInt(w[1]);
					height = Integer.parseInt(w[2]);
					food = new float[width][height];
					growth = new float[width][height];
					break;
				case "turns":
					turns = Integer.parseInt(w[1]);
					break;
				case "food":
					food[Integer.parseInt(w[1])][Integer.parseInt(w[2])] = Float.parseFloat(w[3]);
					growth[Integer.parseInt(w[1])][Integer.parseInt(w[2])] = Float.parseFloat(w[4]);
					break;
				case "being":
					Being being = (Being) Class.forName(w[1]).getDeclaredConstructor().newInstance();
					born(being, at(Integer.parseInt(w[2]), Integer.parseInt(w[3])), Float.parseFloat(w[4]), being.getOwnerName().intern(), being.getParams());
					break;
				case "":
					break;
				default:
					throw new IllegalArgumentException("unknown line: " + line);
			}
		}
	}

	Location at(int x, int y)
	{
		return new Location(Math.floorMod(x, width), Math.floorMod(y, height));
	}

	/***
	 * @return the cells at most reach steps away on each axis, the centre left out, row by row from the top left.
	 */
	List<Location> around(Location centre, int reach)
	{
		List<Location> cells = new ArrayList<Location>();
		for(int dy = -reach; dy <= reach; dy++)
			for(int dx = -reach; dx <= reach; dx++)
				if(dx != 0 || dy != 0)
					cells.add(at(centre.x + dx, centre.y + dy));
		return cells;
	}

	/***
	 * Adds a being with the next id; the class is reinitialised before its first birth.
	 */
	void born(Being being, Location location, float energy, Object owner, BeingParams params)
	{
		if(loaded.add(being.getClass()))
			being.reinit(new UserGameInfo());
		Entity entity = new Entity();
		entity.being = being;
		entity.id = beings.size();
		entity.location = location;
		entity.energy = energy;
		entity.owner = owner;
		beings.add(being);
		entities.put(being, entity);
		System.out.println("turn " + turn + ": " + entity + " BEING_BORN");
		being.processEvent(this, new Event(EventKind.BEING_BORN, params));
	}

	/***
	 * Asks the being for its turn and carries out the event it returns.
	 */
	public Event act(Being being) throws ReflectiveOperationException
	{
		Entity entity = entities.get(being);
		Being child = null;
		Event event = being.makeTurn(this);
		String line = "turn " + turn + ": " + entity + " " + event.kind() + " ";
		switch(event.kind())
		{
			case ACTION_MOVE_TO:
			{
				Location to = (Location) event.param();
				line += to.x + "," + to.y;
				if(Math.floorMod(to.x - entity.location.x + 3, width) <= 6 && Math.floorMod(to.y - entity.location.y + 3, height) <= 6)
					entity.location = at(to.x, to.y);
				break;
			}
			case ACTION_EAT:
			{
				float eaten = Math.min((Float) event.param(), food[entity.location.x][entity.location.y]);
				line += event.param();
				food[entity.location.x][entity.location.y] -= eaten;
				entity.energy += eaten;
				break;
			}
			case ACTION_BORN:
			{
				line += "child " + beings.size();
				entity.energy /= 2;
				child = being.getClass().getDeclaredConstructor().newInstance();
				break;
			}
			case ACTION_GIVE:
			{
				Entity target = entities.get(beings.get((Integer) event.param()));
				line += target.id + " " + event.amount();
				if(target.location.equals(entity.location) && entity.energy >= event.amount())
				{
					entity.energy -= event.amount();
					target.energy += event.amount();
				}
				break;
			}
			default:
				break;
		}
		System.out.println(line);
		if(child != null)
			born(child, entity.location, entity.energy, entity.owner, (BeingParams) event.param());
		return event;
	}

	/***
	 * Plays one turn: each being in id order, then every cell's food grows. Beings born in it play
	 * from the next turn on.
	 */
	public void turn() throws ReflectiveOperationException
	{
		turn++;
		for(int i = 0, count = beings.size(); i < count; i++)
			act(beings.get(i));
		for(int x = 0; x < width; x++)
			for(int y = 0; y < height; y++)
				food[x][y] += growth[x][y];
	}

	public float getEnergy(Being being)
	{
		return entities.get(being).energy;
	}

	public int getId(Being being)
	{
		return entities.get(being).id;
	}

	public Location getLocation(Being being)
	{
		return entities.get(being).location;
	}

	public Object getOwner(Being being, int id)
	{
		return entities.get(beings.get(id)).owner;
	}

	public PointInfo getPointInfo(Being being)
	{
		return new Cell(getLocation(being));
	}

	public List<PointInfo> getNeighbourInfo(Being being)
	{
		List<PointInfo> cells = new ArrayList<PointInfo>();
		for(Location location : around(getLocation(being), 1))
			cells.add(new Cell(location));
		return cells;
	}

	public List<Location> getReachableLocations(Being being)
	{
		return around(getLocation(being), 3);
	}

	public static void main(String[] args) throws Exception
	{
		if(args.length != 1)
		{
			System.err.println("usage: java -cp target/classes quametix.host.World WORLD_FILE");
			System.exit(2);
		}
		World world = new World(Files.readAllLines(Paths.get(args[0])));
		while(world.turn < world.turns)
			world.turn();
	}
}
