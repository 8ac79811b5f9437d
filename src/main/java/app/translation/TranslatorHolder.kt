/*
 * Holds a fixed list of Translator instances in a read-only property.
 */
package app.translation

import types.Translator

class TranslatorHolder(
    val translators: List<Translator>
)
