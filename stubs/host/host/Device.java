package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import System.Interface.dl.MyView;
import System.Interface.dl.main;
import android.opengl.GLSurfaceView;

import melvitra.mgm.XStat;

/**
 * Stand-in for the phone (a device, not rebuilt): it does the host's part and no more. It builds the real
 * main Activity through Robolectric, delivers the GL surface once (800x480) and a frame about every 50 ms
 * with a GL10 that does nothing, idles the main looper between frames, and passes touches, keys and typed
 * text to the Activity's own handlers. Sound files get media info, as a phone would read it from the file.
 */
public class Device {
	public static final int W = 800, H = 480;
	public main activity;
	GLSurfaceView.Renderer renderer;
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> null);

	public Device start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(main.class).setup().get();
		renderer = (GLSurfaceView.Renderer) field(MyView.myView, "canvas");
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, W, H);
		return this;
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

	/** Types into the shown input field, as the soft keyboard does. */
	public void text(String s) {
		activity.inputEditText.setText(s);
		frames(1);
	}

	/** The keyboard's Done action. */
	public void done() {
		activity.inputEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		frames(1);
	}

	/** The state stack from the base up, and the top screen's class. */
	public String state() {
		StringBuilder sb = new StringBuilder("stack:");
		int top = (Integer) field(XStat.x_stat, "iStatPoint");
		for (int i = top - 1; i >= 0; i--) sb.append(' ').append(XStat.x_stat.LastStatType(i));
		Object view = XStat.x_stat.oCurrentView;
		return sb.append("  top: ").append(view == null ? "-" : view.getClass().getSimpleName()).toString();
	}

	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
