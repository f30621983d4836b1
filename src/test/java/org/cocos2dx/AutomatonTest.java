package org.cocos2dx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AutomatonTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Words: one or more digits, optionally followed by "px".
    static DfaBuilder numberWithUnit() {
        DfaState start = new DfaState(false);
        DfaState digits = new DfaState(true);
        DfaState p = new DfaState(false);
        DfaState px = new DfaState(true);
        start.addTransition('0', '9', digits);
        digits.addTransition('0', '9', digits).addTransition('p', 'p', p);
        p.addTransition('x', 'x', px);
        return new DfaBuilder(start);
    }

    static void assertMatchesWords(CharDfa dfa) {
        assertTrue(dfa.matches("7"));
        assertTrue(dfa.matches("42px"));
        assertFalse(dfa.matches(""));
        assertFalse(dfa.matches("42p"));
        assertFalse(dfa.matches("4a2"));
        assertFalse(dfa.matches("42px\u4e00"));
    }

    @Test
    public void matchesWithAndWithoutCharMap() {
        assertMatchesWords(new CharDfa(numberWithUnit()));
        assertMatchesWords(new CharDfa(numberWithUnit(), false));
    }

    @Test
    public void alphabetSplitsCharsWhereTransitionsChange() {
        CharDfa dfa = new CharDfa(numberWithUnit());
        assertArrayEquals(new char[]{'\u0000', '0', ':', 'p', 'q', 'x', 'y'}, dfa.getAlphabet());
        assertEquals(4, dfa.getStateCount());
        assertFalse(dfa.isAccepting(dfa.getStartState()));
        assertEquals(5, CharIndexer.indexOf('x', dfa.getAlphabet()));
        assertEquals(6, CharIndexer.indexOf('\uffff', dfa.getAlphabet()));
        assertEquals(0, CharIndexer.indexOf('/', dfa.getAlphabet()));
    }

    @Test
    public void matchPrefixGivesLongestAcceptedPrefix() {
        CharDfa dfa = new CharDfa(numberWithUnit());
        assertEquals(4, dfa.matchPrefix("a12px!", 1));
        assertEquals(2, dfa.matchPrefix("a12pz", 1));
        assertEquals(-1, dfa.matchPrefix("a12", 0));
    }

    @Test
    public void matcherFindsLongestMatchesInTurn() {
        CharDfa dfa = new CharDfa(numberWithUnit());
        List<String> found = new ArrayList<>();
        DfaMatcher m = dfa.matcher("w 10px, 3p 7");
        while (m.find()) {
            found.add(m.group() + "@" + m.start() + "-" + m.end());
        }
        assertEquals(List.of("10px@2-6", "3@8-9", "7@11-12"), found);

        DfaMatcher ranged = dfa.matcherRange("123456", 2, 4);
        assertTrue(ranged.find());
        assertEquals("34", ranged.group());
        assertFalse(ranged.find());
    }

    @Test
    public void writeThenReadKeepsTheAutomaton() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new CharDfa(numberWithUnit()).write(out);
        assertMatchesWords(CharDfa.read(new ByteArrayInputStream(out.toByteArray())));

        File file = folder.newFile("dfa.bin");
        Files.write(file.toPath(), out.toByteArray());
        assertMatchesWords(CharDfa.readUrl(file.toURI().toURL()));
    }

    @Test
    public void readRefusesAnotherClass() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(out)) {
            oos.writeObject(new ArrayList<String>());
        }
        try {
            CharDfa.read(new ByteArrayInputStream(out.toByteArray()));
            fail();
        } catch (InvalidClassException expected) {
        }
    }

    @Test
    public void toStringListsStatesWithEscapedChars() {
        DfaState start = new DfaState(false);
        start.addTransition('\n', '\n', new DfaState(true));
        start.addTransition('a', 'c', start);
        // Labels are hidden strings and read as "": only states, targets and chars show.
        assertEquals("0\n0 \\u000a1\n ac0\n1", new CharDfa(new DfaBuilder(start)).toString());
    }
}
