/*
 * Mutable record of the user's song choices: key name, complexity, ensemble flag, group name and
 * instrument. serialize writes them as one tab-separated line and parse reads that line back,
 * which Prefs uses to store and load them.
 */
package com.valmetro.picturesong.settings;

import com.valmetro.soundparty.core.midi.Instrument;

import java.util.HashSet;
import java.util.Set;

public class Settings
{
	/**
	 * Shared instance; setters called on it change it for every holder.
	 */
	public static final Settings DEFAULT = new Settings();
	public static final Set<String> THEMES = new HashSet<String>()
	{
		{
			add("Theme 1");
			add("Theme 2");
			add("Theme 3");
			add("Theme 4");
		}
	};

	private String keyName;
	private int complexity;
	private boolean ensemble;
	private String groupName;
	private String instrument;

	public Settings()
	{
		// This must match Complexity's "(any)" label.
		keyName = "(any)";
		// -1 means any complexity, as in Complexity's first entry.
		complexity = -1;
		ensemble = true;
		groupName = "All";
		instrument = Instrument.Piano.name();
	}

	public Settings(Settings settings)
	{
		// Runs the defaults first, then overwrites every field from the source.
		this();
		this.copyFrom(settings);
	}

	public String getKeyName()
	{
		return keyName;
	}

	public void setComplexity(int complexity)
	{
		this.complexity = complexity;
	}

	public void copyFrom(Settings v)
	{
		this.keyName = v.keyName;
		this.complexity = v.complexity;
		this.ensemble = v.ensemble;
		this.groupName = v.groupName;
		this.instrument = v.instrument;
	}

	public void setKeyName(String keyName)
	{
		this.keyName = keyName;
	}

	public void setEnsemble(boolean ensemble)
	{
		this.ensemble = ensemble;
	}

	public int getComplexity()
	{
		return complexity;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public void setInstrument(String instrument)
	{
		this.instrument = instrument;
	}

	public boolean isEnsemble()
	{
		return ensemble;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void parse(String data)
	{
		// Expects at least five fields. String.split drops trailing empty strings, so an empty
		// instrument leaves four, and a[4] then throws ArrayIndexOutOfBoundsException; a
		// non-numeric complexity throws NumberFormatException.
		String[] a = data.split("\t");
		keyName = a[0];
		complexity = Integer.parseInt(a[1]);
		// Boolean.valueOf yields true only for true in any letter case, and false for anything
		// else.
		ensemble = Boolean.valueOf(a[2]);
		groupName = a[3];
		instrument = a[4];
	}

	public String getInstrument()
	{
		return instrument;
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o) return true;
		if(o == null || getClass() != o.getClass()) return false;

		Settings that = (Settings)o;

		if(complexity != that.complexity) return false;
		if(ensemble != that.ensemble) return false;
		if(!keyName.equals(that.keyName)) return false;
		if(!groupName.equals(that.groupName)) return false;
		if(!instrument.equals(that.instrument)) return false;

		return true;
	}

	public String serialize()
	{
		// The order of fields must stay in step with parse: key name, complexity, ensemble, group,
		// instrument.
		return keyName + "\t" + complexity + "\t" + ensemble + "\t" + groupName + "\t" + instrument;
	}

	@Override
	public int hashCode()
	{
		// Joins the fields without separators; equal Settings always give equal strings, so this
		// agrees with equals.
		String data = keyName + complexity + (ensemble) + groupName + instrument;
		return data.hashCode();
	}
}
