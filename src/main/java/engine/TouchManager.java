/*
 * Tracks up to 16 touch points and queues their state changes for a game loop to consume.
 * touch_down, touch_up and touch_move map raw coordinates to screen space through calcxy, update
 * the finger's slot in the shared static ths table, and push a snapshot of that slot into a
 * 32-entry ring queue. The consumer calls poptouch until it returns false, reading each event from
 * procing and the current finger from iFingerId. clear resets every slot and empties the queue.
 */
package engine;

import config.GmConfig;
import config.XDefine;

import melvitra.mgm.GmPlay;

/**
 *
 * 手机用触摸管理器
 *
 * 触摸状态:
 * TOUCH_NONE TOUCH_DOWN TOUCH_MOVE  TOUCH_UP
 */
public class TouchManager
{



    //------------------------------------
    //常量标记
    public static final int TOUCH_NONE = 0;
    public static final int TOUCH_DOWN = 1;
    public static final int TOUCH_MOVE = 2;
    public static final int TOUCH_UP = 3;
    /**
     * When true, calcxy swaps the axes and ignores the OFFX/OFFY offsets.
     */
    public boolean ISHENGPING = false;

    static int MAXTOUCH = 16;                      //机子所支持的最大触摸个数
    static _TOUCHMANAGE[] ths = new _TOUCHMANAGE[MAXTOUCH]; //触摸点列表
    public static TouchManager tm = new TouchManager();
    public int iLastDownX;
    public int iLastDownY;

    //------------------------------------
    public TouchManager()
    {
        int i;
        for( i = 0; i < MAXTOUCH; i++ )
        {
            ths[i] = new _TOUCHMANAGE();
            ths[i].iTouchStat = TOUCH_NONE;
        }
        // procstack and MAXTOUCHPROC are field initializers, so they already hold a 32-element
        // array before this loop fills it.
        for( i = 0; i < MAXTOUCHPROC; i++ )
        {
            this.procstack[i] = new _TOUCHMANAGE();
        }
        iTouchCount = 0;
        iProcPoint = 0;
        iProcEnd = 0; //初始化 没有任何touch事件
        TouchManager.iFingerId = -1;
    }

    public void clear()
    {
        for( int i = 0; i < TouchManager.MAXTOUCH; i++ )
        {
            ths[i].iTouchStat = TouchManager.TOUCH_NONE;
        }
        iTouchCount = 0;
        iProcPoint = 0;
        iProcEnd = 0; //没有任何touch事件
        TouchManager.iFingerId = -1;
    }
    int MAXTOUCHPROC = 32;
    _TOUCHMANAGE[] procstack = new _TOUCHMANAGE[MAXTOUCHPROC]; //_TOUCHMANAGE可以重复
    public _TOUCHMANAGE procing = new _TOUCHMANAGE();
    byte iTouchCount; //总过触摸点个数
    int iProcPoint; //处理指针
    int iProcEnd; //最后一个可处理的对象
    public static int iFingerId = -1;   //当前处理的触摸编号

    //------------------------------------
    //返回false 处理队列已满
    public boolean pushtouch( int tid )
    {
        // iProcEnd and iProcPoint only grow, so their difference is the number of unread events;
        // with iProcPoint 5 and iProcEnd 37 the queue holds 32 and the push is refused.
        if( iProcEnd < iProcPoint + MAXTOUCHPROC )
        {
            // Copying takes a snapshot, so later changes to the slot do not alter events already
            // queued.
            this.procstack[iProcEnd % MAXTOUCHPROC].copyfrom( TouchManager.ths[tid] );
            iProcEnd++; //加入一个处理对象
            return true;
        }
        else
        {
            GmPlay.sop( "Not Enuphy touch" );
            return false;
        }
    }
    //------------------------------------

    //返回false 没有可以处理的对象
    public boolean poptouch()
    {
        if( iProcPoint < iProcEnd )
        {
            procing.copyfrom( procstack[iProcPoint % MAXTOUCHPROC] );
            // Records which finger the popped event belongs to, for callers that lock onto one
            // finger.
            TouchManager.iFingerId = procing.iTid; //当前处理的触摸编号
            iProcPoint++;
            return true;
        }
        else
        {
            return false;
        }
    }
    //------------------------------------

