/*
 * Declares an empty public class with no fields or methods.
 */
package melvitra.mgm.gameing.help;

public class TeachGuide {
}
