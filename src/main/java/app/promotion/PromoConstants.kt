/*
 * Supplies the fixed value 20 that initialization passes as cappingSeconds.
 */
package app.promotion

fun getBufferSize(): Int = 20
