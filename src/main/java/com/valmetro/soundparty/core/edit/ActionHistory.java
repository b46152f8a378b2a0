package com.valmetro.soundparty.core.edit;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The actions added to an editor, newest last.
 */
public class ActionHistory {
    private final Deque<Action> actions = new ArrayDeque<>();

    public void push(Action action) {
        // Newest at the tail, so the last action pushed is the first read from the end.
        actions.addLast(action);
    }
}
