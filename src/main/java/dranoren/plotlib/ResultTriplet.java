/*
 * Adds a third final value to ResultPair, so a triplet also passes wherever a pair is expected.
 */
package dranoren.plotlib;

public class ResultTriplet<F, S, T> extends ResultPair<F, S> {

    private final T third;

    public ResultTriplet(F first, S second, T third) {
        super(first, second);
        this.third = third;
    }

    public T getThird() {
        return third;
    }
}
