package com.valmetro.picturesong.settings;

import java.util.ArrayList;
import java.util.List;

public class Channel
{
	/**
	 * Holds ten entries: -1 for any channel, then 1 through 9. Index 0 is the "(any)" entry.
	 */
	public static final List<Channel> VALUES  = new ArrayList<>(10);

	static
	{
		VALUES.add(new Channel(-1));
		for(int i = 1; i < 10; i++)
		{
			VALUES.add(new Channel(i));
		}
	}

	private final int value;

	private Channel(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		// "(any)" matches the default channel string in Settings.
		return value == -1 ? "(any)" : Integer.toString(value);
	}
}
