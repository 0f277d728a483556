/*
 * Holds the playback state of one animation: animation index, offset, delay counter and frame.
 * Drawing, frame stepping and hit testing are handed to the XAnima in xani, with this object
 * passed in as the state. NextFrame, SetFrame and bIn return quietly when xani is null; Draw and
 * DrawEx call it directly.
 */
package engine.graphics;

public class AnimaAction{
	public short iAnimaPoint = 0;
	public short iAnimaOffset = 0;
	public short iDelay = 0;
	public short iFrame = 0;
	public XAnima xani = null;
	/**
	 * Only the xani reference is copied, so both actions then drive the same XAnima.
	 */
	public void copyfrom(AnimaAction ValueFrom){
		iAnimaOffset = ValueFrom.iAnimaOffset;;
		iAnimaPoint = ValueFrom.iAnimaPoint;
		iDelay = ValueFrom.iDelay;
		iFrame = ValueFrom.iFrame;
		xani = ValueFrom.xani;
	}
	public void Draw(int x,int y){
		xani.DrawAnima(x, y,this);
	}
	public void DrawEx(int x, int y, int alpha, float sw, float sh, 
			int ra, int ratx, int raty){
		xani.DrawAnimaEx(x, y, this, alpha, sw, sh, ra, ratx, raty);
	}
	public boolean NextFrame(){
		if(xani==null){
			return false;
		}
		return xani.NextFrame(this);
	}
	public void SetFrame(int tick){
		if(xani!=null){
			xani.SetFrame(this,tick);
		}
	}
	public boolean bIn(int ax,int ay,int mx,int my){
		if(xani==null){
			return false;
		}
		return xani.bInAnima(this,ax, ay, mx, my);
	}
}
