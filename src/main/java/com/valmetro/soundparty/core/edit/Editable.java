package com.valmetro.soundparty.core.edit;

/**
 * Something edited through {@link Action}s.
 */
public interface Editable {
    /**
     * Takes one edit to apply to this object.
     */
    void addAction(Action action);

    void setEnabled(boolean enabled);
}
