/*
 * Singleton HUD of shortcut buttons tied to the screen corners: a toggle in the bottom-right
 * corner fans five menu buttons out leftwards and two more upwards, while help, activity and mount
 * buttons sit at fixed spots. Draw advances the slide animation through iModifyX and repositions
 * the fanned buttons from it every frame. ProcTouch tests the buttons in a fixed priority order
 * and returns true as soon as one takes the touch. Only one of bOpening and bCloseing is set at a
 * time, and bShow turns false only when a close finishes.
 */
package melvitra.mgm.gameing.fast;

import config.GmConfig;

import engine.control.XButton;
import engine.graphics.AnimaAction;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.frame.FrameMessage;
import melvitra.mgm.gameing.fuben.MyFuBen;
import melvitra.mgm.gameing.gov.MyGov;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.mission.MissionFrame;
import melvitra.mgm.gameing.me.mounts.MyMounts;

//功能按钮
public class FastButton
{
	static int BUTTONCOUNT = 5;
	/**
	 * Full slide distance in pixels, which is also the gap between fanned buttons.
	 */
	static int MODIFYW = 65;
	public static FastButton fb = new FastButton();
	public boolean bShow = false;  //是否要显示按钮
	XButton btn_oc;     //展开按钮
	public boolean bOpening; //动画是否启动
	boolean bCloseing;
	int iModifyX;
	public XButton[] btn_list;
	XButton btn_fast;     //快捷按钮
	XButton btn_fuben;
	XButton btn_mounts;
	XButton btn_help;
	XButton btn_act;
	AnimaAction aa_effect;
	FastButton()
	{
		btn_oc = new XButton(GmPlay.xani_ui3);
		btn_oc.InitButton("开关");
		bOpening = false; //动画是否启动
		bCloseing = false;
		iModifyX = 0;
		// Every fanned button starts stacked on the toggle's cell; Draw moves them out.
		btn_list = new XButton[BUTTONCOUNT];
		for(int i=0;i<BUTTONCOUNT;i++)
		{
			btn_list[i] = new XButton(GmPlay.xani_ui3);
			btn_list[i].Move(GmConfig.SCRW-60,GmConfig.SCRH-60,60,60);
		}
		btn_list[0].InitButton("系统");
		btn_list[1].InitButton("商城");
		btn_list[2].InitButton("帮派");
		btn_list[3].InitButton("任务");
		btn_list[4].InitButton("背包");
		btn_fast = new XButton(GmPlay.xani_ui3);
		btn_fast.Move(GmConfig.SCRW-60,GmConfig.SCRH-60,60,60);
		btn_fast.InitButton("快捷");
		btn_fuben = new XButton(GmPlay.xani_ui3);
		btn_fuben.Move(GmConfig.SCRW-60,GmConfig.SCRH-60,60,60);
		btn_fuben.InitButton("副本");
		btn_mounts = new XButton(GmPlay.xani_ui3);
		btn_mounts.Move(GmConfig.SCRW-60,60,60,60);
		btn_mounts.InitButton("坐骑");
		btn_help = new XButton(GmPlay.xani_ui3);
		btn_help.Move(0,120,60,60);
		btn_help.InitButton("帮助");
		btn_act = new XButton(GmPlay.xani_ui3);
		btn_act.Move(0,60,60,60);
		btn_act.InitButton("活跃");
		// The HUD starts in the opening state, so it slides open over the first five frames.
		bCloseing = false;  //没有关闭
		bOpening = true;   //开启显示
		bShow = true;  //显示
		iModifyX = 0;
		aa_effect = GmPlay.xani_skill.InitAnimaWithName("起死回生_右",null);
	}
	//绘制
	public void Draw()
	{
		// Each frame moves 15 pixels: opening goes 15, 30, 45, 60, then 75 clamps to 65 and stops;
		// closing from 65 goes 50, 35, 20, 5, then -10 clamps to 0 and hides the buttons, so each
		// direction takes five frames.
		if(bOpening)
		{
			//开启动画
			iModifyX += 15;
			if(iModifyX>=MODIFYW)
			{
				iModifyX = MODIFYW;
				bOpening = false;
			}
		}
		if(bCloseing)
		{
			//关闭动画
			iModifyX -= 15;
			if(iModifyX<0)
			{
				iModifyX = 0;
				bCloseing = false;
				bShow = false;  //不显示
			}
		}
		if(bShow)
		{
			for(int i=0;i<BUTTONCOUNT;i++)
			{
				// Button i sits (i+1)*iModifyX left of the corner, so fully open the fifth is 325
				// pixels out; btn_fast and btn_fuben rise by one and two steps.
				btn_list[i].Move(GmConfig.SCRW-60-iModifyX*(i+1),GmConfig.SCRH-60,60,60);
				btn_list[i].Draw();
			}
			btn_fast.Move(GmConfig.SCRW-60,GmConfig.SCRH-60-iModifyX,60,60);
			btn_fast.Draw();
			btn_fuben.Move(GmConfig.SCRW-60,GmConfig.SCRH-60-iModifyX*2,60,60);
			btn_fuben.Draw();
		}
		btn_oc.Move(GmConfig.SCRW-60,GmConfig.SCRH-60,60,60);
		btn_oc.Draw();
		// The toggle arrow turns with the slide, from 180 degrees at 0 to 0 at 65; e.g. at 32 the
		// integer division gives 180-88=92.
		GmPlay.xani_ui3.DrawAnimaEx(GmConfig.SCRW-30,GmConfig.SCRH-30,"开关指向",0,101,1,1,180-iModifyX*180/MODIFYW,-1,-1);
		if(GmMe.me.rbs.iLev>=30)
		{
			btn_mounts.Move(GmConfig.SCRW-60,60,60,60);
			btn_mounts.Draw();
		}
		if(GmMe.me.rbs.iLev<20)
		{
			aa_effect.Draw(btn_help.iX+30,btn_help.iY+70);
		}
		// The one shared effect is drawn behind help only below level 20 but always behind
		// activity, and NextFrame runs once per Draw, so drawing it twice does not speed it up.
		aa_effect.Draw(btn_act.iX+30,btn_act.iY+70);
		aa_effect.NextFrame();
		btn_help.Draw();
		btn_act.Draw();
	}
	public boolean ProcTouch(int msg,int x,int y)
	{
		// The toggle is tested before the fanned buttons, which overlap its cell while iModifyX is
		// small, so touches there always toggle.
		if(btn_help.ProcTouch(msg,x,y))
		{
			if(btn_help.bCheck())
			{
				XStat.x_stat.PushStat(3220);
			}
			return true;
		}
		if(btn_act.ProcTouch(msg,x,y))
		{
			if(btn_act.bCheck())
			{
				GmProtocol.pt.s_PromptActivity(0,0);
				XStat.x_stat.PushStat(10);
			}
			return true;
		}
		//坐骑按钮在30级后才出现
		if(GmMe.me.rbs.iLev>=30)
		{
			// The level test matches Draw, so the mount button takes touches only when it is
			// visible.
			if(btn_mounts.ProcTouch(msg,x,y))
			{
				if(btn_mounts.bCheck())
				{
					if(MyMounts.mm.iMountsCount>0)
						XStat.x_stat.PushStat(3200);
					else
						EasyMessage.easymsg.AddMessage("你还没有坐骑");
				}
				return true;
			}
		}
		if(btn_oc.ProcTouch(msg,x,y))
		{
			if(btn_oc.bCheck())
			{
				// Pressing while still opening counts as shown: the offset jumps to fully open and
				// the close runs from there.
				if(bShow)
				{
					bCloseing = true;
					bOpening = false;
					iModifyX = MODIFYW;
				}
				else
				{
					bCloseing = false;
					bOpening = true;
					bShow = true;
					iModifyX = 0;
				}
			}
			return true;
		}
		// While hidden, the menu, quick and dungeon buttons ignore touches.
		if(!bShow)
			return false;
		for(int i=0;i<BUTTONCOUNT;i++)
		{
			if(btn_list[i].ProcTouch(msg,x,y))
			{
				if(btn_list[i].bCheck())
				{
					switch(i)
					{
					case 0:
						//系统
						XStat.x_stat.PushStat(3020);
						break;
					case 1:
						//商城
						GmProtocol.pt.s_IngotMall(0, 0);
						break;
					case 2:
						//帮派
						if(MyGov.mg.iRealGid==-1)
							EasyMessage.easymsg.AddMessage("你还未加入帮派");
						else
							XStat.x_stat.PushStat(4002);
						break;
					case 3:
						//任务
						MissionFrame.Open();
						break;
					case 4:
						//背包
						MyGoods.mg.Open();
						break;
					}
				}
				return true;
			}
		}
		if(btn_fast.ProcTouch(msg,x,y))
		{
			if(btn_fast.bCheck())
			{
				XStat.x_stat.PushStat(3040);
			}
			return true;
		}
		//副本
		if(btn_fuben.ProcTouch(msg,x,y))
		{
			if(btn_fuben.bCheck())
			{
				// Any other iStat value still consumes the touch without action.
				if(MyFuBen.iStat==0)
				{
					//开启一个新副本
					GmProtocol.pt.s_FuBen(2,0);
				}
				else if(MyFuBen.iStat==1)
				{
					//立即退出
					GmProtocol.pt.s_FuBen(1,0);
				}
				else if(MyFuBen.iStat==2)
				{
					//提示
					FrameMessage.fm.Open("#cffffff"+MyFuBen.sDetail+"#e#c00ff00"+MyFuBen.sTarget);
				}
			}
			return true;
		}
		return false;
	}
}
