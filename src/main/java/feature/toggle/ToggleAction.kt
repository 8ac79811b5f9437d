/*
 * Two values, so a when over ToggleAction can be exhaustive without an else.
 */
package feature.toggle

/** What the storage options screen asks its host to do: sign in, or open the Pro offer. */
enum class ToggleAction {
    SignIn,
    OpenPro,
}
