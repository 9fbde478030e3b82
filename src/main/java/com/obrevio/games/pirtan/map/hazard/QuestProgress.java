package com.obrevio.games.pirtan.map.hazard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.IntMap.Entry;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.SerializationException;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.map.items.Items;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Represents the completion rate of a <code>Quest</code>.
 * This saves its own progress into a file named after the
 * <code>Quest</code>'s id.
 * 
 * Note that this class does not have an overall description, title or rewards!
 * It marks the progress of an active player in a <code>Quest</code>,
 * while the <code>Quest</code> is just a set of static text.
 */
public final class QuestProgress {
	
	// JSON-Object to save the quest data.
	private JsonValue savedJson;
	
	// The quest that the progress belongs to.
	private Quest quest;
	
	// The map <code>ItemId->[RequiredAmount, CollectedAmount, flag, flag]</code>
	// of all items that are associated with this quest and how many have been collected
	// up to now.
	private IntMap<int[]> progress;
	
	// State flags.
	private boolean started = false;
	private boolean pendingNotify = false;
	private boolean allDone = false;
	
	/**
	 * Every requirement starts with 0 collected, then the save overwrites it. A repeatable quest
	 * that loads as already complete gets a pending notification at once. A non-repeatable one
	 * only sets allDone.
	 */
	public QuestProgress(Quest quest, String whichWorld) {
		this.quest = quest;
		progress = new IntMap<int[]>();
		// The map is keyed by item id, so if a quest lists the same item twice, only the later
		// amount is kept.
		for (int i=0; i<this.quest.getRequirements().length; i++) {
			// Progress is represented in:
			// 0: targetamount
			// 1: progress
			// 2: used flag
			// 3: finished flag
			progress.put(this.quest.getRequirements()[i][0], new int[] {this.quest.getRequirements()[i][1], 0, 0, 0});
		}
		load(whichWorld);
		if (checkAllComplete()) {if (this.quest.isRepeatable()) pendingNotify = true;}
	}
	
	/**
	 * @return true if this quest is complete.
	 */
	public final boolean isComplete() {
		return allDone;
	}
	
	/**
	 * Saves the collected amounts of this quest for the given world.
	 */
	public final void save(String whichWorld) {
		// Building a StringBuffer and filling it with the progressMap
		StringWriter sb = new StringWriter();
		JsonWriter jsw = new JsonWriter(sb);
		
		try {
			jsw.object().array("objectives");
			
			// All Entries
			for (Entry<int[]> entry: progress.entries()) {
				// Only the item id and the collected amount are written, giving
				// {"objectives":[[id, amount], ...]}. Targets come from the Quest again on load.
				jsw.array().value(entry.key).value(entry.value[1]).pop();
			}
			jsw.pop().pop();
			jsw.close();
			// End Writing
			
		} catch (IOException io) {}
		Assets.writeFile(sb.toString(), "pirtanbeta/worlds/"+whichWorld+"/quests/"+quest.getQuestId()+".dat");
	}
	
	private void load(String whichWorld) {
		// Read in the data.
		JsonReader reader = new JsonReader();
		try {
			savedJson = reader.parse(Gdx.files.local("pirtanbeta/worlds/"+whichWorld+"//quests/"+quest.getQuestId()+".dat"));
		} catch (SerializationException e) {
			// No readable save; the defaults stay.
		}
		
		if (savedJson!=null) {
			for (JsonValue j = savedJson.child(); j!=null; j=j.next()) {
				if (j.name().equals("objectives")) {
					
					for (JsonValue e = j.child(); e!=null; e=e.next()) {
						// An objective counts as done only when the saved amount equals the target
						// exactly. Each saved id must be a requirement of this quest, because its
						// target is looked up here.
						boolean complete = (progress.get(e.get(0).asInt())[0]==e.get(1).asInt());
						progress.put(e.get(0).asInt(), new int[] {progress.get(e.get(0).asInt())[0], e.get(1).asInt(), complete?1:0, complete?1:0});
					}
				}
			}
		}
	}
	
	/**
	 * Records one delivered item. Call this when the item actually disappears from
	 * your inventory and got delivered.
	 */
	public final boolean recordItem(Items type) {
		// Adds one and clears both flags. Once the collected amount reaches the target, the used
		// flag is set and overall completion is checked again. Always returns false.
		progress.put(type.getID(), new int[] {progress.get(type.getID())[0], progress.get(type.getID())[1] + 1, 0, 0});
		if (progress.containsKey(type.getID()) && progress.get(type.getID())[1] < progress.get(type.getID())[0]) {
		} else {
			progress.put(type.getID(), new int[] {progress.get(type.getID())[0], progress.get(type.getID())[1], 1, 0});
			if (checkAllComplete()) pendingNotify = true;
		}
		return false;
	}
	
	/**
	 * Checks if a recording would be possible.
	 * @param type
	 * @param amount
	 * @return true if the Item is needed and more are needed.
	 */
	public final boolean canFulfill(Items type, int amount) {
		// The check is strict. With a target of 10 and 8 collected, amount 1 passes (9 < 10) but
		// amount 2 does not (10 < 10 is false).
		return progress.containsKey(type.getID()) && progress.get(type.getID())[1] + amount < progress.get(type.getID())[0];
	}
	
	/**
	 * Checks if all objectives are complete.
	 */
	public final boolean checkAllComplete() {
		// allDone is set only when every collected amount has reached its target, and this method
		// never clears it. An empty requirement list counts as complete.
		for (Entry<int[]> entry: progress.entries()) {
			if (progress.get(entry.key)[1]<progress.get(entry.key)[0]) {
				return false;
			}
		}
		allDone = true;
		return true;
	}
	
	/**
	 * Resets the progress map if the quest is repeatable.
	 */
	@Override
	public final void finalize() {
		// Only repeatable quests reset: collected amounts go back to 0 and allDone is cleared.
		if (quest.isRepeatable()) {
			progress.clear();
			allDone = false;
			for (int i=0; i<quest.getRequirements().length; i++) {
				progress.put(quest.getRequirements()[i][0], new int[] {quest.getRequirements()[i][1], 0, 0, 0});
			}
		}
	}
	
	public final void completeObjective(int id) {
		progress.put(id, new int[] {progress.get(id)[0], progress.get(id)[1], 1, 1});
	}
	
	public final IntMap<int[]> getProgressMap() {
		return progress;
	}

	/**
	 * Returns true once per pending notification, then false until the flag is set again.
	 */
	public final boolean consumePendingNotify() {
		if (pendingNotify) {
			pendingNotify = false;
			return true;
		}
		return pendingNotify;
	}
	
	public final Quest getQuest() {
		return quest;
	}
	
}
