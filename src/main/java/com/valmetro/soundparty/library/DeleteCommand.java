package com.valmetro.soundparty.library;

import com.valmetro.soundparty.core.edit.Command;

/**
 * Deletes an item from an Editor, working on the item found when the command was made, not when it
 * is executed.
 */
public class DeleteCommand<V extends Named> extends Command<Editor<V>> {

    private final V item;

    /**
     * Creates a new {@link DeleteCommand} for the item with the given name in the specified
     * {@link Editor}. The item is looked up in the given {@link Editor} during construction.
     *
     * @param editor The {@link Editor} to delete the item from.
     * @param itemName The name of the item to delete.
     */
    public DeleteCommand(Editor<V> editor, String itemName) {
        super(editor);
        // The item is looked up here, so renaming it later still lets this command delete the same
        // object.
        item = editor.findItem(itemName);
    }

    @Override
    public void execute(Editor<V> editor) {
        editor.removeItem(item);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": Delete \"" + item.getName() + "\".";
    }
}
