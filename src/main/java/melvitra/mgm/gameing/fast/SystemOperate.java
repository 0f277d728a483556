/*
 * Builds and runs the system-settings panel: the constructor creates the check buttons and
 * sliders, Draw lays them out in an 800x480 frame centred in GmConfig.SCRW/SCRH, and ProcTouch
 * writes touches back into the public static settings fields. Draw does not keep its own selection
 * state; each frame it re-marks the controls from those static fields by forcing bMouseDown and
 * bMouseIn before drawing. SetScreenMode turns a screen mode into GmConfig's logical size, real
 * size and offsets, copies the logical size to M3DFast, and then calls M3DFast.xm3f.SetScreenMode.
 * The stretch slider calls SetScreenMode(0) while it is dragged, so the display changes at once.
 */
package melvitra.mgm.gameing.fast;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XAdjust;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

// 系统设置界面
public class SystemOperate extends BaseClass
{
    /**
     * SetScreenMode stores only modes below 4 here; Draw highlights one of the four size buttons
     * from it, and any other value highlights none.
     */
    public static int iScreenSet = 0; // 分辨率: 0~拉伸 1~高清 2~居中 3~两倍

    /**
     * Used only by mode 0 to move between 800x480 and the full system size; the divisor 400 in
     * SetScreenMode matches the 400 given to adj_ls.SetPos.
     */
    public static int   iScreenLS = 0;     // 拉伸调整
    /**
     * Copied from adj_pb.iPos whenever that slider handles a touch.
     */
    public static int   iPictureBuffer = 25;    // 图片缓存数目
    /**
     * Copied from adj_nrc.iPos whenever that slider handles a touch.
     */
    public static int   iNearRoleCount = 25;    // 显示的周围玩家个数
    /**
     * The three show flags are drawn inverted: a btn_pb box is marked when its flag is false, and
     * each press flips the flag.
     */
    public static boolean bShowRole = true;   // 显示周围玩家
    public static boolean bShowName = true;   // 显示周围玩家名字
    public static boolean bShowSell = true;   // 显示周围玩家摊位
    /**
     * Used directly as an index into btn_pq in Draw, so it must stay within 0..2.
     */
    public static int   iPictureQuality = 0; // 画面质量: 0~高 1~中 2~低
    /**
     * Used directly as an index into btn_rt in Draw; ProcTouch can only set 0 or 1.
     */
    public static int   iRenderType = 1;     // 渲染模式

    public static int bAllowTrade;      // 允许交易
    public static int bAllowTeam;       // 允许组队

    /**
     * Only shown as the "帧速:" label in Draw; nothing in this class assigns it.
     */
    public static int iFPS; // 帧速
        
    /**
     * iMusic, iSound and iWheel are flipped by 1-x, so they stay 0 or 1 if they start that way;
     * Draw marks the box for any nonzero value.
     */
    public static int   iMusic = 0;          // 背景音乐
    public static int   iSound = 0;          // 游戏音效
    public static int   iWheel = 1;          // 摇杆
    
    /**
     * Panel rectangle shared as statics: the constructor and Draw set it to 800x480 centred, and
     * SetScreenMode sets it to 580x400.
     */
    static int iX, iY, iW, iH;

    XAnima pani;
    M3DFast pm3f;

    XButton btn_close;
    XButton btn_scrfull;
    XButton btn_scrnice;
    XButton btn_scrmiddle;
    XButton btn_double;
    
    XButton[] btn_pb; // 画面显示
    XButton[] btn_pq; // 画面质量
    XButton[] btn_rt; // 渲染模式

    XAdjust adj_pb;
    XAdjust adj_nrc;
    XAdjust adj_ls;
    
    XButton btn_music;
    XButton btn_sound;
    XButton btn_wheel;
    XButton btn_exthelp;

