package app.metadata

import m9.DividerKt2
import m9.ProGoldCard

/** Converter for [ProGoldCard] to make considering of nullability easier. */
public class ResolvedTypeTable(typeTable: ProGoldCard) {
  private val types: List<DividerKt2>

  init {
    var types: List<DividerKt2> = typeTable.typeList

    // Without firstNullable set, every type keeps its own nullability.
    if (typeTable.hasFirstNullable()) {
      val firstNullable: Int = typeTable.firstNullable

      // Every type from the first nullable index on is marked as nullable.
      types =
        types
          .mapIndexed { index, type ->
            if (index >= firstNullable) type.toBuilder().setNullable(true).build() else type
          }
    }

    this.types = types
  }

  /**
   * Indexes outside the type list throw IndexOutOfBoundsException.
   */
  public fun getType(index: Int): DividerKt2 = types[index]
}
