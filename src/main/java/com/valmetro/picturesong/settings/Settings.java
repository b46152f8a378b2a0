package com.valmetro.picturesong.settings;

import com.valmetro.soundparty.core.midi.Instrument;

import java.util.HashSet;
import java.util.Set;

public class Settings
{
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

	private String channel;
	private int program;
	private boolean enabled;
	private String groupName;
	private String instrument;

	public Settings()
	{
		// This must match Channel's "(any)" label.
		channel = "(any)";
		program = -1;
		enabled = true;
		// "All" differs from the group key "ALL", since enum names are case-sensitive.
		groupName = "All";
		instrument = Instrument.Piano.name();
	}

	public Settings(Settings settings)
	{
		this();
		this.copyFrom(settings);
	}

	public String getChannel()
	{
		return channel;
	}

	public void setProgram(int program)
	{
		this.program = program;
	}

	public void copyFrom(Settings v)
	{
		this.channel = v.channel;
		this.program = v.program;
		this.enabled = v.enabled;
		this.groupName = v.groupName;
		this.instrument = v.instrument;
	}

	public void setChannel(String channel)
	{
		this.channel = channel;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public int getProgram()
	{
		return program;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public void setInstrument(String instrument)
	{
		this.instrument = instrument;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void parse(String data)
	{
		// Fields must not contain tabs. A short or malformed string throws an index or
		// number-format exception.
		String[] a = data.split("\t");
		channel = a[0];
		program = Integer.parseInt(a[1]);
		// Any text other than "true", ignoring case, parses as false.
		enabled = Boolean.valueOf(a[2]);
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

		if(program != that.program) return false;
		if(enabled != that.enabled) return false;
		if(!channel.equals(that.channel)) return false;
		if(!groupName.equals(that.groupName)) return false;
		if(!instrument.equals(that.instrument)) return false;

		return true;
	}

	public String serialize()
	{
		// The order of fields must stay in step with parse: channel, program, enabled, group,
		// instrument.
		return channel + "\t" + program + "\t" + enabled + "\t" + groupName + "\t" + instrument;
	}

	@Override
	public int hashCode()
	{
		// The fields are joined with no separator, so different field values can give the same
		// hash. This is still consistent with equals.
		String data = channel + program + (enabled) + groupName + instrument;
		return data.hashCode();
	}
}