    public SystemOperate(XAnima ani)
    {
        pani = ani;
        pm3f = ani.pm3f;
        
        iW = 800;
        iH = 480;
        // Centring uses integer division, so an odd leftover width rounds the panel one pixel to
        // the left.
        iX = (GmConfig.SCRW-iW)/2;
        iY = (GmConfig.SCRH-iH)/2;

        btn_close = new XButton(GmPlay.xani_ui3);
        btn_close.InitButton("统一关闭按钮");

        btn_scrfull = new XButton(GmPlay.xani_ui3); // 拉伸
        btn_scrfull.InitButton("圆形选中");
        btn_scrfull.bCheckByRect = true;
        btn_scrnice = new XButton(GmPlay.xani_ui3); // 高清
        btn_scrnice.InitButton("圆形选中");
        btn_scrnice.bCheckByRect = true;
        btn_scrmiddle = new XButton(GmPlay.xani_ui3); // 居中
        btn_scrmiddle.InitButton("圆形选中");
        btn_scrmiddle.bCheckByRect = true;
        btn_double = new XButton(GmPlay.xani_ui3); // 两倍
        btn_double.InitButton("圆形选中");
        btn_double.bCheckByRect = true;
        
        // 画面显示
        btn_pb = new XButton[3];
        // 画面质量
        btn_pq = new XButton[3];
        // 渲染模式
        btn_rt = new XButton[3];
        for(int i=0;i<3;i++)
        {
            btn_pb[i] = new XButton(GmPlay.xani_ui3);
            btn_pb[i].InitButton("方形选中");
            btn_pb[i].bCheckByRect = true;
            btn_pq[i] = new XButton(GmPlay.xani_ui3);
            btn_pq[i].InitButton("圆形选中");
            btn_pq[i].bCheckByRect = true;
            
            // 渲染模式
            btn_rt[i] = new XButton(GmPlay.xani_ui3);
            btn_rt[i].bCheckByRect = true;
        }
        // 渲染模式
        btn_rt[0].InitButton("圆形选中");
        btn_rt[1].InitButton("圆形选中");

        adj_pb = new XAdjust(GmPlay.xani_ui3);
        adj_pb.InitAdjust("左右调节");
        // Seeded with the stored iPictureBuffer so the slider opens at the current value.
        adj_pb.SetPos(0, 50, iPictureBuffer);
        adj_nrc = new XAdjust(GmPlay.xani_ui3);
        adj_nrc.InitAdjust("左右调节");
        adj_nrc.SetPos(10, 50, iNearRoleCount);
        adj_ls = new XAdjust(GmPlay.xani_ui3);
        adj_ls.InitAdjust("左右调节");
        // Seeded with iScreenLS; its range end of 400 matches the divisor in SetScreenMode mode 0.
        adj_ls.SetPos(0, 400, iScreenLS);

        btn_music = new XButton(GmPlay.xani_ui3);
        btn_music.InitButton("方形选中");
        btn_music.bCheckByRect = true;
        btn_sound = new XButton(GmPlay.xani_ui3);
        btn_sound.InitButton("方形选中");
        btn_sound.bCheckByRect = true;
        btn_wheel = new XButton(GmPlay.xani_ui3);
        btn_wheel.InitButton("方形选中");
        btn_wheel.bCheckByRect = true;
        btn_exthelp = new XButton(GmPlay.xani_ui3);
        btn_exthelp.InitButton("方形选中");
        btn_exthelp.bCheckByRect = true;
    }

