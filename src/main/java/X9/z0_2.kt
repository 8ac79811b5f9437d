package X9


open class z0_2(parent: x0_2?) : E0_2(true), z_2 {

    init {
        p0(parent)
    }

    /**
     * Computed once, after the init block's p0(parent). Declaring it above init would run U0
     * before p0.
     */
    private val c = U0()

    // Walks up the parent chain; true as soon as an ancestor's e0() is true
    private fun U0(): Boolean {
        var job = (h0() as? u_2)?.u() ?: return false
        while (true) {
            if (job.e0()) return true
            job = (job.h0() as? u_2)?.u() ?: return false
        }
    }

    override fun e0(): Boolean = c

    override fun f0(): Boolean = true

    override fun h(exception: Throwable): Boolean = w0(B_2(exception))

    override fun k(): Boolean = w0(Unit)
}
