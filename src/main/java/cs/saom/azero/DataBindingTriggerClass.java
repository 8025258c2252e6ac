/*
 * Declares an empty class with unused-warnings suppressed and no members.
 */
package cs.saom.azero;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
