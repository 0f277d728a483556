/*
 * Draws the game's resizable UI panels, text boxes and captioned labels through static calls on
 * the shared animation sets and the M3DFast text renderer. Most frame methods use a nine-slice
 * scheme: fixed-size corner pieces go at the rectangle's corners, and edge and centre pieces are
 * stretched by the gap they must fill divided by the piece's step size. The ui4 and ui3 frame
 * pieces are looked up by name once and cached in static fields. The ui-set methods instead reuse
 * the single scratch aa_tmp and re-initialise it on each call. All state is static and no method
 * returns a value; each call only issues draw commands at the given coordinates.
 */
package melvitra.mgm.frame;

import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;

public class DrawMode {
	
	/**
	 * Shared instance; every drawing method here is static and does not use it.
	 */
	public static DrawMode dm		= new DrawMode();
	/**
	 * Scratch action re-initialised by name at the start of Text1_BR, Frame1_BR, Frame2_MD and
	 * Frame3_BK, so each of these calls overwrites the previous lookup and its iAnimaPoint is only
	 * valid until the next one.
	 */
	public static AnimaAction aa_tmp=new AnimaAction();
	
	/**
	 * Loaded on first use by the ui4 methods; their iFrame is rewritten before every Draw, so
	 * after a call it holds whatever frame was drawn last.
	 */
	static private AnimaAction ui4_frame1=null;
	static private AnimaAction ui4_frame2=null;
	
	/**
	 * Lazily loaded handles for the ui3 frame pieces; they are read only through iAnimaPoint, so
	 * their iFrame is never changed here.
	 */
	static private AnimaAction ui3_frame1=null;
	static private AnimaAction ui3_frame2=null;
	static private AnimaAction ui3_frame3=null;
	static private AnimaAction ui3_frame4=null;
	static private AnimaAction ui3_frame5=null;
	
	/**
	 * Lazily loaded handles for the two label styles, used the same way as the ui3 frame handles.
	 */
	static private AnimaAction ui3_text1=null;
	static private AnimaAction ui3_text2=null;
	
	DrawMode()
	{
	}
	
	//画上框
	public static void ui4_FrameUp(int x,int y,int w)
	{
		// The name lookup runs only while the field is null, so later calls skip it.
		if(ui4_frame1==null)
			ui4_frame1=GmPlay.xani_ui4.InitAnimaWithName("对话框上", null);
		// The stretched top middle (frame 1) is drawn first so both corners land on top of it; its
		// factor (w-80)/40 fills the gap between the 40-unit corners, e.g. w=200 gives 3.0 across
		// x+40..x+160.
		ui4_frame1.iFrame=1;
		ui4_frame1.DrawEx(x+40, y, 101, (w-80)*1.0f/40.0f, 1.0f, 0, 0, 0);
		ui4_frame1.iFrame=0;
		ui4_frame1.Draw(x, y);
		ui4_frame1.iFrame=2;
		ui4_frame1.Draw(x+w-40, y);
	}
	
	//画下框
	public static void ui4_FrameDown(int x,int y,int w,int h)
	{
		if(ui4_frame2==null)
			ui4_frame2=GmPlay.xani_ui4.InitAnimaWithName("对话框下", null);
		// Centre frame 8 is drawn first and stretched on both axes; with w=200 and h=160 it is
		// scaled 3.0 by 2.0 over the inner 120 by 80 area.
		ui4_frame2.iFrame=8;
		ui4_frame2.DrawEx(x+40, y+40, 101, (w-80)*1.0f/40.0f, (h-80)*1.0f/40.0f, 0, 0, 0);
		// Corners 0, 2, 4, 6 run clockwise from top-left, each placed 40 units in from the far
		// sides.
		ui4_frame2.iFrame=0;
		ui4_frame2.Draw(x, y);
		ui4_frame2.iFrame=2;
		ui4_frame2.Draw(x+w-40, y);
		ui4_frame2.iFrame=4;
		ui4_frame2.Draw(x+w-40, y+h-40);
		ui4_frame2.iFrame=6;
		ui4_frame2.Draw(x, y+h-40);
		// Edges follow the corners: top 1 and bottom 5 stretch horizontally, right 3 and left 7
		// vertically, all by (size-80)/40, so w and h must be at least 80 for the factors to stay
		// non-negative.
		ui4_frame2.iFrame=1;
		ui4_frame2.DrawEx(x+40, y, 101, (w-80)*1.0f/40.0f, 1.0f, 0, 0, 0);
		ui4_frame2.iFrame=5;
		ui4_frame2.DrawEx(x+40, y+h-40, 101, (w-80)*1.0f/40.0f, 1.0f, 0, 0, 0);
		ui4_frame2.iFrame=3;
		ui4_frame2.DrawEx(x+w-40, y+40, 101, 1.0f, (h-80)*1.0f/40.0f, 0, 0, 0);
		ui4_frame2.iFrame=7;
		ui4_frame2.DrawEx(x, y+40, 101, 1.0f, (h-80)*1.0f/40.0f, 0, 0, 0);
	}
	
