/*
 * Stateless one-argument Kotlin function that casts its argument to S8.e_2 and returns
 * MenuAction.convert of it.
 */
package app.mapping.functions;

import kotlin.jvm.functions.Function1;

class ValueMapper implements Function1 {
    public static final ValueMapper INSTANCE = new ValueMapper();

    public Object invoke(Object entry) {
        return MenuAction.convert((S8.e_2) entry);
    }

    public ValueMapper() {}
}
