/*
 * Compiles the states of a DfaBuilder into flat arrays and runs strings through them. The
 * constructor numbers the states and fills transitions row by row: one row per state, one column
 * per alphabet range, and -1 where there is no edge. It can also build charIndex, a table over all
 * 65536 chars that gives each char its range column. next reads that table when it exists and
 * otherwise asks CharIndexer to search the alphabet; matches and matchPrefix both walk next from
 * startState. read, readUrl and write move the object through Java serialization, and read admits
 * only CharDfa subclasses and primitive arrays.
 */
package org.cocos2dx;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Set;

/*========================================================================
 * Discrete deterministic finite automaton.
 *
 * A DFA consists of the following finite parts:
 *     - alphabet:   a range from the universe of all characters
 *     - states:     identified by an integer
 *     - transition: a function from (state, character) => state
 *
 * Transitions are stored in an int[].
 *========================================================================*/
public class CharDfa implements Serializable {
    public static final long SERIAL_VERSION = 20001L;

    ////////////////////////////////////////////////////////////
    ///////////        Dfa Fields              /////////////////
    ////////////////////////////////////////////////////////////

    public char[] alphabet;      // sorted asc., each entry starts a char range
    /**
     * Stays null until buildCharMap runs; after that it holds one column index for each of the
     * 65536 char values.
     */
    public int[] charIndex;      // map char to alphabet index

    public int startState;
    public boolean[] accepting;
    public int stateCount;

    /**
     * The entry for state s and column i sits at s * alphabet.length + i; with 3 columns, state 2
     * column 1 is entry 7.
     */
    public int[] transitions;    // stateCount * alphabet.length entries, -1 where absent

    public CharDfa() { }

    public CharDfa(DfaBuilder dfaBuilder) {
        this(dfaBuilder, true);
    }

    public CharDfa(DfaBuilder dfaBuilder, boolean withCharMap) {
        // Prepare field dependencies
        dfaBuilder.prepare();
        // prepare must come before getAlphabet and getStates, because both read what it sets up.
        alphabet = dfaBuilder.getAlphabet();

        Set<DfaState> states = dfaBuilder.getStates();
        // Indices must be assigned before startState.index is read, and they must lie in
        // 0..stateCount-1, because the arrays below are sized by stateCount.
        DfaBuilder.assignIndices(states);
        startState = dfaBuilder.startState.index;
        stateCount = states.size();
        accepting = new boolean[stateCount];
        transitions = new int[stateCount * alphabet.length];

        // mark all transitions as absent
        for(int r = 0; r < (stateCount * alphabet.length); ++r)
            transitions[r] = -1;

        // populate accepting flags and transitions
        for (DfaState state : states) {
            int index = state.index;
            accepting[index] = state.accepting;
            for (int i = 0; i < alphabet.length; ++i) {
                // Only the first char of each range is probed, so every char in that range shares
                // the same column.
                DfaState to = state.transition(alphabet[i]);
                if (to != null) {
                    transitions[index * alphabet.length + i] = to.index;
                }
            }
        }

        // With false, charIndex stays null; this saves the 65536-entry table, but next then
        // searches the alphabet on every character.
        if(withCharMap)
            buildCharMap();
    }

