package com.valmetro.soundparty.library;

import com.valmetro.soundparty.core.edit.Action;
import com.valmetro.soundparty.core.edit.ActionHistory;
import com.valmetro.soundparty.core.edit.Editable;

/**
 * {@link Editor} is a common base for all editors of {@link SoundLibrary}'s items.
 *
 * @see com.valmetro.soundparty.core.edit.Editable
 */
public abstract class Editor<V extends Named> implements Editable {

    /**
     * Keeps the names of the items this editor is editing.
     */
    private final NameRegistry registry;

    /**
     * This {@link Editor}'s history - the place where added actions are stored.
     */
    private final ActionHistory history;

    /**
     * The view which will receive all selection-related events from this editor instance.
     */
    private final SelectionView<V> view;

    /**
     * The {@link SoundLibrary} this editor works on.
     */
    private final SoundLibrary library;

    /**
     * Name of the item which is currently selected in this editor, or null if no item is selected.
     */
    private String selectedName;

    /**
     * The listener notified when items are added, renamed or removed.
     */
    private ItemListener<V> listener;

    /**
     * Creates a new {@link Editor}.
     *
     * @param registry The {@link NameRegistry} keeping the names of the edited items.
     * @param view The {@link SelectionView} which will receive all
     * selection-related events from the new {@link Editor}.
     * @param library The {@link SoundLibrary} the new {@link Editor} works on.
     */
    public Editor(NameRegistry registry, SelectionView<V> view, SoundLibrary library) {
        // Items are saved through storeItem and detachItem; the registry only tracks which names
        // are taken.
        this.history = new ActionHistory();
        this.registry = registry;
        this.view = view;
        this.library = library;
        selectedName = null;
        // Starts with a listener that ignores every event, so events never hit a null listener.
        listener = new ItemListener<V>() {
            @Override
            public void onAdded(V item) {

            }

            @Override
            public void onRenamed(V item, String oldName, String newName) {

            }

            @Override
            public void onRemoved(V item) {

            }
        };
    }

    /**
     * Returns associated {@link SoundLibrary} instance.
     *
     * @return Instance of {@link SoundLibrary} associated to editor.
     */
    public SoundLibrary getLibrary() {
        return this.library;
    }

    /**
     * Stores an item. See javadoc on the implementations.
     * Clients should use {@link #addItem(Named)} instead, which calls this method.
     *
     * @param item The item to store.
     * @see #addItem(Named)
     */
    protected abstract void storeItem(V item);

    /**
     * Finds an item by name. See javadoc on the implementations.
     *
     * @param name The name of the item to find.
     */
    public abstract V findItem(String name);

    /**
     * Deletes an item by name. See javadoc on implementations in extending classes.
     * Clients should use {@link #removeItem(Named)} instead, which calls this method.
     *
     * @param name The name of the item to delete.
     */
    protected abstract V detachItem(String name);

    /**
     * Adds the specified {@link Action} to this {@link Editor}'s history. The action is not
     * performed - only added to the history.
     *
     * @param action The {@link Action} to add.
     */
    @Override
    public void addAction(Action action) {
        history.push(action);
    }

    /**
     * Does nothing; this {@link Editor} ignores enable state changes.
     *
     * @param enabled True for enabled, false for disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
    }

    /**
     * Selects the specified item by name, effectively selecting in the associated
     * {@link SelectionView}.
     *
     * @param name The name of the item to select, or null to disable selection.
     */
    public void selectItem(String name) {
        // The view is disabled for null and otherwise shows the item found for the name.
        selectedName = name;

        if (name == null) {
            view.setEnabled(false);
        }

        else {
            view.setEnabled(true);

            // Trigger selection-related actions in the view.
            V item = findItem(name);
            view.showItem(item);
        }
    }

    /**
     * Adds a new item to the editor. The item is stored and its name registered.
     *
     * @param item The item to store.
     */
    public void addItem(V item) {
        // Store and register the item.
        storeItem(item);
        // The name is read after storeItem, so an implementation that changes it registers the
        // final name.
        String name = item.getName();
        registry.register(name);

        // Notify that the item has been added.
        listener.onAdded(item);
    }

    /**
     * Renames the currently selected item. Does nothing if no item is selected.
     *
     * @param newName The new name for the currently selected item.
     */
    public void renameSelected(String newName) {
        if (selectedName != null) {
            // The command is built and performed directly and is not pushed onto the history.
            new RenameCommand<>(this, selectedName, newName).perform();
            // The selection follows the item to its new name.
            selectedName = newName;
        }
    }

    /**
     * Deletes the currently selected item and clears the selection. Does nothing if no item is
     * selected.
     */
    public void deleteSelected() {
        if (selectedName != null) {
            new DeleteCommand<>(this, selectedName).perform();
            selectedName = null;
        }
    }

    /**
     * Removes the specified item from this {@link Editor}.
     *
     * @param item The item to remove.
     */
    protected void removeItem(V item) {
        // Unregister and remove the item.
        String name = item.getName();
        // The name is freed first and then the item is detached.
        registry.unregister(name);
        detachItem(name);

        // Notify listeners.
        listener.onRemoved(item);
    }

    /**
     * Renames the specified item. A backend-level version of {@link #renameSelected(String)}.
     *
     * @param oldName The old name of the item to rename.
     * @param newName The new name to set to the item.
     */
    protected void renameItem(String oldName, String newName) {
        // Release the old name.
        registry.unregister(oldName);

        // Rename the item and store it again.
        V item = detachItem(oldName);
        // Throws if detachItem found no item with the old name.
        item.setName(newName);
        storeItem(item);

        // Take the new name.
        registry.register(newName);

        // Notify that the item has been renamed.
        listener.onRenamed(item, oldName, newName);
    }
}
