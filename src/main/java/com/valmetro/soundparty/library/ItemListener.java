/*
 * Receives add, rename and remove notifications for named items from an Editor.
 */
package com.valmetro.soundparty.library;

public interface ItemListener<V extends Named> {

    void onAdded(V item);

    void onRenamed(V item, String oldName, String newName);

    void onRemoved(V item);
}
