package com.valmetro.soundparty.library;

/**
 * Shows the selected item of an Editor.
 */
public interface SelectionView<V> {

    /**
     * Shows the specified item in the view.
     *
     * @param item The item to show in this {@link SelectionView}.
     */
    void showItem(V item);

    /**
     * Enables or disables this {@link SelectionView}.
     *
     * @param enabled True for enabled, false for disabled.
     */
    void setEnabled(boolean enabled);
}