    // serialization..
    public static CharDfa read(InputStream istream)
        throws IOException, OptionalDataException, ClassCastException, ClassNotFoundException, InvalidClassException {
        ObjectInputStream in = new ObjectInputStream(istream) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                throws IOException, ClassNotFoundException {
                Class<?> cls = super.resolveClass(desc);
                // Every class in the stream passes through this filter; anything other than a
                // CharDfa type or a primitive array fails with InvalidClassException.
                if (CharDfa.class.isAssignableFrom(cls)
                        || (cls.isArray() && cls.getComponentType().isPrimitive())) {
                    return cls;
                }
                throw new InvalidClassException(desc.getName(), "unexpected class in stream");
            }
        };
        // The root object may still be a primitive array, which makes this cast throw
        // ClassCastException.
        return (CharDfa)in.readObject();
    }

    // serialization..
    public static CharDfa readUrl(URL url)
        throws IOException, OptionalDataException, ClassCastException, ClassNotFoundException, InvalidClassException {
        // try-with-resources closes the URL stream even when read throws.
        try (InputStream istream = url.openStream()) {
            return read(istream);
        }
    }

    // serialization..
    public void write(OutputStream outputStream) throws IOException {
        // Each call writes a new stream header; the stream is flushed but not closed, so the
        // caller still owns it.
        ObjectOutputStream out = new ObjectOutputStream(outputStream);
        out.writeObject(this);
        out.flush();
    }

    // What is the char index of this target character
    public int charIndex(char character) {
        return CharIndexer.indexOf(character, alphabet);
    }

    // next state, or -1; uses the precomputed char map when available
    public int next(int s, char c) {
        // There is no bounds check: s must be a real state and must never be -1.
        return (charIndex == null)
            ? transitions[s * alphabet.length + charIndex(c)]
            : transitions[s * alphabet.length + charIndex[c]];
    }

    // whether the whole string is accepted
    public boolean matches(String s) {
        int state = startState;
        int len = s.length();
        for (int i = 0; i < len; ++i) {
            state = next(state, s.charAt(i));
            // Stops at the first missing edge; an empty string returns accepting[startState].
            if (state == -1)
                return false;
        }
        return accepting[state];
    }

    // length of the longest accepted prefix of s starting at pos, or -1
    public int matchPrefix(String s, int pos) {
        int state = startState;
        int longestMatch = -1;
        int numConsumed = 0;
        int len = s.length();
        // The loop runs up to len inclusive, so a state reached after the last char is still
        // tested; if "ab" is accepted after 2 chars, the result is 2, and an accepting start with
        // no edge for the first char gives 0.
        for (int i = pos; i <= len; ++i) {
            if (accepting[state]) {
                longestMatch = numConsumed;
            }
            if (i == len)
                break;

            state = next(state, s.charAt(i));
            if (state == -1)
                break;

            ++numConsumed;
        }
        return longestMatch;
    }

    // Readable dump of the start state and each state's transitions
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The label texts come from TextDecoder.
        sb.append(TextDecoder.decode("", ""));
        sb.append(startState);
        sb.append("\n");

        for (int state = 0; state < stateCount; ++state) {
            sb.append(TextDecoder.decode("", "") + state);
            sb.append(TextDecoder.decode(accepting[state] ? "" : "", ""));

            for (int i = 0; i < alphabet.length; ++i) {
                int to = transitions[state * alphabet.length + i];
                if (to == -1) {
                    continue;
                }

                char fromChar = alphabet[i];
                char toChar;
                // A range ends one below the start of the next range, and the last range ends at
                // Character.MAX_VALUE; with alphabet {'a','d'}, column 0 covers a through c.
                if (i+1 < alphabet.length)
                    toChar = (char)(alphabet[i+1] - 1);
                else
                    toChar = Character.MAX_VALUE;

                sb.append(" ");
                CharEscaper.appendEscaped(fromChar, sb);
                // A range holding one char is printed once, without an end char.
                if (fromChar != toChar) {
                    sb.append(TextDecoder.decode("", ""));
                    CharEscaper.appendEscaped(toChar, sb);
                }
                sb.append(TextDecoder.decode("", ""));
                sb.append(to);
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    public DfaMatcher matcher(CharSequence string) {
        return new DfaMatcher(string, this);
    }

    public DfaMatcher matcherRange(CharSequence s, int start, int end) {
        // Because subSequence is used, matcher positions count from start, not from the beginning
        // of s.
        return new DfaMatcher(s.subSequence(start, end), this);
    }

    public boolean isAccepting(int state) {
        return accepting[state];
    }

    public char[] getAlphabet() {
        // Returns a copy, so callers cannot change the ranges the transition columns are built on.
        return alphabet.clone();
    }


    public int getStartState() {
        return startState;
    }

    public int getStateCount() {
        return stateCount;
    }

    // maps every char to the index of the alphabet range containing it
    public final void buildCharMap() {
        charIndex = new int[Character.MAX_VALUE - Character.MIN_VALUE + 1];

        int rangeIndex = 0;
        for (int code = 0; code <= Character.MAX_VALUE - Character.MIN_VALUE; ++code) {
            // Relies on alphabet being sorted: codes rise in order and rangeIndex steps forward at
            // each new range start. With alphabet {0,97}, codes 0..96 map to 0 and codes 97 and up
            // map to 1; codes below alphabet[0] also map to 0.
            if (rangeIndex + 1 < alphabet.length && code == alphabet[rangeIndex + 1]) {
                ++rangeIndex;
            }
            charIndex[code] = rangeIndex;
        }
    }
}
