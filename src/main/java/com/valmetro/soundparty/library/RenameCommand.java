package com.valmetro.soundparty.library;

import com.valmetro.soundparty.core.edit.Command;

/**
 * Renames an item in an Editor, identified by its old name when the command is executed.
 */
public class RenameCommand<V extends Named> extends Command<Editor<V>> {

    /**
     * The old name of the item to rename.
     */
    private final String oldName;

    /**
     * The new name of the item to rename.
     */
    private final String newName;

    /**
     * Creates a new {@link RenameCommand} to rename an item with the old name to the specified
     * new name in the given {@link Editor}.
     * No actions will be performed when the command is executed if the given names are the same.
     *
     * @param editor The {@link Editor} to perform the rename in.
     * @param oldName The old name of the item to rename.
     * @param newName The new name of the item.
     */
    public RenameCommand(Editor<V> editor, String oldName, String newName) {
        super(editor);
        this.oldName = oldName;
        this.newName = newName;
    }

    @Override
    public void execute(Editor<V> editor) {
        // Uses plain equals; names that differ only in ways NameCollator ignores still go through
        // the rename.
        if (!newName.equals(oldName)) {
            editor.renameItem(oldName, newName);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + ": Rename \"" + oldName + "\" to \"" + newName + "\".";
    }
}
