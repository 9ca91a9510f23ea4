/*
 * A class whose constructor takes three strings and keeps none of them.
 */
package app.tracking;

public class ArgsHolder {
  public ArgsHolder(String async, String methodId, String params) {
  }
}
