/*
 * Gives each constant a General MIDI program from its position and readable text from its name.
 * Since getProgram is ordinal() - 1, the constants must keep this exact order with None first;
 * inserting or moving one shifts every program after it. The constant names are written to song
 * text and read back by name, so renaming one makes stored songs unreadable.
 */
package com.valmetro.soundparty.core.midi;

/**
 * No instrument, then the 128 General MIDI programs in their program order.
 */
public enum Instrument {
    /**
     * None is ordinal 0, so its program is -1; Track sends no program change for it.
     */
    None,
    Piano, BrightPiano, ElectricGrandPiano, HonkyTonkPiano, ElectricPiano1, ElectricPiano2, Harpsichord, Clavinet,
    Celesta, Glockenspiel, MusicBox, Vibraphone, Marimba, Xylophone, TubularBells, Dulcimer,
    HammondOrgan, PercussiveOrgan, RockOrgan, ChurchOrgan, ReedOrgan, Accordion, Harmonica, TangoAccordion,
    NylonStringGuitar, SteelStringGuitar, JazzElectricGuitar, CleanElectricGuitar, MutedElectricGuitar, OverdrivenGuitar, DistortionGuitar, GuitarHarmonics,
    AcousticBass, FingeredElectricBass, PickedElectricBass, FretlessBass, SlapBass1, SlapBass2, SynthBass1, SynthBass2,
    Violin, Viola, Cello, Contrabass, TremoloStrings, PizzicatoStrings, OrchestralStrings, Timpani,
    EnsembleStrings, SlowStrings, SynthStrings1, SynthStrings2, ChoirAahs, VoiceOohs, SynthChoir, OrchestraHit,
    Trumpet, Trombone, Tuba, MutedTrumpet, FrenchHorn, BrassSection, SynthBrass1, SynthBrass2,
    SopranoSax, AltoSax, TenorSax, BaritoneSax, Oboe, EnglishHorn, Bassoon, Clarinet,
    Piccolo, Flute, Recorder, PanFlute, BlownBottle, Skakuhachi, Whistle, Ocarina,
    SynthSquareWave, SynthSawtoothWave, SynthCalliope, SynthChiff, SynthCharang, SynthVoice, SynthFifthsSaw, SynthBassAndLead,
    Fantasia, WarmPad, Polysynth, SpaceVoice, BowedGlass, MetalPad, HaloPad, SweepPad,
    IceRain, Soundtrack, Crystal, Atmosphere, Brightness, Goblins, EchoDrops, SciFi,
    Sitar, Banjo, Shamisen, Koto, Kalimba, Bagpipe, Fiddle, Shanai,
    TinkleBell, Agogo, SteelDrums, Woodblock, TaikoDrum, MelodicTom, SynthDrum, ReverseCymbal,
    GuitarFretNoise, BreathNoise, Seashore, BirdTweet, TelephoneRing, Helicopter, Applause, Gunshot;

    public String getName() {
        return name();
    }

    /**
     * The General MIDI program number, 0 to 127; None has -1.
     */
    public int getProgram() {
        // Piano, ordinal 1, gives 0; Gunshot, ordinal 128, gives 127.
        return ordinal() - 1;
    }

    /**
     * The name with its words apart, e.g. "Electric Piano 1".
     */
    public String getDisplayName() {
        // A space goes between a lowercase letter and a following capital or digit, so
        // HonkyTonkPiano gives "Honky Tonk Piano" and SynthBass1 gives "Synth Bass 1".
        return name().replaceAll("(?<=[a-z])(?=[A-Z0-9])", " ");
    }
}
