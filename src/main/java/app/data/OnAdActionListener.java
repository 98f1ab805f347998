/*
 * Callback that showAd runs with its value once the ad is skipped or dismissed.
 */
package app.data;

public interface OnAdActionListener {
    void onAction(int value);
}
