/*
 * Holds one queued draw entry: an animation action, a position, size floats, a string and several
 * multi-purpose int fields, all set in the constructor.
 */
package map;

import engine.graphics.AnimaAction;

class ONEBUFFER 
{
   AnimaAction aa;
   int iRid_dest_ra;
   int iType;
   int iBw_color_alpha;
   int iX,iY;
   int iBy_size_y2_raty;
   int iBh_c2;
   int iBx_type_x2_ratx;
   int iLockY;
   float sw,sh;
   String sStr;
   ONEBUFFER()
   {
      aa=new AnimaAction();
      iRid_dest_ra=0;
      iBw_color_alpha=0;
      iBh_c2=0;
      iBy_size_y2_raty=0;
      iBx_type_x2_ratx=0;
      sw=sh=0;
      sStr="12345";
      iLockY=0;
   }
}
