/*
 * Runs the compose dialog, opened as stat 2200 and kept in the static pc so that AddGoods and
 * AddPet can append to its input. Up to three goods or pet attachments are held in the static cext
 * slots. Each filled slot adds a #x1 to #x3 marker to the text, which Draw and send expand into a
 * green bracketed name; a slot whose marker the user has deleted is freed. The colour and face
 * pickers are modal overlays that take every touch while they are open. Sending checks the length,
 * passes the channel, the expanded text and all three slots to GmProtocol, and then closes the
 * dialog.
 */
package melvitra.mgm.gameing.chat;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XButtonEx1;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.pet.Pets;

/*
 * 发表
 */

public class PublicChat extends BaseClass{

	public static PublicChat pc;
	/**
	 * Requires Open to have set pc. Fills the first free slot (type 100) and appends its marker;
	 * for example, with slot 0 taken, slot 1 is filled and "#x2" is appended. If all three slots
	 * are taken, only a warning is shown.
	 */
	public static void AddGoods(Goods g)
	{
		for(int i=0;i<3;i++)
		{
			if(cext[i].type!=100) continue;
			cext[i].type = 0;
			cext[i].eid = g.iGid;
			cext[i].name = GmPlay.de_goods.strValue(g.iTid, 0, 4);
			pc.in_speak.sDetail += "#x"+(i+1);
			return;
		}
		EasyMessage.easymsg.AddMessage("最多添加3个");
	}
	
	/**
	 * Follows the same slot rules as AddGoods, using type 1 and the pet's id and name.
	 */
	public static void AddPet(Pets p)
	{
		for(int i=0;i<3;i++)
		{
			if(cext[i].type!=100) continue;
			cext[i].type = 1;
			cext[i].eid = p.iPid;
			cext[i].name = GmPlay.de_pet.strValue(p.iTid, 0, 1);
			pc.in_speak.sDetail += "#x"+(i+1);
			return;
		}
		EasyMessage.easymsg.AddMessage("最多添加3个");
	}
	
	public static void Open()
	{
		pc = (PublicChat)XStat.x_stat.PushStat(2200);
	}
	
	XAnima pani;
	M3DFast renderer;
	
	int iW,iH;
	int iX,iY;

	XButton[] btn_channel;
	/**
	 * Static, so the chosen channel is kept between openings; it is sent as the channel index.
	 */
	static int iChannelPoint = 0;
	boolean bSelectColor;
	XButton btn_color;
	boolean bSelectFace;
	XButton btn_face;
	XButton btn_goods;
	XButton btn_pet;
	XButton btn_send;
	XButtonEx1 btn_close;
	
	XInput in_speak;
	/**
	 * 0xffffff means no colour has been chosen yet, so the colour button is drawn normally instead
	 * of as a swatch.
	 */
	int iCurrentColor;
	
	public static _CHATEXT[] cext = null;//type:0物品,1宠物,100空
	
	public PublicChat(XAnima ani)
	{
		pani = ani;
		renderer = ani.pm3f;
		
		iW = 460;
		iH = 260;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;

		btn_channel = new XButton[7];
		for(int i=0;i<7;i++)
		{
			btn_channel[i] = new XButton(GmPlay.xani_ui);
			btn_channel[i].Move(iX+20+i*70, iY+20, 70, 40);
			btn_channel[i].InitButton("统一中按钮2");
		}
		btn_channel[0].sName = "当前";
		btn_channel[1].sName = "队伍";
		btn_channel[2].sName = "门派";
		btn_channel[3].sName = "帮派";
		btn_channel[4].sName = "世界";
		btn_channel[5].sName = "传闻";
		
		bSelectColor = false;
		btn_color = new XButton(GmPlay.xani_ui);
		btn_color.Move(iX+20, iY+iH-50-20, 80, 50);
		btn_color.InitButton("统一大按钮2");
		btn_color.sName = "颜色";
		
		bSelectFace = false;
		btn_face = new XButton(GmPlay.xani_ui);
		btn_face.Move(iX+20+80, iY+iH-50-20, 80, 50);
		btn_face.InitButton("统一大按钮2");
		btn_face.sName = "表情";
		
		btn_goods = new XButton(GmPlay.xani_ui);
		btn_goods.Move(iX+20+80+80, iY+iH-50-20, 80, 50);
		btn_goods.InitButton("统一大按钮2");
		btn_goods.sName = "物品";
		
		btn_pet = new XButton(GmPlay.xani_ui);
		btn_pet.Move(iX+20+80+80+80, iY+iH-50-20, 80, 50);
		btn_pet.InitButton("统一大按钮2");
		btn_pet.sName = "宠物";
		
		btn_send = new XButton(GmPlay.xani_ui);
		btn_send.Move(iX+iW-80-20, iY+iH-50-20, 80, 50);
		btn_send.InitButton("统一大按钮2");
		btn_send.sName = "发送";
		
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-25, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
		
		in_speak = new XInput(GmPlay.xani_ui);
		in_speak.Move(iX+20,iY+70,iW-40,iH-80-70);
		// The input hides its own text; Draw renders the expanded sDetail through FormatString
		// instead.
		in_speak.bHideText = true;
		in_speak.OpenInput();
		
		iCurrentColor = 0xffffff;
		// The slots are created once and shared by every instance, but each new dialog frees all
		// three, so attachments never carry over.
		if(cext==null)
		{
			cext = new _CHATEXT[3];
			for(int i=0;i<3;i++) cext[i] = new _CHATEXT();
		}
		for(int i=0;i<3;i++) cext[i].type = 100;
	}
	
