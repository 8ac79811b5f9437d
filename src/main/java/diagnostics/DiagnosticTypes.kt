/*
 * One shared key typed to ConfigurableDiagnostic, as an anonymous KeyHolder.Key subclass.
 */
package diagnostics

import keys.KeyHolder

val typeToken: KeyHolder.Key<ConfigurableDiagnostic> = object : KeyHolder.Key<ConfigurableDiagnostic>() {}
