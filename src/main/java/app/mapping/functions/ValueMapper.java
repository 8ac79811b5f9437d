package app.mapping.functions;

import D8.l_2;

/**
 * Has no state, so INSTANCE is shared. Input of any other type fails the cast in invoke.
 */
class ValueMapper implements l_2 {
    public static final ValueMapper INSTANCE = new ValueMapper();

    public Object invoke(Object entry) {
        return MenuAction.convert((S8.e_2) entry);
    }

    public ValueMapper() {}
}
