/*
 * Declares an abstract type whose private constructor lets no outside code instantiate or subclass
 * it.
 */
package pro.lanrorio.shiftschedule.screen.main

abstract class MainScreenDefaults private constructor()
