/*
 * Builds a four-state automaton whose accepting states are reached by one or more digits,
 * optionally followed by "px". For each argument it prints whether the whole word matches, then
 * every match the matcher finds, with its start index.
 */
import org.cocos2dx.CharDfa;
import org.cocos2dx.DfaBuilder;
import org.cocos2dx.DfaMatcher;
import org.cocos2dx.DfaState;

/** Builds an automaton for numbers with an optional "px" unit and runs it over each argument. */
public class Example {
    public static void main(String[] args) {
        DfaState start = new DfaState(false);
        DfaState digits = new DfaState(true);
        DfaState p = new DfaState(false);
        DfaState px = new DfaState(true);
        start.addTransition('0', '9', digits);
        // The digits state loops on itself, so "123" stays accepting; a 'p' leads to a
        // non-accepting state that only an 'x' turns into px.
        digits.addTransition('0', '9', digits).addTransition('p', 'p', p);
        p.addTransition('x', 'x', px);
        CharDfa dfa = new CharDfa(new DfaBuilder(start));

        for (String word : args) {
            StringBuilder line = new StringBuilder(word).append(": ");
            line.append(dfa.matches(word) ? "matches" : "no match");
            DfaMatcher matcher = dfa.matcher(word);
            while (matcher.find()) {
                line.append(", found ").append(matcher.group()).append(" at ").append(matcher.start());
            }
            System.out.println(line);
        }
    }
}
