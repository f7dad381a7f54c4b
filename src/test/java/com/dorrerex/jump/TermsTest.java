/*
 * Checks the terms dialog on a first start: Accept stores the acceptance and no dialog follows a
 * recreate, while Decline finishes the activity and stores nothing.
 */
package com.dorrerex.jump;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrerex.jump.ui.TosDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class TermsTest {
	private Device device;

	@Before
	public void start() {
		device = Device.start();
		device.frames(3);
	}

	@After
	public void stop() {
		device.stop();
	}

	@Test
	public void acceptIsStoredAndNotAskedAgain() {
		assertTrue(device.openDialog() instanceof TosDialog);
		assertTrue(device.describe().contains("research study"));
		device.click("Accept");
		assertNull(device.openDialog());
		assertTrue(device.game().getData().getTOSAcceptance());

		// The recreated activity reads the stored acceptance and neither asks again nor finishes.
		device.recreate();
		assertNull(device.openDialog());
		assertFalse(device.activity().isFinishing());
	}

	@Test
	public void declineExits() {
		device.click("Decline");
		assertTrue(device.activity().isFinishing());
		assertFalse(device.game().getData().getTOSAcceptance());
	}
}
