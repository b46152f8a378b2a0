/*
 * Pattern that ignores the key and always applies the Normal emphasis cycle of five Normal beats
 * then two Low.
 */
package com.valmetro.picturesong.accent;

import com.valmetro.picturesong.source.Speed;
import com.valmetro.soundparty.core.midi.AccentLevel;

/**
 * Always use regular accent.
 */
public class NormalPattern extends BasePattern
{
	/**
	 * Shared instance built at Normal speed.
	 */
	public static final Pattern DEFAULT = new NormalPattern(Speed.Normal);

	public NormalPattern(Speed source)
	{
		super(source);
	}

	@Override
	public AccentLevel levelAt(int beatIndex, int key)
	{
		return Emphasis.Normal.levelFor(beatIndex);
	}

	@Override
	public boolean isAccented()
	{
		return true;
	}
}