	//画基本框5
	public static void ui3_DefineFrame(int x,int y,int w,int h)
	{
		if(ui3_frame5==null)
			ui3_frame5=GmPlay.xani_ui3.InitAnimaWithName("基本框5", null);
		// Clips to a 5-unit inset so the background drawn next stays inside the border; the clip
		// is cleared before the border so the corners are not cut.
		M3DFast.xm3f.SetViewClip(x+5, y+5, x+w-5, y+h-5);
		// Places the background 400 to the left of and 240 above the frame centre; the clip
		// decides how much of it shows.
		GmPlay.xani_ui3.DrawAnima(x+w/2-400, y+h/2-240, "基本大框", 0);
		M3DFast.xm3f.NoClip();
		// Corners 0, 2, 4, 6 are 50 units square and drawn unscaled.
		ui3_frame5.iFrame=0;
		ui3_frame5.DrawEx(x, y, 101, 1.0f, 1.0f, 0, 0, 0);
		
		ui3_frame5.iFrame=2;
		ui3_frame5.DrawEx(x+w-50, y, 101, 1.0f, 1.0f, 0, 0, 0);
		
		ui3_frame5.iFrame=4;
		ui3_frame5.DrawEx(x+w-50, y+h-50, 101, 1.0f, 1.0f, 0, 0, 0);
		
		ui3_frame5.iFrame=6;
		ui3_frame5.DrawEx(x, y+h-50, 101, 1.0f, 1.0f, 0, 0, 0);
		
		// Horizontal edges are skipped at w of 100 or less, where the two corners already meet;
		// otherwise the factor is (w-100)/200, e.g. w=300 gives 1.0.
		if(w>100)
		{
			ui3_frame5.iFrame=1;
			ui3_frame5.DrawEx(x+50, y, 101, 1.0f*(w-100)/200.0f, 1.0f, 0, 0, 0);
		
			ui3_frame5.iFrame=5;
			// The bottom edge sits 11 above the lower side, not 50 like the bottom corners.
			ui3_frame5.DrawEx(x+50, y+h-11, 101, 1.0f*(w-100)/200.0f, 1.0f, 0, 0, 0);
		}
		
		// Vertical edges follow the same rule on h, with the right edge 11 in from the right side.
		if(h>100)
		{
			ui3_frame5.iFrame=3;
			ui3_frame5.DrawEx(x+w-11, y+50, 101, 1.0f, 1.0f*(h-100)/200.0f, 0, 0, 0);
		
			ui3_frame5.iFrame=7;
			ui3_frame5.DrawEx(x, y+50, 101, 1.0f, 1.0f*(h-100)/200.0f, 0, 0, 0);
		}
	}
	
