/*
 * Builds, once when the class loads, the flat instrument list that NoteSelector indexes by
 * brightness when the ensemble group is "All". After a leading Instrument.None, fifteen families
 * of eight are interleaved by position, so consecutive indexes walk across families rather than
 * within one family. Four entries are then removed, leaving 117. Because lookups take a value
 * modulo the array length, reordering, adding or removing entries changes which instrument a given
 * image selects.
 */
package com.valmetro.picturesong.generator;

import com.valmetro.soundparty.core.midi.Instrument;

import java.util.ArrayList;

/**
 * An lookup instrument table, using pixel values to
 * retrieve instruments.
 */
public class InstrumentTable {
    /**
     * Indexes run from 0 to 116, and entry 0 is Instrument.None.
     */
    public static final Instrument[] INSTRUMENTS;

    static {
        // Each family array must hold at least eight entries because the loop reads indexes 0–7;
        // before removals, keys[j] lands at index 1 + 15 * j, so Piano is at 1 and BrightPiano at
        // 16.
        final Instrument[] keys = new Instrument[]{
                Instrument.Piano,
                Instrument.BrightPiano,
                Instrument.ElectricGrandPiano,
                Instrument.HonkyTonkPiano,
                Instrument.ElectricPiano1,
                Instrument.ElectricPiano2,
                Instrument.Harpsichord,
                Instrument.Clavinet
        };
        // Entry j lands at index 2 + 15 * j before removals.
        final Instrument[] percussive = new Instrument[]{
                Instrument.Celesta,
                Instrument.Glockenspiel,
                Instrument.MusicBox,
                Instrument.Vibraphone,
                Instrument.Marimba,
                Instrument.Xylophone,
                Instrument.TubularBells,
                Instrument.Dulcimer
        };
        // Entry j lands at index 3 + 15 * j before removals.
        final Instrument[] organ = new Instrument[]{
                Instrument.HammondOrgan,
                Instrument.PercussiveOrgan,
                Instrument.RockOrgan,
                Instrument.ChurchOrgan,
                Instrument.ReedOrgan,
                Instrument.Accordion,
                Instrument.Harmonica,
                Instrument.TangoAccordion
        };
        // Entry j lands at index 4 + 15 * j before removals.
        final Instrument[] guitar = new Instrument[]{
                Instrument.NylonStringGuitar,
                Instrument.SteelStringGuitar,
                Instrument.JazzElectricGuitar,
                Instrument.CleanElectricGuitar,
                Instrument.MutedElectricGuitar,
                Instrument.OverdrivenGuitar,
                Instrument.DistortionGuitar,
                Instrument.GuitarHarmonics
        };
        // Entry j lands at index 5 + 15 * j before removals.
        final Instrument[] bass = new Instrument[]{
                Instrument.AcousticBass,
                Instrument.FingeredElectricBass,
                Instrument.PickedElectricBass,
                Instrument.FretlessBass,
                Instrument.SlapBass1,
                Instrument.SlapBass2,
                Instrument.SynthBass1,
                Instrument.SynthBass2
        };
        // Entry j lands at index 6 + 15 * j before removals.
        final Instrument[] strings = new Instrument[]{
                Instrument.Violin,
                Instrument.Viola,
                Instrument.Cello,
                Instrument.Contrabass,
                Instrument.TremoloStrings,
                Instrument.PizzicatoStrings,
                Instrument.OrchestralStrings,
                Instrument.Timpani
        };
        // Entry j lands at index 7 + 15 * j before removals.
        final Instrument[] ensemble = new Instrument[]{
                Instrument.EnsembleStrings,
                Instrument.SlowStrings,
                Instrument.SynthStrings1,
                Instrument.SynthStrings2,
                Instrument.ChoirAahs,
                Instrument.VoiceOohs,
                Instrument.SynthChoir,
                Instrument.OrchestraHit
        };
        // Entry j lands at index 8 + 15 * j before removals.
        final Instrument[] brass = new Instrument[]{
                Instrument.Trumpet,
                Instrument.Trombone,
                Instrument.Tuba,
                Instrument.MutedTrumpet,
                Instrument.FrenchHorn,
                Instrument.BrassSection,
                Instrument.SynthBrass1,
                Instrument.SynthBrass2
        };
        // Entry j lands at index 9 + 15 * j before removals; Bassoon, at 99, is removed later.
        final Instrument[] reed = new Instrument[]{
                Instrument.SopranoSax,
                Instrument.AltoSax,
                Instrument.TenorSax,
                Instrument.BaritoneSax,
                Instrument.Oboe,
                Instrument.EnglishHorn,
                Instrument.Bassoon,
                Instrument.Clarinet
        };
        // Entry j lands at index 10 + 15 * j before removals.
        final Instrument[] pipe = new Instrument[]{
                Instrument.Piccolo,
                Instrument.Flute,
                Instrument.Recorder,
                Instrument.PanFlute,
                Instrument.BlownBottle,
                Instrument.Skakuhachi,
                Instrument.Whistle,
                Instrument.Ocarina
        };
        // Entry j lands at index 11 + 15 * j before removals; SynthFifthsSaw, at 101, is removed
        // later.
        final Instrument[] synthLeader = new Instrument[]{
                Instrument.SynthSquareWave,
                Instrument.SynthSawtoothWave,
                Instrument.SynthCalliope,
                Instrument.SynthChiff,
                Instrument.SynthCharang,
                Instrument.SynthVoice,
                Instrument.SynthFifthsSaw,
                Instrument.SynthBassAndLead
        };
        // Entry j lands at index 12 + 15 * j before removals.
        final Instrument[] synthPad = new Instrument[]{
                Instrument.Fantasia,
                Instrument.WarmPad,
                Instrument.Polysynth,
                Instrument.SpaceVoice,
                Instrument.BowedGlass,
                Instrument.MetalPad,
                Instrument.HaloPad,
                Instrument.SweepPad
        };
        // Entry j lands at index 13 + 15 * j before removals.
        final Instrument[] synthEffects = new Instrument[]{
                Instrument.IceRain,
                Instrument.Soundtrack,
                Instrument.Crystal,
                Instrument.Atmosphere,
                Instrument.Brightness,
                Instrument.Goblins,
                Instrument.EchoDrops,
                Instrument.SciFi
        };
        // Entry j lands at index 14 + 15 * j before removals; Shanai sits at 119 before the
        // removals and at 116, the last index, after them.
        final Instrument[] ethinc = new Instrument[]{
                Instrument.Sitar,
                Instrument.Banjo,
                Instrument.Shamisen,
                Instrument.Koto,
                Instrument.Kalimba,
                Instrument.Bagpipe,
                Instrument.Fiddle,
                Instrument.Shanai
        };
        // Entry j lands at index 15 + 15 * j before removals; SynthDrum, at 105, and
        // ReverseCymbal, at 120, are removed later.
        final Instrument[] percussive2 = new Instrument[]{
                Instrument.TinkleBell,
                Instrument.Agogo,
                Instrument.SteelDrums,
                Instrument.Woodblock,
                Instrument.TaikoDrum,
                Instrument.MelodicTom,
                Instrument.SynthDrum,
                Instrument.ReverseCymbal
        };
        // Holds 1 + 15 * 8 = 121 entries before removals; 128 is only the initial capacity.
        ArrayList<Instrument> list = new ArrayList<Instrument>(128);
        // Keeps index 0 as the silent choice ahead of all families.
        list.add(Instrument.None);
        for (int j = 0; j < 8; j++) {
            list.add(keys[j]);
            list.add(percussive[j]);
            list.add(organ[j]);
            list.add(guitar[j]);
            list.add(bass[j]);
            list.add(strings[j]);
            list.add(ensemble[j]);
            list.add(brass[j]);
            list.add(reed[j]);
            list.add(pipe[j]);
            list.add(synthLeader[j]);
            list.add(synthPad[j]);
            list.add(synthEffects[j]);
            list.add(ethinc[j]);
            list.add(percussive2[j]);
        }
        // remove(Object) deletes the first equal entry and shifts later entries down, so every
        // index above 99 moves; Clarinet, for example, goes from 114 to 111.
        list.remove(Instrument.Bassoon);
        list.remove(Instrument.SynthFifthsSaw);
        list.remove(Instrument.SynthDrum);
        list.remove(Instrument.ReverseCymbal);
        // Leaves 121 - 4 = 117 entries.
        INSTRUMENTS = list.toArray(new Instrument[0]);
    }
}
