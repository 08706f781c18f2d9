package quametix.beings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import quametix.bi.BeingParams;
import quametix.bi.Event;
import quametix.bi.EventKind;
import quametix.bi.Location;
import quametix.host.World;

/***
 * Each job of GoldenGecko, played through the game stand-in's world.
 */
public class GoldenGeckoTest
{
	static World world(String... lines) throws Exception
	{
		return new World(Arrays.asList(lines));
	}

	static GoldenGecko gecko(World world, int id)
	{
		// World.beings is kept in id order, so index id is the being with that id.
		return (GoldenGecko) world.beings.get(id);
	}

	static String moveTo(Event event)
	{
		// Checking the kind first makes a wrong action fail as an assertion rather than as a
		// ClassCastException in the cast below.
		assertEquals(EventKind.ACTION_MOVE_TO, event.kind());
		return ((Location) event.param()).x + "," + ((Location) event.param()).y;
	}

	/***
	 * A mother on a cell with food 12 and growth 0.5, so that she needs two children.
	 */
	static World mother(int energy) throws Exception
	{
		// The being line's last word is its starting energy, so the caller picks how many halvings
		// by ACTION_BORN she can afford.
		return world("size 20 20", "food 5 5 12 0.5", "being quametix.beings.GoldenGecko 5 5 " + energy);
	}

	@Test
	public void birthRecordsBirthplaceAndChildTakesInfoFromParent() throws Exception
	{
		World w = mother(24);
		assertEquals(Arrays.asList(new Location(5, 5)), GoldenGecko.resourcesFound);
		w.act(gecko(w, 0));
		w.act(gecko(w, 0));
		assertEquals(1, GoldenGecko.resourcesFound.size());
		assertTrue(gecko(w, 1).researcher);
		assertEquals(0, gecko(w, 1).rpStartIndex);
		assertFalse(gecko(w, 2).researcher);
		assertEquals(1, gecko(w, 2).rpStartIndex);
	}

	@Test
	public void childGivesEnergyAboveMinimumToMotherThenForgetsHer() throws Exception
	{
		World w = mother(24);
		w.act(gecko(w, 0));
		w.act(gecko(w, 0));
		Event give = w.act(gecko(w, 2));
		assertEquals(EventKind.ACTION_GIVE, give.kind());
		assertEquals(0, give.param());
		// Each birth halves the mother and gives the child what she keeps: 24 becomes 12 for child
		// 1, then 6 for child 2. Child 2 gives 6 - 2.1 = 3.9, lifting the mother from 6 to 9.9.
		assertEquals(6 - 2.1f, give.amount(), 1e-5f);
		assertEquals(6 + 6 - 2.1f, w.getEnergy(gecko(w, 0)), 1e-5f);
		// With nothing more to give it forgets her and, with 3 of ours on a cell for 3, explores.
		assertEquals("5,2", moveTo(w.act(gecko(w, 2))));
	}

	@Test
	public void exploringRecordsCellsAndMovesOntoRichestNeighbourWithoutOurs() throws Exception
	{
		World w = world("size 20 20", "food 4 4 10 0.5", "food 6 5 3 0.5", "food 6 6 20 0.5",
				"being quametix.beings.GoldenGecko 5 5 5", "being quametix.beings.GoldenGecko 6 6 5");
		assertEquals("4,4", moveTo(w.act(gecko(w, 0))));
		assertEquals(new Location(4, 4), gecko(w, 0).home);
		assertTrue(GoldenGecko.emptyPoints.containsAll(Arrays.asList(new Location(5, 5), new Location(5, 4))));
		assertTrue(GoldenGecko.resourcesFound.containsAll(Arrays.asList(new Location(4, 4), new Location(6, 5))));

		// Growth above 0.5 here keeps it on its cell, eating, though a richer neighbour is free.
		w = world("size 20 20", "food 5 5 4 0.6", "food 6 5 20 0.5", "being quametix.beings.GoldenGecko 5 5 5");
		assertEquals(EventKind.ACTION_EAT, w.act(gecko(w, 0)).kind());
	}

	@Test
	public void searchWalkCirclesFromStartDirectionGoesStraightAndSkipsKnownGround() throws Exception
	{
		World w = world("size 30 30", "being quametix.beings.GoldenGecko 10 10 5");
		gecko(w, 0).rpStartIndex = 5;
		String moves = "";
		for(int i = 0; i < 11; i++)
			moves += moveTo(w.act(gecko(w, 0))) + " ";
		// Targets lie 3 cells apart, the most one move may cover, since World.act ignores a move
		// more than 3 away on either axis.
		assertEquals("10,13 7,13 7,10 7,7 10,7 13,7 13,10 13,13 16,16 19,19 19,22 ", moves);

		w = world("size 30 30", "being quametix.beings.GoldenGecko 10 10 5");
		// Marking every reachable cell as known leaves the searcher with only known ground around
		// it.
		GoldenGecko.emptyPoints.addAll(w.getReachableLocations(gecko(w, 0)));
		assertEquals("7,10", moveTo(w.act(gecko(w, 0))));
	}

	@Test
	public void givesBirthToResearcherThenMothersChildrenThenIndependentOnes() throws Exception
	{
		World w = mother(128);
		String children = "";
		for(int i = 0; i < 4; i++)
		{
			Event born = w.act(gecko(w, 0));
			assertEquals(EventKind.ACTION_BORN, born.kind());
			// World hands this BeingParams to the child as its BEING_BORN event, and GoldenGecko's
			// info rides in its parameter field.
			GoldenGecko.InfoFromParent info = (GoldenGecko.InfoFromParent) ((BeingParams) born.param()).parameter;
			children += info.startIndex + " " + info.motherId + " " + info.researcher + ", ";
		}
		// A motherId of null marks a child that has no mother to feed.
		assertEquals("0 null true, 1 0 false, 2 0 false, 3 null false, ", children);
	}

	@Test
	public void eatsOnItsHomeCellWhileEnergyBelowEight() throws Exception
	{
		World w = world("size 20 20", "food 6 5 20 0.5", "being quametix.beings.GoldenGecko 5 5 5");
		assertEquals("6,5", moveTo(w.act(gecko(w, 0))));
		assertEquals(EventKind.ACTION_EAT, w.act(gecko(w, 0)).kind());
		// Eating takes the smaller of the asked amount and the cell's food: 20 food here leaves 10
		// and lifts energy from 5 to 15.
		assertEquals(15f, w.getEnergy(gecko(w, 0)), 0f);
		assertEquals(10f, w.getPointInfo(gecko(w, 0)).getCount(gecko(w, 0)), 0f);
		assertEquals(EventKind.ACTION_BORN, w.act(gecko(w, 0)).kind());
	}
}
