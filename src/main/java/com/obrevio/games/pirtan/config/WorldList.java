package com.obrevio.games.pirtan.config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/** Manages the list of worlds for use in title and world creation screens. */
public final class WorldList
{
	// A cached list of all world directories
	private String[] worldNames;
	
	// Create an instance of the world list and load world directories
	public WorldList()
	{
		loadWorldNames();
	}
	
	/**
	 * Only the first three directories in list() order are cached. Plain files are skipped.
	 */
	private void loadWorldNames()
	{
		// List entries in pirtanbeta/worlds
		FileHandle[] temp = Gdx.files.local("pirtanbeta/worlds").list();
		
		// Only the first three directories are listed
		int count = 0;
		// Sized by all entries as an upper bound; only the first count slots are filled.
		String[] names = new String[temp.length];
		for(int i = 0; i < temp.length; i++)
		{
			if(temp[i].isDirectory() && (count < 3))
			{
				names[count] = temp[i].name();
				count = count + 1;
			}
		}
		
		// Copy the list of worlds to the cache
		worldNames = new String[count];
		for(int i = 0; i < count; i++)
		{
			worldNames[i] = names[i];
		}
	}

	// Check to see if an input world name is already used
	public final boolean hasWorld(String input)
	{
		// Reloads from disk so worlds created since construction count. A world beyond the first
		// three is still reported missing. The match is case-sensitive, and a null input gives
		// false.
		loadWorldNames(); // Reload list to be sure
		boolean found = false;
		
		for(int i = 0; i < worldNames.length; i++)
		{
			if(worldNames[i].equals(input))
			{
				found = true;
				break;
			}
		}
		
		return found;
	}
}
