package org.cocos2dx;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

/** Collects the states reachable from a start state and the alphabet they use. */
public class DfaBuilder {
    public DfaState startState;
    public Set<DfaState> states;
    public char[] alphabet;

    public DfaBuilder(DfaState startState) {
        this.startState = startState;
    }

    /** Finds the reachable states and the starts of the char ranges on which they act alike. */
    public void prepare() {
        states = new LinkedHashSet<>();
        Deque<DfaState> pending = new ArrayDeque<>();
        pending.add(startState);
        TreeSet<Character> starts = new TreeSet<>();
        starts.add(Character.MIN_VALUE);
        while (!pending.isEmpty()) {
            DfaState state = pending.poll();
            if (!states.add(state)) {
                continue;
            }
            for (DfaState.Transition t : state.transitions) {
                starts.add(t.first);
                if (t.last != Character.MAX_VALUE) {
                    starts.add((char) (t.last + 1));
                }
                pending.add(t.target);
            }
        }
        alphabet = new char[starts.size()];
        int i = 0;
        for (char c : starts) {
            alphabet[i++] = c;
        }
    }

    public Set<DfaState> getStates() {
        return states;
    }

    public char[] getAlphabet() {
        return alphabet;
    }

    /** Numbers the states 0..n-1 in their order. */
    public static void assignIndices(Set<DfaState> states) {
        int index = 0;
        for (DfaState state : states) {
            state.index = index++;
        }
    }
}
