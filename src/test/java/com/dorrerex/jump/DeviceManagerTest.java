/*
 * Checks DeviceManager's conversions on the stubbed device, whose 480 dpi gives a density ratio of
 * 480 / 160 = 3. So 15 dp is 45 px and back, 160 dp is one inch, and 40 dp is a quarter inch.
 */
package com.dorrerex.jump;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

/** The game's DeviceManager converts dp, px and inches at the device's 480 dpi. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
	private final Device device = Device.start();

	@After
	public void stop() {
		device.stop();
	}

	@Test
	public void convertsDpPixelsAndInchesFromTheDisplayMetrics() {
		device.frames(2);
		DeviceManager units = device.game().getDeviceManager();
		assertEquals(3, units.getScreenDensityRatio(), 0);
		assertEquals(45, units.dpToPixel(15), 1e-4);
		assertEquals(15, units.pixelToDp(45), 1e-4);
		assertEquals(1, units.dpToInch(160), 1e-6);
		assertEquals(0.25f, units.dpToInch(40), 1e-6);
	}
}
