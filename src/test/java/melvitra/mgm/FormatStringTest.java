/*
 * Tests FormatString's layout through the shared fs instance: wrapping at a pixel width, #e line
 * breaks, colour runs, and Confirm1 sizing its frame from laid-out text. The text checks run once
 * the Device has started; the frame check waits until the game reaches GS_LOADING1.
 */
package melvitra.mgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import engine.graphics.M3DFast;
import host.Device;
import host.UpdateServer;
import melvitra.mgm.frame.Confirm1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatStringTest {
	static FormatString fs = FormatString.fs;

	static int width(String s, int size) {
		return M3DFast.xm3f.imf.GetTextWidth(s, size);
	}

	@Test
	public void layoutRules() throws Exception {
		UpdateServer server = new UpdateServer().start();
		Device d = new Device().start();
		wrapsAtTheWidthAndBreaksAtE();
		colourRunsAndUnknownMarkup();
		assertTrue(d.state(), d.until(XStat.GS_LOADING1, 1500)); // the data is loaded and the sign-in has begun
		confirmFrameFitsItsText(d);
		server.stop();
	}

	/** Confirm1 sizes its frame to its laid-out text: three lines of size 25 make it 50 px taller than one. */
	void confirmFrameFitsItsText(Device d) {
		Confirm1.start(Confirm1.CONFIRM_LEAVEGOV, "一");
		d.frames(2);
		// One line's frame height, the baseline for the three-line frame.
		int one = (Integer) Device.field(XStat.x_stat.oCurrentView, "iH");
		XStat.x_stat.PopStat(1);
		Confirm1.start(Confirm1.CONFIRM_LEAVEGOV, "一#e二#e三");
		d.frames(2);
		assertEquals(one + 50, Device.field(XStat.x_stat.oCurrentView, "iH"));
	}

	void wrapsAtTheWidthAndBreaksAtE() {
		int w3 = width("一二三", 20);
		assertTrue(w3 > 0);
		// Six characters at the width of three wrap into two lines of 20 px, so iH is 40.
		fs.Format("一二三四五六", w3, 20);
		assertEquals(2, fs.iLineCount);
		assertEquals(40, fs.iH);
		assertTrue(fs.iW <= w3 && fs.iW >= width("一二", 20));

		fs.Format("一#e二", 800, 20);
		assertEquals(2, fs.iLineCount);
		assertEquals(width("一", 20), fs.iW);
		// Two lines at the line height of 25 give 50.
		fs.FormatEx("一#e二", 800, 20, 2, 0xff000000, 25);
		assertEquals(50, fs.iH);
	}

	void colourRunsAndUnknownMarkup() {
		fs.Format("#cff0000红#o白#z", 800, 20);
		assertEquals(2, fs.iItemCount);
		assertEquals("红", fs.sItem[0]);
		assertEquals(0xffff0000, fs.iItemColor[0]);
		// The unknown #z markup stays in the text as written, in the default white.
		assertEquals("白#z", fs.sItem[1]);
		assertEquals(0xffffffff, fs.iItemColor[1]);
		// The second run starts where the first ends, at the width of 红.
		assertEquals(fs.iItemX[1], width("红", 20));
	}
}
