/*
 * Static helpers over the default SharedPreferences. Every put method funnels into putValue, which
 * picks the editor call by the value's runtime type. Every get method funnels into getValue, which
 * picks the getter by the default's type and leaves the caller to cast. Settings objects are
 * stored as their serialized string. Each write is committed with apply, so it reaches storage
 * asynchronously.
 */
package com.valmetro.picturesong.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

public class Prefs
{
	/**
	 * Read-once flag: returns the stored value, or false when the key is absent, then removes the
	 * key so the next call returns false.
	 */
	public static Boolean takeBoolean(Context context, String key)
	{
		if(context == null) throw new IllegalStateException("Context cannot be null.");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean result = prefs.getBoolean(key, false);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.apply();
		return result;
	}

	public static void putInt(Context context, String key, int value)
	{
		putValue(context, key, value);
	}

	public static void putSetting(Context context, String key, Settings value)
	{
		String data = value.serialize();
		putString(context, key, data);
	}

	private static void putValue(Context context, String key, Object value)
	{
		if(context == null) throw new IllegalStateException("Context is null.");

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Only String, Integer and Boolean are accepted; null matches no instanceof check and is
		// rejected with IllegalArgumentException.
		if(value instanceof String)
		{
			editor.putString(key, (String)value);
		}
		else if(value instanceof Integer)
		{
			editor.putInt(key, (Integer)value);
		}
		else if(value instanceof Boolean)
		{
			editor.putBoolean(key, (Boolean)value);
		}
		else if(value == null) throw new IllegalArgumentException("Value is null");
		else throw new IllegalArgumentException("Unknown value type: " + value.getClass());
		editor.apply();
	}

	public static void putString(Context context, String key, String value)
	{
		putValue(context, key, value);
	}

	public static void putBoolean(Context context, String key, boolean value)
	{
		putValue(context, key, value);
	}

	public static Boolean getBoolean(Context context, String key, boolean defaultValue)
	{
		return (Boolean)getValue(context, key, defaultValue);
	}

	public static Integer getInt(Context context, String key, int defaultValue)
	{
		return (Integer)getValue(context, key, defaultValue);
	}

	private static Object getValue(Context context, String key, Object defaultValue)
	{
		if(context == null) throw new IllegalStateException("Context is null.");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A null default matches no branch, and the error message then calls getClass on it, which
		// throws NullPointerException.
		if(defaultValue instanceof String)
		{
			return prefs.getString(key, (String)defaultValue);
		}
		else if(defaultValue instanceof Integer)
		{
			return prefs.getInt(key, (Integer)defaultValue);
		}
		else if(defaultValue instanceof Boolean)
		{
			return prefs.getBoolean(key, (Boolean)defaultValue);
		}
		else throw new IllegalArgumentException("Unknown defaultValue type: " + defaultValue.getClass());
	}

	public static String getString(Context context, String key, String defaultValue)
	{
		return (String)getValue(context, key, defaultValue);
	}

	public static void loadSetting(Context context, String key, Settings value)
	{
		// The current value, serialized, is the default, so a missing key parses back to the same
		// fields.
		String data = value.serialize();
		String input = getString(context, key, data);
		value.parse(input);
	}
}
