/* Stand-in for BoomMenu (not served here): see BoomMenuButton. */
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