    @Override
    public void Draw()
    {
        // Recomputed every frame because SetScreenMode changes SCRW/SCRH and overwrites iW/iH with
        // 580x400.
        iW = 800;
        iH = 480;
        iX = (GmConfig.SCRW-iW)/2;
        iY = (GmConfig.SCRH-iH)/2;

        DrawMode.ui3_BaseFrame4(iX, iY, "系", "统", "设", "置");
        // The close button sits at the frame's top-right corner, 748 pixels in.
        btn_close.Move(iX+748, iY, 60, 60);
        btn_close.Draw();
        
        // 包括 音乐、音效、方向盘、新手引导 等设置
        btn_music.Move(iX+80, iY+46, 130, 40);
        // Setting bMouseDown and bMouseIn before Draw makes the button render as pressed, which is
        // how an "on" setting is shown.
        if(iMusic!=0){ btn_music.bMouseDown=true;btn_music.bMouseIn=true; }
        btn_music.Draw();
        btn_sound.Move(iX+80+150, iY+46, 130, 40);
        if(iSound!=0){ btn_sound.bMouseDown=true;btn_sound.bMouseIn=true; }
        btn_sound.Draw();
        btn_wheel.Move(iX+80+300, iY+46, 130, 40);
        if(iWheel!=0){ btn_wheel.bMouseDown=true;btn_wheel.bMouseIn=true; }
        btn_wheel.Draw();
        btn_exthelp.Move(iX+80+450, iY+46, 130, 40);
        // New-player guidance counts as on only when XRecordFast.iExtHelp is 3.
        if(XRecordFast.iExtHelp==3){ btn_exthelp.bMouseDown=true;btn_exthelp.bMouseIn=true; }
        btn_exthelp.Draw();
        
        M3DFast.xm3f.DrawTextEx(iX+80+40, iY+46+4, "音乐", -1, 
                  30, 101, 1, 1, 0, 0, 0);
        M3DFast.xm3f.DrawTextEx(iX+80+150+40, iY+46+4, "音效", -1, 
                  30, 101, 1, 1, 0, 0, 0);
        M3DFast.xm3f.DrawTextEx(iX+80+300+40, iY+46+4, "方向盘", -1, 
                  30, 101, 1, 1, 0, 0, 0);
        M3DFast.xm3f.DrawTextEx(iX+80+450+40, iY+46+4, "新手引导", -1, 
                  30, 101, 1, 1, 0, 0, 0);
        
        // Running y offset for each settings row; each later row adds 50.
        int offy = 100;
        // 画面尺寸
        M3DFast.xm3f.DrawTextEx(iX+80, iY+offy, "画面尺寸", -1, 
                  30, 101, 1, 1, 0, 0, 0);
        btn_scrfull.Move(iX+224, iY+offy, 70, 40);
        M3DFast.xm3f.DrawTextEx(iX+224+35, iY+offy+2, "拉伸", -1, 
                  30, 101, 1, 1, 0, 0, 0);
        btn_scrnice.Move(iX+224+140, iY+offy, 70, 40);
        M3DFast.xm3f.DrawTextEx(iX+224+140+35, iY+offy+2, "高清", -1, 
                  30, 101, 1, 1, 0, 0, 0);
        btn_scrmiddle.Move(iX+224+280, iY+offy, 70, 40);
        M3DFast.xm3f.DrawTextEx(iX+224+280+35, iY+offy+2, "居中", -1, 
                  30, 101, 1, 1, 0, 0, 0);
        btn_double.Move(iX+224+420, iY+offy, 70, 40);
        M3DFast.xm3f.DrawTextEx(iX+224+420+35, iY+offy+2, "两倍", -1, 
                  30, 101, 1, 1, 0, 0, 0);

        // Acts as a radio group: only the button for the current mode is forced into the pressed
        // look.
        switch(iScreenSet)
        {
        case 0: btn_scrfull.bMouseDown=true;btn_scrfull.bMouseIn=true; break;
        case 1: btn_scrnice.bMouseDown=true;btn_scrnice.bMouseIn=true; break;
        case 2: btn_scrmiddle.bMouseDown=true;btn_scrmiddle.bMouseIn=true; break;
        case 3: btn_double.bMouseDown=true;btn_double.bMouseIn=true; break;
        }
        btn_scrfull.Draw();
        btn_scrnice.Draw();
        btn_scrmiddle.Draw();
        btn_double.Draw();

        // The stretch slider row exists only in mode 0. Its extra 50 pushes every later row down,
        // and its fixed iY+150 equals offy after the increment (100+50).
        if(iScreenSet==0)
        {
            offy += 50;
            M3DFast.xm3f.DrawText_2(iX+80+40, iY+150, "拉伸调整", 0xffffff00, 
                    30, 101, 1, 1, 0, 0, 0, 1, 0xff000000);
            adj_ls.Move(iX+270, iY+150, 450, 30);
            adj_ls.Draw();
        }
        
        offy += 50;
        // 画面质量
        M3DFast.xm3f.DrawTextEx(iX+80, iY+offy, "画面质量", -1, 
                30, 101, 1, 1, 0, 0, 0);
        // 标记当前画面质量
        btn_pq[iPictureQuality].bMouseDown = true;
        btn_pq[iPictureQuality].bMouseIn = true;
        int i;
        for(i=0;i<3;i++)
        {
            btn_pq[i].Move(iX+224+i*140, iY+offy, 70, 40);
            btn_pq[i].Draw();
        }
        M3DFast.xm3f.DrawTextEx(iX+224+0+35, iY+offy+2, "高", -1, 
                30, 101, 1, 1, 0, 0, 0);
        M3DFast.xm3f.DrawTextEx(iX+224+140+35, iY+offy+2, "中", -1, 
                30, 101, 1, 1, 0, 0, 0);
        M3DFast.xm3f.DrawTextEx(iX+224+280+35, iY+offy+2, "低", -1, 
                30, 101, 1, 1, 0, 0, 0);

        offy += 50;
        // 渲染模式
        M3DFast.xm3f.DrawTextEx(iX+80, iY+offy, "渲染模式", -1, 
                30, 101, 1, 1, 0, 0, 0);
        // Same marking for render mode; only buttons 0 and 1 are positioned and drawn.
        btn_rt[iRenderType].bMouseDown = true;
        btn_rt[iRenderType].bMouseIn = true;
        btn_rt[0].Move(iX+224, iY+offy, 100, 40);
        M3DFast.xm3f.DrawTextEx(iX+224+0+35, iY+offy+2, "模式一", -1, 
                30, 101, 1, 1, 0, 0, 0);
        btn_rt[0].Draw();
        btn_rt[1].Move(iX+224+140, iY+offy, 100, 40);
        M3DFast.xm3f.DrawTextEx(iX+224+140+35, iY+offy+2, "模式二", -1, 
                30, 101, 1, 1, 0, 0, 0);
        btn_rt[1].Draw();
        
        M3DFast.xm3f.DrawTextEx(iX+224+280+15, iY+offy, "帧速:"+iFPS, -1, 
                30, 101, 1, 1, 0, 0, 0);

        offy += 50;
        // 图片缓存
        M3DFast.xm3f.DrawTextEx(iX+80, iY+offy, "画面缓存", -1, 
                30, 101, 1, 1, 0, 0, 0);
        // Shows the slider's live iPos rather than iPictureBuffer, so the number follows the thumb
        // while dragging.
        DrawMode.ui3_Text2(iX+224+50, iY+offy-4, 0, 70, "", ""+adj_pb.iPos);
        adj_pb.Move(iX+224+100+50, iY+offy, 350, 30);
        adj_pb.Draw();
        
        offy += 50;
        // 周围玩家数量
        M3DFast.xm3f.DrawTextEx(iX+80, iY+offy, "周围玩家数量", -1, 
                30, 101, 1, 1, 0, 0, 0);
        DrawMode.ui3_Text2(iX+224+50, iY+offy-4, 0, 70, "", ""+adj_nrc.iPos);
        adj_nrc.Move(iX+224+100+50, iY+offy, 350, 30);
        adj_nrc.Draw();
        
        offy += 50;
        // 通过设置 选中状态 触发逻辑设置
        if(!bShowRole) { btn_pb[0].bMouseDown=true;btn_pb[0].bMouseIn=true; }
        if(!bShowName) { btn_pb[1].bMouseDown=true;btn_pb[1].bMouseIn=true; }
        if(!bShowSell) { btn_pb[2].bMouseDown=true;btn_pb[2].bMouseIn=true; }

        // 功能项目
        for(i=0;i<3;i++)
        {
            // The three toggles are spaced 200 pixels apart, each box 130 wide.
            btn_pb[i].Move(iX+80+i*200, iY+offy, 130, 40);
            btn_pb[i].Draw();
        }
        M3DFast.xm3f.DrawTextEx(iX+80+40, iY+offy+4, "显示人物", -1, 
                30, 101, 1, 1, 0, 0, 0);
        M3DFast.xm3f.DrawTextEx(iX+80+200+40, iY+offy+4, "显示名字", -1, 
                30, 101, 1, 1, 0, 0, 0);
        M3DFast.xm3f.DrawTextEx(iX+80+400+40, iY+offy+4, "显示摊位", -1, 
                30, 101, 1, 1, 0, 0, 0);
    }
    
