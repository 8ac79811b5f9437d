package app.common2

import app.error.AppException

sealed class UiState<out T> {
    // Loading — загрузка, данных нет.
    object Loading : UiState<Nothing>()

    // Content — успех, данные есть.
    data class Content<T>(val data: T) : UiState<T>()

    // Error — ошибка.
    data class Error<T>(val e: AppException) : UiState<T>()

    // Empty — успех, но данных нет
    class Empty<T> : UiState<T>()

    /**
     * Вызывает один — нужный — колбэк в зависимости от текущего состояния
     */
    fun render(
        loading: () -> Unit = {},
        content: (T) -> Unit = {},
        error: (AppException) -> Unit = {},
        idle: () -> Unit = {},
        empty: () -> Unit = {},
    ) {
        // Exactly one callback runs; omitted ones are no-ops. Empty is a plain class, so two
        // instances never compare equal.
        when (this) {
            is Loading -> loading()
            is Content -> content(data)
            is Empty -> empty()
            is Error -> error(e)
        }
    }
}
