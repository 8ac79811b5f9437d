/*
 * Keeps a flat float buffer sized by the product of its shape, and reshape resizes it while
 * keeping the leading values.
 */
package app.tensor

class FloatTensor(private var shape: IntArray) {

    private var size: Int = shape.size()
    var data: FloatArray = FloatArray(size)
        private set
    val rank get() = shape.size
    fun getDimension(i: Int) = shape[i]

    companion object FloatTensorCompanion {
        // Number of elements described by the shape (product of all dimensions).
        private fun IntArray.size() = sizeOf()

        private fun IntArray.sizeOf() = reduce { a, b -> a * b }
    }

    fun reshape(shape: IntArray) {
        this.shape = shape
        val newSize = shape.size()
        val array = FloatArray(newSize)
        // Only the overlap is copied: 2x3 to 2x2 keeps 4 values, and 2x3 to 3x3 keeps 6 and
        // zero-fills 3.
        data.copyInto(
            array,
            startIndex = 0,
            endIndex = size.coerceAtMost(newSize)
        )
        data = array
        size = newSize
    }

}
