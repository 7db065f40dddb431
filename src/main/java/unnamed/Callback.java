/*
 * Single no-argument action that callers implement and invoke through onAction.
 */
package unnamed;

public interface Callback {
    void onAction();
}
