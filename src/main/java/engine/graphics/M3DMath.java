/*
 * Geometry helpers on _VERTEX: reduced line equations, points on and crossings of such lines,
 * interpolation, angles, distances, turning toward a target angle, 2D rotation and 2D segment
 * intersection. The constructor is private, so instance methods are reached through the shared
 * object m. GetAngleZ writes to the scratch vertex vTmpVertex, so calls on m share that state.
 */
package engine.graphics;

public class M3DMath{
	private M3DMath(){

	}
	public static M3DMath m = new M3DMath();
	public static final float PI = 3.1415926f;
	_VERTEX vTmpVertex = new _VERTEX();
	/**
	 * Stores the line as x = a*y + b and y = c*z + d; axes where both ends agree are marked fixed
	 * with that value, and 9999999 replaces the infinite slope of c. With y fixed, a and b give
	 * x = a*z + b instead. Example: (0,0,0) to (2,1,4) gives a=2, b=0, c=0.25, d=0.
	 */
	public boolean GetLineEquation(_EQUATIONLINE l,_VERTEX v1,_VERTEX v2){
		if(v1.x==v2.x){
			l.bFixedx=true;
			l.x=v1.x;
		}else{
			l.bFixedx=false;
		}
		if(v1.y==v2.y){
			l.bFixedy=true;
			l.y=v1.y;
		}else{
			l.bFixedy=false;
		}
		if(v1.z==v2.z){
			l.bFixedz=true;
			l.z=v1.z;
		}else{
			l.bFixedz=false;
		}
		if(l.bFixedy){
			l.a=(v1.x-v2.x)/(v1.z-v2.z);
		}else
			l.a=(v1.x-v2.x)/(v1.y-v2.y);
		l.b=v1.x-l.a*(l.bFixedy?v1.z:v1.y);
		if(l.bFixedz){
			l.c=9999999f;
		}else
			l.c=(v1.y-v2.y)/(v1.z-v2.z);
		l.d=v1.y-l.c*v1.z;
		return true;
	}
	/**
	 * xyz accepts 0/1/2 or the letter in either case; returns false when that axis is fixed. For
	 * the line (0,0,0)-(2,1,4) and z=2: y=0.25*2=0.5, x=2*0.5=1.
	 */
	public boolean GetVertexInLine(_VERTEX dv,_EQUATIONLINE l,int xyz,float p){
		switch(xyz){
		case 0://x axis
		case 'x':
		case 'X':
			if(l.bFixedx){
				return false;
			}
			dv.x = p;
			dv.y = (dv.x-l.b)/l.a;
			dv.z = l.bFixedy?dv.y:(dv.y-l.d)/l.c;
			break;
		case 1://y axis
		case 'y':
		case 'Y':
			if(l.bFixedy){
				return false;
			}
			dv.y = p;
			dv.x = l.a*dv.y+l.b;
			dv.z = (dv.y-l.d)/l.c;
			break;
		case 2://z axis
		case 'z':
		case 'Z':
			if(l.bFixedz){
				return false;
			}
			dv.z = p;
			dv.y = l.c*dv.z+l.d;
			dv.x = l.a*(l.bFixedy?dv.z:dv.y)+l.b;
			break;
		}
		// Fixed axes always take their stored value, overriding whatever the case above computed;
		// an unknown xyz leaves dv unchanged apart from this and still returns true.
		if(l.bFixedx){
			dv.x = l.x;
		}
		if(l.bFixedy){
			dv.y = l.y;
		}
		if(l.bFixedz){
			dv.z = l.z;
		}
		return true;
	}
	/**
	 * If either line has a fixed axis, that axis value is put into the other line; otherwise y
	 * comes from equating the two x = a*y + b forms.
	 */
	public boolean GetLineIntersect(_VERTEX dv,_EQUATIONLINE l1,_EQUATIONLINE l2){
		if(l1.bFixedx){
			return GetVertexInLine(dv,l2,'x',l1.x);
		}
		if(l1.bFixedy){
			return GetVertexInLine(dv,l2,'y',l1.y);
		}
		if(l1.bFixedz){
			return GetVertexInLine(dv,l2,'z',l1.z);
		}
		if(l2.bFixedx){
			return GetVertexInLine(dv,l1,'x',l2.x);
		}
		if(l2.bFixedy){
			return GetVertexInLine(dv,l1,'y',l2.y);
		}
		if(l2.bFixedz){
			return GetVertexInLine(dv,l1,'z',l2.z);
		}
		dv.y = (l2.b-l1.b)/(l1.a-l2.a);
		dv.x = l1.a*dv.y+l1.b;
		dv.z = (dv.y-l1.d)/l1.c;
		return true;
	}
	/**
	 * Linear interpolation from v1 toward v2 by weight/total; weight 1, total 4 lands a quarter of
	 * the way.
	 */
	public void InsertValue(_VERTEX dv,_VERTEX v1,_VERTEX v2,
			float weight,float total){
		dv.x = v1.x+(v2.x-v1.x)*weight/total;
		dv.y = v1.y+(v2.y-v1.y)*weight/total;
		dv.z = v1.z+(v2.z-v1.z)*weight/total;
	}
	/**
	 * Returns radians in the XY plane from o to d, adding PI when dx is negative so the result
	 * lies in (-PI/2, 3PI/2).
	 */
	public float GetAngleZ(_VERTEX d,_VERTEX o){
		vTmpVertex.x = d.x-o.x;
		vTmpVertex.y = d.y-o.y;
		vTmpVertex.z = d.z-o.z;
		float tjd = (float)Math.atan(vTmpVertex.y/vTmpVertex.x);
		if(vTmpVertex.x<0){
			tjd+=PI;
		}
		return tjd;
	}
	public float GetVertexDistance(_VERTEX v1,_VERTEX v2){
		return (float)Math.sqrt(
				(v1.x-v2.x)*(v1.x-v2.x)+
				(v1.y-v2.y)*(v1.y-v2.y)+
				(v1.z-v2.z)*(v1.z-v2.z));
	}
	/**
	 * Returns a signed step, no larger than d, that turns angle jd toward to the shorter way after
	 * both are wrapped into [0, 2PI]. Example: jd=0.1, to=6.2, d=0.5: ft=6.1 exceeds PI,
	 * 2PI-ft≈0.18 is under d, so the result is -0.18, crossing zero.
	 */
	public float RotationAngle(float d,float jd,float to){
		while(jd>2*PI){
			jd-=2*PI;
		}
		while(jd<0){
			jd+=2*PI;
		}
		while(to>2*PI){
			to-=2*PI;
		}
		while(to<0){
			to+=2*PI;
		}
		if(jd>to){
			float ft = jd-to;
			if(ft<PI){
				if(ft<d){
					d = -ft;
				}else{
					d = -d;
				}
			}else{
				if((2*PI-ft)<d){
					d = 2*PI-ft;
				}
			}
		}else{
			float ft = to-jd;
			if(ft<PI){
				if(ft<d){
					d=ft;
				}
			}else{
				if((2*PI-ft)<d){
					d=-(2*PI-ft);
				}else{
					d=-d;
				}
			}
		}
		return d;
	}
	/**
	 * Rotates v in place about dv by jd degrees, keeping its distance; a zero dx becomes 1e-07 so
	 * atan gets a finite argument.
	 */
	public void RotationVertex_2D(_VERTEX v,_VERTEX dv,float jd){
		float tx = v.x - dv.x;
		float ty = v.y - dv.y;
		if(tx==0){
			tx = 1e-07f;
		}
		float tjd = (float)Math.atan(ty/tx);
		if(tx<0){
			tjd+=PI;
		}
		tjd+=jd*PI/180;
		float l = (float)Math.sqrt(tx*tx+ty*ty);
		v.x = l*(float)Math.cos(tjd)+dv.x;
		v.y = l*(float)Math.sin(tjd)+dv.y;
	}
	/**
	 * Degrees from o to d in the XY plane, in (-90, 270).
	 */
	public float GetAngleXY(_VERTEX d,_VERTEX o){
		float tx = d.x - o.x;
		float ty = d.y - o.y;
		if(tx==0){
			tx = 1e-07f;
		}
		float tjd = (float)Math.atan(ty/tx);
		if(tx<0){
			tjd+=PI;
		}
		return tjd*180/PI;
	}
	public float GetAngleXY(int dx,int dy,int ox,int oy){
		float tx = dx - ox;
		float ty = dy - oy;
		if(tx==0){
			tx = 1e-07f;
		}
		float tjd = (float)Math.atan(ty/tx);
		if(tx<0){
			tjd+=PI;
		}
		return tjd*180/PI;
	}
	/**
	 * Measures from d toward o (o minus d) and wraps the result into [0, 360) degrees.
	 */
	public static float GetAngleXZ(_VERTEX o,_VERTEX d){
		float tx = o.x-d.x;
		float tz = o.z-d.z;
		if(tx==0){
			tx=  1e-07f;
		}
		float tjd = (float)Math.atan(tz/tx);
		if(tx<0){
			tjd += PI;
		}
		if(tjd<0){
			tjd+= 2*PI;
		}
		return tjd*180/PI;
	}
	/**
	 * Elevation in degrees, in [-90, 90], from the y difference over o.LengthTo(d); zero length is
	 * replaced with 1e-07 to avoid dividing by zero.
	 */
	public static float GetAngleY(_VERTEX o,_VERTEX d){
		double l = o.LengthTo(d);
		if(l==0){
			l = 1e-07f;
		}
		double tjd = Math.asin((o.y-d.y)/l);
		return (float)tjd*180/PI;
	}
	public static float xmax(float f1,float f2){
		if(f1>f2){
			return f1;
		}
		return f2;
	}
	public static float xmin(float f1,float f2){
		if(f1<f2){
			return f1;
		}
		return f2;
	}
	/**
	 * Bounding-box rejection first, then a check that each segment straddles the other's line;
	 * touching ends count as intersecting because of the >= 0 tests.
	 */
	public static boolean intersect(float uax,float uay,float ubx,float uby,float vax,float vay,float vbx,float vby){
		if(!(
		xmax(uax,ubx)>=xmin(vax,vbx) &&
		xmax(vax,vbx)>=xmin(uax,ubx) &&
		xmax(uay,uby)>=xmin(vay,vby) &&
		xmax(vay,vby)>=xmin(uay,uby)
		)){
			return false;
		}
		if(multiply(vax,vay,ubx,uby,uax,uay)*multiply(ubx,uby,vbx,vby,uax,uay)>=0.0f &&
		multiply(uax,uay,vbx,vby,vax,vay)*multiply(vbx,vby,ubx,uby,vax,vay)>=0.0f){
			return true;
		}
		return false;
	}
	//三个点P1(x1,y1),P2(x2,y2),P0(x0,y0)
	//只判断线段，不判断射线和直线
	public static float multiply(float p1x,float p1y,float p2x,float p2y,float p0x,float p0y){
		// Cross product of P0P1 and P0P2; its sign tells which side of line P0P1 the point P2 lies
		// on, and 0 means collinear.
		return((p1x-p0x)*(p2y-p0y)-(p2x-p0x)*(p1y-p0y));
	}
}
