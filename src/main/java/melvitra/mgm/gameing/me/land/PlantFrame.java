/*
 * Shows one planted crop's name, element, quality, growth stage and status, all read from a
 * packet, and sends a land operation through one of three buttons. Open reuses state 3350 if it is
 * current, otherwise pushes it, then reads seven ints. Draw and ProcTouch branch the same way on
 * iTime: stage 3 or above offers clearing, stage 2 offers picking, and below 3 a care button
 * appears when iStat is 1 to 3. Each confirmed action sends s_LandOperate with its own op code and
 * then pops the frame.
 */
package melvitra.mgm.gameing.me.land;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

public class PlantFrame extends BaseClass{
	/**
	 * Draw also reads sStage[iTime+1] for stages below 3, so stage 2 shows the entry at index 3 as
	 * the next stage.
	 */
	String[] sStage={"幼苗期","成长期","采摘期","枯萎","枯萎",};
	int iZid;
	int iGType;
	int iTime;
	int iNextTime;
	int iQuality;
	int iWx;
	int iStat;
	
	int iX,iY,iW,iH;
	XButtonEx1 btn_op,btn_pick,btn_clear;
	
	public PlantFrame(XAnima ani){
		iW=400;
		iH=300;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		btn_op=new XButtonEx1(GmPlay.xani_ui3);
		btn_op.InitButton("统一按钮1");
		// All three buttons start at the same spot; Draw moves pick and clear up to the stage row,
		// while btn_op keeps this position.
		btn_op.Move(iX+250, iY+20+215, 117, 40);
		btn_op.sName="申 请";
		
		btn_pick=new XButtonEx1(GmPlay.xani_ui3);
		btn_pick.InitButton("统一按钮1");
		btn_pick.Move(iX+250, iY+20+215, 117, 40);
		btn_pick.sName="采 摘";

		btn_clear=new XButtonEx1(GmPlay.xani_ui3);
		btn_clear.InitButton("统一按钮1");
		btn_clear.Move(iX+250, iY+20+215, 117, 40);
		btn_clear.sName="清 理";
	}
	
	public static void Open(PackageTools pt){
		PlantFrame frame;
		if(XStat.x_stat.iXStat==3350){
			frame=(PlantFrame)XStat.x_stat.LastStat(0);
		}else{
			frame=(PlantFrame)XStat.x_stat.PushStat(3350);
		}
		frame.iZid=pt.GetNextInt();
		frame.iGType=pt.GetNextInt();
		frame.iTime=pt.GetNextInt();
		frame.iNextTime=pt.GetNextInt();
		frame.iQuality=pt.GetNextInt();
		// The packet sends iStat before iWx, which is not the order the fields are declared in, so
		// the reads must keep this order.
		frame.iStat=pt.GetNextInt();
		frame.iWx=pt.GetNextInt();
	}

