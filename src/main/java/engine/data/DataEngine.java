/*
 * Loads a table of records from a packed data file, read either from the SD path prefixed with
 * GameData.sSDTo or from a resource file, into E_DATA records whose items hold lists of id/string
 * values. The constructor reads everything in one fixed order through PackageTools and builds
 * iValueIndex, which maps a record id straight to its slot in datas. fdata and strValue both go
 * through that index. strValue then picks a value by its id and by its position among the items,
 * and returns "-1" for anything not found.
 */
package engine.data;

import config.GameData;

import engine.PackageTools;

import melvitra.mgm.GmPlay;

public class DataEngine {
	static int MAXVALUEINDEX = 1024;
	public E_DATA[] datas;
	String sResult;
	public int[] iValueIndex;
	public int iDataCount;
	public DataEngine(PackageTools pls,String fn,boolean fromsd){
		if(fromsd){
			if(!pls.InitDataFromSD(GameData.sSDTo+fn)){
				GmPlay.sop("Load DE error : "+fn);
				// On a failed load the constructor returns here, so datas and iValueIndex stay
				// null and iDataCount stays 0.
				return;
			}
		}else{
			if(!pls.InitDataFromResFile(fn)){
				GmPlay.sop("Load DE error : "+fn);
				return;
			}
		}
		// -1 marks an id with no record; record ids are used directly as array indexes, so they
		// must lie in 0..1023.
		iValueIndex = new int[MAXVALUEINDEX];
		for(int i = 0;i<MAXVALUEINDEX;i++){
			iValueIndex[i] = -1;
		}
		// The first byte of the stream is read and discarded before the record count.
		pls.GetNextByte();
		iDataCount = pls.GetNextInt();
		datas = new E_DATA[iDataCount];
		for(int i = 0;i<iDataCount;i++){
			datas[i] = new E_DATA();
			datas[i].iDid = pls.GetNextInt();
			// If two records share an id, the later one overwrites the index slot and wins
			// lookups.
			iValueIndex[datas[i].iDid] = i;
			datas[i].iItemCount = pls.GetNextInt();
			datas[i].items = new E_ITEM[datas[i].iItemCount];
			for(int j=0;j<datas[i].iItemCount;j++){
				datas[i].items[j] = new E_ITEM();
				datas[i].items[j].iItemId = pls.GetNextInt();
				datas[i].items[j].iType = pls.GetNextInt();
				datas[i].items[j].iValueCount = pls.GetNextInt();
				datas[i].items[j].values = new E_VALUE[datas[i].items[j].iValueCount];
				for(int k=0;k<datas[i].items[j].iValueCount;k++){
					datas[i].items[j].values[k] = new E_VALUE();
					datas[i].items[j].values[k].iVid = pls.GetNextInt();
					datas[i].items[j].values[k].sValue = pls.GetNextString();
				}
			}
		}
	}
	public E_DATA fdata(int did){
		E_DATA data = null;
		if(did>=0 && did<MAXVALUEINDEX){
			int i = iValueIndex[did];
			if(i!=-1){
				data = datas[i];
			}
		}
		return data;
	}
	public int intValue(int did,int number,int vid){
		// Integer.parseInt throws NumberFormatException for a non-numeric value; the not-found
		// result "-1" parses to -1.
		return Integer.parseInt(strValue(did,number,vid));
	}
	public String strValue(int did,int number,int vid){
		if(did<0||did>=MAXVALUEINDEX){
			sResult = "-1";
			return sResult;
		}
		int i = iValueIndex[did];
		// The extra iDid check rejects a slot whose record does not carry the requested id.
		if(i==-1 || datas[i].iDid!=did){
			return "-1";
		}
		// ni counts items already passed that contain vid; number selects which such item to use,
		// e.g. number 1 returns the value from the second matching item.
		int ni = 0;
		for(int j=0;j<datas[i].iItemCount;j++){
			for(int k=0;k<datas[i].items[j].iValueCount;k++){
				if(datas[i].items[j].values[k].iVid==vid){
					if(ni>=number){
						sResult = datas[i].items[j].values[k].sValue;
						if(sResult.length()<=0){
							// An empty stored string is reported as "-1", the same as not found.
							sResult = "-1";
						}
						return sResult;
					}
					ni++;
					// Only the first matching value in each item counts, so each item adds at most
					// one to ni.
					break;
				}
			}
		}
		return "-1";
	}
}
