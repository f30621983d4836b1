package org.cocos2dx;

import java.util.ArrayList;
import java.util.List;

/** A state of an automaton being built, with its transitions over char ranges. */
public class DfaState {
    public int index;
    public boolean accepting;
    public final List<Transition> transitions = new ArrayList<>();

    public DfaState(boolean accepting) {
        this.accepting = accepting;
    }

    /** Adds a transition to {@code target} on every char from {@code first} to {@code last}. */
    public DfaState addTransition(char first, char last, DfaState target) {
        transitions.add(new Transition(first, last, target));
        return this;
    }

    /** The state reached on {@code c}, or null. */
    public DfaState transition(char c) {
        for (Transition t : transitions) {
            if (t.first <= c && c <= t.last) {
                return t.target;
            }
        }
        return null;
    }

    public static final class Transition {
        public final char first;
        public final char last;
        public final DfaState target;

        public Transition(char first, char last, DfaState target) {
            this.first = first;
            this.last = last;
            this.target = target;
        }
    }
}
