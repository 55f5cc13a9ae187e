/*
 * Immutable pair: count is read as a public field, pos through getPos, and both are set once in
 * the constructor.
 */
package com.welmevel.rightbe.wzt.model;

/**
 * Two values returned together: a count and the positions that go with it (for example the
 * number of rows and the header row indices of the find page).
 */
public class TwoTuple<A, B> {
    public final A count;
    private final B pos;

    public TwoTuple(A count, B pos) {
        this.count = count;
        this.pos = pos;
    }

    public B getPos() {
        return pos;
    }
}
