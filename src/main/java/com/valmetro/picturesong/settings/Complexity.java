package com.valmetro.picturesong.settings;

import java.util.ArrayList;
import java.util.List;

public class Complexity
{
	/**
	 * Holds ten entries: -1 for any complexity, then 1 through 9. Index 0 is the "(any)" entry.
	 */
	public static final List<Complexity> VALUES  = new ArrayList<>(10);

	/**
	 * Filled in order as the class loads, so from index 1 on a value's index equals its value.
	 */
	static
	{
		VALUES.add(new Complexity(-1));
		for(int i = 1; i < 10; i++)
		{
			VALUES.add(new Complexity(i));
		}
	}

	private final int value;

	private Complexity(int value)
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
		// "(any)" matches the default key name in Settings.
		return value == -1 ? "(any)" : Integer.toString(value);
	}
}