	@Override
	public void Draw() {
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		M3DFast.xm3f.DrawText_2(iX+20, iY+20, "名称:"+GmPlay.de_grow.strValue(iGType, 0, 1), 0xffffff00, 30, 0x65, 1, 
				1, 0, 0, 0, 1, 0xff000000);
		// iWx indexes GameData.sWuXing.
		M3DFast.xm3f.DrawText_2(iX+20, iY+20+40, "五行:"+GameData.sWuXing[iWx], 0xffffff00, 30, 0x65, 1, 
				1, 0, 0, 0, 1, 0xff000000);
		M3DFast.xm3f.DrawText_2(iX+20, iY+20+80, "品质:"+iQuality, 0xffffff00, 30, 0x65, 1, 
				1, 0, 0, 0, 1, 0xff000000);
		if(iTime>=3){
			M3DFast.xm3f.DrawText_2(iX+20, iY+20+120, "成长阶段:"+sStage[iTime], 0xffffff00, 30, 0x65, 1, 
					1, 0, 0, 0, 1, 0xff000000);
			btn_clear.Move(iX+250, iY+20+120-5, 117, 40);
			btn_clear.Draw();
		}else{
			// Picking is offered only at stage 2.
			if(iTime==2){
				btn_pick.Move(iX+250, iY+20+120-5, 117, 40);
				btn_pick.Draw();
			}
			M3DFast.xm3f.DrawText_2(iX+20, iY+20+120, "成长阶段:"+sStage[iTime], 0xffffff00, 30, 0x65, 1, 
					1, 0, 0, 0, 1, 0xff000000);
			M3DFast.xm3f.DrawText_2(iX+20, iY+20+160, iNextTime+"小时后进入"+sStage[iTime+1], 0xff00ff00, 30, 0x65, 1, 
					1, 0, 0, 0, 1, 0xff000000);
			// Statuses 1 to 3 relabel btn_op for their care action and draw it; 4 and 5 show text
			// only; any other value shows the normal status.
			switch(iStat){
			case 1:
				M3DFast.xm3f.DrawText_2(iX+20, iY+20+220, "当前状态:干燥", 0xffff0000, 30, 0x65, 1, 
						1, 0, 0, 0, 1, 0xff000000);
				btn_op.sName="取水";
				btn_op.Draw();
				break;
			case 2:
				M3DFast.xm3f.DrawText_2(iX+20, iY+20+220, "当前状态:虫害", 0xffff0000, 30, 0x65, 1, 
						1, 0, 0, 0, 1, 0xff000000);
				btn_op.sName="驱虫";
				btn_op.Draw();
				break;	
			case 3:
				M3DFast.xm3f.DrawText_2(iX+20, iY+20+220, "当前状态:杂草", 0xffff0000, 30, 0x65, 1, 
						1, 0, 0, 0, 1, 0xff000000);
				btn_op.sName="除草";
				btn_op.Draw();
				break;	
			case 4:
				M3DFast.xm3f.DrawText_2(iX+20, iY+20+220, "当前状态:已采摘", 0xffc8bfe7, 30, 0x65, 1, 
						1, 0, 0, 0, 1, 0xff000000);
				break;	
			case 5:
				M3DFast.xm3f.DrawText_2(iX+20, iY+20+220, "当前状态:可采摘", 0xffc8bfe7, 30, 0x65, 1, 
						1, 0, 0, 0, 1, 0xff000000);
				break;	
			default:
				M3DFast.xm3f.DrawText_2(iX+20, iY+20+220, "当前状态:正常", 0xff00ff00, 30, 0x65, 1, 
						1, 0, 0, 0, 1, 0xff000000);
				break;	
			}

		}
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		// These conditions repeat Draw's, so btn_op reacts only while it is drawn: iTime below 3
		// and iStat from 1 to 3.
		if(iTime<3&&iStat>0&&iStat<4&&btn_op.ProcTouch(msg, x, y)){
			if(btn_op.bCheck()){
				switch(iStat){
				case 1: 
					//取水
					GmProtocol.pt.s_LandOperate(1, 0, 0, 0); 
					break;
				case 2:
					//驱虫
					GmProtocol.pt.s_LandOperate(2, 0, 0, 0); 
					break;
				case 3: 
					//除草
					GmProtocol.pt.s_LandOperate(3, 0, 0, 0); 
					break;
				}
				// The frame closes after any checked care button, even though this switch has no
				// default case.
				XStat.x_stat.PopStat(1);
			}
			return true;
		}else if(iTime>=3&&btn_clear.ProcTouch(msg, x, y)){
			if(btn_clear.bCheck()){
				GmProtocol.pt.s_LandOperate(5, iZid, 0, 0);
				XStat.x_stat.PopStat(1);
			}
			return true;
		}else if(iTime==2&&btn_pick.ProcTouch(msg, x, y)){
			if(btn_pick.bCheck()){
				GmProtocol.pt.s_LandOperate(4, iZid, 0, 0);
				XStat.x_stat.PopStat(1);
			}
			return true;
		}else if(msg==3&&!XDefine.bInRect(x, y, iX, iY, iW, iH)){
			XStat.x_stat.PopStat(1);
			return true;
		}
		return false;
	}
}
