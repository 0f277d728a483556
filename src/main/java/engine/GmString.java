/*
 * Static string and calendar helpers working on packed decimal ints (hhmmss times and yyyymmdd
 * dates), plus a 20-line debug log and an integer square root.
 */
package engine;

public class GmString {

	static String sDebug[] = new String[20];
	boolean bShowDebug = false;
	
	static int GetStrWidth(String s) {
		return 40;
	}
	/**
	 * Reads only the leading digits and takes no sign: "12ab" gives 12 and "" gives 0.
	 */
	static int atoi(String s) {
		int i,j=0,k;
		for(i=0;i<s.length();i++) {
			k = s.charAt(i);
			if(k<'0' || k>'9') break;
			j = j*10 + k - '0';	
		}
		return j;
	}
	static int iTimeAdd(int it, int ia) {
		int _is=it%100+ia%100;
		if(_is>=60) { _is-=60; it+=100; };
		int _im=it/100%100+ia/100%100;
		if(_im>=60) { _im-=60; it+=10000; };
		int _ih=it/10000+ia/10000;
		return _ih*10000+_im*100+_is;
	}
	/**
	 * Adds 24 hours to whichever time has the later date, which covers a one-day gap: 10
	 * (00:00:10) minus 235950 from the day before gives 20 seconds.
	 */
	static int iTimeSub(int id1, int it1,int id2, int it2) {
		int _ih,_im,_is;
		if(id1>id2) it1 += 240000;
		if(id1<id2) it2 += 240000;
		_ih=it1/10000-it2/10000;
		_im=it1/100%100-it2/100%100;
		_is=it1%100-it2%100;
		if(_is<0) {_is+=60;_im-=1;}
		if(_im<0) {_im+=60;_ih-=1;}
		return _ih*10000+_im*100+_is;
	}
	static int _days[]= { 
		0,31,28,31,30,31,30,31,31,30,31,30,31,
	};
	/**
	 * 20230228 plus 1 gives 20230301; in leap year 2024, 20240228 plus 1 gives 20240229.
	 */
	static int iDataAdd(int id,int ia) {
		int _iy,_im,_id,_ids;
		_iy=id/10000;
		_im=id/100%100;
		if(_im>12) _im=12;
		if ((((_iy % 4) == 0) && (_iy % 100) != 0) || (_iy % 400) == 0) {
			_ids=_days[_im];
			if(_im==2) _ids+=1;
		}else	_ids=_days[_im];
		_id=id%100+ia%100;
		if(_id>_ids) { _id-=_ids; _im+=1; };
		_im+=ia/100%100;
		if(_im>12) { _im-=12; _iy+=1; }
		return (_iy+ia/10000)*10000+_im*100+_id;
	}
	
	static void sop(String s) {
		System.out.println(s);
		for(int i=19;i>0;i--)
			sDebug[i] = sDebug[i-1];
		sDebug[0] = s;

	}
	
	/**
	 * Binary search with the step halving from 128, so results fall in 0..511.
	 */
	static int _sqrt(int dest) {
		int k,i,j;
		i = 256;
		j = 128;
		for (k=1;k<500;k++) {
			if (i*i > dest) i-=j;
			else	i+=j;
			j/=2;
			if (j<=0) break;
 		}
		// Corrects to the exact root when one step lower squares to dest: for 16 the loop ends
		// with i at 5, and this line makes it 4.
		if ((i-1)*(i-1) == dest) i--;
		return i;
	}
}