    /**
     * Sliders get the touch first, in the order picture buffer, nearby players, stretch. The first
     * one that handles it ends the chain and returns true. Otherwise every button is offered the
     * same touch. Only the close button returns true; all other button paths return false.
     */
    @Override
    public boolean ProcTouch(int msg, int x, int y)
    {
        if(adj_pb.ProcTouch(msg, x, y))
        {
            iPictureBuffer = adj_pb.iPos;
        }
        else if(adj_nrc.ProcTouch(msg, x, y))
        {
            iNearRoleCount = adj_nrc.iPos;
        }
        else if(iScreenSet==0 && adj_ls.ProcTouch(msg, x, y))
        {
            iScreenLS = adj_ls.iPos;
            // Applies the new stretch at once, so SCRW/SCRH change while dragging; for example,
            // iScreenLS 200 on a 1600-wide system gives SCRW 1200.
            SetScreenMode(0); // 重新设置
        }
        else
        {
            if(btn_close.ProcTouch(msg, x, y))
            {
                // PopStat(1) leaves this screen when the close button reports a check; true is
                // returned even if it does not.
                if(btn_close.bCheck()){ XStat.x_stat.PopStat(1); }

                return true;
            }
            // 画面尺寸
            if(btn_scrfull.ProcTouch(msg, x, y))
            {
                if(btn_scrfull.bCheck()){ SetScreenMode(0); }
            }
            if(btn_scrnice.ProcTouch(msg, x, y))
            {
                if(btn_scrnice.bCheck()){ SetScreenMode(1); }
            }
            if(btn_scrmiddle.ProcTouch(msg, x, y))
            {
                if(btn_scrmiddle.bCheck()){ SetScreenMode(2); }
            }
            if(btn_double.ProcTouch(msg, x, y))
            {
                if(btn_double.bCheck())
                {
                    // Double mode sets SCRW to SYSW/2, so a width under 1600 would give a logical
                    // width under 800; a message is shown instead.
                    if(GmConfig.SYSW<1600)
                    {
                        EasyMessage.easymsg.AddMessage("手机分辨率不足以开启双倍模式");
                    }
                    else { SetScreenMode(3); }
                }
            }
            // 渲染模式
            for(int i=0;i<2;i++)
            {
                if(btn_rt[i].ProcTouch(msg, x, y))
                {
                    if(btn_rt[i].bCheck()){ iRenderType = i; }
                }
            }
            // One loop handles both the three show toggles and the three quality buttons, since
            // both groups have three entries.
            for(int i=0;i<3;i++)
            {
                if(btn_pb[i].ProcTouch(msg, x, y))
                {
                    if(btn_pb[i].bCheck())
                    {
                        // 修改对应项目 显示周围玩家
                        
                        if(i==0)
                        {
                            bShowRole = !bShowRole;
                        }
                        if(i==1)
                        {
                            bShowName = !bShowName;
                        }
                        if(i==2)
                        {
                            bShowSell = !bShowSell;
                        }
                    }
                }
                if(btn_pq[i].ProcTouch(msg, x, y))
                {
                    if(btn_pq[i].bCheck())
                    {
                        // The value is stored at once, but the message tells the player it takes
                        // effect only after a restart.
                        iPictureQuality = i;

                        EasyMessage.easymsg.AddMessage("调整画面质量需重启游戏后才生效");
                    }
                }
            }

            if(btn_music.ProcTouch(msg, x, y))
            {
                if(btn_music.bCheck()){ iMusic = 1-iMusic; }
            }
            if(btn_sound.ProcTouch(msg, x, y))
            {
                if(btn_sound.bCheck()){ iSound = 1-iSound; }
            }
            if(btn_wheel.ProcTouch(msg, x, y))
            {
                if(btn_wheel.bCheck()){ iWheel = 1-iWheel; }
            }
            if(btn_exthelp.ProcTouch(msg, x, y))
            {
                if(btn_exthelp.bCheck()){ 
                    // Toggles between 1 and 3; any other starting value becomes 1 on the first
                    // press.
                    if(XRecordFast.iExtHelp==1){ XRecordFast.iExtHelp=3; }
                    else{ XRecordFast.iExtHelp=1; }
                }
            }
            // Button touches are reported as not consumed even when a button acted.
            return false;
        }
        
        return true;
    }
    
