/*
 * Pairs an InstrumentGroup with its localized label, which is read once from the Context at
 * construction, and sorts items by that label.
 */
package com.valmetro.picturesong.settings;

import android.content.Context;

import com.valmetro.soundparty.core.NameCollator;

public class GroupItem implements Comparable
{
	private final String label;
	private final InstrumentGroup group;

	public GroupItem(Context context, InstrumentGroup group)
	{
		this.label = group.getLabel(context);
		this.group = group;
	}

	public int compareLabel(GroupItem another)
	{
		return NameCollator.INSTANCE.compare(label, another.label);
	}

	public InstrumentGroup getGroup()
	{
		return group;
	}

	@Override
	public int compareTo(Object another)
	{
		// Anything other than a GroupItem fails the cast with ClassCastException.
		return compareLabel((GroupItem)another);
	}

	@Override
	public String toString()
	{
		return label;
	}
}
