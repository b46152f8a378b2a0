package com.valmetro.soundparty.library;

/**
 * An item that has a name.
 *
 * @see DeleteCommand
 * @see RenameCommand
 * @see SoundEntry
 */
public interface Named extends Comparable<Named> {

    /**
     * Editors use this name as the item's key in registries and libraries.
     */
    String getName();

    void setName(String name);
}
