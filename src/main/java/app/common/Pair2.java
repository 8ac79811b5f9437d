package app.common;

/**
 * Container to ease passing around a tuple of two objects. This object provides a sensible
 * implementation of equals(), returning true if equals() is true on each of the contained
 * objects.
 */
public class Pair2<F, S> {
    public final F first;
    public final S second;

    /**
     * Constructor for a Pair.
     *
     * @param first  the first object in the Pair
     * @param second the second object in the pair
     */
    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Convenience method for creating an appropriately typed pair.
     *
     * @param a   the first object in the Pair
     * @param b   the second object in the pair
     * @return a Pair that is templatized with the types of a and b
     */
    public static <A, B> Pair2<A, B> of(A a, B b) {
        return new Pair2<A, B>(a,b);
    }


    @Override
    public boolean equals(Object o) {
        // instanceof rejects null and ignores type arguments, so pairs with equal contents are
        // equal whatever their declared types.
        if (!(o instanceof Pair2))
            return false;
        Pair2 p = (Pair2) o;
        return ObjectUtils.equals(p.first, first)
                && ObjectUtils.equals(p.second, second);
    }

    @Override
    public int hashCode() {
        // The XOR gives (a, b) and (b, a) the same hash, and any pair of two equal non-null values
        // hashes to 0. Equal pairs still always share a hash.
        return (first == null ? 0 : first.hashCode())
                ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
