package org.cocos2dx;

/** Finds the longest matches of an automaton in a text, one after another. */
public class DfaMatcher {
    public final String text;
    public final CharDfa dfa;
    public int start = -1;
    public int end = -1;
    public int next;

    public DfaMatcher(CharSequence text, CharDfa dfa) {
        this.text = text.toString();
        this.dfa = dfa;
    }

    /** Finds the next non-empty match after the last one; false when there is none. */
    public boolean find() {
        for (int pos = next; pos < text.length(); ++pos) {
            int length = dfa.matchPrefix(text, pos);
            if (length > 0) {
                start = pos;
                end = pos + length;
                next = end;
                return true;
            }
        }
        start = -1;
        end = -1;
        next = text.length();
        return false;
    }

    public int start() {
        return start;
    }

    public int end() {
        return end;
    }

    public String group() {
        return text.substring(start, end);
    }
}
