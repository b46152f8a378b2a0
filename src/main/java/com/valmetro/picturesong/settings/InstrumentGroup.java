/*
 * Fixed instrument sets, each with a string resource for its label, a flag for default
 * availability and an instrument array; ALL reuses the full instrument table. Groups are found by
 * key, labelled through a Context and filtered by isAvailable.
 */
package com.valmetro.picturesong.settings;

import android.content.Context;

import com.valmetro.picturesong.R;
import com.valmetro.picturesong.generator.InstrumentTable;
import com.valmetro.soundparty.core.midi.Instrument;

import static com.valmetro.soundparty.core.midi.Instrument.*;

public enum InstrumentGroup
{
	ALL(R.string.all, true, InstrumentTable.INSTRUMENTS),
	ENSEMBLE_1(R.string.ensemble_1, true, ElectricPiano1, Oboe, FrenchHorn, Celesta, Fantasia, Goblins),
	ENSEMBLE_2(R.string.ensemble_2, true, Piccolo, NylonStringGuitar, SynthBrass2, SweepPad, SynthStrings2, SynthBass2),
	ENSEMBLE_3(R.string.ensemble_3, false, Piano, ElectricPiano2, IceRain, Atmosphere),
	ENSEMBLE_4(R.string.ensemble_4, false, MutedElectricGuitar, DistortionGuitar, SynthBass2, EchoDrops, Kalimba),
	ENSEMBLE_5(R.string.ensemble_5, false, SynthSawtoothWave, Oboe, BowedGlass, Brightness, TremoloStrings, PickedElectricBass, MutedElectricGuitar),
	/**
	 * Entries are kept as written, so SweepPad appears twice among this group's four.
	 */
	ENSEMBLE_6(R.string.ensemble_6, false, SweepPad, Piano, FingeredElectricBass, SweepPad),
	ENSEMBLE_7(R.string.ensemble_7, false, EnsembleStrings, SlowStrings, SynthStrings1, SynthStrings2, ChoirAahs, VoiceOohs, SynthChoir),
	ENSEMBLE_8(R.string.ensemble_8, false, Violin, Viola, FrenchHorn, Cello, Clarinet),
	ENSEMBLE_9(R.string.ensemble_9, false, SynthChiff, Tuba, NylonStringGuitar, AcousticBass, BrassSection, Trumpet),
	ENSEMBLE_10(R.string.ensemble_10, false, PizzicatoStrings, BlownBottle, BreathNoise, Whistle, Polysynth, WarmPad),
	ENSEMBLE_11(R.string.ensemble_11, false, HammondOrgan, Cello, Contrabass, Viola, Violin, TremoloStrings, OrchestralStrings),
	ENSEMBLE_12(R.string.ensemble_12, false, ChoirAahs, VoiceOohs, SynthChoir, SynthVoice, SpaceVoice);

	private final int nameRes;
	private final boolean defaultEnabled;
	private final Instrument[] instruments;

	InstrumentGroup(int nameRes, boolean defaultEnabled, Instrument... instruments)
	{
		this.nameRes = nameRes;
		this.defaultEnabled = defaultEnabled;
		this.instruments = instruments;
	}

	public String getKey()
	{
		// Constant name such as ENSEMBLE_3, which valueOf turns back into the group.
		return this.name();
	}

	public String getLabel(Context context)
	{
		return context.getString(nameRes);
	}

	public boolean isAvailable(boolean premium)
	{
		// With premium false every group is available; with premium true only the three built with
		// defaultEnabled true are available: ALL, ENSEMBLE_1 and ENSEMBLE_2.
		return premium ? defaultEnabled : true;
	}

	public Instrument[] getInstruments()
	{
		// Returns the enum's own array, so a caller writing into it changes the group for
		// everyone.
		return instruments;
	}
}
