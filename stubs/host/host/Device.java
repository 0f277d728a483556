package host;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import System.Interface.dl.MyView;
import System.Interface.dl.main;

import melvitra.mgm.XStat;

/**
 * Stand-in for the phone (a device, not rebuilt): it does the host's part and no more. It builds the real
 * main Activity through Robolectric, delivers the GL surface once (800x480) and a frame about every 50 ms
 * with a GL10 that does nothing, idles the main looper between frames, and passes touches, keys and typed
 * text (only while the Activity shows its input field, as on a phone) to the Activity's own handlers.
 * Sound files get media info, as a phone would read it from the file.
 * With the system property device.storage it keeps the phone's storage in that folder between runs.
 */
public class Device {
	public static final int W = 800, H = 480;
	public main activity;
	GLSurfaceView.Renderer renderer;
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> null);

	public Device start() {
		String keep = System.getProperty("device.storage");
		if (keep != null) keepStorage(new File(keep));
		// a long track: each time a looping track starts over, Robolectric's player schedules its next event twice,
		// so a short one doubles its events every loop until the main looper does nothing else
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		activity = Robolectric.buildActivity(main.class).setup().get();
		renderer = (GLSurfaceView.Renderer) field(MyView.myView, "canvas");
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, W, H);
		return this;
	}

	/**
	 * Keeps the phone's storage in a folder between runs, as a phone does: the SD card (sdcard/) is that
	 * folder itself, and the app's files (files/, record.dat) are copied in now and back by keep().
	 */
	static void keepStorage(File keep) {
		File sdcard = new File(keep, "sdcard").getAbsoluteFile();
		sdcard.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
		saved = new File(keep, "files");
		copy(saved, RuntimeEnvironment.getApplication().getFilesDir());
	}

	/** The folder the app's files are kept in (device.storage), or null. */
	static File saved;

	/**
	 * Copies the app's files back to the kept folder, as the start does after each line: at the program's end
	 * Robolectric deletes them in a shutdown hook of its own, which a hook of ours could not wait for.
	 */
	public void keep() {
		if (saved != null) copy(RuntimeEnvironment.getApplication().getFilesDir(), saved);
	}

	static void copy(File from, File to) {
		File[] list = from.listFiles();
		if (list == null) return;
		to.mkdirs();
		for (File f : list) {
			try {
				if (f.isFile()) Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/** Runs n frames, about 50 ms apart. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			renderer.onDrawFrame(gl);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Runs frames until the top state is stat, at most max frames; true when it got there. */
	public boolean until(int stat, int max) {
		for (int i = 0; i < max; i++) {
			if (XStat.x_stat.iXStat == stat) return true;
			frames(1);
		}
		return XStat.x_stat.iXStat == stat;
	}

	public void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		MyView.myView.onTouchEvent(e);
		e.recycle();
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	public void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/** Types into the shown input field, as the soft keyboard does; false, reaching nothing, when no field is shown. */
	public boolean text(String s) {
		if (activity.inputEditText.getVisibility() != View.VISIBLE) return false;
		activity.inputEditText.setText(s);
		frames(1);
		return true;
	}

	/** The keyboard's Done action; false, reaching nothing, when no field is shown. */
	public boolean done() {
		if (activity.inputEditText.getVisibility() != View.VISIBLE) return false;
		activity.inputEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		frames(1);
		return true;
	}

	/** The state stack from the base up, and the top screen's class. */
	public String state() {
		StringBuilder sb = new StringBuilder("stack:");
		int top = (Integer) field(XStat.x_stat, "iStatPoint");
		for (int i = top - 1; i >= 0; i--) sb.append(' ').append(XStat.x_stat.LastStatType(i));
		Object view = XStat.x_stat.oCurrentView;
		return sb.append("  top: ").append(view == null ? "-" : view.getClass().getSimpleName()).toString();
	}

	/** A field of the game's own, as the device's tests and state print read it. */
	public static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
