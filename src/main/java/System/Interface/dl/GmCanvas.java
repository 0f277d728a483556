/*
 * Runs the game on the GL render thread: each frame clears the buffers, resets the native 3D
 * buffer, runs one GmPlay tick, renders that buffer, and folds the frame's duration into a
 * four-frame average. onSurfaceCreated must run before any frame. It wires the shared M3DFast
 * instance to the image loader and package tools that MyView assigned, loads the "back" animation,
 * pushes state 100 and finally sets bInited, which the MyView watchdog thread waits for. Each
 * frame resets iTimeOut, which the watchdog counts up, so it can tell when rendering has stalled.
 */
package System.Interface.dl;

import android.opengl.GLSurfaceView;

import config.GmConfig;

import engine.DataFast;
import engine.PackageTools;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.graphics.XImgFast;
import engine.sound.WavFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fast.SystemOperate;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GmCanvas implements GLSurfaceView.Renderer {

    GmPlay gamePlay = new GmPlay();

    XImgFast imageLoader;
    PackageTools packageTools;
    DataFast dataFast;
    WavFast wavPlayer;
    M3DFast model3D;
    float ft;
    int iA1Anima, iAaaAnima;
    int ijuli = 500;
    float jdh = 0.7853981F;
    float jdz = 0.7853981F;
    int handleCounter = 0;
    double rotateAngle = 0.0;
    boolean bFirseDraw = false;
    boolean bIsRunning = false;
    public int iTimeOut = 0;
    public int iAddUp = 0;
    public int iAddCount = 0;
    /**
     * Static timestamp of the last finished frame, written at the end of every onDrawFrame.
     */
    static long iTime = System.currentTimeMillis();

    public boolean bInited = false;
    boolean dir = true;

    public void InitGmPlay() {
    }


    @Override
    public synchronized void onDrawFrame(GL10 gl) {

        // While true, the MyView watchdog does not run GmTimer itself; the watchdog also ticks
        // under this object's lock, so the game is not ticked from two threads at once.
        bIsRunning = true;
        XAnima.iLoadImageDelay = 0;
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glClearColor(0, 0, 0, 1);
        // The GL handle is reassigned every frame because the watchdog sets mgl to null whenever
        // it ticks the game without a context.
        model3D.mgl = gl;
        long iTimeFrame = System.currentTimeMillis();
        M3DFast.xm3f.jniResetBuffer();
        gamePlay.GmTimer();

        M3DFast.xm3f.jniRenderBuffer();

        // Example: frames of 10, 12, 14 and 16 ms add up to 52, so after the fourth frame iFPS
        // becomes 52 / 4 = 13, an average in milliseconds per frame, not frames per second.
        iAddUp += System.currentTimeMillis() - iTimeFrame;
        iAddCount++;
        if (iAddCount >= 4) {
            SystemOperate.iFPS = iAddUp / iAddCount;
            iAddUp = 0;
            iAddCount = 0;
        }

        iTime = System.currentTimeMillis();
        // Clearing the counter tells the watchdog the renderer is alive; it only takes over after
        // more than 10 of its polls pass with no frame.
        iTimeOut = 0;
        bIsRunning = false;
        imageLoader.RImage();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GmConfig.SYSW = width;
        GmConfig.SYSH = height;
        if(XStat.x_stat.bGameing())
            SystemOperate.SetScreenMode(SystemOperate.iScreenSet);
        else
            SystemOperate.SetScreenMode(5);

        // The viewport is set after SetScreenMode, so it uses the offsets and size as they stand
        // after the mode change.
        gl.glViewport(GmConfig.OFFX, GmConfig.OFFY, GmConfig.REALW, GmConfig.REALH);
        model3D.mgl = gl;
        model3D.LookAt(100, 100, 100, 0, 0, 0, 0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GmPlay.sop("GmCanvas onSurfaceCreated");

        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f); // black
        model3D = M3DFast.xm3f;
        model3D.mgl = gl;
        model3D.FirstInit(gl);
        model3D.imf = imageLoader;
        model3D.mpt = packageTools;


        gamePlay.xm3f = model3D;
        gamePlay.ximf = imageLoader;
        GmPlay.xani_back = new XAnima(model3D);
        // The animation is built on model3D only after that model has received gl and FirstInit.
        GmPlay.xani_back.LoadAnima("back", gamePlay.pls,false);
        XStat.x_stat.PushStat(100);

        // bInited is set last, so the watchdog cannot tick the game before everything above is
        // wired.
        bInited = true;
        model3D.LookAt(100, 100, 100, 0, 0, 0, 0);

    }

}
