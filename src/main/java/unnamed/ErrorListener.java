/*
 * Callback interface for errors, warnings and flagged errors with a fatal flag.
 */
package unnamed;

public interface ErrorListener {
	
	public void onError(Exception ex);

	public void onWarning(Exception ex);

	public void onErrorFlagged(Exception ex, boolean fatal);
}