	// mode = 0~拉伸 1~高清 2~居中 3~两倍
	public static void SetScreenMode(int mode)
	{
		// Modes 4 and 5 change the geometry but leave iScreenSet as it was.
		if(mode<4){ iScreenSet = mode; }
        
        // Stretch mode: logical size runs from 800x480 up to the system size by iScreenLS/400. For
        // example, SYSW=1280, SYSH=720 and iScreenLS=100 give 800+100*480/400=920 by
        // 480+100*240/400=540, drawn over the full screen.
        if(mode==0)
        {
            GmConfig.SCRW = 800;
            GmConfig.SCRH = 480;
            GmConfig.SCRW = GmConfig.SCRW+
                    iScreenLS*(GmConfig.SYSW-800)/400;
            GmConfig.SCRH = GmConfig.SCRH+
                    iScreenLS*(GmConfig.SYSH-480)/400;
            M3DFast.iNVPW = GmConfig.SCRW;
            M3DFast.iNVPH = GmConfig.SCRH;
            GmConfig.REALW = GmConfig.SYSW;
            GmConfig.REALH = GmConfig.SYSH;

            // REAL equals SYS here, so both offsets come out 0.
            GmConfig.OFFX = (GmConfig.SYSW-GmConfig.REALW)/2;
            GmConfig.OFFY = (GmConfig.SYSH-GmConfig.REALH)/2;
        }
        else if(mode==1)
        {
            // High-definition mode: logical, real and system sizes are all equal, so the screen is
            // 1:1 with no offset.
            GmConfig.SCRW = GmConfig.SYSW;
            GmConfig.SCRH = GmConfig.SYSH;
            M3DFast.iNVPW = GmConfig.SCRW;
            M3DFast.iNVPH = GmConfig.SCRH;
            GmConfig.REALW = GmConfig.SYSW;
            GmConfig.REALH = GmConfig.SYSH;

            GmConfig.OFFX = (GmConfig.SYSW-GmConfig.REALW)/2;
            GmConfig.OFFY = (GmConfig.SYSH-GmConfig.REALH)/2;
        }
        else if(mode==2)
        {
            // Centre mode: a fixed 800x480 drawn unscaled. For example, SYSW=1280 and SYSH=720
            // give OFFX=240 and OFFY=120; a system smaller than 800x480 gives negative offsets.
            GmConfig.SCRW = 800;
            GmConfig.SCRH = 480;
            M3DFast.iNVPW = GmConfig.SCRW;
            M3DFast.iNVPH = GmConfig.SCRH;
            GmConfig.REALW = GmConfig.SCRW;
            GmConfig.REALH = GmConfig.SCRH;

            GmConfig.OFFX = (GmConfig.SYSW-GmConfig.REALW)/2;
            GmConfig.OFFY = (GmConfig.SYSH-GmConfig.REALH)/2;
        }
        else if(mode==3)
        {
            // Double mode: half-size logical screen scaled by 2. For example, 1920x1080 gives
            // 960x540 logical, 1920x1080 real and offset 0; an odd SYSW of 1921 gives REALW 1920
            // and OFFX 0, because 1/2 truncates.
            GmConfig.SCRW = GmConfig.SYSW/2;
            GmConfig.SCRH = GmConfig.SYSH/2;
            M3DFast.iNVPW = GmConfig.SCRW;
            M3DFast.iNVPH = GmConfig.SCRH;
            GmConfig.REALW = GmConfig.SCRW*2;
            GmConfig.REALH = GmConfig.SCRH*2;

            GmConfig.OFFX = (GmConfig.SYSW-GmConfig.REALW)/2;
            GmConfig.OFFY = (GmConfig.SYSH-GmConfig.REALH)/2;
        }
        else if(mode==4) // 将参数重算
        {
            // Takes the logical size from GmConfig.BUW/BUH and stretches it to the full system
            // size.
            GmConfig.SCRW = GmConfig.BUW;
            GmConfig.SCRH = GmConfig.BUH;
            M3DFast.iNVPW = GmConfig.SCRW;
            M3DFast.iNVPH = GmConfig.SCRH;
            GmConfig.REALW = GmConfig.SYSW;
            GmConfig.REALH = GmConfig.SYSH;

            GmConfig.OFFX = (GmConfig.SYSW-GmConfig.REALW)/2;
            GmConfig.OFFY = (GmConfig.SYSH-GmConfig.REALH)/2;
        }
        else if(mode==5)
        {
            // Same result as mode 0 with iScreenLS at 0: a fixed 800x480 stretched over the whole
            // system size.
            GmConfig.SCRW = 800;
            GmConfig.SCRH = 480;
            M3DFast.iNVPW = GmConfig.SCRW;
            M3DFast.iNVPH = GmConfig.SCRH;
            GmConfig.REALW = GmConfig.SYSW;
            GmConfig.REALH = GmConfig.SYSH;

            GmConfig.OFFX = (GmConfig.SYSW-GmConfig.REALW)/2;
            GmConfig.OFFY = (GmConfig.SYSH-GmConfig.REALH)/2;
        }

        // Must run after the GmConfig and M3DFast sizes above are set so the renderer picks them
        // up; it is also called for modes above 5, which change nothing before it.
        M3DFast.xm3f.SetScreenMode(); // 重设m3f

        // Draw resets these to 800x480 before using them, so these values last only until the next
        // Draw.
        iW = 580;
        iH = 400;
        iX = (GmConfig.SCRW-iW)/2;
        iY = (GmConfig.SCRH-iH)/2;
	}
}
