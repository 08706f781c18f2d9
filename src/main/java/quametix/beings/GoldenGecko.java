package quametix.beings;

import java.util.List;
import java.util.Vector;

import quametix.bi.Being;
import quametix.bi.BeingInterface;
import quametix.bi.BeingParams;
import quametix.bi.Event;
import quametix.bi.EventKind;
import quametix.bi.Location;
import quametix.bi.PointInfo;
import quametix.bi.UserGameInfo;

public class GoldenGecko implements Being
{
	static Object bossHandle;

	static final float bodyParam = 10f;
	static final float sizeParam = 3f;
	static final float minEpref = 0.5f;
	static final float minEtospawn = 8.0f;
	static final float minEtostay = 0.05f;
	static final float prefGrowth = 0.3f;
	static final float minEforGenerosity = 2.1000001f;
	

	static final int totalResourcesCount = 133;
	static int foundResourcesCount;
	//---------------- History for the entire team ---------------
	//---------------- Aspirations ---------------------
	static Vector<Location> resourcesFound;
	static Vector<Location> optimalResources;
	//---------------- Avoidables ----------------------
	static Vector<Location> emptyPoints;

	
	Location home = null;
	private Integer id;
	/***
	 * Am I a researcher? Or are we Proud Producers?
	 */
	boolean researcher;
	/***
	 * How many researchers I have spawned, and how many are wanted.
	 */
	int researchersProduced = 0, 
	    researchersNeeded = 1; 
	/***
	 * @return how many children we need to have.
	 */
	private int getChildrenNeeded(PointInfo p)
	{
		// Growth times 4, truncated: 0.3 gives 1, and growth below 0.25 needs no children.
		return (int)((p.getGrowthRate(this) / 1.0f) * 4.0f);
	}
	/***
	 * Id of my mother, if she is waiting for my energy.
	 */
	private Integer MotherId;
	

	/***
	 * How many children I have already spawned
	 */
	private int childrenCount = 0;
	
	/***
	 * Entities from the last request.
	 */
	Integer[] others;

	/***
	 * Algorithm status flag
	 */
	private boolean foodSearching;

	/***
	 * reachablePoints
	 */
	private List<Location> rp;

	/**
	 * Counters for movement
	 */
	Location initialLocation;
	int stepsCount = 0;
	
	/***
	 * Index of the currently processed from the reachablePoints
	 * (Small counter, not a full one)
	 */
	private int rpVisited;
	static int[] rpIndex = new int[8];
	static int centerIndex;

	/***
	 * Pointer to the next full index from the rpVisited.
	 */
	int rpStartIndex;
	int rpStartIndexModifier = 0;
	int stepsStraight = 2;
	
	class InfoFromParent 
	{
		public int startIndex; 
		public Integer motherId;
		public boolean researcher;
		
		public InfoFromParent(int s, Integer m, boolean r)
		{
			 this.startIndex = s;
			 this.motherId = m;
			 this.researcher = r;
		}
	}
	
	/***
	 * @return next full index
	 */
	int nextIndex(int index)
	{
		// rpStartIndex and index are both 0..7, so one wrap is enough: start 5 with index 4 gives
		// 9, then 1, then rpIndex[1] = 3.
		index += rpStartIndex;
		if(index > 7)
			index-=8;
		
		return rpIndex[index];
	}
	
	/***
	 * @return false when every reachable point is already known as empty or as a resource.
	 */
	private boolean NeedToExploreCurrLocation(BeingInterface bi)
	{
		if(rp == null)
			return true;
		
		// Shortcut for the all-empty case; the loop below also counts known resources as explored.
		if(emptyPoints.containsAll(rp))
			return false;
		else
		{
			int loopCount = rp.size(), tally = 0;
			for(int i = 0; i < loopCount; i++)
				if(emptyPoints.contains(rp.get(i)) || resourcesFound.contains(rp.get(i)))
					tally++;
			if(tally == loopCount)
				return false;
			else
				return true;
		}
	}
	
	/***
	 * @return How any entities we are permitted to have, according to our resource responsibilities.
	 */ 
	private int getWeAllowed(PointInfo p)
	{
		float estim = p.getCount(this);
		
		
		int entitiesWeAllowed;
		
		// Up to 8 units of food allow one being, then one per 4: 10 gives 2.
		if(estim <= 4.0f)
			entitiesWeAllowed = 1;
		else
			entitiesWeAllowed = (int)(estim / 4.0f);
		return entitiesWeAllowed;	
	}
	private int getWeCount(BeingInterface bi, PointInfo pi)
	{
		int count = 0;
		others = pi.getEntities(this, others);
		for (int i = 0; i < others.length && others[i] != null; i++) {
			// Owners are compared by reference to the handle taken from the first being born after
			// reinit.
			if (bi.getOwner(this, others[i]) == bossHandle)
				count++;
			// Slots are nulled after use, so the next getEntities fill on this shared array ends
			// at the first null.
			others[i] = null;
		}
		
		return count;
	}
	