	//标签文本4
	public static void ui3_TagText4(int x,int y,String text1,String text2,String text3,String text4)
	{
		// Four rows 18 apart starting 5 below y (y+5, y+23, y+41, y+59), all at x+15 in the same
		// gold colour and size 17.
		M3DFast.xm3f.DrawText_2(x+15, y+5+0, text1, 0xffc8a000, 17, 101, 1.0f, 1.0f, 0, -2, 0, 3, 0xff000000);
		M3DFast.xm3f.DrawText_2(x+15, y+5+18, text2, 0xffc8a000, 17, 101, 1.0f, 1.0f, 0, -2, 0, 3, 0xff000000);
		M3DFast.xm3f.DrawText_2(x+15, y+5+36, text3, 0xffc8a000, 17, 101, 1.0f, 1.0f, 0, -2, 0, 3, 0xff000000);
		M3DFast.xm3f.DrawText_2(x+15, y+5+54, text4, 0xffc8a000, 17, 101, 1.0f, 1.0f, 0, -2, 0, 3, 0xff000000);
	}
	
	//标签文本3
	public static void ui3_TagText3(int x,int y,String text1,String text2,String text3)
	{
		// Three rows 22 apart from y+10, so fewer lines get wider spacing and a lower start.
		M3DFast.xm3f.DrawText_2(x+15, y+10+0, text1, 0xffc8a000, 17, 101, 1.0f, 1.0f, 0, -2, 0, 3, 0xff000000);
		M3DFast.xm3f.DrawText_2(x+15, y+10+22, text2, 0xffc8a000, 17, 101, 1.0f, 1.0f, 0, -2, 0, 3, 0xff000000);
		M3DFast.xm3f.DrawText_2(x+15, y+10+44, text3, 0xffc8a000, 17, 101, 1.0f, 1.0f, 0, -2, 0, 3, 0xff000000);
	}
	
	//标签文本2
	public static void ui3_TagText2(int x,int y,String text1,String text2)
	{
		// Two rows 26 apart from y+18.
		M3DFast.xm3f.DrawText_2(x+15, y+18+0, text1, 0xffc8a000, 17, 101, 1.0f, 1.0f, 0, -2, 0, 3, 0xff000000);
		M3DFast.xm3f.DrawText_2(x+15, y+18+26, text2, 0xffc8a000, 17, 101, 1.0f, 1.0f, 0, -2, 0, 3, 0xff000000);
	}
	
