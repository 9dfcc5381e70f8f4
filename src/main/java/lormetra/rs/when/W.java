/*
 * Builds rules as fluent chains. Each Rule adds itself as its push condition's listener in its
 * constructor, so it is live before and(), not() or then() are called. When the condition reports,
 * met(...) serves only unkeyed rules, and metForThing(...) serves unkeyed rules and rules whose
 * keys match. fire(...) then checks every "all" condition and no "none" condition against the
 * pushed things. The things go to each Then in the order the Thens were added, and each Then
 * builds its own argument array from them and its extras.
 */
package lormetra.rs.when;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds rules: W.hen(pushCondition).and(pullCondition).then(act), or, keyed,
 * W.hen(key).or(otherKey).is(pushCondition).then(act). A rule is live as soon as it is built.
 * <p>
 * When the push condition is met (for one of the keys), the pull conditions are asked about the
 * things it pushed; then each act gets those things, plus those given by with(...), or only those
 * given by withOnly(...). Holders (ObservableThings) and MaybeThings given there are resolved each
 * time the act fires.
 */
public class W {

    public static Rule hen(PushCondition condition) {
        return new Rule(condition, null);
    }

    public static AnyOf hen(PullCondition condition) {
        return new AnyOf(condition);
    }

    /**
     * Java chooses the hen overload by static type, so a condition held in a variable typed Object
     * comes here and is used as a key, not as a condition.
     */
    public static Keys hen(Object key) {
        return new Keys(key);
    }

    public static class Keys {
        final List<Object> keys = new ArrayList<>();

        Keys(Object key) {
            keys.add(key);
        }

        public Keys or(Object key) {
            keys.add(key);
            return this;
        }

        /**
         * The rule is given this same list, not a copy, so or(...) called on this Keys after
         * is(...) still adds keys to the rule.
         */
        public Rule is(PushCondition condition) {
            return new Rule(condition, keys);
        }
    }

    /**
     * A pull condition met when one of its conditions is met.
     */
    public static class AnyOf implements PullCondition<Object> {
        final List<PullCondition> conditions = new ArrayList<>();

        AnyOf(PullCondition condition) {
            conditions.add(condition);
        }

        /**
         * Adds to this instance and returns it, so a chain of or(...) calls builds one list that
         * isMet walks in order, stopping at the first match.
         */
        public AnyOf or(PullCondition condition) {
            conditions.add(condition);
            return this;
        }

        @Override
        public boolean isMet(Object thing) {
            for (PullCondition c : conditions) {
                if (c.isMet(thing)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class Rule implements PushConditionListener {
        final List<Object> keys;
        final List<PullCondition> all = new ArrayList<>();
        final List<PullCondition> none = new ArrayList<>();
        /**
         * Iteration in fire walks a snapshot of this list, so a Then added while the rule is
         * firing, even from another thread such as a Timer's, runs from the next firing on.
         */
        final List<Then> acts = new CopyOnWriteArrayList<>();

        /**
         * A null key list marks the rule as unkeyed.
         */
        Rule(PushCondition condition, List<Object> keys) {
            this.keys = keys;
            condition.addListener(this);
        }

        public Rule and(PullCondition condition) {
            all.add(condition);
            return this;
        }

        /**
         * Reads as .and().not(condition).
         */
        public Rule and() {
            return this;
        }

        public Rule not(PullCondition condition) {
            none.add(condition);
            return this;
        }

        public Then then(Act act) {
            return new Then(this, act);
        }

        @Override
        public void met(Object... things) {
            // A keyed rule ignores a report that carries no key.
            if (keys == null) {
                fire(things);
            }
        }

        @Override
        public void metForThing(Object key, Object... things) {
            // An unkeyed rule fires for a report with any key.
            if (keys == null || isKey(key)) {
                fire(things);
            }
        }

        boolean isKey(Object key) {
            for (Object k : keys) {
                // A holder key matches when its contents at this moment contain the reported key;
                // any other key is compared with equals. For example, W.hen(R.id.ok).is(clicked)
                // matches the boxed Integer id that Clicked reports.
                if (k instanceof ObservableThings ? ((ObservableThings) k).getThings().contains(key) : k.equals(key)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Each "all" condition must be met by at least one thing, and a "none" condition met by
         * any thing vetoes the firing. For example, with things {a, b}, all = [isA] and none =
         * [isB], isA passes on a but isB is met by b, so no act runs.
         */
        void fire(Object[] things) {
            for (PullCondition c : all) {
                if (!isMet(c, things)) {
                    return;
                }
            }
            for (PullCondition c : none) {
                if (isMet(c, things)) {
                    return;
                }
            }
            for (Then then : acts) {
                then.fire(things);
            }
        }

        /**
         * Met for one of the things, or, when there are none, for null.
         */
        static boolean isMet(PullCondition c, Object[] things) {
            // Reports without things, such as Timer ticks, ask each condition about null, so
            // conditions used with them must accept null.
            if (things.length == 0) {
                return c.isMet(null);
            }
            for (Object thing : things) {
                if (c.isMet(thing)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * One act of a rule; and(act) adds the next.
     */
    public static class Then {
        final Rule rule;
        final Act act;
        /**
         * with(...) and withOnly(...) replace this array rather than add to it, and once withOnly
         * has set only, a later with(...) does not clear it.
         */
        Object[] extra = {};
        boolean only;

        Then(Rule rule, Act act) {
            this.rule = rule;
            this.act = act;
            rule.acts.add(this);
        }

        public Then and(Act act) {
            return new Then(rule, act);
        }

        public Then with(Object... things) {
            extra = things;
            return this;
        }

        public Then withOnly(Object... things) {
            extra = things;
            only = true;
            return this;
        }

        /**
         * The pushed things come first, then the extras in order. Holders are expanded to their
         * current things, and a MaybeThing adds its random thing only when happens() is true on
         * this firing. For example, pushed {a} and extras {holder [x, y], "z"} give [a, x, y, z].
         */
        void fire(Object[] pushed) {
            List<Object> things = new ArrayList<>();
            if (!only) {
                things.addAll(Arrays.asList(pushed));
            }
            for (Object thing : extra) {
                if (thing instanceof ObservableThings) {
                    things.addAll(((ObservableThings<?>) thing).getThings());
                } else if (thing instanceof MaybeThing) {
                    if (((MaybeThing<?>) thing).happens()) {
                        things.add(((MaybeThing<?>) thing).getRandomThing());
                    }
                } else {
                    things.add(thing);
                }
            }
            // A TypedAct is called through perform(...), which subclasses such as AndroidTypedAct
            // override to choose the thread.
            if (act instanceof TypedAct) {
                ((TypedAct) act).perform(things.toArray());
            } else {
                act.act(things.toArray());
            }
        }
    }
}
