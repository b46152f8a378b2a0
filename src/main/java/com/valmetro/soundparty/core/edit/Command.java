package com.valmetro.soundparty.core.edit;

/**
 * An {@link Action} on a target given when the command is made.
 */
public abstract class Command<T> implements Action {
    private final T target;

    protected Command(T target) {
        this.target = target;
    }

    @Override
    public void perform() {
        // The target is fixed at construction, so every perform acts on the same object.
        execute(target);
    }

    public abstract void execute(T target);
}