	//基本大框,2行文本
	public static void ui3_BaseFrame2(int x,int y,String text1,String text2)
	{
		// The two lines sit 23 above and below y+130, so the pair is centred on that line of the
		// frame.
		GmPlay.xani_ui3.DrawAnima(x,y, "基本大框", 0);
		M3DFast.xm3f.DrawText_2(x+21, y+130-23, text1, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
		M3DFast.xm3f.DrawText_2(x+21, y+130+23, text2, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
	}
	
	//基本大框,3行文本
	public static void ui3_BaseFrame3(int x,int y,String text1,String text2,String text3)
	{
		GmPlay.xani_ui3.DrawAnima(x,y, "基本大框", 0);
		// Lines at 35-unit steps, symmetric about y+130.
		M3DFast.xm3f.DrawText_2(x+21, y+130-35, text1, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
		M3DFast.xm3f.DrawText_2(x+21, y+130, text2, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
		M3DFast.xm3f.DrawText_2(x+21, y+130+35, text3, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
	}
	
	//基本大框,4行文本
	public static void ui3_BaseFrame4(int x,int y,String text1,String text2,String text3,String text4)
	{
		GmPlay.xani_ui3.DrawAnima(x,y, "基本大框", 0);
		M3DFast.xm3f.DrawText_2(x+21, y+130-45, text1, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
		M3DFast.xm3f.DrawText_2(x+21, y+130-15, text2, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
		M3DFast.xm3f.DrawText_2(x+21, y+130+15, text3, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
		M3DFast.xm3f.DrawText_2(x+21, y+130+45, text4, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
	}
	
	//基本框1
	public static void ui3_Frame1(int x,int y,int w,int h)
	{
		if(ui3_frame1==null)
			ui3_frame1=GmPlay.xani_ui3.InitAnimaWithName("基本框1", null);
		// Nine-slice with 10-unit corners: corners 0, 2, 4, 6 unscaled, edges 1 and 5 scaled
		// (w-20)/10, edges 3 and 7 scaled (h-20)/10, e.g. w=120 gives 10.0 over the 100 units
		// between corners; centre 8 is stretched on both axes last.
		GmPlay.xani_ui3.DrawAnima(x, y, ui3_frame1.iAnimaPoint, 0);
		GmPlay.xani_ui3.DrawAnimaEx(x+10, y, ui3_frame1.iAnimaPoint, 1, 101, 1.0f*(w-20)/10.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x+w-10, y, ui3_frame1.iAnimaPoint, 2);
		GmPlay.xani_ui3.DrawAnimaEx(x+w-10, y+10, ui3_frame1.iAnimaPoint, 3, 101, 1.0f, 1.0f*(h-20)/10.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x+w-10, y+h-10, ui3_frame1.iAnimaPoint, 4);
		GmPlay.xani_ui3.DrawAnimaEx(x+10, y+h-10, ui3_frame1.iAnimaPoint, 5, 101, 1.0f*(w-20)/10.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x, y+h-10, ui3_frame1.iAnimaPoint, 6);
		GmPlay.xani_ui3.DrawAnimaEx(x, y+10, ui3_frame1.iAnimaPoint, 7, 101, 1.0f, 1.0f*(h-20)/10.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnimaEx(x+10, y+10, ui3_frame1.iAnimaPoint, 8, 101, 1.0f*(w-20)/10.0f, 1.0f*(h-20)/10.0f, 0, 0, 0);
	}
	
	//基本框2
	public static void ui3_Frame2(int x,int y,int w,int h)
	{
		if(ui3_frame2==null)
			ui3_frame2=GmPlay.xani_ui3.InitAnimaWithName("基本框2", null);
		// Same layout and 10-unit sizes as ui3_Frame1, on the second frame set.
		GmPlay.xani_ui3.DrawAnima(x, y, ui3_frame2.iAnimaPoint, 0);
		GmPlay.xani_ui3.DrawAnimaEx(x+10, y, ui3_frame2.iAnimaPoint, 1, 101, 1.0f*(w-20)/10.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x+w-10, y, ui3_frame2.iAnimaPoint, 2);
		GmPlay.xani_ui3.DrawAnimaEx(x+w-10, y+10, ui3_frame2.iAnimaPoint, 3, 101, 1.0f, 1.0f*(h-20)/10.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x+w-10, y+h-10, ui3_frame2.iAnimaPoint, 4);
		GmPlay.xani_ui3.DrawAnimaEx(x+10, y+h-10, ui3_frame2.iAnimaPoint, 5, 101, 1.0f*(w-20)/10.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x, y+h-10, ui3_frame2.iAnimaPoint, 6);
		GmPlay.xani_ui3.DrawAnimaEx(x, y+10, ui3_frame2.iAnimaPoint, 7, 101, 1.0f, 1.0f*(h-20)/10.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnimaEx(x+10, y+10, ui3_frame2.iAnimaPoint, 8, 101, 1.0f*(w-20)/10.0f, 1.0f*(h-20)/10.0f, 0, 0, 0);
	}
	
	//基本框3
	public static void ui3_Frame3(int x,int y,int w,int h)
	{
		if(ui3_frame3==null)
			ui3_frame3=GmPlay.xani_ui3.InitAnimaWithName("基本框3", null);
		// 13-unit corners and edges scaled (size-26)/13; no centre piece is drawn, so whatever was
		// drawn before shows through the interior.
		GmPlay.xani_ui3.DrawAnima(x, y, ui3_frame3.iAnimaPoint, 0);
		GmPlay.xani_ui3.DrawAnimaEx(x+13, y, ui3_frame3.iAnimaPoint, 1, 101, 1.0f*(w-26)/13.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x+w-13, y, ui3_frame3.iAnimaPoint, 2);
		GmPlay.xani_ui3.DrawAnimaEx(x+w-13, y+13, ui3_frame3.iAnimaPoint, 3, 101, 1.0f, 1.0f*(h-26)/13.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x+w-13, y+h-13, ui3_frame3.iAnimaPoint, 4);
		GmPlay.xani_ui3.DrawAnimaEx(x+13, y+h-13, ui3_frame3.iAnimaPoint, 5, 101, 1.0f*(w-26)/13.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x, y+h-13, ui3_frame3.iAnimaPoint, 6);
		GmPlay.xani_ui3.DrawAnimaEx(x, y+13, ui3_frame3.iAnimaPoint, 7, 101, 1.0f, 1.0f*(h-26)/13.0f, 0, 0, 0);
	}
	
	//基本框4
	public static void ui3_Frame4(int x,int y,int w,int h)
	{
		if(ui3_frame4==null)
			ui3_frame4=GmPlay.xani_ui3.InitAnimaWithName("基本框4", null);
		// 30-unit corners, edges scaled (size-60)/30 (w=150 gives 3.0), and centre piece 8
		// stretched on both axes.
		GmPlay.xani_ui3.DrawAnima(x, y, ui3_frame4.iAnimaPoint, 0);
		GmPlay.xani_ui3.DrawAnimaEx(x+30, y, ui3_frame4.iAnimaPoint, 1, 101, 1.0f*(w-60)/30.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x+w-30, y, ui3_frame4.iAnimaPoint, 2);
		GmPlay.xani_ui3.DrawAnimaEx(x+w-30, y+30, ui3_frame4.iAnimaPoint, 3, 101, 1.0f, 1.0f*(h-60)/30.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x+w-30, y+h-30, ui3_frame4.iAnimaPoint, 4);
		GmPlay.xani_ui3.DrawAnimaEx(x+30, y+h-30, ui3_frame4.iAnimaPoint, 5, 101, 1.0f*(w-60)/30.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnima(x, y+h-30, ui3_frame4.iAnimaPoint, 6);
		GmPlay.xani_ui3.DrawAnimaEx(x, y+30, ui3_frame4.iAnimaPoint, 7, 101, 1.0f, 1.0f*(h-60)/30.0f, 0, 0, 0);
		GmPlay.xani_ui3.DrawAnimaEx(x+30, y+30, ui3_frame4.iAnimaPoint, 8, 101, 1.0f*(w-60)/30.0f, 1.0f*(h-60)/30.0f, 0, 0, 0);
	}
	
	//标签文本1
	public static void ui3_Text1(int x,int y,int leftWidth,int rightWidth,String text1,String text2)
	{
		if(ui3_text1==null)
			ui3_text1=GmPlay.xani_ui3.InitAnimaWithName("标签文本1", null);
		// Piece 0 goes at the left end, piece 2 110 before the combined right end, and piece 1 58
		// before the split between the parts; piece 1 is drawn last so it covers the other two
		// where they overlap.
		GmPlay.xani_ui3.DrawAnima(x, y, ui3_text1.iAnimaPoint, 0);
		GmPlay.xani_ui3.DrawAnima(x+leftWidth+rightWidth-110,y,ui3_text1.iAnimaPoint,2);
		GmPlay.xani_ui3.DrawAnima(x+leftWidth-58, y, ui3_text1.iAnimaPoint, 1);
		// Each text is placed at the midpoint of its own part: leftWidth/2 for the first,
		// leftWidth+rightWidth/2 for the second.
		M3DFast.xm3f.DrawText_2(x+leftWidth/2, y+16, text1, 0xffffe0a0, 20, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
		M3DFast.xm3f.DrawText_2(x+leftWidth+rightWidth/2, y+16, text2, 0xffffe0a0, 20, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
	}
	
	//标签文本2
	public static void ui3_Text2(int x,int y,int leftWidth,int rightWidth,String text1,String text2)
	{
		if(ui3_text2==null)
			ui3_text2=GmPlay.xani_ui3.InitAnimaWithName("标签文本2", null);
		// Only the right part gets a background: under 124 it uses pieces 2 and 3 with the end
		// piece 64 back from the right edge, otherwise pieces 0 and 1 with it 122 back;
		// rightWidth=100 puts piece 3 at x+leftWidth+36.
		if(rightWidth<124)
		{
			GmPlay.xani_ui3.DrawAnima(x+leftWidth, y+4, ui3_text2.iAnimaPoint, 2);
			GmPlay.xani_ui3.DrawAnima(x+leftWidth+rightWidth-64,y+4,ui3_text2.iAnimaPoint,3);
		}else{
			GmPlay.xani_ui3.DrawAnima(x+leftWidth, y+4, ui3_text2.iAnimaPoint, 0);
			GmPlay.xani_ui3.DrawAnima(x+leftWidth+rightWidth-122,y+4,ui3_text2.iAnimaPoint,1);
		}
		
		// Both texts sit at y+20 in green at size 22, each at the midpoint of its part.
		M3DFast.xm3f.DrawText_2(x+leftWidth/2, y+20, text1, 0xff80ff00, 22, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
		M3DFast.xm3f.DrawText_2(x+leftWidth+rightWidth/2, y+20, text2, 0xff80ff00, 22, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
	}
	
	public static void Tag1_TW(int x,int y,int w)
	{
	}
	
	//名称+文本框+数值
	public static void Data1_BR(int x,int y,String name,String value,int offx,int w)
	{
		// Name at x, text box offx to the right, value at the box's midpoint; the value is drawn
		// after the box so it shows over it.
		M3DFast.xm3f.DrawTextEx(x, y+10, name, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, 0, -2);
		Text1_BR(x+offx,y,w);
		M3DFast.xm3f.DrawTextEx(x+offx+w/2, y+10, value, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, -2, -2);
	}
	//统一文本框1
	public static void Text1_BR(int x,int y,int w)
	{
		// Re-initialises the shared aa_tmp on every call, so any earlier lookup held in it is
		// lost.
		GmPlay.xani_ui.InitAnimaWithName("统一文本框1", aa_tmp);
		// Left cap 0 at x and right cap 1 at x+w-20 unscaled, middle 2 stretched by (w-40)/20,
		// e.g. w=100 gives 3.0 over x+20..x+80.
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 0, 101, 1.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x+w-20, y,aa_tmp.iAnimaPoint , 1, 101, 1.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x+20, y, aa_tmp.iAnimaPoint, 2, 101, 1.0f*(w-40)/20.0f, 1.0f, 0, 0, 0);
	}
	//红黑框
	public static void Frame1_BR(int x,int y,int w,int h)
	{
		GmPlay.xani_ui.InitAnimaWithName("统一红黑框", aa_tmp);
		// Background piece 0 is scaled w/404 by h/222, so w=808 gives 2.0 horizontally.
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 0, 101, w*1.0f/404.0f, h*1.0f/222.0f, 0, 0, 0);
		// Edge strips run the full length (factor w/10 or h/10, with nothing taken off for the
		// corners), bottom and right 3 units in from the far sides; corners 1, 3, 5, 7 come last
		// and cover the strip ends.
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 2, 101, w*1.0f/10.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x,y+h-3,aa_tmp.iAnimaPoint , 6, 101, w*1.0f/10.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 8, 101, 1.0f, h*1.0f/10.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x+w-3, y, aa_tmp.iAnimaPoint, 4, 101, 1.0f, h*1.0f/10.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnima(x, y, aa_tmp.iAnimaPoint, 1);
		GmPlay.xani_ui.DrawAnima(x+w-10, y, aa_tmp.iAnimaPoint, 3);
		GmPlay.xani_ui.DrawAnima(x+w-10,y+h-10,aa_tmp.iAnimaPoint, 5);
		GmPlay.xani_ui.DrawAnima(x, y+h-10, aa_tmp.iAnimaPoint, 7);
	}
	//中间框
	public static void Frame2_MD(int x,int y,int w,int h)
	{
		GmPlay.xani_ui.InitAnimaWithName("统一中间层", aa_tmp);
		// Same scheme as Frame1_BR with other divisors: background w/250 by h/250, strips stepped
		// by 22 and set 8 in from the far sides, and 22-unit corners drawn last.
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 0, 101, w*1.0f/250.0f, h*1.0f/250.0f, 0, 0, 0);
		// Piece 6 serves as both top and bottom strip, and piece 5 as both sides.
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 6, 101, w*1.0f/22.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x,y+h-8,aa_tmp.iAnimaPoint,6, 101, w*1.0f/22.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 5, 101, 1.0f, h*1.0f/22.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x+w-8, y, aa_tmp.iAnimaPoint, 5, 101, 1.0f, h*1.0f/22.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnima(x, y, aa_tmp.iAnimaPoint, 1);
		GmPlay.xani_ui.DrawAnima(x+w-22, y, aa_tmp.iAnimaPoint, 2);
		GmPlay.xani_ui.DrawAnima(x+w-22,y+h-22,aa_tmp.iAnimaPoint, 3);
		GmPlay.xani_ui.DrawAnima(x, y+h-22, aa_tmp.iAnimaPoint, 4);
	}
	//绘制背景框
	public static void Frame3_BK(int x,int y,int w,int h,String title)
	{		
		GmPlay.xani_ui.InitAnimaWithName("统一背景框", aa_tmp);
		// Clips to the rectangle so the tiled fill does not spill past w or h.
		M3DFast.xm3f.SetViewClip(x,y,x+w,y+h);
		// w/64+1 columns and h/64+1 rows of 64-unit tiles cover the area with at most one extra
		// tile; w=200 gives columns at 0, 64, 128, 192, the last cut at 200 by the clip.
		for(int i=0;i<w/64+1;i++)
		{
			for(int j=0;j<h/64+1;j++)
			{
				GmPlay.xani_ui.DrawAnimaEx(i*64+x, j*64+y, aa_tmp.iAnimaPoint, 0, 101, 1.0f, 1.0f, 0, 0, 0);
			}
		}
		// Clipping ends before the border, so the pieces anchored at x+w and y+h are drawn
		// unclipped.
		M3DFast.xm3f.NoClip();
		// Overlay 8 is scaled w/192 by h/192, then strips 1 and 2 along the top, 2 again at y+h,
		// and 3 at x and x+w, each scaled by size/250.
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 8, 101, w*1.0f/192.0f, h*1.0f/192.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 1, 101, w*1.0f/250.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 2, 101, w*1.0f/250.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y+h, aa_tmp.iAnimaPoint, 2, 101, w*1.0f/250.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x, y, aa_tmp.iAnimaPoint, 3, 101, 1.0f, h*1.0f/250.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x+w, y, aa_tmp.iAnimaPoint, 3, 101, 1.0f, h*1.0f/250.0f, 0, 0, 0);
		// Corner pieces 4, 5, 7, 6 sit exactly on the four corner points, not inset like the other
		// frames.
		GmPlay.xani_ui.DrawAnima(x, y, aa_tmp.iAnimaPoint, 4);
		GmPlay.xani_ui.DrawAnima(x+w, y, aa_tmp.iAnimaPoint, 5);
		GmPlay.xani_ui.DrawAnima(x+w, y+h, aa_tmp.iAnimaPoint, 7);
		GmPlay.xani_ui.DrawAnima(x, y+h,aa_tmp.iAnimaPoint, 6);
		
		// Four black copies shifted 2 units left, right, up and down, then the white copy last,
		// give the size-40 title a black outline; drawing white first would hide it.
		M3DFast.xm3f.DrawTextEx(x+10-2, y+10, title, 0xff000000, 40, 101, 1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(x+10+2, y+10, title, 0xff000000, 40, 101, 1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(x+10, y+10-2, title, 0xff000000, 40, 101, 1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(x+10, y+10+2, title, 0xff000000, 40, 101, 1.0f, 1.0f, 0, 0, 0);
		
		M3DFast.xm3f.DrawTextEx(x+10, y+10, title, 0xffffffff, 40, 101, 1.0f, 1.0f, 0, 0, 0);
	}
	//绘制提示框
	public static void DrawFrame3(int x,int y,int h)
	{
		// Body piece 0 is stretched vertically by h/222 at fixed width, top piece 1 stays unscaled
		// at y, and bottom piece 2 sits at y+h-5; all are looked up by name on each call.
		GmPlay.xani_ui.DrawAnimaEx(x,y,"提示对话框",0,101,1.0f, h*1.0f/222.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x,y,"提示对话框",1,101,1.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(x,y+h-5,"提示对话框",2,101,1.0f, 1.0f, 0, -1, -1);
	}
	
	//公共框1
	public static void DrawFrame1(int x,int y,int w,int h)
	{
		// The two public variants differ only in the piece-set name passed to DrawFrame.
		DrawFrame("公共框1", x, y, w, h);
	}
	//公共框2
	public static void DrawFrame2(int x,int y,int w,int h)
	{
		DrawFrame("公共框2", x, y, w, h);
	}
	
	
	//绘制公共框
	private static void DrawFrame(String mn,int x,int y,int w,int h)
	{
		// 50-unit corners are always drawn; at w=100 and h=100 they meet exactly and nothing else
		// is drawn.
		GmPlay.xani_ui.DrawAnima(x, y, mn, 0);
		GmPlay.xani_ui.DrawAnima(x+w-50, y, mn, 2);
		GmPlay.xani_ui.DrawAnima(x+w-50,y+h-50, mn, 4);
		GmPlay.xani_ui.DrawAnima(x, y+h-50, mn, 6);
		
		// Edges need more than 100 in their direction; factor (w-100)/50, e.g. w=200 gives 2.0
		// over x+50..x+150.
		if(w>100)
		{
			GmPlay.xani_ui.DrawAnimaEx(x+50, y, mn, 1, 101, 1.0f*(w-100)/50.0f, 1.0f, 0, 0, 0);
			GmPlay.xani_ui.DrawAnimaEx(x+50,y+h-50,mn, 5, 101, 1.0f*(w-100)/50.0f, 1.0f, 0, 0, 0);
		}
			
		if(h>100)
		{
			GmPlay.xani_ui.DrawAnimaEx(x,y+50, mn, 7, 101,1.0f, 1.0f*(h-100)/50.0f, 0, 0, 0);
			GmPlay.xani_ui.DrawAnimaEx(x+w-50, y+50, mn, 3, 101, 1.0f, 1.0f*(h-100)/50.0f, 0, 0, 0);
		}
			
		// The centre is drawn only when both directions have room, and last, after the border.
		if((w>100)&&(h>100))
			GmPlay.xani_ui.DrawAnimaEx(x+50, y+50, mn, 8, 101, 1.0f*(w-100)/50.0f, 1.0f*(h-100)/50.0f, 0, 0, 0);
	}
	//绘制大文本框
	public static void DrawTextFrame1(int x,int y,int w)
	{
		DrawTextFrame("大文本框", x, y, w);
	}
	//绘制文本框
	private static void DrawTextFrame(String mn,int x,int y,int w)
	{
		// At 50 or less both end pieces are drawn unscaled at the same x, and w is otherwise
		// ignored.
		if(w<=50)
		{
			GmPlay.xani_ui.DrawAnimaEx(x, y, mn, 0, 101, 1.0f, 1.0f, 0, 0, 0);
			GmPlay.xani_ui.DrawAnimaEx(x, y, mn, 1, 101, 1.0f, 1.0f, 0, 0, 0);
		}else{
			GmPlay.xani_ui.DrawAnimaEx(x, y, mn, 0, 101, 1.0f, 1.0f, 0, 0, 0);
			// Middle piece 2 is stretched by (w-50)/30 and its start moves left by (w-50)*25/30 in
			// integer maths: w=110 gives factor 2.0 at x-25, w=61 gives x+16.
			GmPlay.xani_ui.DrawAnimaEx(x+25-(w-50)*25/30, y, mn, 2, 101, 1.0f*(w-50)/30.0f, 1.0f, 0, 0, 0);
			// Right piece 1 closes the box with its left side at x+w-50.
			GmPlay.xani_ui.DrawAnimaEx(x+w-50, y, mn, 1, 101, 1.0f, 1.0f, 0, 0, 0);
		}
	}
}