	public static int tc = 1;
	public synchronized Event makeTurn(BeingInterface bi) {
		
		Event sub_event = null;
		
		float energy = bi.getEnergy(this);	
		float estim;
		PointInfo info = bi.getPointInfo(this);
		info.totalMass(this);
		float growthRate = info.getGrowthRate(this);

		int entitiesWeHave = getWeCount(bi, info);
		int entitiesWeAllowed = getWeAllowed(info);
		int childrenNeeded = getChildrenNeeded(info);
				
		//if I have a mother with which I can feel kinship, and she still lives,
		//I will give her ALL my energy back, leaving me with just the minimum
		if(MotherId != null)
		{	
			others = info.getEntities(this, others);
			for (int i = 0; i < others.length && others[i] != null; i++)
			{
				// Until BEING_BORN has set id, no entity matches and nothing is given.
				if(id != null && others[i].intValue() != id.intValue())
					if(others[i].equals(MotherId))
						if(energy > minEforGenerosity)
					{	
						// Everything above minEforGenerosity goes to the mother; at or below that
						// level nothing is given and the mother is forgotten below.
						sub_event = new Event(EventKind.ACTION_GIVE, others[i], energy - minEforGenerosity);
					}
				others[i] = null;
			}	
			//She is not here any more, so forget her
			if(sub_event == null)
				MotherId = null;
			if(sub_event != null)
				return sub_event;			
		}
		
		List<PointInfo> reachableCells= bi.getNeighbourInfo(this);
		
		estim = info.getCount(this);
		float estimGrowth = info.getGrowthRate(this);
		//Are there enough entities in the area for me to hang out and eat some of them?
		//OR am I a researcher?
		if(((entitiesWeHave >= entitiesWeAllowed) && (home== null || (estim < minEtostay)) && (MotherId == null) && (childrenCount == 0)) || researcher)
		{				
			Location temp;
			temp = info.getLocation();

			
			if(info.getCount(this) > 0 && info.getGrowthRate(this) > 0)
				if(!resourcesFound.contains(temp))
					resourcesFound.add(temp);
			if(info.getCount(this) == 0 && info.getGrowthRate(this) == 0)
				if(!emptyPoints.contains(temp))
					emptyPoints.add(temp);
			if(info.getGrowthRate(this) >= 0.1)
				if(!optimalResources.contains(temp))
					optimalResources.add(temp);
			
			if(estim < minEtostay)
				home = null;

			// The researcher role is dropped on its first pass here, so it only forces this one
			// exploration turn.
			if(researcher)
				researcher = false;
			//What else can we do, if we see some worthy resources...
			
			//Find the richest neighbour cell not occupied by us
			float bestEstim = 0;
			int index = 0;
			for(int i = 0, listLength = reachableCells.size(); i<listLength; i++)
			{
				estim = reachableCells.get(i).getCount(this);
				estimGrowth = reachableCells.get(i).getGrowthRate(this);
				temp = reachableCells.get(i).getLocation();
				
				if(estim > 0 && estimGrowth > 0)
					if(!resourcesFound.contains(temp))
						resourcesFound.add(temp);
				if(estim == 0 && estimGrowth == 0)
					if(!emptyPoints.contains(temp))
						emptyPoints.add(temp);

				// Only neighbours without our beings are picked; if none qualifies, index stays 0
				// and bestEstim stays 0.
				if(estim > bestEstim)
				{
					if(getWeCount(bi, reachableCells.get(i)) == 0)
					{
						index = i;
						bestEstim = estim;	
					}

				}
			}				
			//If the cell can sustain a large Being,   	
			if(bestEstim > 0 && reachableCells.get(index).getGrowthRate(this) > 0)
				if(!resourcesFound.contains(reachableCells.get(index).getLocation()))				
					resourcesFound.add(reachableCells.get(index).getLocation());
			
			
			if(info.getCount(this) > 0  && resourcesFound.size() >= totalResourcesCount)
			{
				sub_event = null;
			}
			
			//Good growth here: stay
			if(growthRate > minEpref)
				sub_event = null;
			// Else staying needs growth above 0.1 and more than 33 known resources (133 / 4 in integer
			// division).
			else if(growthRate > 0.1 && resourcesFound.size() > ((totalResourcesCount/4)))
				sub_event = null;
			else if(bestEstim >= minEpref)
			{
				if(foodSearching)
				{
					rpVisited = 0;
					stepsStraight = 2;
				}
				foodSearching = false;
				home = reachableCells.get(index).getLocation();
				// Once all 133 resources are known no move is made, and the turn falls through to
				// spawning or eating.
				if(resourcesFound.size() < totalResourcesCount)
					sub_event = new Event(EventKind.ACTION_MOVE_TO, reachableCells.get(index).getLocation());
			}
			else	
			{
				if(foodSearching)
				{
					//Are there points of the current round left to visit?
					if(rpVisited < 8)
					{
						sub_event = new Event(EventKind.ACTION_MOVE_TO, rp.get(nextIndex(rpVisited++)));
					}
					else
					{	

						rp = bi.getReachableLocations(this);
						if(stepsStraight > 0)
						{
							stepsCount++;
							// Setting 7 leaves one move in this round, the last direction, so the
							// being walks straight while stepsStraight lasts and then does a full
							// round of 8.
							rpVisited = 7;
							stepsStraight--;
						}
						else
						{
							rpVisited = 0;
							stepsStraight = 2;
							if(NeedToExploreCurrLocation(bi) == false)
								rpVisited = 7;
						}
						sub_event = new Event(EventKind.ACTION_MOVE_TO, rp.get(nextIndex(rpVisited++)));
					}
				}
				else
				{	
					rp = bi.getReachableLocations(this);
					// When every reachable point is already known, skip straight to the last
					// direction instead of a full round.
					if(NeedToExploreCurrLocation(bi) == false)
						rpVisited = 7;
					foodSearching = true;
					//Standard new point search algorithm
					//From the rpIndex[x] we go further with a step size of 1
					//so items are processed one by one.
					sub_event = new Event(EventKind.ACTION_MOVE_TO, rp.get(nextIndex(rpVisited++)));
				}
			}
			if(sub_event != null)
			{
				return sub_event;
			}
		}

		if(energy >= minEtospawn)
		{	
			BeingParams beingParams = new BeingParams(bodyParam, sizeParam); 
			int		    iStartIndex;
			InfoFromParent iFP;
			
			/***
			 * Each new child starts its search from the next direction in turn.
			 */
			
			iStartIndex = rpStartIndex + rpStartIndexModifier;
			// Cycles 0..7 so successive children start in successive directions: start 6 with
			// modifier 3 gives 9, wrapped to 1.
			rpStartIndexModifier = rpStartIndexModifier < 7 ? rpStartIndexModifier + 1 : 0;
			
			if(iStartIndex > 7)
				iStartIndex-=8;
			
			/***
			 *  Once enough children are born, further ones live on their own; otherwise a researcher
			 *  is spawned first, then children that give their energy back to their mother.
			 */
			if(childrenCount >= childrenNeeded)
			{
				//Enough children: this one is on its own
				iFP  = new InfoFromParent(iStartIndex, null, false);
			}
			else
			{
				// One researcher at most, and only while at most 5 of ours share the cell and
				// fewer than 26 resources (133 / 5) are known.
				if(entitiesWeHave <= 5 && researchersProduced < researchersNeeded && resourcesFound.size() < (totalResourcesCount / 5))
				{
					iFP = new InfoFromParent(iStartIndex, null, true);	
					researchersProduced++;
				}
				else
				{	
					// Passing our id makes the child hand its energy back to us.
					iFP  = new InfoFromParent(iStartIndex, id, false);
					childrenCount++;
				}
			}
			beingParams.parameter = iFP;
			
			
			return new Event(EventKind.ACTION_BORN, beingParams);
		}
		else
			return new Event(EventKind.ACTION_EAT, bodyParam);
	}

