/* Stand-in for the Facebook Audience Network SDK (not served here): only the type Constant.fbAd needs. */
package com.facebook.ads;

/**
 * Declares no methods, unlike the real Ad interface with loadAd, destroy and getPlacementId.
 */
public interface Ad {
}
