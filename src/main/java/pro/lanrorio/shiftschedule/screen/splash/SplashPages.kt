package pro.lanrorio.shiftschedule.screen.splash

class SplashPages {
    /**
     * Builds a new mutable list of three items on each call.
     */
    fun createItems(): ArrayList<N2.i_2.c_2> {
        return arrayListOf(
                N2.i_2.c_2.f_2().b(),
                N2.i_2.c_2.d_2().b(),
                N2.i_2.c_2.c_3().b()
        )
    }
}
