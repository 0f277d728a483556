/*
 * Mutable 3D point whose methods each change it in place: copy, set, translate, uniform scale and
 * rotation, plus two distance methods. Rotate converts degrees to radians and finds the point's
 * polar angle in the plane across the chosen axis. That angle is the atan result, plus π when the
 * denominator coordinate is negative, and the method adds the rotation and rebuilds both
 * coordinates from the radius.
 */
package engine.graphics;

//顶点的类作用
public class _VERTEX{
	public float x,y,z;
	public void copyfrom(_VERTEX v){
		x=v.x;
		y=v.y;
		z=v.z;
	}
	@Override
	public String toString(){
		return "x="+x+",y="+y+",z="+z;
	}
	public void To(float tx,float ty,float tz){
		x=tx;
		y=ty;
		z=tz;	
	}
	public void Move(_VERTEX v){
		x+=v.x;
		y+=v.y;
		z+=v.z;
	}
	public void Move(float mx,float my,float mz){
		x+=mx;
		y+=my;
		z+=mz;
	}
	public void scale(float s){
		x*=s;
		y*=s;
		z*=s;
	}
	/**
	 * A zero denominator becomes 1e-7 to avoid dividing by zero. Rotating (1,0,0) about 'z' by 90
	 * gives y=1 and x≈0, and any unlisted character leaves the point unchanged.
	 */
	public void Rotate(char c,float jd){//旋转函数
		double l=0;
		double tjd;
		jd=(float) ((jd*Math.PI)/180);
		switch(c){
		case '0':
		case 'X':
		case 'x':	//绕X轴
			l=Math.sqrt(y*y+z*z);			
			if(y==0){y=1.0E-7f;}
			tjd=Math.atan(z/y);
			if(y<0){tjd+=Math.PI;}
			tjd+=jd;
			z=(float) (Math.sin(tjd)*l);
			y=(float) (Math.cos(tjd)*l);			
			break;
		case '1':
		case 'Y':
		case 'y':	//绕Y轴
			l=Math.sqrt(z*z+x*x);			
			if(x==0){x=1.0E-7f;}
			tjd=Math.atan(z/x);
			if(x<0){tjd+=Math.PI;}
			tjd+=jd;
			z=(float) (Math.sin(tjd)*l);
			x=(float) (Math.cos(tjd)*l);			
			break;
		case '2':
		case 'Z':
		case 'z':	//绕Z轴
			l=Math.sqrt(y*y+x*x);
			if(x==0){x=1.0E-7f;}
			tjd=Math.atan(y/x);
			if(x<0){tjd+=Math.PI;}
			tjd+=jd;
			y=(float) (Math.sin(tjd)*l);
			x=(float) (Math.cos(tjd)*l);
			break;
		}
	}
	public float LengthTo(_VERTEX v){
		return (float) Math.sqrt((v.x-x)*(v.x-x)+(v.y-y)*(v.y-y)+(v.z-z)*(v.z-z));
	}
	public float LengthTo(float tx,float ty,float tz){
		return (float) Math.sqrt((tx-x)*(tx-x)+(ty-y)*(ty-y)+(tz-z)*(tz-z));
	}
}
