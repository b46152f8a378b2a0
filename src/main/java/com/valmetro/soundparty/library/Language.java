package com.valmetro.soundparty.library;

import com.valmetro.soundparty.core.NameCollator;

/** Models a language. */
public class Language implements SoundEntry {

    /** See javadoc on the {@link #getName()} method. */
    private String name;

    /** See javadoc on the {@link #getCode()} method. */
    private String code;

    /** See javadoc on the {@link #getLabel()} method. */
    private String label;

    /**
     * Creates a new {@link Language} with the given name, label and language code.
     *
     * @param name The name of the new {@link Language}.
     * @param label The label of the new {@link Language}.
     * @param code The code of the new {@link Language}.
     */
    public Language(String name, String label, String code) {
        this.name = name;
        this.label = label;
        this.code = code;
        // The fields are set before the check so its error message can include the name.
        validateCode(code);
    }

    /**
     * Ensures the code is not null and exactly 3 characters long.
     *
     * @param code The code to check.
     */
    private void validateCode(String code) {
        if (code == null) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " \"" + name
                    + "\" - code cannot be null.");
        }

        if (code.length() != 3) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " \"" + name
                    + "\" - invalid code \"" + code + "\" (code must be exactly 3 characters)."
            );
        }
    }

    /**
     * Compares this {@link Language}'s name with the name of the given item.
     */
    public int compareWith(Named o) {
        // Uses NameCollator so that languages sort the same way the library's maps do.
        return NameCollator.INSTANCE.compare(name, o.getName());
    }

    /**
     * Returns this {@link Language}'s name.
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name){
        // The code and label stay the same; only the name used for lookups changes.
        this.name = name;
    }

    /**
     * Returns this {@link Language}'s label.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns this {@link Language}'s code.
     */
    public String getCode() {
        return code;
    }


    @Override
    public int compareTo(Named another){
        // Names are compared with NameCollator, so sorting matches the library's ordering.
        return compareWith((Named) another);
    }

    @Override
    public String toString() {
        return name;
    }
}
