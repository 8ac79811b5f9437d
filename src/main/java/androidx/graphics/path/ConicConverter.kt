package androidx.graphics.path

/**
 * Class used to calculate conversion of a conic into a sequence of quadratic curves.
 */
class ConicConverter {
    var readIndex = 0
        private set
    var quadCount = 0
        private set
    /**
     * 130 floats hold 32 quads without reallocating (32 * 4 + 2 = 130).
     */
    private var quadPoints = FloatArray(130)

    /**
     * Calculate conversion of a conic into a sequence of quadratic curves. Conics are represented
     * with the three points representing the lines from the control point to the start and
     * end point and the weight.
     */
    fun convert(points: FloatArray, weight: Float, tolerance: Float, offset: Int = 0) {
        // Determine how many quads are necessary to approximate the conic.
        quadCount = internalConicToQuadratics(
            points,
            offset,
            quadPoints,
            weight,
            tolerance
        )
        // Consecutive quads share an end point, so n quads need 2n + 1 points, or n * 4 + 2
        // floats; 3 quads need 14. A buffer that was too small is grown and the conversion run
        // again.
        val requiredSize = quadCount * 4 + 2
        if (requiredSize > quadPoints.size) {
            quadPoints = FloatArray(requiredSize)
            quadCount = internalConicToQuadratics(
                points,
                offset,
                quadPoints,
                weight,
                tolerance
            )
        }
        // Reading restarts at the first quad of this conversion.
        readIndex = 0
    }

    /** Calculates the next quadratic curve and points and writes the output to [points]. */
    fun nextQuad(points: FloatArray, offset: Int): Boolean {
        if (readIndex < quadCount) {
            // Quad i starts at float i * 4 and spans six floats; its last point is the next quad's
            // first.
            val qPointsOffset = readIndex * 4
            points[offset + 0] = quadPoints[qPointsOffset + 0]
            points[offset + 1] = quadPoints[qPointsOffset + 1]
            points[offset + 2] = quadPoints[qPointsOffset + 2]
            points[offset + 3] = quadPoints[qPointsOffset + 3]
            points[offset + 4] = quadPoints[qPointsOffset + 4]
            points[offset + 5] = quadPoints[qPointsOffset + 5]
            readIndex += 1
            return true
        }
        return false
    }

    private external fun internalConicToQuadratics(
        conicPoints: FloatArray,
        offset: Int,
        quadraticPoints: FloatArray,
        weight: Float,
        tolerance: Float
    ): Int
}
