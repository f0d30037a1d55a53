/*
 * Checks the duration text and the date text of MyUtils. It fixes the default locale and time zone
 * so the date text is always the same, and puts them back afterwards.
 */
package com.ixvoro.player.xxvideoplayer;

import static org.junit.Assert.assertEquals;

import com.ixvoro.player.xxvideoplayer.utils.MyUtils;

import org.junit.Test;

import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class MyUtilsTest {

	@Test
	public void durationAndDateTexts() {
		// Minutes are not padded, so zero shows as "0:00".
		assertEquals("0:00", MyUtils.secondsToString(0));
		assertEquals("2:05", MyUtils.secondsToString(125));
		assertEquals("1:02:05", MyUtils.secondsToString(3725));

		Locale locale = Locale.getDefault();
		TimeZone zone = TimeZone.getDefault();
		// The finally block restores the locale and the zone even if the check fails, so later
		// tests keep their defaults.
		try {
			Locale.setDefault(Locale.US);
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			assertEquals("Dec 15, 2025", MyUtils.convertDateToString(1765800000));
		} finally {
			Locale.setDefault(locale);
			TimeZone.setDefault(zone);
		}
	}
}