	/**
	 * Process event
	 */
	public synchronized void processEvent(BeingInterface bi, Event event) {
		Location temp;
		switch (event.kind()) {
			case BEING_BORN: {
				id = bi.getId(this);
				if(bossHandle == null)
				{
					bossHandle = bi.getOwner(this, id);
				}				
				BeingParams pr = (BeingParams) event.param();
				//Take the start direction, mother and role handed down by the parent
				if(pr.parameter != null)
				{
					rpStartIndex = ((InfoFromParent)pr.parameter).startIndex;
					MotherId = ((InfoFromParent)pr.parameter).motherId;	
					researcher = ((InfoFromParent)pr.parameter).researcher;
				}
				else
				{
					rpStartIndex = 0;
					researcher = false;
					temp = bi.getLocation(this);
					if(!resourcesFound.contains(temp))
						resourcesFound.add(temp);
				}
				
				initialLocation = bi.getLocation(this);
				foodSearching = false;
				rpVisited = 0;
				break;
			}
			default:
				break;
		}
	}

	public String getName()
	{
		return "SilverGecko";
	}

	public BeingParams getParams()
	{
		return new BeingParams(bodyParam, sizeParam);
	}

	public String getOwnerName()
	{
		return "Tarnholm";
	}
	
	/**
	 * Resets the team-wide static state; the vectors and rpIndex are unset until this runs.
	 */
	public void reinit(UserGameInfo info)
	{
		tc = 1;
		bossHandle = null;
		
		emptyPoints = new Vector<Location>(1);  //the max length of it is cannot be predicted
		resourcesFound = new Vector<Location>(totalResourcesCount);
		optimalResources = new Vector<Location>(1);
		
		/***
		 Indexes into the reachable locations list, one per search direction.
		 */
		rpIndex[0] = 0;
		// Offsets into the list from getReachableLocations, one per search direction, giving 0, 3,
		// 6, 26, 47, 44, 41, 21; that list needs at least 48 entries or rp.get fails.
		rpIndex[1] = 3;
		rpIndex[2] = 6;
		rpIndex[3] = 26;
		rpIndex[4] = 47;
		rpIndex[5] = rpIndex[4] - 3;
		rpIndex[6] = rpIndex[5] - 3;
		rpIndex[7] = rpIndex[3] - 6 + 1;	

	}


}
