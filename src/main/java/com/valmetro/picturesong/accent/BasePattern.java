/*
 * Base for accent patterns whose beat count comes from the bpm of a Speed fixed at construction.
 */
package com.valmetro.picturesong.accent;

import com.valmetro.picturesong.source.Speed;

public abstract class BasePattern implements Pattern
{
	private final Speed source;

	protected BasePattern(Speed source)
	{
		this.source = source;
	}

	@Override
	public int beatCount()
	{
		return source.getBpm();
	}

	@Override
	public int resolveIndex(int complexity)
	{
		// Returns complexity as given, -1 included.
		return complexity == -1 ? -1 : complexity;
	}
}
