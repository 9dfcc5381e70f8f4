/*
 * Holds two results of any types in final fields set once, so that a method can return both
 * together.
 */
package dranoren.plotlib;

public class ResultPair<F, S> {

    private final F first;
    private final S second;

    public ResultPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }
}
