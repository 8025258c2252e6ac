/*
 * Holds one integer constant, _all, set to zero.
 */
package cs.saom.azero;

public class BR {
  public static final int _all = 0;
}
