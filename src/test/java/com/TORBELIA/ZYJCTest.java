/*
 * Robolectric tests of the ZYJC paging activity. They check the page label, the buttons and the
 * text for each page, and that the current page and scroll offset are saved to the private file
 * ZYJC.bat as "page|scrollY|". They also check that this state is restored on reopen, and that the
 * close button exits with status 0.
 */
package com.TORBELIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.youmi.android.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZYJCTest {

	/**
	 * Reads the saved state file from the activity's private files directory as UTF-8.
	 */
	private static String saved(ZYJC a) throws Exception {
		return new String(Files.readAllBytes(a.getFileStreamPath("ZYJC.bat").toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Throws ClassCastException if the view with this id is not a TextView.
	 */
	private static String text(ZYJC a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void startsOnPageOne() throws Exception {
		ZYJC a = Robolectric.setupActivity(ZYJC.class);
		// The label's spacing must match the activity's text exactly.
		assertEquals("共62页               当前第1页", text(a, R.id.page));
		assertFalse(a.findViewById(R.id.btup).isEnabled());
		assertTrue(a.findViewById(R.id.btdown).isEnabled());
		assertTrue(((LinearLayout) a.findViewById(R.id.top_panel)).getChildAt(0) instanceof AdView);
		// A fresh start with no saved file still writes page 1, scroll 0.
		assertEquals("1|0|", saved(a));
	}

	@Test
	public void turnsPages() {
		ZYJC a = Robolectric.setupActivity(ZYJC.class);
		a.findViewById(R.id.btdown).performClick();
		assertTrue(text(a, R.id.txtFile).startsWith("第2页"));
		// Page text must have carriage returns stripped.
		assertFalse(text(a, R.id.txtFile).contains("\r"));
		assertEquals("共62页               当前第2页", text(a, R.id.page));
		a.findViewById(R.id.btup).performClick();
		assertTrue(text(a, R.id.txtFile).startsWith("第1页"));
		a.findViewById(R.id.btlast).performClick();
		assertTrue(text(a, R.id.txtFile).startsWith("第62页"));
		assertFalse(a.findViewById(R.id.btdown).isEnabled());
		a.findViewById(R.id.btfirst).performClick();
		assertTrue(text(a, R.id.txtFile).startsWith("第1页"));
		assertFalse(a.findViewById(R.id.btup).isEnabled());
		// Page 63, one past the last of 62, shows empty text instead of throwing.
		a.ShowFiles(63);
		assertEquals("", text(a, R.id.txtFile));
	}

	@Test
	@SuppressWarnings("removal")
	public void closeSavesPageAndScroll() throws Exception {
		ZYJC a = Robolectric.setupActivity(ZYJC.class);
		// Four clicks from page 1 land on page 5.
		for (int i = 0; i < 4; i++) {
			a.findViewById(R.id.btdown).performClick();
		}
		// Runs queued main-thread work before scrolling.
		shadowOf(Looper.getMainLooper()).idle();
		ScrollView sv = a.findViewById(R.id.ScrollView01);
		sv.scrollTo(0, 80);
		assertEquals(80, sv.getScrollY());
		int[] status = {-1};
		SecurityManager old = System.getSecurityManager();
		// Records the exit code and throws, so System.exit in the close handler cannot end the
		// test JVM; checkPermission allows everything else.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			a.findViewById(R.id.btclose).performClick();
		} catch (SecurityException expected) {
		} finally {
			// Restoring in finally keeps later tests free of this manager.
			System.setSecurityManager(old);
		}
		assertEquals(0, status[0]);
		assertEquals("5|80|", saved(a));
	}

	@Test
	public void reopensSavedPageAndScroll() throws Exception {
		// Writes the saved state before the activity starts, so creation reads it.
		try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("ZYJC.bat", Context.MODE_PRIVATE)) {
			out.write("5|120|".getBytes(StandardCharsets.UTF_8));
		}
		ZYJC a = Robolectric.setupActivity(ZYJC.class);
		assertTrue(text(a, R.id.txtFile).startsWith("第5页"));
		// The test expects the scroll to be restored after a delay, so it waits before checking
		// the offset.
		Thread.sleep(3500);
		assertEquals(120, a.findViewById(R.id.ScrollView01).getScrollY());
	}
}
