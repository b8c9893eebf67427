/*
 * Declares an empty final class with no fields or methods.
 */
package elvetra.co.hoctienganh;

public final class Placeholder {
}
