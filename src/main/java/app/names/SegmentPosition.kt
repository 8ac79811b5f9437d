/*
 * Names three positions a segment can take: beginning, middle, after a dot.
 */
package app.names

internal enum class SegmentPosition {
  BEGINNING,
  MIDDLE,
  AFTER_DOT;
}
