/*
 * Checks DevInfo against Build values set through Robolectric's ShadowBuild. It covers the
 * manufacturer and model DevInfo exposes, other Build fields passed through as they are, and which
 * model strings its two tablet checks accept.
 */
package com.taltalia.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DevInfoTest {
	@Test
	public void readsTheDevice() {
		// ShadowBuild changes Build before the DevInfo is made, and every later check builds a new
		// DevInfo after each change.
		ShadowBuild.setManufacturer("Samsung");
		ShadowBuild.setModel("SHW-M180S");
		DevInfo info = new DevInfo();
		assertEquals("Samsung", info.MANUFACTURER);
		assertEquals("SHW-M180S", info.MODEL);
		assertEquals(Build.DISPLAY, info.DISPLAY);
		assertEquals(Build.HOST, info.HOST);
	}

	@Test
	public void galaxyTabModels() {
		// Each of the first two model strings is accepted by exactly one of the two checks, and an
		// unrelated model by neither.
		ShadowBuild.setModel("GT-P1000L");
		assertTrue(new DevInfo().isGalaxyTab());
		assertFalse(new DevInfo().isGalaxyTab2());
		ShadowBuild.setModel("SHW-M380W");
		assertTrue(new DevInfo().isGalaxyTab2());
		assertFalse(new DevInfo().isGalaxyTab());
		ShadowBuild.setModel("Pixel 9");
		assertFalse(new DevInfo().isGalaxyTab());
		assertFalse(new DevInfo().isGalaxyTab2());
	}
}
