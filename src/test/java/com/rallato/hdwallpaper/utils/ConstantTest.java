/*
 * Checks two helpers in Constant: toTitleCase, and getOrientation, which answers by screen size.
 */
package com.rallato.hdwallpaper.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    @Test
    public void toTitleCaseStartsWordsAfterSpacesDotsAndApostrophes() {
        // Each letter after a space, dot or apostrophe is raised and every other letter lowered,
        // so "ST.JOHN" becomes "St.John".
        assertEquals("O'Neil St.John", Constant.toTitleCase("o'neil ST.JOHN"));
        // A leading digit does not take the capital, so the letter after it does: "2nd" becomes
        // "2Nd".
        assertEquals("2Nd Street", Constant.toTitleCase("2nd street"));
    }

    @Test
    public void largeScreensGetLandscapeAndOthersPortrait() {
        assertEquals("portrait", Constant.getOrientation(RuntimeEnvironment.getApplication()));
        // Adds the large screen-size qualifier to the running configuration, which turns the
        // answer to landscape.
        RuntimeEnvironment.setQualifiers("+large");
        assertEquals("landscape", Constant.getOrientation(RuntimeEnvironment.getApplication()));
    }
}
