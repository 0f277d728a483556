/*
 * Animates the vertices of an X3D_OBJECT by blending from the current cut toward a destination cut
 * over a delay, writing the result into vs and then into _vertexBuffer. SetCurrentAnima has to run
 * first, because it sets the vertex count and the starting vertices. SetDestAnima picks the
 * target. Each NextFrame call advances iDelay by iStep, moves on to the next cut when the delay
 * has passed, and blends vs part of the way toward it.
 */
package engine.graphics;

import java.nio.FloatBuffer;

public class X3DAction{
	int iXid;
	int iAnimaPoint;
	int iCutPoint;
	int iDestAnimaPoint;
	int iDestCutPoint;
	float iDelay;
	float iTotalDelay;
	int iVertexCount;
	float[] vs;
	public FloatBuffer _vertexBuffer;
	float iStep;
	X3D_OBJECT po;
	/**
	 * An unknown name changes nothing; cut wraps modulo the cut count. vs and _vertexBuffer must
	 * already hold iVertexCount*3 floats.
	 */
	void SetCurrentAnima(String s,int cut){
		int i = 0;
		for(;i<po.iAnimaCount;i++){
			if(po.ani[i].sName.compareTo(s)==0){
				break;
			}
		}
		if(i<po.iAnimaCount){
			iAnimaPoint = i;	
			iCutPoint = cut%po.ani[i].iCutCount;
			iVertexCount = po.ani[iAnimaPoint].cls[iCutPoint].iVertexCount;
			for(i = 0;i<iVertexCount*3;i++){
				vs[i] = po.ani[iAnimaPoint].cls[iCutPoint].vs_vs[i];
			}
			// Rewinding before and after put lets readers take the buffer from its start.
			_vertexBuffer.position(0);
			_vertexBuffer.put(vs, 0, iVertexCount*3);
			_vertexBuffer.position(0);
			iDelay = 0;
			iTotalDelay = 1f*po.ani[iAnimaPoint].iCutDelay;
			iStep = 1f;
		}
	}
	/**
	 * Only the target and its delay change; vs keeps its current vertices, so NextFrame blends
	 * from them.
	 */
	void SetDestAnima(String s,int cut,float totaldelay){
		int i = 0;
		for(;i<po.iAnimaCount;i++){
			if(po.ani[i].sName.compareTo(s)==0){
				break;
			}
		}
		if(i<po.iAnimaCount){
			iDestAnimaPoint = i;	
			iDestCutPoint = cut%po.ani[i].iCutCount;
			if(iDestAnimaPoint!=iAnimaPoint){
				iTotalDelay = 1f;
			}else{
				iTotalDelay = 1f;
			}
			iTotalDelay = totaldelay;
		}
	}
	public void SetStep(float step){
		iStep = step;
	}
	public void NextFrame(){
		iDelay+=iStep;
		float[] dv;
		// Each time the delay runs past the total, the destination becomes current and the
		// destination cut advances, wrapping within its animation.
		while(iDelay>iTotalDelay){
			iDelay-=iTotalDelay;
			iAnimaPoint = iDestAnimaPoint;
			iCutPoint = iDestCutPoint+0;
			iDestCutPoint++;
			iDestCutPoint%=po.ani[iDestAnimaPoint].iCutCount;
			iTotalDelay = 1f*po.ani[iAnimaPoint].iCutDelay;
		}
		dv = po.ani[iDestAnimaPoint].cls[iDestCutPoint].vs_vs;
		// Snaps to the target when the delay lands exactly on the total or one step spans the
		// whole delay.
		if(iDelay==iTotalDelay||iStep>iTotalDelay){
			for(int i = 0;i<iVertexCount*3;i++){
				vs[i] = dv[i];
			}
		}else{
			for(int i = 0;i<iVertexCount*3;i++){
				// Moves each step its share of the remaining way: total 10, delay 4 after a step
				// of 2 gives 2/(10+2-4) = a quarter, so vs reaches the target as iDelay reaches
				// the total.
				vs[i] += (dv[i]-vs[i])*iStep/(iTotalDelay+iStep-iDelay);
			}
		}
		_vertexBuffer.position(0);
		_vertexBuffer.put(vs, 0, iVertexCount*3);
		_vertexBuffer.position(0);
	}
}
