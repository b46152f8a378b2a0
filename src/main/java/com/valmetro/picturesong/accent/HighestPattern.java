/*
 * Accent pattern at the Highest speed that maps a key to one of three Emphasis cycles, or leaves
 * every beat Normal.
 */
package com.valmetro.picturesong.accent;

import com.valmetro.picturesong.source.Speed;
import com.valmetro.soundparty.core.midi.AccentLevel;

/**
 * Picks the emphasis from the key, repeating every nine keys.
 */
public class HighestPattern extends BasePattern
{
	public HighestPattern()
	{
		super(Speed.Highest);
	}

	@Override
	public AccentLevel levelAt(int beatIndex, int key)
	{
		AccentLevel result = AccentLevel.Normal;
		Emphasis emphasis = null;
		// A negative key gives a negative remainder and matches no case, so every beat keeps
		// Normal, as with key index 3.
		int keyIndex = key % 9;
		switch(keyIndex)
		{
			case 0:
			case 1:
			case 2:
				emphasis = Emphasis.Normal;
				break;
			case 4:
			case 5:
			case 6:
				emphasis = Emphasis.Lower;
				break;
			case 7:
			case 8:
				emphasis = Emphasis.Lowest;
				break;
			case 3:
				// Accent nothing.
				break;
		}
		if(emphasis != null)
			result = emphasis.levelFor(beatIndex);
		return result;
	}

	@Override
	public boolean isAccented()
	{
		return false;
	}
}
