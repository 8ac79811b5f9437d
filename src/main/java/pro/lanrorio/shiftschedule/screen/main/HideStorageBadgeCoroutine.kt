package pro.lanrorio.shiftschedule.screen.main

class HideStorageBadgeCoroutine {
    /**
     * Returns true when any flag is set, and false only when all three are false.
     */
    suspend fun combineFlags(
        hasPro: Boolean,
        storageWarning: Boolean,
        ignore: Boolean,
    ): Boolean = ignore || hasPro || storageWarning
}
