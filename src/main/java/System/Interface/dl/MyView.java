/*
 * Hosts GmCanvas as an on-demand GL renderer and passes single-pointer touches to TouchManager.
 * The constructor builds the image loader, package tools and data store, hands them to the canvas
 * before setRenderer, and then starts a background thread. Once canvas.bInited is set, that thread
 * wakes about every 50 ms. Each time it raises iTimeOut and requests a frame while bRunning is
 * set. If more than 10 polls pass without a finished frame, it ticks the game itself with GL
 * detached. The loop ends after bDestory is set.
 */
package System.Interface.dl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import engine.DataFast;
import engine.PackageTools;
import engine.TouchManager;
import engine.graphics.XImgFast;
import engine.sound.WavFast;

import melvitra.mgm.GmPlay;

public class MyView  extends GLSurfaceView{

    /**
     * Static handle, set by the constructor to the most recently created view.
     */
    public static MyView myView;
    XImgFast imageLoader;
    DataFast dataFast;
    PackageTools packageTools;
    WavFast wavPlayer;
    GmCanvas canvas;
    boolean bDestory = false;
    boolean bRunning = true;
    public MyView(Context context) {
        super(context);
        myView = this;
        canvas = new GmCanvas();
        imageLoader = new XImgFast(context);
        packageTools = new PackageTools(0);
        dataFast = new DataFast(context,packageTools);
        // These must be assigned before setRenderer, because onSurfaceCreated hands imageLoader
        // and packageTools to the 3D model.
        canvas.imageLoader = imageLoader;
        canvas.packageTools = packageTools;
        canvas.dataFast = dataFast;

        setRenderer(canvas);
        // With RENDERMODE_WHEN_DIRTY, frames are drawn only on request, so the thread below sets
        // the pace at roughly one request per 50 ms.
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);

        new Thread(){
                   @Override
                   public void run(){

                       while(true){
                           try {
                               // canvas.model3D stays null until onSurfaceCreated, so nothing
                               // below may run before bInited.
                               while(!canvas.bInited){
                                   Thread.sleep(50);
                               }
                               // Counts polls since the last frame, and onDrawFrame sets it back
                               // to 0. At 50 ms per poll, more than 10 polls means over half a
                               // second with no frame.
                               canvas.iTimeOut++;

                               // the renderer has stalled: run the game logic without GL. Under
                               // the canvas lock, which onDrawFrame holds too, so a frame cannot
                               // start in the middle of this tick.
                               synchronized (canvas) {
                                   if(canvas.iTimeOut > 10 && !canvas.bIsRunning)
                                   {
                                       // Clearing mgl and bCanLoad marks that no GL context is
                                       // current on this thread. bCanLoad is restored right after
                                       // the tick, and mgl is restored by the next onDrawFrame.
                                       canvas.model3D.mgl = null;
                                       XImgFast.bCanLoad = false;
                                       canvas.gamePlay.GmTimer();
                                       XImgFast.bCanLoad = true;
                                   }
                               }

                               if(bRunning){
                                   requestRender();
                               }

                               // An interrupted sleep is only logged and the loop continues.
                               // bDestory is checked after the sleep, so one more pass can run
                               // after it is set.
                               Thread.sleep(50);
                               if(bDestory)break;
                           } catch (InterruptedException e) {
                               e.printStackTrace();
                           }
                       }

                   }
               }.start();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked here, so only single-pointer down, up and move reach
        // TouchManager, all as pointer 0. Other actions are ignored but still consumed, since the
        // method returns true.
        int act = event.getAction();

        // 获取触屏位置的坐标值即绝对坐标值
        int x = (int) event.getX();
        int y = (int) event.getY();


        switch (act) {
            case MotionEvent.ACTION_DOWN:
                TouchManager.tm.touch_down(0, x, y);
                break;

            case MotionEvent.ACTION_UP:
                TouchManager.tm.touch_up(0, x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                TouchManager.tm.touch_move(x,y);
                break;

        }
        return true;
    }
    /**
     * Multi-pointer variant: down and pointer-down, and up and pointer-up, are passed with the
     * pointer's id, while a move reports every pointer's position without an id.
     */
    public boolean onTouchEvent1(MotionEvent event) {

				/*判读触屏事件*/
        int act = event.getActionMasked();
        int idx = event.getActionIndex();
        int pid = event.getPointerId(idx);

        GmPlay.sop("zzzzzzzzzzzzzzzzzzz");
        // 获取触屏位置的坐标值即绝对坐标值
        int x = (int) event.getX(idx);
        int y = (int) event.getY(idx);


        switch (act) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                TouchManager.tm.touch_down(pid, x, y);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                TouchManager.tm.touch_up(pid, x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    x = (int)event.getX(i);
                    y = (int)event.getY(i);
                    TouchManager.tm.touch_move(x, y);
                }

                break;

        }
        return true;
    }




}
