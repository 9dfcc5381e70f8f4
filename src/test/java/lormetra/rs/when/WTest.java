/*
 * Exercises the W rule builder and TypedAct. Said turns each String posted on an Otto bus into a
 * push event for that word, and rules combine it with pull conditions that test the word before
 * acting. Pick records which act overload ran, so the second test can check how things are matched
 * to overloads.
 */
package lormetra.rs.when;

import static org.junit.Assert.assertEquals;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WTest {

    /**
     * Pushed, keyed by the word, with the word, for each word posted on the bus.
     */
    public static class Said extends BasePushCondition {
        Said(Bus bus) {
            // Registering makes Otto call said for every String posted on this bus.
            bus.register(this);
        }

        @Subscribe
        public void said(String word) {
            eventForThing(word, word);
        }
    }

    @Test
    public void ruleActsWhenItsConditionIsPostedAndItsPullConditionsHold() {
        Bus bus = new Bus(ThreadEnforcer.ANY);
        Said said = new Said(bus);
        List<Object> greeted = new ArrayList<>();
        List<Object> picked = new ArrayList<>();
        PullCondition<String> isLong = word -> word.length() > 3;
        PullCondition<String> startsWithB = word -> word.startsWith("b");
        PullCondition<String> isBye = "bye"::equals;

        // Fires for hi or yo, and with adds "!" after the word in what the act receives.
        W.hen("hi").or("yo").is(said).then(things -> greeted.addAll(Arrays.asList(things))).with("!");
        // Trace: hi and yo are neither longer than 3 nor start with b, bye starts with b but isBye
        // rejects it, hello is long, bo starts with b, and ok fails both, which leaves hello and
        // bo.
        W.hen(said).and(W.hen(isLong).or(startsWithB)).and().not(isBye).then(things -> picked.addAll(Arrays.asList(things)));
        for (String word : new String[] {"hi", "yo", "bye", "hello", "bo", "ok"}) {
            bus.post(word);
        }

        assertEquals(Arrays.asList("hi", "!", "yo", "!"), greeted);
        assertEquals(Arrays.asList("hello", "bo"), picked);
    }

    public static class Pick extends TypedAct {
        final List<String> calls = new ArrayList<>();

        public void act(Integer n) {
            calls.add("integer " + n);
        }

        public void act(Number n) {
            calls.add("number " + n);
        }

        public void act(String s, boolean flag) {
            calls.add("pair " + s + " " + flag);
        }

        public void act(CharSequence... parts) {
            calls.add("parts " + parts.length);
        }

        public void act(Class<?> c, Thread.State state) {
            calls.add("class " + c.getSimpleName() + " " + state);
        }
    }

    @Test
    public void typedActPicksTheOverloadThatTakesTheThings() {
        Pick pick = new Pick();
        // These first four calls match Pick's own overloads at compile time, and for 1 Integer
        // wins over Number as the more specific type.
        pick.act(1);
        pick.act(2.5);
        pick.act("a", true);
        pick.act("a", "b");
        // No Pick overload takes these, so they reach TypedAct's act. 3 and 4.5 are acted on one
        // at a time, String.class goes to the Class overload with a null state, and a plain Object
        // matches nothing and records nothing.
        pick.act(3, 4.5);
        pick.act(String.class);
        pick.act(new Object());

        assertEquals(Arrays.asList("integer 1", "number 2.5", "pair a true", "parts 2", "integer 3", "number 4.5",
                "class String null"), pick.calls);
    }
}
