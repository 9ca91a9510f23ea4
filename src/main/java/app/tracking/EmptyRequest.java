/*
 * Request type with no fields or methods, so instances carry no data.
 */
package app.tracking;

public class EmptyRequest {
}
