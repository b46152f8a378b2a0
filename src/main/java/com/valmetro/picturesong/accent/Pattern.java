/*
 * Accent pattern contract: tempo, complexity index, per-beat accent level and accent flag.
 */
package com.valmetro.picturesong.accent;

import com.valmetro.soundparty.core.midi.AccentLevel;

public interface Pattern
{
	int beatCount();

	int resolveIndex(int complexity);

	AccentLevel levelAt(int beatIndex, int key);

	boolean isAccented();
}
