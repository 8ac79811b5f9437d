/*
 * Names the three origins that a type constraint can be tagged with.
 */
package typesystem

enum class ConstraintKind {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION;
}