    public static int FingerLocker( int finid )
    {
        // Returns -1 if no finger is locked or that finger's slot has gone back to TOUCH_NONE;
        // otherwise it keeps the same id.
        if( finid == -1 )
        {
            finid = -1;
        }
        else if( TouchManager.ths[finid].iTouchStat == 0 )
        {
            finid = -1;
        }
        return finid;
    }
//------------------------------------

    public int touch_count()
    {
        return iTouchCount;
    }
    //------------------------------------
    public int cx;
    public int cy;

    public void calcxy( int x, int y )
    {
        if( ISHENGPING )
        {
            // Rotated mapping: raw x scales into screen y and raw y into screen x.
            cy = (short)( GmConfig.SCRH * x / GmConfig.REALW );
            cx = (short)( GmConfig.SCRW * y / GmConfig.REALH );
        }
        else
        {
            // Multiplying before dividing keeps precision; for example, with OFFX 0, SCRW 800 and
            // REALW 1600, x 400 gives cx 200.
            cx = (short)( ( x - GmConfig.OFFX ) * GmConfig.SCRW / GmConfig.REALW );
            cy = (short)( ( y - GmConfig.OFFY ) * GmConfig.SCRH / GmConfig.REALH );
        }
    }

    public void touch_down( int tid, int x, int y )
    {
        // A second down for a finger that is already pressed is ignored.
        if( ths[tid].iTouchStat == TOUCH_NONE )
        {
            calcxy( x, y );
            iLastDownX = cx;
            iLastDownY = cy;
            ths[tid].iTouchStat = TOUCH_DOWN;
            ths[tid].iTid = tid;
            ths[tid].iX = cx;
            ths[tid].iY = cy;
            ths[tid].iPX = cx;
            ths[tid].iPY = cy;
            ths[tid].iSourceX = x;
            ths[tid].iSourceY = y;
            // A full queue drops the event, but the slot still stays pressed.
            pushtouch( tid );
            iTouchCount++;
        }
    }

    public void touch_up( int tid, int x, int y )
    {
        if( ths[tid].iTouchStat != TOUCH_NONE )
        {
            calcxy( x, y );
            ths[tid].iTouchStat = TOUCH_UP;
            ths[tid].iX = cx;
            ths[tid].iY = cy;
            ths[tid].iSourceX = x;
            ths[tid].iSourceY = y;
            pushtouch( tid );
            // The queued copy keeps TOUCH_UP, but the slot itself goes straight back to
            // TOUCH_NONE, so FingerLocker releases this finger.
            ths[tid].iTouchStat = TOUCH_NONE;
            iTouchCount--;
        }
    }

    //移动事件分配给距离最近的已按下触摸点, 位置未变则忽略
    public void touch_move( int x, int y )
    {
        int leng;
        int mins = 99999;
        int move_id = -1;
        calcxy( x, y );
        for( int tid = 0; tid < MAXTOUCH; tid++ )
        {
            if( ths[tid].iTouchStat != TOUCH_NONE )
            {
                leng = XDefine.llength( cx, cy, ths[tid].iX, ths[tid].iY );
                // If any pressed point sits exactly at the new position, the whole move is
                // dropped.
                if( leng == 0 )
                {
                    return;
                }
                if( move_id == -1 )
                {
                    move_id = tid;
                    mins = leng;
                }
                else if( leng < mins )
                {
                    mins = leng;
                    move_id = tid;
                }
            }
        }
        if( move_id != -1 )
        {
            ths[move_id].iTouchStat = TOUCH_MOVE;
            // Keeps the previous position so consumers can work out how far the finger moved.
            ths[move_id].iPX = ths[move_id].iX;
            ths[move_id].iPY = ths[move_id].iY;
            ths[move_id].iX = cx;
            ths[move_id].iY = cy;
            ths[move_id].iSourceX = x;
            ths[move_id].iSourceY = y;
            pushtouch( move_id );
        }
    }
}
