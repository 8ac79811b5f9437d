/*
 * States sent as the "state" parameter of storage_options_shown.
 */
package analytics2

enum class UserState {
    anonymous,
    registered,
    pro
}
