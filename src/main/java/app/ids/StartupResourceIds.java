/*
 * Holds one integer resource id constant in a non-instantiable class.
 */
package app.ids;

public final class StartupResourceIds {
  
  public static final int androidx_startup = 2131755058;
  
  private StartupResourceIds() {
  }
}