	@Override
	public void Draw() {
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		DrawMode.Frame1_BR(iX+20, iY+70, iW-40, iH-70-80);
		
		for(int i=0;i<6;i++)
		{
			if(iChannelPoint==i){
				btn_channel[i].bMouseIn = true;
				btn_channel[i].bMouseDown = true;
			}
			btn_channel[i].Draw();
		}
		btn_send.Draw();
		
		// Expansion works on a copy used only for display; the only lasting change is freeing
		// slots whose marker is gone.
		String s = in_speak.sDetail;
		for(int i=0;i<3;i++)
		{
			if(cext[i].type<100)
			{
				if(s.indexOf("#x"+(i+1))>=0)
				{
					s = s.replace("#x"+(i+1), "#c00ff00["+cext[i].name+"]#o");
				}
				else cext[i].type = 100;
			}
		}
		FormatString.fs.Format(s,in_speak.iW-10,25);
		FormatString.fs.Draw(in_speak.iX+5,in_speak.iY+5);
		btn_close.Draw();
		
		btn_goods.Draw();
		btn_pet.Draw();
		
		if(iCurrentColor==0xffffff) btn_color.Draw();
		else M3DFast.xm3f.FillRect_2D(btn_color.iX, btn_color.iY, 
				btn_color.iX+btn_color.iW, btn_color.iY+btn_color.iH, 
				iCurrentColor|0xff000000);
		btn_face.Draw();

		if(bSelectColor) SelectColor.sc.Draw();
		if(bSelectFace) SelectFace.sf.Draw();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) 
	{
		// While a picker is open, it receives every touch and the method returns true. Any
		// non-zero iSelectStat closes the picker, and only stat 1 inserts the "#f" face code or
		// the "#c" colour code.
		if(bSelectFace)
		{
			if(SelectFace.sf.ProcTouch(msg, x, y))
			{
				if(SelectFace.sf.iSelectStat!=0)
				{
					if(SelectFace.sf.iSelectStat==1)
					{
						in_speak.sDetail += "#f"+SelectFace.sf.iSelectPoint;
					}
					bSelectFace = false;
				}
			}
			return true;
		}
		if(bSelectColor)
		{
			if(SelectColor.sc.ProcTouch(msg, x, y))
			{
				if(SelectColor.sc.iSelectStat!=0)
				{
					if(SelectColor.sc.iSelectStat==1)
					{
						in_speak.sDetail += "#c"+SelectColor.sc.tostr();
						iCurrentColor = SelectColor.sc.iColor;
					}
					bSelectColor = false;
				}
			}
			return true;
		}
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck()) XStat.x_stat.PopStat(1);
			return true;
		}
		if(btn_color.ProcTouch(msg, x, y))
		{
			if(btn_color.bCheck())
			{
				bSelectColor = true;
				SelectColor.sc.Init(-1);
			}
			return true;
		}
		if(btn_face.ProcTouch(msg, x, y))
		{
			if(btn_face.bCheck())
			{
				bSelectFace = true;
				SelectFace.sf.Init();
			}
			return true;
		}
		if(btn_goods.ProcTouch(msg, x, y))
		{
			if(btn_goods.bCheck()) SelectGoods.Open();
			return true;
		}
		if(btn_pet.ProcTouch(msg, x, y))
		{
			if(btn_pet.bCheck()) SelectPet.Open();
			return true;
		}
		// Channel buttons do not end processing, so the same touch still reaches the input and the
		// send button.
		for(int i=0;i<6;i++)
		{
			if(btn_channel[i].ProcTouch(msg, x, y))
			{
				if(btn_channel[i].bCheck()) iChannelPoint = i;
			}
		}

		in_speak.ProcTouch(msg, x, y);
		if(btn_send.ProcTouch(msg, x, y))
		{
			if(btn_send.bCheck())
			{
				// The length counts the raw sDetail, including markers and colour or face codes,
				// not the expanded names.
				if(in_speak.sDetail.length()>100)
				{
					EasyMessage.easymsg.AddMessage("文字太长");
					in_speak.sDetail ="";
				}
				else if(in_speak.sDetail.length()>0)
				{
					String s = in_speak.sDetail;
					for(int i=0;i<3;i++)
					{
						if(cext[i].type<100)
						{
							if(s.indexOf("#x"+(i+1))>=0)
							{
								s = s.replace("#x"+(i+1), "#c00ff00["+cext[i].name+"]#o");
							}
							else cext[i].type = 100;
						}
					}
					// Each slot is sent as type, id and name; a free slot goes out with type 100.
					GmProtocol.pt.s_PublicChat(iChannelPoint, s,
						cext[0].type,cext[0].eid,cext[0].name,
						cext[1].type,cext[1].eid,cext[1].name,
						cext[2].type,cext[2].eid,cext[2].name
							);
					XStat.x_stat.PopStat(1);
				}
				else
				{
					EasyMessage.easymsg.AddMessage("请先输入文字");
				}
			}
		}
		// The result is whether the point lies on the dialog rectangle.
		return XDefine.bOnRect(x, y, iX, iY, iW, iH);
		
	}

}
