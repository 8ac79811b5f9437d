/*
 * Declares an empty public class with no fields or methods.
 */
package app.animation.lottie;

public class EmptyHolder {

}
