package ads2

object AdUnitIds {
    /**
     * This compares two literals, so every build uses the same ID.
     */
    val adUnitId = if ("prod" == "staging") {
        "ca-app-pub-3940256099942544/1033173712" // Test ID
    } else {
        "ca-app-pub-0000000000000000/0000000000" // AdMob Ad Unit ID
    }
}
