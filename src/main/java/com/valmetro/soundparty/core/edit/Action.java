package com.valmetro.soundparty.core.edit;

/**
 * An edit that can be performed.
 */
public interface Action {
    /**
     * Applies the edit. A Command applies it to the target it was made with.
     */
    void perform();
}
