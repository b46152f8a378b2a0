/*
 * Beat cycles: each constant gives a run of Normal beats, then a run of Low beats.
 */
package com.valmetro.picturesong.accent;

import com.valmetro.soundparty.core.midi.AccentLevel;

public enum Emphasis
{
	Normal(5, 2),
	Lower(5, 3),
	Lowest(4, 3);

	private final int onBeats;
	private final int offBeats;

	Emphasis(int onBeats, int offBeats)
	{
		this.onBeats = onBeats;
		this.offBeats = offBeats;
	}

	public AccentLevel levelFor(int beatIndex)
	{
		// Normal(5, 2): beat 6 gives 6 % 7 = 6, which is not below 5, so Low; beat 7 wraps to 0,
		// so Normal.
		int repeatIndex = beatIndex % (onBeats + offBeats);
		if(repeatIndex < onBeats)
			return AccentLevel.Normal;
		return AccentLevel.Low;
	}
}
